/*
 * File helpers for deleting, renaming, copying and sizing local files. copyFile opens the source
 * and hands the stream to writeFile, which creates parent folders through makeDirs and
 * getFolderName, writes the data, and closes both streams whatever happens. Copy and write rethrow
 * I/O failures as RuntimeException, while delete and rename report failure as false or null.
 */
package com.cymevo.xianliao.common.util;

import android.text.TextUtils;

import com.orhanobut.logger.Logger;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

import org.apache.commons.io.IOUtils;

public class FileUtils {
    private FileUtils() {
    }

    /**
     * 删除目录或文件
     *
     * @param object File
     */
    @Deprecated
    public static boolean deleteFile(File object) {
        boolean result = false;
        // Null or missing input returns false; directories are emptied first since File.delete
        // only removes empty ones.
        if (object != null && object.exists()) {
            if (object.isFile()) {
                result = object.delete();
            } else if (object.isDirectory()) {
                // listFiles returns null on an I/O error or when access is denied.
                File[] contents = object.listFiles();
                if (contents == null) {
                    return false;
                }
                for (File f : contents) {
                    if (f.isFile()) {
                        // Child delete results are ignored; anything left behind makes the final
                        // delete return false.
                        f.delete();
                    } else if (f.isDirectory()) {
                        // Recurses through the String overload, which also swallows exceptions.
                        deleteFile(f.getAbsolutePath());
                    }
                }
                result = object.delete();
            }
        }
        return result;
    }

    /**
     * 删除目录或文件
     *
     * @param filePath 路径
     */
    @Deprecated
    public static boolean deleteFile(String filePath) {
        boolean result = false;
        if (!TextUtils.isEmpty(filePath)) {
            try {
                // Any exception is swallowed and reported as false.
                result = deleteFile(new File(filePath));
            } catch (Exception e) {
            }
        }

        return result;
    }

    /**
     * 重命名文件
     *
     * @param override 目标文件已存在时是否删除源文件
     * @return 如果返回null为重命名失败（或者存在该文件，或者操作不成功）,否则返回重命名后的文件
     */
    @Deprecated
    public static File renameFile(String path, String oldname, String newname, boolean override) {
        File newfile = null;
        // Equal names return null and nothing is touched; paths are joined with "/", so
        // "/sdcard/a" and "x.mp4" give "/sdcard/a/x.mp4".
        if (!oldname.equals(newname)) {//新的文件名和以前文件名不同时,才有必要进行重命名
            File oldfile = new File(path + "/" + oldname);
            newfile = new File(path + "/" + newname);
            if (!oldfile.exists()) {
                newfile = null;
            } else if (newfile.exists()) {
                Logger.d("file: %s 已经存在!", newfile);
                // With override the source is deleted and the existing target kept; the result is
                // null either way.
                if (override) {
                    oldfile.delete();
                }
                newfile = null;
            } else if (!oldfile.renameTo(newfile)) {
                newfile = null;
            }
        }
        return newfile;
    }

    /**
     * 重命名文件
     *
     * @param oldPath  源文件
     * @param renewalPath 新文件
     */
    @Deprecated
    public static boolean renameFile(String oldPath, String renewalPath) {

        boolean copyResult = false;

        if (!oldPath.equals(renewalPath)) {//新的文件名和以前文件名不同时,才有必要进行重命名

            File oldfile = new File(oldPath);

            File renamefile = new File(renewalPath);
            if (oldfile.exists()) {//源文件存在
                // Unlike the four-argument version, an existing target is deleted so the source
                // replaces it.
                if (renamefile.exists()) {//目标文件已经存在,则先删除目标文件
                    renamefile.delete();
                }
                copyResult = oldfile.renameTo(renamefile);
            }
        }
        return copyResult;
    }

    public static boolean isFileExists(String filePath) {
        boolean result = false;
        if (!TextUtils.isEmpty(filePath)) {
            File file = new File(filePath);
            // Directories return false.
            if (file.exists() && file.isFile()) {
                result = true;
            }
        }
        return result;
    }

    /**
     * 拷贝文件到本地指定的路径
     *
     * @param sourcePath 源文件路径
     * @param savePath   保存到本地的路径
     * @return true - 写入成功
     */
    public static boolean copyFile(String sourcePath, String savePath) {
        InputStream input;
        try {
            input = new FileInputStream(sourcePath);
        } catch (FileNotFoundException e) {
            // A missing source surfaces as an unchecked exception, not false.
            throw new RuntimeException("FileNotFoundException occurred. ", e);
        }

        return writeFile((savePath != null) ? new File(savePath) : null, input, false);
    }


    /**
     * 将输入流存入文件
     *
     * @param object 目标文件
     * @param input  输入流
     * @param append 是否在原始文件位置后面添加input里的内容
     * @return true - 写入成功
     */
    private static boolean writeFile(File object, InputStream input, boolean append) {
        OutputStream fos = null;
        try {
            // The makeDirs result is ignored; a real failure shows up as FileNotFoundException on
            // open.
            makeDirs(object.getAbsolutePath());
            fos = new FileOutputStream(object, append);
            // Copies in 1024-byte chunks until read returns -1.
            byte[] buffer = new byte[1024];
            int len;
            while ((len = input.read(buffer)) != -1) {
                fos.write(buffer, 0, len);
            }
            fos.flush();
            return true;
        } catch (FileNotFoundException e) {
            throw new RuntimeException("FileNotFoundException occurred. ", e);
        } catch (IOException e) {
            throw new RuntimeException("IOException occurred. ", e);
        } finally {
            // Closed quietly in finally, so close errors never replace the result or the thrown
            // exception.
            IOUtils.closeQuietly(fos);
            IOUtils.closeQuietly(input);
        }
    }

    public static long getFileSize(String filePath) {
        // -1 marks an empty path, a missing file or a directory.
        long size = -1;
        if (!TextUtils.isEmpty(filePath)) {
            File file = new File(filePath);
            if (file.exists() && file.isFile()) {
                size = file.length();
            }
        }
        return size;
    }

    @Deprecated
    public static boolean makeDirs(String filePath) {
        String folderName = getFolderName(filePath);
        boolean result = false;
        if (!isEmptyOrBlankOrNullStr(folderName)) {
            File folder = new File(folderName);
            // True when the folder already exists or mkdirs creates it; a path without a separator
            // has no folder and returns false.
            result = (folder.exists() && folder.isDirectory()) || folder.mkdirs();
        }
        return result;
    }

    private static String getFolderName(String filePath) {
        if (!isEmptyOrBlankOrNullStr(filePath)) {
            int filePosi = filePath.lastIndexOf(File.separator);
            // Cuts at the last separator: "/a/b/c.txt" gives "/a/b"; no separator gives "", and
            // blank or "null" input is returned unchanged.
            filePath = (filePosi == -1) ? "" : filePath.substring(0, filePosi);
        }
        return filePath;
    }

    private static boolean isEmptyOrBlankOrNullStr(String str) {
        // Null, empty, whitespace-only and the text "null" in any case all count as empty.
        return str == null || str.length() == 0 || "".equals(str.trim()) || "null".equalsIgnoreCase(str);
    }
}
