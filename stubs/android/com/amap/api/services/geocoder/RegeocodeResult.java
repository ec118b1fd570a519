// Stand-in for the AMap search SDK (com.amap.api.services), written for this project.
package com.amap.api.services.geocoder;

/**
 * Result of a reverse lookup (position to address). The stand-in never makes one.
 */
public class RegeocodeResult {
}
