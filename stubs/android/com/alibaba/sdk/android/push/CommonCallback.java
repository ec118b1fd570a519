// Stand-in for the Aliyun push SDK (com.alibaba.sdk.android.push), written for this project.
package com.alibaba.sdk.android.push;

/**
 * Result of a push service call.
 */
public interface CommonCallback {

    void onSuccess(String response);

    void onFailed(String errorCode, String errorMessage);
}
