/*
 * Handles push callbacks from the push SDK's MessageReceiver, mostly by logging them.
 * onNotification logs each extra key and value or notes that there are none; onNotificationOpened
 * and onNotificationRemoved log their arguments. onMessage parses the message content as JSON into
 * a MessageEntity and sets its look status to 1.
 */
package com.dornenex.guangjiegou_b.receiver;

import android.content.Context;
import android.util.Log;

import com.alibaba.sdk.android.push.MessageReceiver;
import com.alibaba.sdk.android.push.notification.CPushMessage;
import com.dornenex.guangjiegou_b.util.AppLog;
import com.dornenex.guangjiegou_b.util.GsonUtils;
import com.dornenex.guangjiegou_b.vo.entity.MessageEntity;

import java.util.Map;

public class MyMessageReceiver extends MessageReceiver {
    // 消息接收部分的LOG_TAG
    public static final String logTag = "receiver";
    @Override
    public void onNotification(Context context, String title, String summary, Map<String, String> extraMap) {
        if (extraMap != null) {
            for (Map.Entry<String, String> entry : extraMap.entrySet()) {
                Log.d(logTag, "@Get diy param : Key=" + entry.getKey() + " , Value=" + entry.getValue());
            }
        } else {
            Log.d(logTag, "@收到通知 && 自定义消息为空--");
        }
        Log.d(logTag, "收到一条推送通知-- ： " + title);
    }

    @Override
    public void onMessage(Context context, CPushMessage cPushMessage) {

        try {

            Log.d(logTag, "收到一条推送消息 ： " + cPushMessage.getTitle());
            // Content is expected to be a JSON object matching MessageEntity's fields.
            MessageEntity messegeEntitys = GsonUtils.fromJson(cPushMessage.getContent(), MessageEntity.class);
            AppLog.debug("messegeContent", cPushMessage.getContent());
            messegeEntitys.setLookStatus(1);

        } catch (Exception e) {
            // A parse error, or a null result from fromJson hitting setLookStatus, ends up here as
            // one log line and goes no further.
            Log.d(logTag, e.toString());
        }
    }

    @Override
    public void onNotificationOpened(Context context, String title, String summary, String extraMap) {
        Log.d(logTag, "onNotificationOpened ：  : " + title +" : " + summary +" : " + extraMap );
    }

    @Override
    public void onNotificationRemoved(Context context, String messageId) {
        Log.d(logTag, "onNotificationRemoved ： " + messageId );
    }



}
