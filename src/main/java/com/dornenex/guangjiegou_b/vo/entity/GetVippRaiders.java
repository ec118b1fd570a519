package com.dornenex.guangjiegou_b.vo.entity;

/**
 * Reply of the VIP plan request (3029), read with Gson; data.content is HTML.
 */
public class GetVippRaiders {
    /**
     * Not a BaseEntity. This is null when the reply lacks a data key, so check it before calling
     * getContent.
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
        private String content;

        public String getContent() {
            return content;
        }

        public void setContent(String content) {
            this.content = content;
        }
    }
}
