/*
 * Computes MD5 hex strings of strings, byte arrays, streams and files through DigestUtils.md5Hex.
 * The string and byte paths never let a failure escape: they yield "" or null instead. The
 * file-path and File variants open a stream, hand it to geFileInputStreamMD5 and close it
 * themselves.
 */
package com.cymevo.xianliao.common.util;

import android.text.TextUtils;

import com.cymevo.xianliao.common.util.digest.DigestUtils;
import com.cymevo.xianliao.common.util.io.IOUtils;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.Locale;

public class MD5UtilsCompat {
    private MD5UtilsCompat() {

    }

    public static String encode(String str) {
        String result = "";
        if (StringUtils.isEmpty(str))
            return result;
        // The bytes come from the platform default charset, so the same text can hash differently
        // where that charset differs.
        result = encode(str.getBytes());
        return result;
    }

    public static String encode(byte[] data) {
        String ret = null;
        try {
            ret = DigestUtils.md5Hex(data);
        } catch (Exception e) {
            e.printStackTrace();
        }

        return ret;
    }

    public static String getMD5OfFile(File inputFile) {
        InputStream is = null;
        String md5Of = null;
        try {
            is = new FileInputStream(inputFile);
            // Only this method uppercases the hex, using an English locale so the result does not
            // change with the device locale. Any failure, including a missing file, returns null.
            md5Of = DigestUtils.md5Hex(is).toUpperCase(Locale.ENGLISH);
        } catch (Exception e) {
            return null;
        } finally {
            IOUtils.closeQuietly(is);
        }

        return md5Of;
    }

    /**
     * Leaves the stream open because the caller owns it. Returns "" when hashing throws, and null
     * if md5Hex returned null.
     */
    public static String geFileInputStreamMD5(InputStream fis) {
        String md5 = "";
        try {
            md5 = DigestUtils.md5Hex(fis);
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (!TextUtils.isEmpty(md5))
            md5 = md5.trim();
        return md5;
    }

    /**
     * A missing path throws from the FileInputStream constructor and propagates, unlike
     * getMD5OfFile, which returns null.
     */
    public static String getFilePathMD5(String filePath) throws IOException {
        FileInputStream fis = null;
        try {
            fis = new FileInputStream(filePath);
            return geFileInputStreamMD5(fis);
        } finally {
            IOUtils.closeQuietly(fis);
        }
    }

    public static String getFileMD5(File file) throws IOException {
        FileInputStream fis = null;

        try {
            fis = new FileInputStream(file);
            return geFileInputStreamMD5(fis);

        } finally {
            // Closes through IOUtils.close rather than closeQuietly, which the path variant above
            // uses.
            IOUtils.close(fis);
        }
    }

}
