package com.dornenex.guangjiegou_b.vo.entity;

/**
 * Request for one customer's coupon summary (1903) by id; the reply is an OrdersDetailEntity.
 */
public class CustomerOrdersDetailEntity extends BaseEntity {
    private int id;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    /**
     * Coupons used and money saved; the key names are spelled as the server sends them.
     */
    public static class OrdersDetailEntity {
        /**
         * Correcting these spellings would change the keys they match, and both values would stay
         * at 0.
         */
        private int usedcouont;
        /**
         * An int holds whole units only, so a fractional amount cannot be kept here.
         */
        private int discouontmoney;

        public int getUsedcouont() {
            return usedcouont;
        }

        public void setUsedcouont(int usedcouont) {
            this.usedcouont = usedcouont;
        }

        public int getDiscouontmoney() {
            return discouontmoney;
        }

        public void setDiscouontmoney(int discouontmoney) {
            this.discouontmoney = discouontmoney;
        }
    }
}
