package com.dornenex.guangjiegou_b.vo.entity;

/**
 * Certification or link state: type code and message.
 */
public class StatusEntity {
    /**
     * Code of the state; msg is the text that goes with that code.
     */
    private int type;
    private String msg;

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public String getMsg() {
        return msg;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }
}
