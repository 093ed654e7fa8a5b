/*
 * Computes MD5 digests of a byte array or of a whole stream and writes them as lowercase hex, two
 * characters per byte, which gives 32 characters for the 16-byte digest.
 */
package com.cymevo.xianliao.common.util.digest;

import java.io.IOException;
import java.io.InputStream;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public class DigestUtils {

    public static String md5Hex(byte[] data) {
        MessageDigest digest = md5();
        return hex(digest.digest(data));
    }

    /**
     * Reads the stream to its end; it is not closed.
     */
    public static String md5Hex(InputStream in) throws IOException {
        MessageDigest digest = md5();
        byte[] buffer = new byte[8192];
        int read;
        // read returns -1 only at end of stream; a read of zero bytes adds nothing and the loop
        // continues.
        while ((read = in.read(buffer)) != -1) {
            digest.update(buffer, 0, read);
        }
        return hex(digest.digest());
    }

    private static MessageDigest md5() {
        try {
            // Each call gets a new MessageDigest because instances keep state between updates.
            return MessageDigest.getInstance("MD5");
        } catch (NoSuchAlgorithmException e) {
            // Every Java platform must provide MD5, so the checked exception is rethrown
            // unchecked.
            throw new IllegalStateException(e);
        }
    }

    private static String hex(byte[] bytes) {
        StringBuilder sb = new StringBuilder(bytes.length * 2);
        for (byte b : bytes) {
            // b is signed: for byte 0xAB, b >> 4 is -6, and & 0xf turns it into 10 ('a'); b & 0xf
            // is 11 ('b'), so the byte becomes "ab".
            sb.append(Character.forDigit((b >> 4) & 0xf, 16)).append(Character.forDigit(b & 0xf, 16));
        }
        return sb.toString();
    }
}
