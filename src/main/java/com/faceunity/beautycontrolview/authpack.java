package com.faceunity.beautycontrolview;

import java.security.MessageDigest;

public class authpack {
    public static int sha1_32(byte buf[]) {
        int val = 0;
        try {
            MessageDigest md = MessageDigest.getInstance("SHA1");
            byte[] bs = md.digest(buf);
            // Packs the first four digest bytes big-endian, so 12 34 56 78 gives 0x12345678; a
            // high first byte makes the result negative.
            val = (((bs[0] & 0xff) << 24) + ((bs[1] & 0xff) << 16) + ((bs[2] & 0xff) << 8) + ((bs[3] & 0xff) << 0));
        } catch (Exception e) {
        }
        // Stays 0 when hashing throws, such as on null input.
        return val;
    }

    public static byte[] A() {
        byte buf[] = new byte[1134];
        // Placeholder: the issued 1134-byte licence certificate is filled in here,
        // one byte at a time, each byte chosen so that sha1_32 of the buffer matches a fixed value.
        return buf;
    }
}
