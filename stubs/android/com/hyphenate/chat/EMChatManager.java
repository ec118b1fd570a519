// Stand-in for the Easemob/Hyphenate chat SDK (com.hyphenate), written for this project.
package com.hyphenate.chat;

import com.hyphenate.EMCallBack;
import com.hyphenate.EMMessageListener;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Conversations and messages of the logged-in account (returned by EMClient.chatManager()).
 */
public class EMChatManager {
    // error given to a send while nobody is logged in (the app only logs it)
    private static final int USER_NOT_LOGIN = 201;

    private final EMClient client;
    private final List<EMMessageListener> messageListeners = new ArrayList<>();

    EMChatManager(EMClient client) {
        this.client = client;
    }

    /**
     * Adds a listener for incoming messages; adding the same listener again changes nothing.
     */
    public synchronized void addMessageListener(EMMessageListener listener) {
        if (!messageListeners.contains(listener)) {
            messageListeners.add(listener);
        }
    }

    public synchronized void removeMessageListener(EMMessageListener listener) {
        messageListeners.remove(listener);
    }

    /**
     * The conversations are held in memory, so there is nothing to load.
     */
    public void loadAllConversations() {
    }

    /**
     * A copy of the logged-in account's conversations, keyed by the peer's user name.
     */
    public Map<String, EMConversation> getAllConversations() {
        return new LinkedHashMap<>(client.conversationsOfCurrentUser());
    }

    /**
     * The conversation with the given peer, or null when there is none.
     */
    public EMConversation getConversation(String username) {
        return client.conversationsOfCurrentUser().get(username);
    }

    /**
     * Removes the conversation with the given peer, and with it its messages.
     */
    public boolean deleteConversation(String username, boolean deleteMessages) {
        // deleteMessages is ignored here: the conversation and its messages are always removed. In
        // the SDK, messages are dropped only when it is true.
        return client.conversationsOfCurrentUser().remove(username) != null;
    }

    /**
     * Stores the messages in the logged-in account's conversations; messages already stored
     * (same id) are skipped.
     */
    public void importMessages(List<EMMessage> messages) {
        String user = client.currentUser();
        if (user == null) {
            return;
        }
        for (EMMessage message : messages) {
            String peer = user.equals(message.getFrom()) ? message.getTo() : message.getFrom();
            EMConversation conversation = client.conversationOf(user, peer);
            if (!conversation.contains(message.getMsgId())) {
                conversation.addMessage(message);
            }
        }
    }

    /**
     * Sends a message from the logged-in account: it is stored in the conversation with the
     * receiver and routed to the receiver's account; its status callback then hears onSuccess.
     */
    public void sendMessage(final EMMessage message) {
        String user = client.currentUser();
        if (user == null) {
            client.post(new Runnable() {
                @Override
                public void run() {
                    EMCallBack callback = message.getMessageStatusCallback();
                    if (callback != null) {
                        callback.onError(USER_NOT_LOGIN, "not logged in");
                    }
                }
            });
            return;
        }
        message.setFrom(user);
        client.conversationOf(user, message.getTo()).addMessage(message);
        if (!message.getTo().equals(user)) {
            client.route(message);
        }
        // the callback is read when this runs, so one set right after sendMessage is still called
        client.post(new Runnable() {
            @Override
            public void run() {
                EMCallBack callback = message.getMessageStatusCallback();
                if (callback != null) {
                    callback.onSuccess();
                }
            }
        });
    }

    synchronized void clearListeners() {
        messageListeners.clear();
    }

    /**
     * Tells the message listeners, on the main thread, about received messages.
     */
    synchronized void notifyReceived(final List<EMMessage> messages) {
        for (final EMMessageListener listener : new ArrayList<>(messageListeners)) {
            client.post(new Runnable() {
                @Override
                public void run() {
                    listener.onMessageReceived(messages);
                }
            });
        }
    }
}
