/*
 * Carries the hot push list and one hot push's detail in a single shape: the caller sets pageIndex
 * and pageSize, rows come back in mList, and dataEntity holds the list total or a single detail.
 * All of these use DataEntity, so which fields are filled depends on the request and the rest keep
 * 0 or null. Nothing is parsed or checked here.
 */
package com.dornenex.guangjiegou_b.vo.entity;

import java.util.List;

/**
 * Paged list of hot pushes (1503/1508); the total count rides on a separate DataEntity, which
 * also carries one hot push's detail (1504).
 */
public class HotPushEntity extends BaseEntity {
    /**
     * Null until set; read either its total or its detail fields only after a null check.
     */
    private DataEntity dataEntity;
    private List<DataEntity> mList;
    /**
     * Stored as given with no range check.
     */
    private int pageIndex;
    private int pageSize;

    public DataEntity getDataEntity() {
        return dataEntity;
    }

    public void setDataEntity(DataEntity dataEntity) {
        this.dataEntity = dataEntity;
    }

    public List<DataEntity> getmList() {
        // Returns the stored list itself, not a copy; null until setmList runs.
        return mList;
    }

    public void setmList(List<DataEntity> mList) {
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
     * One hot push, or only the list total.
     */
    public static class DataEntity {
        private int id;
        private String title;
        private String typename;
        /**
         * Comma-separated image URLs.
         */
        private String images;
        /**
         * Plain int counts stored as received; nothing here increments or checks them.
         */
        private int likecount;
        private String time;
        private String description;
        private int forwardcount;
        private String operatoruser;
        /**
         * Filled only for the list total; rows and a detail keep 0 here.
         */
        private int total;

        public int getId() {
            return id;
        }

        public void setId(int id) {
            this.id = id;
        }

        public String getTitle() {
            return title;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public String getTypename() {
            return typename;
        }

        public void setTypename(String typename) {
            this.typename = typename;
        }

        public String getImages() {
            // Returns the comma-joined text unsplit; e.g. "a.jpg,b.jpg" gives two URLs after
            // split(","), which is left to the caller.
            return images;
        }

        public void setImages(String images) {
            this.images = images;
        }

        public int getLikecount() {
            return likecount;
        }

        public void setLikecount(int likecount) {
            this.likecount = likecount;
        }

        public String getTime() {
            return time;
        }

        public void setTime(String time) {
            this.time = time;
        }

        public String getDescription() {
            return description;
        }

        public void setDescription(String description) {
            this.description = description;
        }

        public int getForwardcount() {
            return forwardcount;
        }

        public void setForwardcount(int forwardcount) {
            this.forwardcount = forwardcount;
        }

        public String getOperatoruser() {
            return operatoruser;
        }

        public void setOperatoruser(String operatoruser) {
            this.operatoruser = operatoruser;
        }

        public int getTotal() {
            return total;
        }

        public void setTotal(int total) {
            this.total = total;
        }
    }
}
