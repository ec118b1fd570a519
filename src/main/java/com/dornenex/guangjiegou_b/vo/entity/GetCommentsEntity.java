/*
 * Carries one promotion's paged comments: the caller sets promotionId and the page fields, and
 * comment rows arrive in mLists. There is no total field, so a count of all comments is not kept
 * here. Fields start at 0 or null and are never checked.
 */
package com.dornenex.guangjiegou_b.vo.entity;

import java.util.List;

/**
 * Paged comments of one promotion (1604/1607).
 */
public class GetCommentsEntity extends BaseEntity {
    private int promotionId;
    private List<CommentsDataEntity> mLists;
    private int pageIndex;
    private int pageSize;

    public int getPromotionId() {
        return promotionId;
    }

    public void setPromotionId(int promotionId) {
        this.promotionId = promotionId;
    }

    /**
     * Named getmLists, with an s, unlike the getmList accessors of the other list entities;
     * returns the stored list itself, not a copy.
     */
    public List<CommentsDataEntity> getmLists() {
        return mLists;
    }

    public void setmLists(List<CommentsDataEntity> mLists) {
        this.mLists = mLists;
    }

    public int getPageIndex() {
        return pageIndex;
    }

    public void setPageIndex(int pageIndex) {
        // No range check on the page fields; any int is kept as given.
        this.pageIndex = pageIndex;
    }

    public int getPageSize() {
        return pageSize;
    }

    public void setPageSize(int pageSize) {
        this.pageSize = pageSize;
    }

    /**
     * One comment; content is URL-encoded text.
     */
    public static class CommentsDataEntity {
        private int id;
        private String headimg;
        private String nickname;
        private String replyuser;
        private String time;
        /**
         * Returned exactly as stored, still encoded; showing it needs decoding first, e.g.
         * URLDecoder turns "a%20b" into "a b".
         */
        private String content;
        /**
         * An int code stored as received; no meaning is given to its values here.
         */
        private int gender;

        public int getId() {
            return id;
        }

        public void setId(int id) {
            this.id = id;
        }

        public String getHeadimg() {
            return headimg;
        }

        public void setHeadimg(String headimg) {
            this.headimg = headimg;
        }

        public String getNickname() {
            return nickname;
        }

        public void setNickname(String nickname) {
            this.nickname = nickname;
        }

        public String getReplyuser() {
            return replyuser;
        }

        public void setReplyuser(String replyuser) {
            this.replyuser = replyuser;
        }

        public String getTime() {
            return time;
        }

        public void setTime(String time) {
            this.time = time;
        }

        public String getContent() {
            return content;
        }

        public void setContent(String content) {
            this.content = content;
        }

        public int getGender() {
            return gender;
        }

        public void setGender(int gender) {
            this.gender = gender;
        }
    }
}
