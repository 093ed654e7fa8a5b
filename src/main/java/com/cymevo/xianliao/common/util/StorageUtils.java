/*
 * Fixes the app's folder layout once, when the class loads: a WeiMi root on the location
 * StoragePathUtil.getStoragePath chooses, with image and record subfolders. createAllFolder
 * creates any of these folders that are missing.
 */
package com.cymevo.xianliao.common.util;

import java.io.File;

/**
 * 存储工具
 */
public final class StorageUtils {

    private static final String ROOT;

    public static String getCaratPath() {
        return ROOT;
    }

    private static final String defaultImagePath;
    private static final String defaultRecordPath;

    static {
        // ROOT must be assigned first, because initImagePath and initRecordPath read it through
        // getCaratPath. All three paths end with the separator.
        ROOT = initCaratPath();

        defaultImagePath = initImagePath();

        defaultRecordPath = initRecordPath();

    }

    public static void createAllFolder() {
        initFile(ROOT);

        initFile(defaultImagePath);

        initFile(defaultRecordPath);
    }

    private static String initCaratPath() {
        String rootPath = "WeiMi";
        String s = getSDCardPath() + File.separator + rootPath + File.separator;

        return s;
    }

    private static String initImagePath() {
        String imgPath = getCaratPath() + "image" + File.separator;

        return imgPath;
    }

    private static String initRecordPath() {
        String recordPath = getCaratPath() + "record" + File.separator;

        return recordPath;
    }

    public static void initFile(String path) {
        File file = new File(path);
        if (file != null && !file.exists()) {
            // mkdirs also creates missing parents, and its result is not checked.
            file.mkdirs();
        }
    }

    public static String getImagePath() {
        return defaultImagePath;
    }

    public static String getRecordPath() {
        return defaultRecordPath;
    }
    public static String getSDCardPath() {
        // Asks for room for just 1 byte, so the first location with at least 2 free bytes wins.
        return StoragePathUtil.getStoragePath(1);
    }
}
