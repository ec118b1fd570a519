// Stand-in for the okhttputils library (com.zhy.http.okhttp), written for this project.
package com.zhy.http.okhttp.callback;

import okhttp3.Call;
import okhttp3.Request;

/**
 * Told, on the main thread, how a request goes: onBefore, inProgress while the body is sent,
 * then onResponse with the body of a successful reply or onError, and last onAfter.
 */
public abstract class StringCallback {

    public void onBefore(Request request) {
    }

    /**
     * The share of the request body sent so far, from 0 to 1.
     */
    public void inProgress(float progress) {
    }

    public abstract void onError(Call call, Exception e);

    public abstract void onResponse(String response);

    public void onAfter() {
    }
}
