/*
 * Holds the detail of one coupon: an outer object pairs an id with a nested DetailsDataEntity
 * carrying the coupon's name, discount, type, use date, description, validity flag and five
 * counts. Callers fill both levels through setters and read them back through getters. No method
 * computes or checks anything, so no relation between fields is enforced, and neither class
 * overrides toString.
 */
package com.dornenex.guangjiegou_b.vo.entity;

public class CouponDetailsEntity extends BaseEntity {

    /**
     * Null until setDetailsDataEntity is called; the getter hands back that same reference, so
     * changes made through it show up here.
     */
    private DetailsDataEntity detailsDataEntity;
    /**
     * Outer id, kept apart from DetailsDataEntity.id; nothing keeps the two equal, and it reads 0
     * until set.
     */
    private int id;

    public DetailsDataEntity getDetailsDataEntity() {
        return detailsDataEntity;
    }

    public void setDetailsDataEntity(DetailsDataEntity detailsDataEntity) {
        this.detailsDataEntity = detailsDataEntity;
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    /**
     * Static nested class, so it can be built without an outer CouponDetailsEntity instance.
     */
    public static class DetailsDataEntity {
        private String time;
        private int id;
        private String couponname;
        /**
         * Discount, type and use date are kept as strings, so any format or parsing is left to
         * whoever sets or reads them.
         */
        private String discount;
        private String coupontype;
        private String usedate;
        private String desc;
        /**
         * isvalid is a plain int rather than a boolean, and the setter accepts any value.
         */
        private int isvalid;
        /**
         * The five counts are independent ints; nothing ties leavecount to totalcount minus
         * usedcount or bounds any of them by limitcount.
         */
        private int totalcount;
        private int leavecount;
        private int limitcount;
        private int forwardcount;
        private int usedcount;

        public String getTime() {
            return time;
        }

        public void setTime(String time) {
            this.time = time;
        }

        public int getId() {
            return id;
        }

        public void setId(int id) {
            this.id = id;
        }

        public String getCouponname() {
            return couponname;
        }

        public void setCouponname(String couponname) {
            this.couponname = couponname;
        }

        public String getDiscount() {
            return discount;
        }

        public void setDiscount(String discount) {
            this.discount = discount;
        }

        public String getCoupontype() {
            return coupontype;
        }

        public void setCoupontype(String coupontype) {
            this.coupontype = coupontype;
        }

        public String getUsedate() {
            return usedate;
        }

        public void setUsedate(String usedate) {
            this.usedate = usedate;
        }

        public String getDesc() {
            return desc;
        }

        public void setDesc(String desc) {
            this.desc = desc;
        }

        public int getIsvalid() {
            return isvalid;
        }

        public void setIsvalid(int isvalid) {
            this.isvalid = isvalid;
        }

        public int getTotalcount() {
            return totalcount;
        }

        public void setTotalcount(int totalcount) {
            this.totalcount = totalcount;
        }

        public int getLeavecount() {
            return leavecount;
        }

        public void setLeavecount(int leavecount) {
            this.leavecount = leavecount;
        }

        public int getLimitcount() {
            return limitcount;
        }

        public void setLimitcount(int limitcount) {
            this.limitcount = limitcount;
        }

        public int getForwardcount() {
            return forwardcount;
        }

        public void setForwardcount(int forwardcount) {
            this.forwardcount = forwardcount;
        }

        public int getUsedcount() {
            return usedcount;
        }

        public void setUsedcount(int usedcount) {
            this.usedcount = usedcount;
        }
    }
}
