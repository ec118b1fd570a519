// Stand-in for the Easemob/Hyphenate chat SDK (com.hyphenate), written for this project.
package com.hyphenate.chat;

import java.util.ArrayList;
import java.util.List;

/**
 * The messages an account exchanged with one peer, oldest first, and how many are unread.
 */
public class EMConversation {
    private final String userName;
    private final List<EMMessage> messages = new ArrayList<>();
    private int unreadMsgCount;

    EMConversation(String userName) {
        this.userName = userName;
    }

    /**
     * The peer's user name.
     */
    public String getUserName() {
        return userName;
    }

    /**
     * A copy of all messages, oldest first.
     */
    public synchronized List<EMMessage> getAllMessages() {
        return new ArrayList<>(messages);
    }

    public synchronized int getAllMsgCount() {
        return messages.size();
    }

    /**
     * The newest message, or null when there is none.
     */
    public synchronized EMMessage getLastMessage() {
        return messages.isEmpty() ? null : messages.get(messages.size() - 1);
    }

    /**
     * Up to pageSize messages just before the one with startMsgId (the newest ones when
     * startMsgId is null or unknown), oldest first.
     */
    public synchronized List<EMMessage> loadMoreMsgFromDB(String startMsgId, int pageSize) {
        int end = messages.size();
        for (int i = 0; i < messages.size(); i++) {
            if (messages.get(i).getMsgId().equals(startMsgId)) {
                end = i;
                break;
            }
        }
        return new ArrayList<>(messages.subList(Math.max(0, end - pageSize), end));
    }

    public synchronized int getUnreadMsgCount() {
        return unreadMsgCount;
    }

    public synchronized void markAllMessagesAsRead() {
        unreadMsgCount = 0;
    }

    synchronized void addMessage(EMMessage message) {
        messages.add(message);
    }

    synchronized void addUnread() {
        unreadMsgCount++;
    }

    synchronized boolean contains(String msgId) {
        for (EMMessage message : messages) {
            if (message.getMsgId().equals(msgId)) {
                return true;
            }
        }
        return false;
    }
}
