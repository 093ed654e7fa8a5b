package com.cymevo.xianliao.common.http;

import android.content.Context;
import android.text.TextUtils;

import com.cymevo.xianliao.common.http.utils.OkhttpProvidede;

import retrofit2.Retrofit;
import retrofit2.adapter.rxjava.RxJavaCallAdapterFactory;
import retrofit2.converter.scalars.ScalarsConverterFactory;

/**
 * The app server's Retrofit service, built once at start by SingletonBuilder; HttpBuilder's paths
 * are relative to its base URL and get the API version prefix.
 */
public class HttpUtil {

    private static volatile HttpUtil instance;

    private final RetrofitHttpService service;
    private final String versionApi;

    private HttpUtil(SingletonBuilder builder) {
        String baseUrl = builder.baseUrl.endsWith("/") ? builder.baseUrl : builder.baseUrl + "/";
        versionApi = builder.versionApi;
        service = new Retrofit.Builder()
                .baseUrl(baseUrl)
                .client(OkhttpProvidede.okHttpClient(builder.context, baseUrl))
                .addConverterFactory(ScalarsConverterFactory.create())
                .addCallAdapterFactory(RxJavaCallAdapterFactory.create())
                .build()
                .create(RetrofitHttpService.class);
    }

    /**
     * build() must have run first, or instance is null and this throws.
     */
    static RetrofitHttpService getService() {
        return instance.service;
    }

    static boolean checkNULL(String value) {
        return TextUtils.isEmpty(value);
    }

    /**
     * The path under the API version, e.g. "/users/7" becomes "/api/v1/users/7".
     */
    static String V(String url) {
        return instance.versionApi + url;
    }

    public static class SingletonBuilder {
        private final Context context;
        private String baseUrl;
        private String versionApi = "";

        public SingletonBuilder(Context context) {
            this.context = context;
        }

        public SingletonBuilder baseUrl(String baseUrl) {
            this.baseUrl = baseUrl;
            return this;
        }

        public SingletonBuilder versionApi(String versionApi) {
            this.versionApi = versionApi;
            return this;
        }

        /**
         * Replaces the service used by every later request.
         */
        public HttpUtil build() {
            // Each build replaces the shared instance; the field is volatile so other threads see
            // the new one.
            instance = new HttpUtil(this);
            return instance;
        }
    }
}
