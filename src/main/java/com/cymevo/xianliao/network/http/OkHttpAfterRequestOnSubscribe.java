/*
 * Adapts an OkHttp Call to an Rx Emitter: on subscription it enqueues the call, emits one
 * NetWorkResultEntity and then completes. Failures are emitted as an entity carrying an error
 * message rather than through onError. Socket timeouts are re-issued on a fresh call when retry is
 * on, up to MAX_RETRY_COUNT times. Unsubscribing cancels the call passed in.
 */
package com.cymevo.xianliao.network.http;

import java.io.IOException;
import java.net.SocketTimeoutException;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Headers;
import okhttp3.OkHttpClient;
import okhttp3.Response;

import rx.Emitter;
import rx.functions.Action1;
import rx.functions.Cancellable;

public class OkHttpAfterRequestOnSubscribe implements Action1<Emitter<NetWorkResultEntity>>{
    private final int MAX_RETRY_COUNT = 10;
    /**
     * The two-argument constructor leaves retry on; RxOkHttp passes its own flag through the
     * three-argument constructor.
     */
    private boolean isRetry = true;
    public OkHttpAfterRequestOnSubscribe(OkHttpClient client,Call call){
        this.call = call;
        this.client = client;
    }
    public OkHttpAfterRequestOnSubscribe(OkHttpClient client,Call call,boolean isRetry){
        this.call = call;
        this.client = client;
        this.isRetry = isRetry;
    }

    private Call call;
    private OkHttpClient client;

    /**
     * The count lives on the instance and is never reset, so retries are counted across every
     * subscription made through this object.
     */
    private int retryCount = 0;

    @Override
    public void call(final Emitter<NetWorkResultEntity> emitter) {
        final Callback callback = new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                // Only SocketTimeoutException is retried. With retry on, the initial timeout plus
                // ten retried timeouts push retryCount to 10, and the eleventh timeout emits an
                // error entity. Each retry builds a new call from the same request and reuses this
                // callback.
                if(e instanceof SocketTimeoutException && isRetry && retryCount < MAX_RETRY_COUNT){
                    retryCount++;
                    client.newCall(call.request()).enqueue(this);
                }else{
                    // The Headers cast selects the constructor that stamps the current time, and
                    // setErrorMessage then marks the entity failed.
                    NetWorkResultEntity resultEntity = new NetWorkResultEntity("",(Headers)null);
                    resultEntity.setErrorMessage(e.getMessage());
                    emitter.onNext(resultEntity);
                    emitter.onCompleted();
                }
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                // string() reads the whole body into memory and closes it. HTTP error statuses
                // still count as a response here; a body that breaks off counts as a failure.
                String responseBody;
                try {
                    responseBody = response.body().string();
                } catch (IOException e) {
                    onFailure(call, e);
                    return;
                }
                Headers headers = response.headers();
                NetWorkResultEntity resultEntity = new NetWorkResultEntity(responseBody,headers);
                emitter.onNext(resultEntity);
                emitter.onCompleted();
            }
        };

        // Registered before enqueue, so an unsubscribe that arrives while the request is in flight
        // cancels it.
        emitter.setCancellation(new Cancellable() {
            @Override
            public void cancel() throws Exception {
                //取消请求动作
                call.cancel();
            }
        });
        call.enqueue(callback);
    }
}
