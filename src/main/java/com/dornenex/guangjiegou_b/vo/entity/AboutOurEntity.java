package com.dornenex.guangjiegou_b.vo.entity;

/**
 * Reply of the about-us request (3012), read with Gson; data.desc is the text shown.
 */
public class AboutOurEntity {
    /**
     * Gson fills this by the name "data". It stays null when the reply has no such key.
     */
    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public void setData(DataBean data) {
        this.data = data;
    }

    /**
     * The "data" object of the reply.
     */
    public static class DataBean {
        /**
         * Filled by the key "desc" and null when absent.
         */
        private String desc;

        public String getDesc() {
            return desc;
        }

        public void setDesc(String desc) {
            this.desc = desc;
        }
    }
}
