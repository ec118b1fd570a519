// Stand-in for the UMeng share SDK (com.umeng.socialize), written for this project.
package com.umeng.socialize;

import android.app.Activity;
import android.content.Intent;

/**
 * Receives the activity results of share platform apps. The stand-in share panel starts no
 * other app, so there is never a result to handle.
 */
public class UMShareAPI {
    private static UMShareAPI instance;

    public static synchronized UMShareAPI get(Activity activity) {
        if (instance == null) {
            instance = new UMShareAPI();
        }
        return instance;
    }

    public void onActivityResult(int requestCode, int resultCode, Intent data) {
    }
}
