package com.dornenex.guangjiegou_b.util;

/**
 * String checks.
 */
public class StringUtil {

    /**
     * True when the string is null or has no characters.
     */
    public static boolean isEmpty(String str) {
        // The null check comes first. A string of only spaces is not empty.
        return str == null || str.length() == 0;
    }
}
