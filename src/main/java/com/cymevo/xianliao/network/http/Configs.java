/*
 * Shared HTTP constants; DEFAULT_MILLISECONDS is 60,000 ms, one minute.
 */
package com.cymevo.xianliao.network.http;

public class Configs {
    public static final int DEFAULT_MILLISECONDS = 60 * 1000;
    public static final int REFRESH_TIME = 20;
}
