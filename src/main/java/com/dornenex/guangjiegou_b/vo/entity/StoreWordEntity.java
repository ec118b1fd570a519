/*
 * Holds one page of shop messages: the caller sets pageIndex and pageSize for the request, and a
 * reader that fills fields directly supplies status, msg and the data list. Each DataBean entry
 * keeps nickname, content, time, headimg and phone as plain strings.
 */
package com.dornenex.guangjiegou_b.vo.entity;

import java.util.List;

/**
 * Paged shop messages (3026/3030): the request's paging values and the reply, read with Gson.
 */
public class StoreWordEntity extends BaseEntity {
    /**
     * Neither status nor msg has a setter, and nothing in this class assigns them, so on an object
     * built in code they stay 0 and null.
     */
    private int status;
    private String msg;
    /**
     * Gson leaves this null, not empty, when a reply carries no data field, so callers must check
     * for null before iterating.
     */
    private List<DataBean> data;
    private int pageIndex;
    private int pageSize;

    public int getStatus() {
        return status;
    }

    public String getMsg() {
        return msg;
    }

    public List<DataBean> getData() {
        return data;
    }

    public void setData(List<DataBean> data) {
        this.data = data;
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
     * One message left for the shop.
     */
    public static class DataBean {
        private String nickname;
        private String content;
        private String time;
        private String headimg;
        private String phone;

        public String getNickname() {
            return nickname;
        }

        public void setNickname(String nickname) {
            this.nickname = nickname;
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

        public String getHeadimg() {
            return headimg;
        }

        public void setHeadimg(String headimg) {
            this.headimg = headimg;
        }

        public String getPhone() {
            return phone;
        }

        public void setPhone(String phone) {
            this.phone = phone;
        }
    }
}
