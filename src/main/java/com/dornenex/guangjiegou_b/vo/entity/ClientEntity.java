/*
 * Works as both the request and the reply holder for one page of customers. keyword, pageIndex and
 * pageSize, together with the inherited action, describe the query, and the reply fills the row
 * list and the count holder. Rows and the total share the nested ClientDataEntity type.
 */
package com.dornenex.guangjiegou_b.vo.entity;

import java.util.List;

/**
 * Paged and searchable list of customers (1901); the total count rides on a separate ClientDataEntity.
 */
public class ClientEntity extends BaseEntity {
    /**
     * Null until setKeyword is called.
     */
    private String keyword;
    /**
     * getClientDataEntity().getTotal() gives the total. This holder is null until set.
     */
    private ClientDataEntity clientDataEntity;
    /**
     * The page's rows, null until set. The m prefix carries into getmList and setmList.
     */
    private List<ClientDataEntity> mList;
    /**
     * Both paging ints default to 0 when not set.
     */
    private int pageIndex;
    private int pageSize;

    public String getKeyword() {
        return keyword;
    }

    public void setKeyword(String keyword) {
        this.keyword = keyword;
    }

    public ClientDataEntity getClientDataEntity() {
        return clientDataEntity;
    }

    public void setClientDataEntity(ClientDataEntity clientDataEntity) {
        this.clientDataEntity = clientDataEntity;
    }

    public List<ClientDataEntity> getmList() {
        return mList;
    }

    public void setmList(List<ClientDataEntity> mList) {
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
     * One customer, or only the list total.
     */
    public static class ClientDataEntity {
        /**
         * A plain bean, neither a BaseEntity nor Serializable, unlike the outer class.
         */
        private int id;
        private String nickname;
        private String headimg;
        private String phone;
        /**
         * An int code kept as received.
         */
        private int gender;
        private int couponcount;
        /**
         * A double, so sums of amounts can pick up binary rounding, e.g. 0.1 + 0.2 gives
         * 0.30000000000000004. Format the value before showing it.
         */
        private double totalmoney;
        private int ordercount;
        private int total;

        public int getId() {
            return id;
        }

        public void setId(int id) {
            this.id = id;
        }

        public String getNickname() {
            return nickname;
        }

        public void setNickname(String nickname) {
            this.nickname = nickname;
        }

        public String getHeadimg() {
            return headimg;
        }

        public void setHeadimg(String headimg) {
            this.headimg = headimg;
        }

        public String getPhone() {
            return phone;
        }

        public void setPhone(String phone) {
            this.phone = phone;
        }

        public int getGender() {
            return gender;
        }

        public void setGender(int gender) {
            this.gender = gender;
        }

        public int getCouponcount() {
            return couponcount;
        }

        public void setCouponcount(int couponcount) {
            this.couponcount = couponcount;
        }

        public double getTotalmoney() {
            return totalmoney;
        }

        public void setTotalmoney(double totalmoney) {
            this.totalmoney = totalmoney;
        }

        public int getOrdercount() {
            return ordercount;
        }

        public void setOrdercount(int ordercount) {
            this.ordercount = ordercount;
        }

        public int getTotal() {
            return total;
        }

        public void setTotal(int total) {
            this.total = total;
        }
    }
}
