// Stand-in for the Easemob/Hyphenate chat SDK (com.hyphenate), written for this project.
package com.hyphenate.chat;

import com.hyphenate.EMCallBack;

import java.io.File;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.atomic.AtomicLong;

/**
 * One chat message: sender, receiver, time, body and string attributes.
 */
public class EMMessage {
    private static final AtomicLong LAST_ID = new AtomicLong();

    private final String msgId;
    private final long msgTime;
    private final String to;
    private final EMMessageBody body;
    private final Map<String, String> attributes = new HashMap<>();
    private String from;
    private EMCallBack messageStatusCallback;

    EMMessage(String from, String to, EMMessageBody body) {
        this.msgId = String.valueOf(LAST_ID.incrementAndGet());
        this.msgTime = System.currentTimeMillis();
        this.from = from;
        this.to = to;
        this.body = body;
    }

    /**
     * A text message from the logged-in account to {@code username}.
     */
    public static EMMessage createTxtSendMessage(String content, String username) {
        return new EMMessage(EMClient.getInstance().currentUser(), username, new EMTextMessageBody(content));
    }

    /**
     * An image message from the logged-in account to {@code username}. The image is not
     * re-encoded, so sendOriginalImage makes no difference.
     */
    public static EMMessage createImageSendMessage(String filePath, boolean sendOriginalImage, String username) {
        return new EMMessage(EMClient.getInstance().currentUser(), username, new EMImageMessageBody(new File(filePath)));
    }

    public String getMsgId() {
        return msgId;
    }

    public long getMsgTime() {
        return msgTime;
    }

    public String getFrom() {
        return from;
    }

    public EMMessageBody getBody() {
        return body;
    }

    public void setAttribute(String key, String value) {
        attributes.put(key, value);
    }

    /**
     * The attribute's value, or defaultValue when the message has no such attribute.
     */
    public String getStringAttribute(String key, String defaultValue) {
        return attributes.containsKey(key) ? attributes.get(key) : defaultValue;
    }

    public void setMessageStatusCallback(EMCallBack callback) {
        this.messageStatusCallback = callback;
    }

    String getTo() {
        return to;
    }

    void setFrom(String from) {
        this.from = from;
    }

    EMCallBack getMessageStatusCallback() {
        return messageStatusCallback;
    }
}
