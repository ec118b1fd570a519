// Stand-in for the AMap search SDK (com.amap.api.services), written for this project.
package com.amap.api.services.geocoder;

import com.amap.api.services.core.LatLonPoint;

/**
 * One address found for a query, with its position.
 */
public class GeocodeAddress {
    private final LatLonPoint latLonPoint;

    public GeocodeAddress(LatLonPoint latLonPoint) {
        this.latLonPoint = latLonPoint;
    }

    public LatLonPoint getLatLonPoint() {
        return latLonPoint;
    }
}
