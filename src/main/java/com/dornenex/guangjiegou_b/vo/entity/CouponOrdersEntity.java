/*
 * Carries one coupon's paged order list between request and reply: the caller sets id, pageIndex
 * and pageSize, and the rows arrive as CouponOrdersDataEntity items in mList. Every field is a
 * plain mutable slot with no checks, so ints start at 0 and the list starts null until a setter
 * runs. Unlike the customer and fan lists, neither type here has a total field, so no total count
 * is held anywhere in this class.
 */
package com.dornenex.guangjiegou_b.vo.entity;

import java.util.List;

/**
 * Paged list of the orders that used one coupon (1413).
 */
public class CouponOrdersEntity extends BaseEntity {
    /**
     * Stays 0 until setId is called, and nothing here checks it or rejects 0.
     */
    private int id;
    private List<CouponOrdersDataEntity> mList;
    private int pageIndex;
    private int pageSize;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public List<CouponOrdersDataEntity> getmList() {
        // Returns the stored list itself, not a copy, so changes made through it show up in this
        // object; it is null until setmList runs.
        return mList;
    }

    public void setmList(List<CouponOrdersDataEntity> mList) {
        this.mList = mList;
    }

    public int getPageIndex() {
        return pageIndex;
    }

    public void setPageIndex(int pageIndex) {
        // Stored as given; no check rejects a negative or zero page index or page size.
        this.pageIndex = pageIndex;
    }

    public int getPageSize() {
        return pageSize;
    }

    public void setPageSize(int pageSize) {
        this.pageSize = pageSize;
    }

    /**
     * One order paid with the coupon.
     */
    public static class CouponOrdersDataEntity {
        private int id;
        private String ordercode;
        private String time;
        private String nickname;
        private String operuser;
        private double totalmoney;
        private double cutmoney;
        /**
         * Stored as given; nothing here checks that it equals totalmoney minus cutmoney, e.g.
         * 100.0 and 20.0 give 80.0 only if the sender made it so.
         */
        private double paymoney;
        private String couponcode;

        public int getId() {
            return id;
        }

        public void setId(int id) {
            this.id = id;
        }

        public String getOrdercode() {
            return ordercode;
        }

        public void setOrdercode(String ordercode) {
            this.ordercode = ordercode;
        }

        public String getTime() {
            return time;
        }

        public void setTime(String time) {
            this.time = time;
        }

        public String getNickname() {
            return nickname;
        }

        public void setNickname(String nickname) {
            this.nickname = nickname;
        }

        public String getOperuser() {
            return operuser;
        }

        public void setOperuser(String operuser) {
            this.operuser = operuser;
        }

        public double getTotalmoney() {
            return totalmoney;
        }

        public void setTotalmoney(double totalmoney) {
            this.totalmoney = totalmoney;
        }

        public double getCutmoney() {
            return cutmoney;
        }

        public void setCutmoney(double cutmoney) {
            this.cutmoney = cutmoney;
        }

        public double getPaymoney() {
            return paymoney;
        }

        public void setPaymoney(double paymoney) {
            this.paymoney = paymoney;
        }

        public String getCouponcode() {
            return couponcode;
        }

        public void setCouponcode(String couponcode) {
            this.couponcode = couponcode;
        }
    }
}
