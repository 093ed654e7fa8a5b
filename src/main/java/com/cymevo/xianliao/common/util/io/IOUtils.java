package com.cymevo.xianliao.common.util.io;

import java.io.Closeable;
import java.io.IOException;

public class IOUtils {

    /**
     * Closes, ignoring null and any error.
     */
    public static void closeQuietly(Closeable closeable) {
        try {
            // Only IOException is swallowed; runtime exceptions from close still propagate.
            close(closeable);
        } catch (IOException ignored) {
        }
    }

    /**
     * Closes, ignoring null; errors reach the caller.
     */
    public static void close(Closeable closeable) throws IOException {
        if (closeable != null) {
            closeable.close();
        }
    }
}
