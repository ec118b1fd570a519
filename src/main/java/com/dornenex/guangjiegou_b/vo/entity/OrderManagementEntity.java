/*
 * Holds the filter and paging values of an order list request together with the page that comes
 * back. orderCode, state, pageIndex and pageSize describe what to fetch; mList holds one
 * OrderDataEntity per order and orderDataEntity holds the count in its total field. The nested
 * type serves both uses, so any field a given use does not fill keeps its default, 0 or null.
 * Every accessor simply stores or returns a field.
 */
package com.dornenex.guangjiegou_b.vo.entity;

import java.util.List;

/**
 * Paged, filtered list of shop orders (1802); the total count rides on a separate OrderDataEntity.
 */
public class OrderManagementEntity extends BaseEntity {
    /**
     * Stored as given: neither null nor an empty string is turned into anything else here.
     */
    private String orderCode;
    private int state;
    private OrderDataEntity orderDataEntity;
    /**
     * getmList returns this same list, not a copy, so a caller that adds rows to it changes this
     * object; it is null until setmList runs.
     */
    private List<OrderDataEntity> mList;
    private int pageIndex;
    private int pageSize;

    public String getOrderCode() {
        return orderCode;
    }

    public void setOrderCode(String orderCode) {
        this.orderCode = orderCode;
    }

    public int getState() {
        return state;
    }

    public void setState(int state) {
        this.state = state;
    }

    public OrderDataEntity getOrderDataEntity() {
        return orderDataEntity;
    }

    public void setOrderDataEntity(OrderDataEntity orderDataEntity) {
        this.orderDataEntity = orderDataEntity;
    }

    public List<OrderDataEntity> getmList() {
        return mList;
    }

    public void setmList(List<OrderDataEntity> mList) {
        this.mList = mList;
    }

    public int getPageIndex() {
        return pageIndex;
    }

    public void setPageIndex(int pageIndex) {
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
    public static class OrderDataEntity {
        private int id;
        private String ordercode;
        private String time;
        private String nickname;
        private String operuser;
        /**
         * The three amounts are set one by one; nothing here derives paymoney from totalmoney and
         * cutmoney, so they agree only if the setter calls keep them so.
         */
        private double totalmoney;
        private double cutmoney;
        private double paymoney;
        private String couponcode;
        /**
         * Unlike SaleOrdersEntity.DataEntity, each row here carries its own state code.
         */
        private int state;
        /**
         * Filled when this object serves as the outer orderDataEntity; it reads 0 wherever it was
         * never set.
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

        public int getState() {
            return state;
        }

        public void setState(int state) {
            this.state = state;
        }

        public int getTotal() {
            return total;
        }

        public void setTotal(int total) {
            this.total = total;
        }
    }
}
