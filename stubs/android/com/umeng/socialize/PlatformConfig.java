// Stand-in for the UMeng share SDK (com.umeng.socialize), written for this project.
package com.umeng.socialize;

/**
 * App keys of the share platforms. The stand-in share panel contacts no platform, so the keys
 * are only kept.
 */
public class PlatformConfig {
    private static String weixinId;
    private static String weixinSecret;
    private static String qqZoneId;
    private static String qqZoneKey;

    public static void setWeixin(String id, String secret) {
        weixinId = id;
        weixinSecret = secret;
    }

    public static void setQQZone(String id, String key) {
        qqZoneId = id;
        qqZoneKey = key;
    }
}
