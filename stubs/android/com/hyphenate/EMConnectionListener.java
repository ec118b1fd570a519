// Stand-in for the Easemob/Hyphenate chat SDK (com.hyphenate), written for this project.
package com.hyphenate;

/**
 * Told when the chat connection comes up or goes down.
 */
public interface EMConnectionListener {

    void onConnected();

    void onDisconnected(int error);
}
