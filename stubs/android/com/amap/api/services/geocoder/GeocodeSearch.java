// Stand-in for the AMap search SDK (com.amap.api.services), written for this project.
package com.amap.api.services.geocoder;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;

/**
 * Address lookup. No geocoding service can be reached here, so every lookup answers, on the
 * main thread, with no address and a code other than 1000 (1000 means success).
 */
public class GeocodeSearch {
    // code of a lookup that could not reach the service
    private static final int SERVICE_UNAVAILABLE = 1902;

    private OnGeocodeSearchListener listener;

    public GeocodeSearch(Context context) {
    }

    public void setOnGeocodeSearchListener(OnGeocodeSearchListener listener) {
        this.listener = listener;
    }

    /**
     * Looks up the query's address; the listener hears onGeocodeSearched.
     */
    public void getFromLocationNameAsyn(GeocodeQuery query) {
        final OnGeocodeSearchListener target = listener;
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                target.onGeocodeSearched(new GeocodeResult(new ArrayList<GeocodeAddress>()), SERVICE_UNAVAILABLE);
            }
        });
    }

    /**
     * Told the outcome of a lookup.
     */
    public interface OnGeocodeSearchListener {

        void onGeocodeSearched(GeocodeResult result, int code);

        void onRegeocodeSearched(RegeocodeResult result, int code);
    }
}
