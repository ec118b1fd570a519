/*
 * The outer entity carries the action and holds the banner list. Each advert is a DataEntity with
 * an id, a title, an image URL and three link fields. DataEntity is Serializable on its own, so
 * one advert can be passed alone, as for the start advert.
 */
package com.dornenex.guangjiegou_b.vo.entity;

import java.io.Serializable;
import java.util.List;

/**
 * Adverts: the banner list (4004); a single start advert (4002) is sent as one DataEntity.
 */
public class AdvertiseEntity extends BaseEntity {
    /**
     * Null until setmLists is called. The m prefix carries into the accessor names getmLists and
     * setmLists.
     */
    private List<DataEntity> mLists;

    public List<DataEntity> getmLists() {
        return mLists;
    }

    public void setmLists(List<DataEntity> mLists) {
        this.mLists = mLists;
    }

    /**
     * One advert: picture, title and where a tap leads.
     */
    public static class DataEntity implements Serializable {
        private int id;
        private String title;
        private String imgurl;
        /**
         * linktype, linkid and linkurl are kept as received, and the ints default to 0 when
         * absent.
         */
        private int linktype;
        private int linkid;
        private String linkurl;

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

        public String getImgurl() {
            return imgurl;
        }

        public void setImgurl(String imgurl) {
            this.imgurl = imgurl;
        }

        public int getLinktype() {
            return linktype;
        }

        public void setLinktype(int linktype) {
            this.linktype = linktype;
        }

        public int getLinkid() {
            return linkid;
        }

        public void setLinkid(int linkid) {
            this.linkid = linkid;
        }

        public String getLinkurl() {
            return linkurl;
        }

        public void setLinkurl(String linkurl) {
            this.linkurl = linkurl;
        }
    }
}
