package com.dornenex.guangjiegou_b.util;

import android.content.Context;
import android.content.pm.PackageManager;

/**
 * Facts about the installed app that are sent with requests.
 */
public class SystemInfos {

    /**
     * The versionName of this package, or "" if it cannot be read.
     */
    public static String getVersionName(Context context) {
        try {
            // Flags 0 are enough because only versionName is read.
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
            // Returns "" rather than null, so callers can append it without a null check.
            return "";
        }
    }

    /**
     * The app key sent as "appkey": the package name, which names this app to the server.
     */
    public static String getAppKey(Context context) {
        // Every install of this package sends the same value.
        return context.getPackageName();
    }
}
