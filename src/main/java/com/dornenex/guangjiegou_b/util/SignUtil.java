package com.dornenex.guangjiegou_b.util;

import android.content.Context;

/**
 * Request signing helpers.
 */
public class SignUtil {

    /**
     * The app key sent with every request; the same value as SystemInfos.getAppKey.
     */
    public static String getAppKey(Context context) {
        // Only delegates, so the key is changed in SystemInfos alone.
        return SystemInfos.getAppKey(context);
    }
}
