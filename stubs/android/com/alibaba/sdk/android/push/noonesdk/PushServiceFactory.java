// Stand-in for the Aliyun push SDK (com.alibaba.sdk.android.push), written for this project.
package com.alibaba.sdk.android.push.noonesdk;

import android.content.Context;

import com.alibaba.sdk.android.push.CloudPushService;

/**
 * Entry point of the push service.
 */
public class PushServiceFactory {
    private static CloudPushService cloudPushService;

    public static synchronized void init(Context context) {
        if (cloudPushService == null) {
            cloudPushService = new CloudPushService();
        }
    }

    public static synchronized CloudPushService getCloudPushService() {
        if (cloudPushService == null) {
            cloudPushService = new CloudPushService();
        }
        return cloudPushService;
    }
}
