package com.dornenex.guangjiegou_b.vo.entity;

/**
 * Phone to send an SMS code to (4000); the reply's certificate comes back as a DataEntity.
 */
public class SendValiCodeEntity extends BaseEntity {
    private String phone;

    public String getPhone() {
        return phone;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    /**
     * The "data" string of the reply.
     */
    public static class DataEntity {
        /**
         * Holds the certificate string from the reply's data key. It is null when the reply has
         * none.
         */
        private String data;

        public String getData() {
            return data;
        }

        public void setData(String data) {
            this.data = data;
        }
    }
}
