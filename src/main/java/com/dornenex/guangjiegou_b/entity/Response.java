package com.dornenex.guangjiegou_b.entity;

/**
 * Failure payload handed to observers: the server status code and its message.
 */
public class Response {
    /**
     * Code and message are passed on as given; nothing here checks or maps them.
     */
    private int code;
    private String message;

    public int getCode() {
        return code;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }
}
