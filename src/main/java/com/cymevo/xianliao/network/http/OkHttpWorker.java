/*
 * Static entry point that turns a URL, headers and an optional body into requests on the shared
 * client. The GET, POST and PUT methods return Observables of NetWorkResultEntity built by
 * RxOkHttp, so each request is only sent once its Observable is subscribed. downLoad instead
 * enqueues at once and streams the response into a file while a ProgressListener observes it. The
 * media types here are also used by MapParamsConverter to label the bodies it builds.
 */
package com.cymevo.xianliao.network.http;

import com.cymevo.xianliao.network.http.priority.Priority;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.Map;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Interceptor;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

import rx.Observable;

class OkHttpWorker {

    /**
     * Both media types declare UTF-8, which OkHttp uses when encoding String bodies created with
     * them.
     */
    public static final MediaType JSON = MediaType.parse("application/json; charset=utf-8");
    public static final MediaType TEXT = MediaType.parse("text/plain; charset=utf-8");

    /**
     * Synchronized on the class, but only building the request is serialized; the network call
     * runs later, on subscription.
     */
    static synchronized Observable<NetWorkResultEntity> getObservable(String url,
                                                                      Map<String, String> headerMap,
                                                                      boolean isNeedRetry,
                                                                      Priority priority) {
        final Request.Builder requestBuilder = new Request.Builder();
        final Request request = addHeader(requestBuilder, headerMap).url(url)
                .build();
        // The retry path in OkHttpAfterRequestOnSubscribe re-issues call.request() on the client
        // passed here, so the headers and URL set above are reused on each retry.
        final Call call = OkHttpClientManager.getClient().newCall(request);
        return RxOkHttp.create(OkHttpClientManager.getClient(), call).setIsRetry(isNeedRetry).enqueue();
    }

    static synchronized Observable<NetWorkResultEntity> postObservable(String url,
                                                                       RequestBody body,
                                                                       Map<String, String> headerMap,
                                                                       boolean isNeedRetry,
                                                                       Priority priority) {
        final Request.Builder requestBuilder = new Request.Builder();
        final Request request = addHeader(requestBuilder, headerMap).url(url)
                .post(body)
                .build();
        final Call call = OkHttpClientManager.getClient().newCall(request);
        // isNeedRetry becomes the retry flag; RxOkHttp leaves retry off when it is not set.
        return RxOkHttp.create(OkHttpClientManager.getClient(), call).setIsRetry(isNeedRetry).enqueue();
    }


    /**
     * Identical to postObservable except that the request method is PUT.
     */
    static synchronized Observable<NetWorkResultEntity> putObservable(String url,
                                                                       RequestBody body,
                                                                       Map<String, String> headerMap,
                                                                       boolean isNeedRetry,
                                                                       Priority priority) {
        final Request.Builder requestBuilder = new Request.Builder();
        final Request request = addHeader(requestBuilder, headerMap).url(url)
                .put(body)
                .build();
        final Call call = OkHttpClientManager.getClient().newCall(request);
        return RxOkHttp.create(OkHttpClientManager.getClient(), call).setIsRetry(isNeedRetry).enqueue();
    }



    /**
     * Runs asynchronously and returns the Call at once so the caller can cancel it. The file at
     * filePath is created or overwritten, and the listener receives any failure here plus whatever
     * the progress interceptor reports.
     */
    static synchronized Call downLoad(String url, final String filePath, final ProgressListener progressListener) {


        Request request = new Request.Builder()
                .url(url)
                .build();
        // The derived client keeps the shared client's dispatcher, connection pool and
        // interceptors, and adds the progress interceptor for this download only.
        final OkHttpClient cloneClient = newIterClient(OkHttpClientManager.getClient(), progressListener);
        final Call call = cloneClient.newCall(request);
        call.enqueue(new Callback() {

            @Override
            public void onFailure(Call call, IOException e) {
                // Failures to connect reach the listener, and so do write errors inside onResponse.
                progressListener.onFailure(call, e);

            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                InputStream inputStream = null;
                // Copies in 1 KB chunks; read returns -1 at the end of the stream.
                byte[] buf = new byte[1024];
                int len = 0;
                FileOutputStream fos = null;
                try {
                    inputStream = response.body().byteStream();
                    File file = new File(filePath);
                    fos = new FileOutputStream(file);
                    while ((len = inputStream.read(buf)) != -1) {
                        fos.write(buf, 0, len);
                    }
                    inputStream.close();

                } catch (IOException e) {
                    e.printStackTrace();
                    progressListener.onFailure(call, e);
                } finally {
                    response.close();
                    if (fos != null) {
                        fos.flush();
                        fos.close();
                    }
                }


            }
        });
        return call;


    }

    /**
     * 在得到的client上的基础上覆盖一个监听
     * @param cloneClient
     * @param progressListener
     * @return
     */
    static OkHttpClient newIterClient(OkHttpClient cloneClient, final ProgressListener progressListener ){

        // Wraps each response body in a ProgressResponseBody that holds the listener, so the copy
        // loop in downLoad reads through that wrapper.
        return cloneClient.newBuilder().addInterceptor(new Interceptor() {
            @Override
            public Response intercept(Chain chain) throws IOException {
                Response originalResponse = chain.proceed(chain.request());
                return originalResponse.newBuilder()
                        .body(new ProgressResponseBody(originalResponse.body(), progressListener))
                        .build();
            }
        }).build();
    }


    /**
     * Adds rather than sets each entry, so headers already on the builder with the same name are
     * kept. A null map leaves the builder unchanged.
     */
    static Request.Builder addHeader(Request.Builder requestBuilder, Map<String, String> headerMap) {
        if (headerMap != null) {
            for (String key : headerMap.keySet()) {
                requestBuilder.addHeader(key, headerMap.get(key));
            }
        }
        return requestBuilder;
    }
}
