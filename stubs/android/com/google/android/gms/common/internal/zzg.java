// Stand-in for Google Play services (com.google.android.gms), written for this project.
package com.google.android.gms.common.internal;

import android.content.Context;

/**
 * Texts shown for a Play services error status.
 */
public class zzg {

    /**
     * The message telling the user that the app cannot use Play services.
     */
    public static String a(Context context, int errorCode, String appName) {
        return appName + " needs Google Play services, which are not available on this device.";
    }

    /**
     * The label of a button that fixes the error; null, as no fix exists here.
     */
    public static String b(Context context, int errorCode) {
        return null;
    }
}
