/*
 * Checks push handling without a push server. It waits for the app's own registration log, then
 * sends broadcasts straight to MyMessageReceiver and reads back what it logs. A message with JSON
 * content is logged by its title and as raw content, and one with non-JSON content logs a parse
 * error. A notification logs each extra before its title.
 */
package com.dornenex.guangjiegou_b;

import android.app.Application;
import android.content.Intent;
import android.os.Bundle;

import com.alibaba.sdk.android.push.MessageReceiver;
import com.dornenex.guangjiegou_b.receiver.MyMessageReceiver;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

import java.util.List;
import java.util.stream.Collectors;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** Push: the app registers with the push service; MyMessageReceiver reads pushed messages and notifications. */
@RunWith(AppTestRunner.class)
public class PushJobsTest {

    private static List<String> logs(String tag) {
        return ShadowLog.getLogsForTag(tag).stream().map(l -> l.msg).collect(Collectors.toList());
    }

    private static void push(String action, String title, String content, Bundle extras) {
        Application app = RuntimeEnvironment.getApplication();
        // The intent names the receiver class, so only it gets the broadcast; title and content
        // ride in the extras the push library's receiver reads.
        Intent intent = new Intent(action).setClass(app, MyMessageReceiver.class);
        intent.putExtra(MessageReceiver.EXTRA_TITLE, title).putExtra(MessageReceiver.EXTRA_CONTENT, content);
        if (extras != null) {
            intent.putExtra(MessageReceiver.EXTRA_EXTRAS, extras);
        }
        app.sendBroadcast(intent);
        // An always-true condition just idles the main looper once, which delivers the broadcast.
        Screens.waitUntil("the broadcast", () -> true);
    }

    @Test
    public void theAppRegistersAndTheReceiverReadsPushes() {
        Screens.waitUntil("the registration", () -> logs("App").contains("init cloudchannel success"));

        String json = "{\"UserId\":7,\"UserType\":1,\"NoteType\":2,\"InfoId\":31,\"Infotype\":5,"
                + "\"Message\":\"您的优惠券已被领取\",\"AddTime\":1700000000000}";
        push(MessageReceiver.ACTION_MESSAGE, "新订单", json, null);
        assertTrue(logs(MyMessageReceiver.logTag).toString(), logs(MyMessageReceiver.logTag).contains("收到一条推送消息 ： 新订单"));
        // The raw JSON goes to its own tag, so the receiver's tag holds only the title line.
        assertEquals(List.of(json), logs("messegeContent"));
        assertEquals(1, logs(MyMessageReceiver.logTag).size());

        push(MessageReceiver.ACTION_MESSAGE, "坏消息", "not json", null);
        // After the first push the tag held one line, so index 2 is a line the second push added,
        // and it names the JSON parse failure.
        assertTrue(logs(MyMessageReceiver.logTag).get(2).contains("JsonSyntaxException"));

        Bundle extras = new Bundle();
        extras.putString("InfoId", "31");
        push(MessageReceiver.ACTION_NOTIFICATION, "优惠券", "有人领取了优惠券", extras);
        List<String> read = logs(MyMessageReceiver.logTag);
        assertEquals(List.of("@Get diy param : Key=InfoId , Value=31", "收到一条推送通知-- ： 优惠券"),
                read.subList(read.size() - 2, read.size()));
    }
}
