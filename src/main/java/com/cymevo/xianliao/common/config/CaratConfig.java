package com.cymevo.xianliao.common.config;

import com.cymevo.xianliao.BuildConfig;

/**
 * App-wide settings. The server base URL is read from the system property carat.base_url, so a
 * run or a test can point the app at a server on this machine.
 */
public class CaratConfig {

    /**
     * Not final, so it can change while running; with the property unset the built-in address is
     * used.
     */
    public static String HTTP_DEFAULT_BASE_URL = System.getProperty("carat.base_url", "http://api.example");

    public static final boolean DEBUG = BuildConfig.DEBUG;

    /**
     * Switches payments to the sandbox environment.
     */
    public static final boolean TEST = false;

    /**
     * Device id sent with every request; set from PhoneUtil.generateDevi() when the app starts.
     */
    public static String devi = "";
}
