/*
 * Receives a notification: the action, its payload and a type code chosen by the sender.
 */
package com.dornenex.guangjiegou_b.listener;

public interface UiObserver {
    void onReceiverNotify(int action, Object obj, int type);
}
