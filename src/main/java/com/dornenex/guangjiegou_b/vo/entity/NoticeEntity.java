/*
 * Holds the fields of one notice row next to the paging values pageImdex and pageSize, with no
 * logic beyond plain getters and setters. Each setter stores its argument unchecked and each
 * getter returns it, so an unset int reads 0 and an unset String reads null.
 */
package com.dornenex.guangjiegou_b.vo.entity;

/**
 * A notice of one tab (system, order or user) and the paging values to request them; checked
 * is the row's selection in edit mode.
 */
public class NoticeEntity extends BaseEntity {
    private int id;
    private int msgtype;
    private String content;
    private String time;
    private int state;
    private int type;
    /**
     * An int, not a boolean, so any value can be stored; nothing here limits it to two states.
     */
    private int checked;
    /**
     * Stored unchecked: zero or negative paging values pass through as given, e.g. setPageSize(0)
     * leaves pageSize at 0.
     */
    private int pageImdex;
    private int pageSize;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public int getMsgtype() {
        return msgtype;
    }

    public void setMsgtype(int msgtype) {
        this.msgtype = msgtype;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getTime() {
        return time;
    }

    public void setTime(String time) {
        this.time = time;
    }

    public int getState() {
        return state;
    }

    public void setState(int state) {
        this.state = state;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public int getChecked() {
        return checked;
    }

    public void setChecked(int checked) {
        this.checked = checked;
    }

    public int getPageImdex() {
        return pageImdex;
    }

    public void setPageImdex(int pageImdex) {
        this.pageImdex = pageImdex;
    }

    public int getPageSize() {
        return pageSize;
    }

    public void setPageSize(int pageSize) {
        this.pageSize = pageSize;
    }
}
