// Stand-in for the Aliyun push SDK (com.alibaba.sdk.android.push), written for this project.
package com.alibaba.sdk.android.push;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.util.UUID;

/**
 * The push channel (returned by PushServiceFactory.getCloudPushService()). No push server exists
 * here: registering gives this device a generated id, and messages reach MessageReceiver only as
 * broadcasts sent on this device.
 */
public class CloudPushService {
    private String deviceId;

    /**
     * Registers the device; the callback hears onSuccess with the device id on the main thread.
     */
    public void register(Context context, final CommonCallback callback) {
        if (deviceId == null) {
            deviceId = UUID.randomUUID().toString().replace("-", "");
        }
        final String id = deviceId;
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                callback.onSuccess(id);
            }
        });
    }
}
