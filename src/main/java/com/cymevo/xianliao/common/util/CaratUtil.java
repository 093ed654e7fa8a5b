/*
 * Checks phone numbers and four-digit codes against patterns compiled once, and hashes text by
 * Base64-encoding its UTF-8 bytes and passing that text to MD5UtilsCompat.encode.
 */
package com.cymevo.xianliao.common.util;

import android.text.TextUtils;
import android.util.Base64;

import java.nio.charset.Charset;
import java.util.regex.Pattern;

public class CaratUtil {

    /**
     * Mainland mobile numbers: 11 digits starting with 13 to 19.
     */
    private static final Pattern MOBILE = Pattern.compile("^1[3-9]\\d{9}$");

    private static final Pattern FOUR_DIGITS = Pattern.compile("^\\d{4}$");

    public static boolean isMobile(String number) {
        // The empty check runs first, so null gives false instead of reaching the matcher;
        // "13812345678" matches, while "12812345678" fails on its second digit.
        return !TextUtils.isEmpty(number) && MOBILE.matcher(number).matches();
    }

    public static boolean isFourDigits(String code) {
        return !TextUtils.isEmpty(code) && FOUR_DIGITS.matcher(code).matches();
    }

    /**
     * The MD5 (hex) of the Base64 form of the text.
     */
    public static String getBase64AndMD5(String text) {
        // NO_WRAP leaves out line breaks, so long input still hashes one unbroken Base64 string.
        String base64 = Base64.encodeToString(text.getBytes(Charset.forName("UTF-8")), Base64.NO_WRAP);
        return MD5UtilsCompat.encode(base64);
    }
}
