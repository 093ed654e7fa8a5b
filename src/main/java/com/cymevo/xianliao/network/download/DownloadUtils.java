package com.cymevo.xianliao.network.download;

import java.io.File;

public class DownloadUtils {

    /**
     * Creates the folder and its parents; true when it exists afterwards.
     */
    public static boolean makeRootDirectory(String path) {
        File dir = new File(path);
        // isDirectory is checked first because mkdirs returns false for a folder that already
        // exists.
        return dir.isDirectory() || dir.mkdirs();
    }
}
