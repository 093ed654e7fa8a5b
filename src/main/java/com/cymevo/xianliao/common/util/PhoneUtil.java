/*
 * Produces a device identifier string by falling through sources until one passes isDeviIllegal.
 * It tries the telephony device ID, then Build.SERIAL, then an MD5 of many device and build
 * properties, and finally an MD5 of random letters. The list of rejected values comes from a
 * string-array resource, and getMacAddress feeds the hashing step.
 */
package com.cymevo.xianliao.common.util;

import android.content.Context;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.text.TextUtils;

import com.cymevo.xianliao.CaratApplication;
import com.cymevo.xianliao.R;
import com.orhanobut.logger.Logger;

import java.util.Locale;

public class PhoneUtil {

    public static String generateDevi() {
        String devi = "";

        final TelephonyManager tm = (TelephonyManager) CaratApplication.getInstance().getApplicationContext().getSystemService(Context.TELEPHONY_SERVICE);
        try {
            if (tm != null) {
                devi = tm.getDeviceId();
            }
        } catch (SecurityException e) {
            Logger.i("generateDevi---");
        }
        //初步检验device是否有效
        if (isDeviIllegal(devi)) {
            devi = Build.SERIAL;
        }

        if (isDeviIllegal(devi)) {
            StringBuilder dbuf = new StringBuilder();
            try {
                if (tm != null) {
                    try {
                        // If getDeviceId or later getMacAddress return null, StringBuilder appends
                        // the text "null". The concatenation is therefore never empty and fails
                        // the check only by matching a listed value.
                        dbuf.append(tm.getDeviceId());
                    } catch (SecurityException e) {
                        // without the phone-state permission the build fields below still count
                    }
                }
                dbuf.append(Build.SERIAL);

                String androidId = Settings.Secure.getString(CaratApplication.getInstance().getApplicationContext().getContentResolver(), android.provider.Settings.Secure.ANDROID_ID);
                if (androidId == null) {
                    androidId = " ";
                }

                dbuf.append(androidId);
                dbuf.append(Build.BOARD);
                dbuf.append(Build.BRAND);
                dbuf.append(Build.CPU_ABI);
                dbuf.append(Build.DEVICE);
                dbuf.append(Build.DISPLAY);
                dbuf.append(Build.HOST);
                dbuf.append(Build.ID);
                dbuf.append(Build.MANUFACTURER);
                dbuf.append(Build.MODEL);
                dbuf.append(Build.PRODUCT);
                dbuf.append(Build.TAGS);
                dbuf.append(Build.TYPE);
                dbuf.append(Build.USER);
                dbuf.append(Build.FINGERPRINT);
                dbuf.append(PhoneUtil.getMacAddress());

                String tempDevi = dbuf.toString();

                if (!isDeviIllegal(tempDevi)) {
                    // The MD5 hex replaces the raw concatenation, giving a fixed-length identifier
                    // whatever the property lengths.
                    devi = MD5UtilsCompat.encode(tempDevi);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        // 如果以上搞不定，只能走最后的md5随机了

        if (isDeviIllegal(devi)) {
            // This last resort hashes 16 random letters, so the value differs on every call that
            // reaches it.
            devi = MD5UtilsCompat.encode(getRandomChar(16));
        }


        return devi;
    }

    private static boolean isDeviIllegal(String devi) {
        if (TextUtils.isEmpty(devi)) {
            return true;
        } else {
            String[] illegalDeviceIds = getArrayRes(R.array.illegal_devi);
            for (String s : illegalDeviceIds) {
                // Matching ignores case, so a listed value is rejected in any letter case.
                if (devi.equalsIgnoreCase(s)) {
                    return true;
                }
            }
        }
        return false;
    }

    public static String[] getArrayRes(int resId) {
        return CaratApplication.getInstance().getApplicationContext().getResources().getStringArray(resId);
    }

    public static String getMacAddress() {
        String strMac = null;

        try {
            boolean f = false;

            WifiManager wm = (WifiManager) CaratApplication.getInstance().getApplicationContext().getSystemService(Context.WIFI_SERVICE);

            if (wm != null) {
                WifiInfo wi = wm.getConnectionInfo();
                if (wi != null) {
                    String m = wi.getMacAddress();
                    if (m != null) {
                        // Returns the Wi-Fi MAC lowercased in the default locale. The result is
                        // null when the Wi-Fi service or connection info is absent, and any
                        // exception is swallowed.
                        strMac = m.toLowerCase(Locale.getDefault());
                        return strMac;
                    }
                }
            }


            if (f) {
                strMac = strMac.replace(":", "").toLowerCase(Locale.getDefault());
            }
        } catch (Exception e) {
        }

        return strMac;
    }



    public static String getRandomChar(int length) { //生成随机小写字母串

        String str="abcdefghijklmnopqrstuvwxyz";

        StringBuilder buf=new StringBuilder();

        for(int i=0;i<length;i++){

            // Math.random() lies in [0,1), so the index runs from 0 to 25; for example 0.5 gives
            // index 13, the letter n.
            char dom = str.charAt((int) (Math.random() * 26.0));

            buf.append(dom);
        }
        return buf.toString();
    }

}
