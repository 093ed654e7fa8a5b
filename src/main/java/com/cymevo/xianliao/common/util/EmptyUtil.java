/*
 * A null collection counts the same as one with no elements.
 */
package com.cymevo.xianliao.common.util;

import java.util.Collection;

public class EmptyUtil {

    public static boolean isEmpty(Collection collection) {
        return collection == null || collection.isEmpty();
    }
}
