/*
 * Reacts to chat-server connection events from the Hyphenate SDK. A connect is only logged, and a
 * disconnect is sorted by error code. A login on another device logs the client out and opens the
 * login dialog activity in a new task. logoutChat wraps the SDK logout so a caller can pass an
 * optional callback that receives each result.
 */
package com.dornenex.guangjiegou_b.listener;

import android.content.Intent;
import android.util.Log;

import com.dornenex.guangjiegou_b.app.App;
import com.dornenex.guangjiegou_b.ui.activity.AccLoginDialogActivity;
import com.dornenex.guangjiegou_b.ui.activity.MainActivity;
import com.dornenex.guangjiegou_b.util.AppLog;
import com.hyphenate.EMCallBack;
import com.hyphenate.EMConnectionListener;
import com.hyphenate.EMError;
import com.hyphenate.chat.EMClient;
import com.hyphenate.util.NetUtils;

public class MyConnectionListener1 implements EMConnectionListener {
    /**
     * 连接到服务器
     */
    @Override
    public void onConnected() {
        AppLog.info("onConnected--","连接成功");
    }

    /**
     * 连接断开
     */
    @Override
    public void onDisconnected(int error) {
        AppLog.info("onConnected--","连接失败");

        AppLog.info("isLogin",EMClient.getInstance().isLoggedInBefore()+"");
        // USER_REMOVED does nothing and USER_LOGIN_ANOTHER_DEVICE forces a logout. Any other code
        // is logged only when the device has a network, so a plain offline drop writes nothing.
        if (error == EMError.USER_REMOVED) {
            // 帐号已经被移除，不做处理
        } else if (error == EMError.USER_LOGIN_ANOTHER_DEVICE) {
            // 帐号在其他设备登录，退出聊天并弹出登录框
            EMClient.getInstance().logout(false);
            AppLog.info("connectFailed","loginout2");
            Intent intent = new Intent(App.getInstance(), AccLoginDialogActivity.class);
            // The start comes from the application context, not from an activity, and Android
            // needs NEW_TASK for that call.
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            intent.putExtra("loginDialog", true);
            App.getInstance().startActivity(intent);
        } else {
            if (NetUtils.hasNetwork(App.getInstance())){
                AppLog.info("connectFailed","连接不到聊天服务器");
            }
        }
    }

    /**
     * 当前登录账号在其它设备登录
     */
    protected void navigateToConflictPage() {

        // Opens MainActivity in a new task with the conflict extra set to true, for the receiving
        // screen to read.
        Intent intent = new Intent(App.getInstance(), MainActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.putExtra("conflict", true);
        App.getInstance().startActivity(intent);

    }


    /**
     * unbindDeviceToken goes straight to the SDK. callback may be null, and then results are only
     * logged.
     */
    public static void logoutChat(boolean unbindDeviceToken, final EMCallBack callback){
        EMClient.getInstance().logout(unbindDeviceToken, new EMCallBack(){
            @Override
            public void onSuccess() {
                Log.d("logout","logout: onSuccess");
                if (callback != null){
                    callback.onSuccess();
                }
            }

            @Override
            public void onProgress(int progress, String status) {
                if (callback != null){
                    callback.onProgress(progress,status);
                }
            }

            @Override
            public void onError(int code, String error) {
                Log.d("logout","logout: onSuccess");
                if (callback != null){
                    callback.onError(code,error);
                }
            }
        });

    }
}
