/*
 * Emptiness checks that accept null and return true for it.
 */
package com.cymevo.xianliao.common.util;

public class StringUtils {

    public static boolean isEmpty(String str) {
        return str == null || str.length() == 0;
    }

    /**
     * Empty or only whitespace.
     */
    public static boolean isBlank(String str) {
        // trim() drops leading and trailing characters up to the space character, so "  \t" is
        // blank.
        return str == null || str.trim().length() == 0;
    }
}
