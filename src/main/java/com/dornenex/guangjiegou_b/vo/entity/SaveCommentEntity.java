/*
 * Carries the ids of the comment and the promotion being replied to, plus the reply text, as plain
 * stored fields.
 */
package com.dornenex.guangjiegou_b.vo.entity;

/**
 * A reply to a comment on a promotion (1605).
 */
public class SaveCommentEntity extends BaseEntity {
    private int commentId;
    private int promotionId;
    /**
     * Stored as given; an empty or null reply text is not rejected here.
     */
    private String content;

    public int getCommentId() {
        return commentId;
    }

    public void setCommentId(int commentId) {
        this.commentId = commentId;
    }

    public int getPromotionId() {
        return promotionId;
    }

    public void setPromotionId(int promotionId) {
        this.promotionId = promotionId;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }
}
