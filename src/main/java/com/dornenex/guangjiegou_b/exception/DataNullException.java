package com.dornenex.guangjiegou_b.exception;

/**
 * Thrown by a logic class when a reply that should carry data carries none; the code and the
 * description are reported to observers.
 */
public class DataNullException extends Exception {
    private final int code;
    /**
     * The same text as getMessage(), kept in its own field next to the code.
     */
    private final String msgDes;

    public DataNullException(int code, String msg) {
        super(msg);
        this.code = code;
        this.msgDes = msg;
    }

    public int getCode() {
        return code;
    }

    public String getMsgDes() {
        return msgDes;
    }
}
