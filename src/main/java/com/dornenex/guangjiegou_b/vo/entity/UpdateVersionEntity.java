/*
 * Holds the two values of an update check request; platform is a bare int code and version a
 * string, both stored unchecked.
 */
package com.dornenex.guangjiegou_b.vo.entity;

/**
 * Platform and installed version for the update check (3009).
 */
public class UpdateVersionEntity extends BaseEntity {
    private int platform;
    private String version;

    public int getPlatform() {
        return platform;
    }

    public void setPlatform(int platform) {
        this.platform = platform;
    }

    public String getVersion() {
        return version;
    }

    public void setVersion(String version) {
        this.version = version;
    }
}
