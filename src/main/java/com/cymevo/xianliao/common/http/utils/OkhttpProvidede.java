package com.cymevo.xianliao.common.http.utils;

import android.content.Context;

import com.cymevo.xianliao.common.http.interceptor.HttpCommonInterceptor;
import com.cymevo.xianliao.network.http.OkHttpClientManager;

import okhttp3.OkHttpClient;

/**
 * Clients for direct OkHttp calls, sharing the app client's connections, threads and settings.
 * With the app server's base URL the client also adds the common params to each request; with
 * null it sends requests as they are (uploads to other hosts).
 */
public class OkhttpProvidede {

    public static OkHttpClient okHttpClient(Context context, String baseUrl) {
        OkHttpClient.Builder builder = OkHttpClientManager.getClient().newBuilder();
        if (baseUrl != null) {
            // Any non-null base URL adds it. It is appended, so it runs after the app client's own
            // interceptors.
            builder.addInterceptor(new HttpCommonInterceptor.Builder().build());
        }
        return builder.build();
    }
}
