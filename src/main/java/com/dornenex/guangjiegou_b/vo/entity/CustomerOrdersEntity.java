/*
 * Carries one customer's paged order list: the caller sets id and the page fields, rows come back
 * in mList, and the list total is kept apart in ordersDataEntity. Both slots use the same
 * OrdersDataEntity type, so a row's total and the holder's order fields simply stay at their
 * defaults (0 or null) unless something sets them. No field is checked or derived; each getter
 * returns exactly what its setter stored.
 */
package com.dornenex.guangjiegou_b.vo.entity;

import java.util.List;

/**
 * Paged list of one customer's orders (1902); the total count rides on a separate OrdersDataEntity.
 */
public class CustomerOrdersEntity extends BaseEntity {
    private int id;
    /**
     * Holds the list total through its total field; reading getTotal() needs a null check first,
     * since this slot is null until setOrdersDataEntity runs.
     */
    private OrdersDataEntity ordersDataEntity;
    private List<OrdersDataEntity> mList;
    private int pageIndex;
    private int pageSize;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public OrdersDataEntity getOrdersDataEntity() {
        return ordersDataEntity;
    }

    public void setOrdersDataEntity(OrdersDataEntity ordersDataEntity) {
        this.ordersDataEntity = ordersDataEntity;
    }

    public List<OrdersDataEntity> getmList() {
        // Returns the stored list itself, not a copy; edits made through it change this object's
        // rows.
        return mList;
    }

    public void setmList(List<OrdersDataEntity> mList) {
        this.mList = mList;
    }

    public int getPageIndex() {
        return pageIndex;
    }

    public void setPageIndex(int pageIndex) {
        // Taken as given, with no range check; e.g. pageIndex 2 and pageSize 10 are stored as-is
        // and their meaning is left to the receiver.
        this.pageIndex = pageIndex;
    }

    public int getPageSize() {
        return pageSize;
    }

    public void setPageSize(int pageSize) {
        this.pageSize = pageSize;
    }

    /**
     * One order, or only the list total.
     */
    public static class OrdersDataEntity {
        private int id;
        private String ordercode;
        private String time;
        private String nickname;
        private String operuser;
        private double totalmoney;
        private double cutmoney;
        private double paymoney;
        private String couponcode;
        /**
         * Filled only on the holder object; for rows in mList it stays 0 unless set, so reading or
         * summing it from rows gives no count.
         */
        private int total;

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

        public int getTotal() {
            return total;
        }

        public void setTotal(int total) {
            this.total = total;
        }
    }
}
