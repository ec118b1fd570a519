// Stand-in for the Easemob/Hyphenate chat SDK (com.hyphenate), written for this project.
package com.hyphenate.chat;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import com.hyphenate.EMCallBack;
import com.hyphenate.EMConnectionListener;
import com.hyphenate.EMError;
import com.hyphenate.EMMessageListener;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * The chat client, backed by an in-memory chat service: accounts (made by their first login),
 * each account's conversations, and the messages routed between accounts. One account at a time
 * is logged in on this device. Callbacks and listeners are called on the main thread, after the
 * call that causes them has returned, as the real SDK calls them later from its own threads.
 * <p>
 * Stand-in-only: {@link #deliverIncoming(String, String, String, String)} delivers a customer's
 * text message to the logged-in account; {@link #loginElsewhere()} raises the connection conflict.
 */
public class EMClient {
    private static final String TAG = "EMClient";
    // login errors (the app only logs them)
    private static final int INVALID_USER_NAME = 101;
    private static final int INVALID_PASSWORD = 102;
    private static final int USER_AUTHENTICATION_FAILED = 202;
    private static EMClient instance;

    private final List<EMConnectionListener> connectionListeners = new ArrayList<>();
    private final EMChatManager chatManager = new EMChatManager(this);
    private final EMGroupManager groupManager = new EMGroupManager();
    // password of each account
    private final Map<String, String> accounts = new HashMap<>();
    // conversations of each account, keyed by the peer's user name
    private final Map<String, Map<String, EMConversation>> conversations = new HashMap<>();
    private boolean debugMode;
    private String currentUser;

    public static synchronized EMClient getInstance() {
        if (instance == null) {
            instance = new EMClient();
        }
        return instance;
    }

    /**
     * Starts the client for this process: the in-memory service starts empty and nobody is
     * logged in. Friend invitations do not exist here, so the options change nothing.
     */
    public synchronized void init(Context context, EMOptions options) {
        connectionListeners.clear();
        chatManager.clearListeners();
        accounts.clear();
        conversations.clear();
        currentUser = null;
    }

    public void setDebugMode(boolean debugMode) {
        this.debugMode = debugMode;
    }

    public EMChatManager chatManager() {
        return chatManager;
    }

    public EMGroupManager groupManager() {
        return groupManager;
    }

    /**
     * Logs the account in. An account that does not exist yet is created with this password;
     * an existing one must give its password. Connection listeners then hear onConnected.
     */
    public synchronized void login(String username, String password, final EMCallBack callback) {
        if (username == null || username.isEmpty()) {
            postError(callback, INVALID_USER_NAME, "invalid user name");
            return;
        }
        if (password == null || password.isEmpty()) {
            postError(callback, INVALID_PASSWORD, "invalid password");
            return;
        }
        String known = accounts.get(username);
        if (known != null && !known.equals(password)) {
            postError(callback, USER_AUTHENTICATION_FAILED, "invalid user name or password");
            return;
        }
        accounts.put(username, password);
        currentUser = username;
        log("login " + username);
        post(new Runnable() {
            @Override
            public void run() {
                callback.onSuccess();
            }
        });
        for (EMConnectionListener listener : new ArrayList<>(connectionListeners)) {
            postConnected(listener);
        }
    }

    public boolean isLoggedInBefore() {
        return currentUser != null;
    }

    public void logout(boolean unbindToken) {
        // unbindToken is ignored here. In the SDK, true also unbinds the device's push token.
        log("logout " + currentUser);
        currentUser = null;
    }

    public void logout(boolean unbindToken, final EMCallBack callback) {
        logout(unbindToken);
        if (callback != null) {
            post(new Runnable() {
                @Override
                public void run() {
                    callback.onSuccess();
                }
            });
        }
    }

    /**
     * Adds a listener; while an account is logged in, it hears onConnected at once.
     */
    public synchronized void addConnectionListener(EMConnectionListener listener) {
        if (!connectionListeners.contains(listener)) {
            connectionListeners.add(listener);
        }
        if (currentUser != null) {
            postConnected(listener);
        }
    }

    public synchronized void removeConnectionListener(EMConnectionListener listener) {
        connectionListeners.remove(listener);
    }

    /**
     * Stand-in only: the customer {@code from} sends a text message to the logged-in account.
     * The message carries the "head" and "name" attributes the app reads (left out when null), is
     * stored in the conversation with {@code from} as unread, and the message listeners hear
     * onMessageReceived.
     *
     * @return the delivered message
     * @throws IllegalStateException when no account is logged in
     */
    public synchronized EMMessage deliverIncoming(String from, String text, String head, String name) {
        if (currentUser == null) {
            throw new IllegalStateException("no chat account is logged in");
        }
        EMMessage message = new EMMessage(from, currentUser, new EMTextMessageBody(text));
        if (head != null) {
            message.setAttribute("head", head);
        }
        if (name != null) {
            message.setAttribute("name", name);
        }
        route(message);
        return message;
    }

    /**
     * Stand-in only: the logged-in account logs in on another device. As with the real service,
     * this device stays logged in until the app logs out; the connection listeners hear
     * onDisconnected(CONNECTION_CONFLICT).
     *
     * @throws IllegalStateException when no account is logged in
     */
    public synchronized void loginElsewhere() {
        if (currentUser == null) {
            throw new IllegalStateException("no chat account is logged in");
        }
        for (final EMConnectionListener listener : new ArrayList<>(connectionListeners)) {
            post(new Runnable() {
                @Override
                public void run() {
                    listener.onDisconnected(EMError.CONNECTION_CONFLICT);
                }
            });
        }
    }

    synchronized String currentUser() {
        return currentUser;
    }

    /**
     * The conversations of the logged-in account (empty when nobody is logged in).
     */
    synchronized Map<String, EMConversation> conversationsOfCurrentUser() {
        if (currentUser == null) {
            return new LinkedHashMap<>();
        }
        return conversationsOf(currentUser);
    }

    /**
     * Stores a message in the receiver's conversation with the sender, unread; if the receiver
     * is logged in here, its message listeners hear about it.
     */
    synchronized void route(EMMessage message) {
        EMConversation conversation = conversationOf(message.getTo(), message.getFrom());
        conversation.addMessage(message);
        conversation.addUnread();
        log("message " + message.getFrom() + " -> " + message.getTo() + ": " + message.getBody());
        if (message.getTo().equals(currentUser)) {
            chatManager.notifyReceived(Collections.singletonList(message));
        }
    }

    /**
     * The conversation of {@code user} with {@code peer}, made when missing.
     */
    synchronized EMConversation conversationOf(String user, String peer) {
        Map<String, EMConversation> map = conversationsOf(user);
        EMConversation conversation = map.get(peer);
        if (conversation == null) {
            conversation = new EMConversation(peer);
            map.put(peer, conversation);
        }
        return conversation;
    }

    /**
     * Runs the callback on the main thread, after the current call has returned.
     */
    void post(Runnable runnable) {
        new Handler(Looper.getMainLooper()).post(runnable);
    }

    void log(String text) {
        if (debugMode) {
            Log.d(TAG, text);
        }
    }

    private Map<String, EMConversation> conversationsOf(String user) {
        Map<String, EMConversation> map = conversations.get(user);
        if (map == null) {
            map = new LinkedHashMap<>();
            conversations.put(user, map);
        }
        return map;
    }

    private void postConnected(final EMConnectionListener listener) {
        post(new Runnable() {
            @Override
            public void run() {
                listener.onConnected();
            }
        });
    }

    private void postError(final EMCallBack callback, final int code, final String error) {
        post(new Runnable() {
            @Override
            public void run() {
                callback.onError(code, error);
            }
        });
    }
}
