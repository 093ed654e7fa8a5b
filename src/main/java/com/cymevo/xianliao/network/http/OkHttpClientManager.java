/*
 * Holds the process-wide OkHttpClient, creating a default one lazily unless setClient installed a
 * replacement first. The default is memoized by the supplier, so repeated fallbacks get the same
 * instance. One lock guards the field for both the setter and the getter.
 */
package com.cymevo.xianliao.network.http;

import android.support.annotation.NonNull;

import com.cymevo.xianliao.common.http.interceptor.UserAgentInterceptor;
import com.cymevo.xianliao.common.util.AppVersionUtil;
import com.cymevo.xianliao.common.util.concurrent.ThreadPools;
import com.cymevo.xianliao.common.util.guava.Supplier;
import com.cymevo.xianliao.common.util.guava.Suppliers;

import java.util.concurrent.TimeUnit;

import okhttp3.Dispatcher;
import okhttp3.OkHttpClient;

public class OkHttpClientManager {
    public static final int TIME_OUT_MILLISECONDS = 10 * 1000;
    public static final int READ_TIME_OUT_MILLISECONDS = 20 * 1000;
    public static final int WRITE_TIME_OUT_MILLISECONDS = 20 * 1000;

    private static OkHttpClient client;

    /**
     * Built on the first get() and cached afterwards. It runs requests on the shared IO thread
     * pool, adds a User-Agent interceptor and applies the timeouts above, whose
     * SocketTimeoutExceptions drive the retries in OkHttpAfterRequestOnSubscribe.
     */
    public static final Supplier<OkHttpClient> DEFAULT_CIENT_SUPPLIER = Suppliers.synchronizedSupplier(Suppliers.memoize(new Supplier<OkHttpClient>() {
        @Override
        public OkHttpClient get() {
            OkHttpClient build = new OkHttpClient.Builder()
                    .dispatcher(new Dispatcher(ThreadPools.IO_THREAD_POOL.get()))
                    .addInterceptor(new UserAgentInterceptor(AppVersionUtil.getWemiUserAgent()))
                    .connectTimeout(TIME_OUT_MILLISECONDS, TimeUnit.MILLISECONDS)
                    .readTimeout(READ_TIME_OUT_MILLISECONDS, TimeUnit.MILLISECONDS)
                    .writeTimeout(WRITE_TIME_OUT_MILLISECONDS, TimeUnit.MILLISECONDS)
                    .build();
            return build;
        }
    }));

    private static final Object lock = new Object();

    /**
     * A replacement only affects getClient calls made after it; clients already handed out keep
     * running.
     */
    public static void setClient(@NonNull OkHttpClient client){
        synchronized (lock){
            OkHttpClientManager.client = client;
        }
    }

    @NonNull
    public static OkHttpClient getClient() {
        synchronized (lock){
            // The fallback is taken only while no client is set. For example, a getClient before
            // any setClient stores the memoized default in the field, and a later setClient
            // overrides it.
            if(client == null){
                client = DEFAULT_CIENT_SUPPLIER.get();
                return client;
            }else{
                return client;
            }
        }
    }
}
