/*
 * Carries one content string on top of BaseEntity, exposed through a getter and setter and quoted
 * in toString.
 */
package com.dornenex.guangjiegou_b.vo.entity;

public class FeedBaceEntity extends BaseEntity {
    private String content;

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    @Override
    public String toString() {
        return "FeedBaceEntity{" +
                "content='" + content + '\'' +
                '}';
    }
}
