/*
 * Declares no request fields of its own beyond what BaseEntity holds; the nested DataEntity
 * receives the dashboard counters, each 0 until set, and the image text, null until set.
 */
package com.dornenex.guangjiegou_b.vo.entity;

/**
 * Request for the home dashboard (5000); the reply is a DataEntity.
 */
public class HomeEntity extends BaseEntity {
    /**
     * The shop's counters shown on the home tab.
     */
    public static class DataEntity {
        /**
         * Plain int counters stored as received; nothing here adds them up or checks them against
         * each other.
         */
        private int viewcount;
        private int ordercount;
        private int vipcount;
        private int shopid;
        /**
         * Kept as text; nothing here loads or checks it.
         */
        private String img;

        public int getViewcount() {
            return viewcount;
        }

        public void setViewcount(int viewcount) {
            this.viewcount = viewcount;
        }

        public int getOrdercount() {
            return ordercount;
        }

        public void setOrdercount(int ordercount) {
            this.ordercount = ordercount;
        }

        public int getVipcount() {
            return vipcount;
        }

        public void setVipcount(int vipcount) {
            this.vipcount = vipcount;
        }

        public int getShopid() {
            return shopid;
        }

        public void setShopid(int shopid) {
            this.shopid = shopid;
        }

        public String getImg() {
            return img;
        }

        public void setImg(String img) {
            this.img = img;
        }
    }
}
