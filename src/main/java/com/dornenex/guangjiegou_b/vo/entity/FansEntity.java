/*
 * Carries a paged, keyword-filtered fan list: the caller sets keyword, pageIndex and pageSize,
 * rows come back in mList, and the total count sits on the separate fansDataEntity. Rows and the
 * total holder share FansDataEntity, so unused fields keep their defaults, 0 for ints and null for
 * text.
 */
package com.dornenex.guangjiegou_b.vo.entity;

import java.util.List;

/**
 * Paged and searchable list of fans (2000-2004); the total count rides on a separate FansDataEntity.
 */
public class FansEntity extends BaseEntity {
    private String keyword;
    /**
     * Null until set; read its total only after a null check.
     */
    private FansDataEntity fansDataEntity;
    private List<FansDataEntity> mList;
    private int pageIndex;
    private int pageSize;

    public String getKeyword() {
        return keyword;
    }

    public void setKeyword(String keyword) {
        // Stored as given; a null keyword stays null, and nothing here trims or checks it.
        this.keyword = keyword;
    }

    public FansDataEntity getFansDataEntity() {
        return fansDataEntity;
    }

    public void setFansDataEntity(FansDataEntity fansDataEntity) {
        this.fansDataEntity = fansDataEntity;
    }

    public List<FansDataEntity> getmList() {
        // Returns the stored list itself, not a copy, so edits through it change this object.
        return mList;
    }

    public void setmList(List<FansDataEntity> mList) {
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
     * One fan, or only the list total.
     */
    public static class FansDataEntity {
        private int id;
        private String nickname;
        private String headimg;
        /**
         * An int code stored as received; this class gives its values no meaning.
         */
        private int gender;
        private int couponcount;
        /**
         * Set only on the total holder; rows in mList keep 0 here.
         */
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

        public int getTotal() {
            return total;
        }

        public void setTotal(int total) {
            this.total = total;
        }
    }
}
