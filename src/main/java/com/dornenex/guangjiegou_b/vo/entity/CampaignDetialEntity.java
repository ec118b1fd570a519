/*
 * Pairs a request with its reply. The outer entity sends only an id with the inherited action, and
 * the nested DetailDataEntity holds what comes back. The nested class is a plain bean, neither a
 * BaseEntity nor Serializable.
 */
package com.dornenex.guangjiegou_b.vo.entity;

/**
 * Request for one promotion's detail (1602) by id; the reply is a DetailDataEntity.
 */
public class CampaignDetialEntity extends BaseEntity {
    /**
     * Stays 0 until setId is called.
     */
    private int id;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    /**
     * The detail of one promotion.
     */
    public static class DetailDataEntity {
        private int id;
        private String guidename;
        private String description;
        /**
         * Comma-separated image URLs.
         */
        private String images;
        /**
         * The three counts are ints that default to 0 when absent.
         */
        private int likecount;
        private int commentcount;
        private int forwardcount;
        /**
         * Kept as the String received and not parsed.
         */
        private String time;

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

        public String getTime() {
            return time;
        }

        public void setTime(String time) {
            this.time = time;
        }
    }
}
