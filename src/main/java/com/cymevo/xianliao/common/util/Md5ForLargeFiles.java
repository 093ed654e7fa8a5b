/*
 * Holds only a 4096 buffer-size constant, and the private constructor blocks instantiation.
 */
package com.cymevo.xianliao.common.util;

public class Md5ForLargeFiles {
    private final static int BUFFER_SIZE = 4096;

    private Md5ForLargeFiles() {
    }
}
