/*
 * Serves as both request and reply: platform and version go out, and Gson fills data from the
 * reply's data object. The outer version and data.version are separate fields, so the installed
 * and latest versions never overwrite each other.
 */
package com.dornenex.guangjiegou_b.vo.entity;

/**
 * Platform and installed version sent (3010), and the reply of 3009/3010, read with Gson.
 */
public class VersionEntity extends BaseEntity {
    private int platform;
    private String version;
    /**
     * Null when the reply carries no data object, so check it before reading the update details.
     */
    private DataBean data;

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

    public DataBean getData() {
        return data;
    }

    public void setData(DataBean data) {
        this.data = data;
    }

    /**
     * The latest version, its message, download address and whether the update is forced.
     */
    public static class DataBean {
        private String version;
        private String msg;
        private String downloadurl;
        /**
         * Gson fills this from the isforce key by field name, not through isIsforce; an absent key
         * leaves it false.
         */
        private boolean isforce;

        public String getVersion() {
            return version;
        }

        public void setVersion(String version) {
            this.version = version;
        }

        public String getMsg() {
            return msg;
        }

        public void setMsg(String msg) {
            this.msg = msg;
        }

        public String getDownloadurl() {
            return downloadurl;
        }

        public void setDownloadurl(String downloadurl) {
            this.downloadurl = downloadurl;
        }

        public boolean isIsforce() {
            return isforce;
        }

        public void setIsforce(boolean isforce) {
            this.isforce = isforce;
        }
    }
}
