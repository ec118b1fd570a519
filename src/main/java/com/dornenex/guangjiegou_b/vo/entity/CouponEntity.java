/*
 * Carries one page of a coupon listing: a state, a page index and a page size, plus a single
 * DataEntity and a list of DataEntity rows. Setters and getters pass references through unchanged,
 * so the list given to setmList is the same one getmList returns. toString reports only state,
 * pageIndex and pageSize, leaving both coupon holders out of printed output.
 */
package com.dornenex.guangjiegou_b.vo.entity;

import java.sql.Array;
import java.util.List;

public class CouponEntity extends BaseEntity {

    /**
     * Single-row holder kept apart from mList; nothing keeps it in step with any list element.
     */
    private DataEntity dataEntity;
    /**
     * state, pageIndex and pageSize default to 0 and are never range-checked, so a page index of 0
     * or a negative size passes through as given.
     */
    private int state;
    private int pageIndex;
    private int pageSize;
    /**
     * Null until setmList runs, so code that iterates getmList has to allow for null.
     */
    private List<DataEntity> mList;

    public List<DataEntity> getmList() {
        return mList;
    }

    public void setmList(List<DataEntity> mList) {
        this.mList = mList;
    }

    public DataEntity getDataEntity() {
        return dataEntity;
    }

    public void setDataEntity(DataEntity dataEntity) {
        this.dataEntity = dataEntity;
    }

    public int getState() {
        return state;
    }

    public void setState(int state) {
        this.state = state;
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

    @Override
    public String toString() {
        return "CouponEntity{" +
                "state=" + state +
                ", pageIndex=" + pageIndex +
                ", pageSize=" + pageSize +
                '}';
    }

    /**
     * Row type shared by dataEntity and mList; it has no toString of its own, so printing one
     * shows the default Object form.
     */
    public static class DataEntity {
        /**
         * total and data are stored beside the per-coupon fields; nothing here derives total from
         * data or from the size of mList.
         */
        private int total;
        /**
         * data is typed as the JDBC java.sql.Array interface; the accessors only store and return
         * the reference and never read its elements.
         */
        private Array data;
        private String couponname;
        private int usedcount;
        private int id;
        private String coupontype;
        private String usedate;
        private String desc;
        /**
         * isvalid and the four counts are unchecked ints, each 0 until set; leavecount is not
         * derived from totalcount or usedcount.
         */
        private int isvalid;
        private int totalcount;
        private int leavecount;
        private int limitcount;
        /**
         * discount is a String, as in CouponDetailsEntity, so its format is left to the caller.
         */
        private String discount;
        private int forwardcount;

        public int getTotal() {
            return total;
        }

        public void setTotal(int total) {
            this.total = total;
        }

        public Array getData() {
            return data;
        }

        public void setData(Array data) {
            this.data = data;
        }

        public String getCouponname() {
            return couponname;
        }

        public void setCouponname(String couponname) {
            this.couponname = couponname;
        }

        public int getUsedcount() {
            return usedcount;
        }

        public void setUsedcount(int usedcount) {
            this.usedcount = usedcount;
        }

        public int getId() {
            return id;
        }

        public void setId(int id) {
            this.id = id;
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

        public String getDiscount() {
            return discount;
        }

        public void setDiscount(String discount) {
            this.discount = discount;
        }

        public int getForwardcount() {
            return forwardcount;
        }

        public void setForwardcount(int forwardcount) {
            this.forwardcount = forwardcount;
        }
    }
}
