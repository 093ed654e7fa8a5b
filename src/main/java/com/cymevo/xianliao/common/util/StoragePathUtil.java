/*
 * Measures free space on external storage and on fixed sdcard2 and emmc mount paths. It picks the
 * first of them with room for a given size, falling back to the app's internal files directory. It
 * also formats byte counts into K/M/G strings and sums the sizes of files directly inside a
 * directory.
 */
package com.cymevo.xianliao.common.util;

import android.os.Environment;
import android.os.StatFs;

import java.io.File;

public final class StoragePathUtil {

    /**
     * The unit constants are doubles so fileSizeStr divides without integer truncation.
     */
    private static final double KB = 1024;

    private static final double MB = KB * KB;

    private static final double GB = KB * MB;

    public static long getExternaltStorageAvailableSpace() {
        long availSize = 0;
        String stage = Environment.getExternalStorageState();
        if (stage.equals(Environment.MEDIA_MOUNTED)) {
            File pathFile = Environment.getExternalStorageDirectory();
            android.os.StatFs statfs = new android.os.StatFs(pathFile.getPath());
            long nBlockSize = statfs.getBlockSize();
            long nAvailaBlock = statfs.getAvailableBlocks();

            // Free bytes are available blocks times block size, computed in long; for example 1000
            // blocks of 4096 bytes gives 4096000.
            availSize = nAvailaBlock * nBlockSize;
        }
        return availSize;
    }

    public static long getSdcard2StorageAvailableSpace() {
        long availSize = 0;
        String stage = Environment.getExternalStorageState();
        // The sdcard2 space counts only while primary external storage is mounted; otherwise this
        // returns 0 even if the path exists.
        if (stage.equals(Environment.MEDIA_MOUNTED)) {
            String pathFile = getSdcard2StorageDirectory();
            if (new File(pathFile).exists()) {
                android.os.StatFs statfs = new android.os.StatFs(pathFile);
                long nBlockSize = statfs.getBlockSize();
                long nAvailaBlock = statfs.getAvailableBlocks();

                availSize = nAvailaBlock * nBlockSize;
            }else{
                return 0;
            }
        }
        return availSize;
    }

    public static long getEmmcStorageAvailableSpace() {
        long availSize = 0;
        String pathFile = getEmmcStorageDirectory();
        // Unlike the other two, this performs no mount-state check, and a missing path yields 0.
        if (!new File(pathFile).exists()) {
            return 0;
        } else {
            android.os.StatFs statfs = new android.os.StatFs(pathFile);
            long nBlockSize = statfs.getBlockSize();
            long nAvailaBlock = statfs.getAvailableBlocks();

            availSize = nAvailaBlock * nBlockSize;
        }
        return availSize;
    }

    public static String getExternalStorageDirectory() {
        return Environment.getExternalStorageDirectory().getAbsolutePath();
    }

    public static String getSdcard2StorageDirectory() {
        return "/mnt/sdcard2";
    }

    public static String getEmmcStorageDirectory() {
        return "/mnt/emmc";
    }

    public static String getFileName(String path) {
        String filename = null;
        if (path == null) {
            return null;
        } else {
            // With no slash, lastIndexOf gives -1 and the whole path comes back. For example
            // "a/b/c.jpg" gives "c.jpg", and a trailing slash gives "".
            int index = path.lastIndexOf("/");
            filename = path.substring(index + 1);
        }
        return filename;
    }

    public static String getStoragePath(long fileSize){
        String savePath = "";
        // The comparisons are strict, so a location is chosen only when its free space exceeds
        // fileSize. The order of preference is external, then sdcard2, then emmc, then the
        // internal files directory, which gets no space check.
        if(fileSize < StoragePathUtil.getExternaltStorageAvailableSpace()){
            //remain storage sufficient,correspond priority to keep storage directory stable
            savePath = StoragePathUtil.getExternalStorageDirectory();
        }else if(fileSize < StoragePathUtil.getSdcard2StorageAvailableSpace()){
            //sdcard2 space sufficient,correspond priority to keep storage directory stable
            savePath = StoragePathUtil.getSdcard2StorageDirectory();
        }else if(fileSize < StoragePathUtil.getEmmcStorageAvailableSpace()){
            //emmc space sufficient,correspond priority to keep storage directory stable
            savePath = StoragePathUtil.getEmmcStorageDirectory();
        }else{
            savePath = GlobalContext.getAppContext().getFilesDir().getAbsolutePath();//default save internal storage
        }
        return savePath;
    }

    public static String getAppDataCachePath() {
        return GlobalContext.getAppContext().getCacheDir().getAbsolutePath();
    }

    public static String fileSizeStr(long fileSize){
        String fileSizeString = null;
        // Sizes under 1024 bytes return null, so callers must handle that case. The format uses
        // the default locale; for example 1536 bytes gives "1.5K", or "1,5K" where the comma is
        // the decimal mark.
        if (fileSize < KB){
            fileSizeString = null;
        } else if (fileSize < MB){
            fileSizeString = String.format("%.1f", fileSize / KB) + "K";
        } else if (fileSize < GB){
            fileSizeString = String.format("%.1f", fileSize / MB) + "M";
        } else {
            fileSizeString = String.format("%.1f", fileSize / GB) + "G";
        }
        return fileSizeString;
    }

    public static long getFileSize(File dir)
    {
        long dirSize = 0;

        if (dir != null && dir.isDirectory())
        {
            // Counts only direct children, so files inside subdirectories are not summed. A null
            // or non-directory argument gives 0.
            File[] files = dir.listFiles();

            if (files != null && files.length > 0){
                for(File childFile : files){
                    dirSize += childFile.length();
                }
            }
        }

        return dirSize;
    }
}
