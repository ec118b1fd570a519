/*
 * Holds one conversation row as plain fields, plus a toString that lists them all.
 */
package com.dornenex.guangjiegou_b.vo.entity;

/**
 * One row of the chat conversation list.
 */
public class SessionsEntity {
    /**
     * username and name are kept apart; nothing here derives one from the other.
     */
    private String username;
    private String name;
    private String imgHead;
    private String lastMsg;
    /**
     * time is stored as text; this class does not parse or compare it.
     */
    private String time;
    /**
     * Number of unread messages.
     */
    private int unlook;

    public String getUsername() {
        return username;
    }

    public void setUsername(String username) {
        this.username = username;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getImgHead() {
        return imgHead;
    }

    public void setImgHead(String imgHead) {
        this.imgHead = imgHead;
    }

    public String getLastMsg() {
        return lastMsg;
    }

    public void setLastMsg(String lastMsg) {
        this.lastMsg = lastMsg;
    }

    public String getTime() {
        return time;
    }

    public void setTime(String time) {
        this.time = time;
    }

    public int getUnlook() {
        return unlook;
    }

    public void setUnlook(int unlook) {
        this.unlook = unlook;
    }

    @Override
    public String toString() {
        // Builds a debug string in which String fields go inside single quotes even when null, so
        // name null prints name='null', the same as the text null. unlook prints without quotes,
        // e.g. unlook=3.
        return "SessionsEntity{" +
                "username='" + username + '\'' +
                ", name='" + name + '\'' +
                ", imgHead='" + imgHead + '\'' +
                ", lastMsg='" + lastMsg + '\'' +
                ", time='" + time + '\'' +
                ", unlook=" + unlook +
                '}';
    }
}
