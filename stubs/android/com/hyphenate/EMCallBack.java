// Stand-in for the Easemob/Hyphenate chat SDK (com.hyphenate), written for this project.
package com.hyphenate;

/**
 * Result of a chat operation (login, logout, sending a message).
 */
public interface EMCallBack {

    void onSuccess();

    void onError(int code, String error);

    void onProgress(int progress, String status);
}
