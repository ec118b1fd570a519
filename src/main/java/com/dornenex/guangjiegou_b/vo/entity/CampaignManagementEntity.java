/*
 * Used both as the page request and as the holder of its reply. pageIndex and pageSize, together
 * with the inherited action, describe the page, while the reply fills the row list and the
 * separate count holder. Rows and the total share the nested CampaignDataEntity type, which is a
 * plain bean and not Serializable.
 */
package com.dornenex.guangjiegou_b.vo.entity;

import java.util.List;

/**
 * Paged list of promotions (1601/1606); the total count rides on a separate CampaignDataEntity.
 */
public class CampaignManagementEntity extends BaseEntity {
    /**
     * getCampaignDataEntity().getTotal() gives the list total. This holder is null until set.
     */
    private CampaignDataEntity campaignDataEntity;
    /**
     * The page's rows, null until set. The m prefix carries into getmList and setmList.
     */
    private List<CampaignDataEntity> mList;
    /**
     * pageIndex and pageSize default to 0 when not set.
     */
    private int pageIndex;
    private int pageSize;

    public CampaignDataEntity getCampaignDataEntity() {
        return campaignDataEntity;
    }

    public void setCampaignDataEntity(CampaignDataEntity campaignDataEntity) {
        this.campaignDataEntity = campaignDataEntity;
    }

    public List<CampaignDataEntity> getmList() {
        return mList;
    }

    public void setmList(List<CampaignDataEntity> mList) {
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
     * One promotion in the list, or only the list total.
     */
    public static class CampaignDataEntity {
        private int id;
        private String guidename;
        private String description;
        /**
         * Comma-separated image URLs.
         */
        private String images;
        /**
         * The counts are ints that default to 0 when absent.
         */
        private int likecount;
        private int commentcount;
        private int forwardcount;
        /**
         * Meant for the count holder. A row entry leaves it as received.
         */
        private int total;

        public int getId() {
            return id;
        }

        public void setId(int id) {
            this.id = id;
        }

        public String getGuidename() {
            return guidename;
        }

        public void setGuidename(String guidename) {
            this.guidename = guidename;
        }

        public String getDescription() {
            return description;
        }

        public void setDescription(String description) {
            this.description = description;
        }

        /**
         * Returns the raw string, so "a.jpg,b.jpg" must be split on commas to get its two URLs.
         */
        public String getImages() {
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

        public int getCommentcount() {
            return commentcount;
        }

        public void setCommentcount(int commentcount) {
            this.commentcount = commentcount;
        }

        public int getForwardcount() {
            return forwardcount;
        }

        public void setForwardcount(int forwardcount) {
            this.forwardcount = forwardcount;
        }

        public int getTotal() {
            return total;
        }

        public void setTotal(int total) {
            this.total = total;
        }
    }
}
