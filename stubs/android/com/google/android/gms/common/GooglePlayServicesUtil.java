// Stand-in for Google Play services (com.google.android.gms), written for this project.
package com.google.android.gms.common;

import android.content.Context;
import android.content.Intent;

/**
 * Availability of Google Play services. They are never installed here: a(Context) always
 * answers {@link #SERVICE_MISSING} and there is no way to fix that.
 */
public class GooglePlayServicesUtil {
    private static final int SERVICE_MISSING = 1;

    /**
     * The availability status of Play services for this context.
     */
    public static int a(Context context) {
        return SERVICE_MISSING;
    }

    /**
     * The intent that resolves an error status; none exists here.
     */
    public static Intent b(int errorCode) {
        return null;
    }

    /**
     * The name of the app that needs Play services.
     */
    public static String g(Context context) {
        return context.getApplicationInfo().loadLabel(context.getPackageManager()).toString();
    }
}
