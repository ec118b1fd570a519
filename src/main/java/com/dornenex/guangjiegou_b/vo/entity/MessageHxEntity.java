package com.dornenex.guangjiegou_b.vo.entity;

/**
 * A chat contact as cached in the messageHx table: chat user name, display name, head image
 * and time of the last message.
 */
public class MessageHxEntity {
    /**
     * Every field is text and null until set. The time string is kept as given, not parsed.
     */
    private String username;
    private String name;
    private String head;
    private String time;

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

    public String getHead() {
        return head;
    }

    public void setHead(String head) {
        this.head = head;
    }

    public String getTime() {
        return time;
    }

    public void setTime(String time) {
        this.time = time;
    }

    @Override
    public String toString() {
        // Null fields print inside the quotes, so name='null' could be either a null or the text
        // "null".
        return "MessageHxEntity{" +
                "username='" + username + '\'' +
                ", name='" + name + '\'' +
                ", head='" + head + '\'' +
                ", time='" + time + '\'' +
                '}';
    }
}
