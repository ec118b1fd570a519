// Stand-in for the AMap search SDK (com.amap.api.services), written for this project.
package com.amap.api.services.geocoder;

/**
 * An address to look up, within a city.
 */
public class GeocodeQuery {
    private final String locationName;
    private final String city;

    public GeocodeQuery(String locationName, String city) {
        this.locationName = locationName;
        this.city = city;
    }
}
