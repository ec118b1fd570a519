// Stand-in for the okhttputils library (com.zhy.http.okhttp), written for this project.
package com.zhy.http.okhttp;

import com.zhy.http.okhttp.builder.PostFormBuilder;

/**
 * Entry point: post() starts a multipart form POST, sent through okhttp3.
 */
public class OkHttpUtils {

    /**
     * A new form POST builder.
     */
    public static PostFormBuilder post() {
        return new PostFormBuilder();
    }
}
