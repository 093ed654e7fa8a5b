/*
 * Closes a cursor when it is not null; a null argument is ignored.
 */
package com.cymevo.xianliao.common.util;

import android.database.Cursor;

public class CursorUtils {

    /**
     * 关闭cursor
     */
    public static final void closeQuietly(Cursor cursor) {
        if (cursor != null) {
            cursor.close();
        }
    }
}
