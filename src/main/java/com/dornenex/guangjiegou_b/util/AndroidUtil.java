package com.dornenex.guangjiegou_b.util;

import android.content.Context;
import android.widget.Toast;

import com.amap.api.maps2d.model.LatLng;
import com.amap.api.services.core.LatLonPoint;

/**
 * Small Android helpers: toasts, network state, screen size and unit conversion.
 */
public class AndroidUtil {

    public static void showToast(Context context, String msg) {
        Toast.makeText(context, msg, Toast.LENGTH_SHORT).show();
    }

    /**
     * This and isNetworkConnected both defer to AppUtil, so they always agree.
     */
    public static boolean isNetworkAvailable(Context context) {
        return AppUtil.isNetworkConnected(context);
    }

    public static boolean isNetworkConnected(Context context) {
        return AppUtil.isNetworkConnected(context);
    }

    /**
     * Screen width in pixels.
     */
    public static int getScreenWidth(Context context) {
        return context.getResources().getDisplayMetrics().widthPixels;
    }

    /**
     * Converts dp to pixels, rounded to the nearest pixel.
     */
    public static int dpToPx(Context context, int dp) {
        // Adding 0.5 before the cast rounds non-negative results to the nearest pixel. For
        // example, 3 dp at density 1.5 is 4.5, which becomes 5.
        return (int) (dp * context.getResources().getDisplayMetrics().density + 0.5f);
    }

    /**
     * Converts a geocoding result point to a map position.
     */
    public static LatLng toLatLng(LatLonPoint point) {
        // Only latitude and longitude are carried over.
        return new LatLng(point.getLatitude(), point.getLongitude());
    }
}
