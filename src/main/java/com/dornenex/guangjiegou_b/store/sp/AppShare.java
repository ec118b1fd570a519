/*
 * Wraps one private SharedPreferences file, named by Constants.ShareKey.shareNameKey, behind a
 * lazily created single instance. Each put method opens an editor, writes one key and commits
 * before returning. Each get returns the stored value, or the caller's default when the key is
 * absent. clearAll empties that whole file.
 */
package com.dornenex.guangjiegou_b.store.sp;

import android.content.Context;
import android.content.SharedPreferences;

import com.dornenex.guangjiegou_b.common.Constants;

import java.util.Set;

public class AppShare {

    private static AppShare instance;
    private SharedPreferences sp;


    /**
     * The first context passed in opens the preferences file; contexts from later calls are
     * ignored.
     */
    public static AppShare getInstance(Context context) {
        if (instance == null) {
            instance = new AppShare(context);
        }
        return instance;
    }

    private AppShare(Context context) {
        sp = context.getSharedPreferences(Constants.ShareKey.shareNameKey, Context.MODE_PRIVATE);
    }

    public void putBoolean(String key, boolean val) {
        SharedPreferences.Editor editor = sp.edit();
        editor.putBoolean(key, val);
        // commit writes synchronously on the calling thread, and its success flag is discarded
        // here as in the other put methods.
        editor.commit();
    }

    public void putInt(String key, int val) {
        SharedPreferences.Editor editor = sp.edit();
        editor.putInt(key, val);
        editor.commit();
    }

    public void putLong(String key, long val) {
        SharedPreferences.Editor editor = sp.edit();
        editor.putLong(key, val);
        editor.commit();
    }

    public void putString(String key, String val) {
        SharedPreferences.Editor editor = sp.edit();
        editor.putString(key, val);
        editor.commit();
    }

    public void putStringSet(String key, Set<String> val) {
        SharedPreferences.Editor editor = sp.edit();
        editor.putStringSet(key, val);
        editor.commit();
    }

    public boolean getBoolean(String key, boolean defVal) {
        return sp.getBoolean(key, defVal);
    }

    public int getInt(String key, int defVal) {
        return sp.getInt(key, defVal);
    }

    /**
     * The value is read as a primitive long and then boxed, so the returned Long is never null; a
     * missing key yields defVal.
     */
    public Long getLong(String key, long defVal) {
        return sp.getLong(key, defVal);
    }

    public String getString(String key, String defVal) {
        return sp.getString(key, defVal);
    }

    public Set<String> getStringSet(String key, Set<String> defVal) {
        return sp.getStringSet(key, defVal);
    }

    /**
     * Removes every key in this preferences file in a single commit.
     */
    public void clearAll() {
        SharedPreferences.Editor editor = sp.edit();
        editor.clear();
        editor.commit();
    }
}
