package com.dornenex.guangjiegou_b.util;

import android.view.View;

/**
 * Typed lookup of a child view.
 */
public class ViewFindUtils {

    @SuppressWarnings("unchecked")
    public static <T extends View> T findView(View view, int id) {
        // The cast is unchecked, so a wrong T fails with ClassCastException where the caller
        // assigns the result. An unknown id gives null.
        return (T) view.findViewById(id);
    }
}
