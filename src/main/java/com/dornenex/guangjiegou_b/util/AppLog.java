/*
 * Static wrappers that pass a tag and a message straight to android.util.Log at verbose, debug,
 * info or error level.
 */
package com.dornenex.guangjiegou_b.util;

import android.util.Log;

/**
 * Static logging helpers over android.util.Log; every method takes a tag and a message.
 */
public final class AppLog {

    private AppLog() {
    }

    public static void verbose(String tag, String msg) {
        Log.v(tag, msg);
    }

    public static void debug(String tag, String msg) {
        Log.d(tag, msg);
    }

    /**
     * log and print both write at debug level, the same as debug.
     */
    public static void log(String tag, String msg) {
        Log.d(tag, msg);
    }

    public static void print(String tag, String msg) {
        Log.d(tag, msg);
    }

    public static void info(String tag, String msg) {
        Log.i(tag, msg);
    }

    public static void error(String tag, String msg) {
        Log.e(tag, msg);
    }
}
