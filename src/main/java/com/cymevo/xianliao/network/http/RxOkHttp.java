/*
 * Small builder that captures a client, a call and an optional retry flag. It wraps them as an
 * Observable whose buffered emitter runs OkHttpAfterRequestOnSubscribe on subscription.
 */
package com.cymevo.xianliao.network.http;

import okhttp3.Call;
import okhttp3.OkHttpClient;

import rx.Emitter;
import rx.Observable;

public class RxOkHttp {
    private OkHttpClient client;
    private Call call;
    /**
     * Retry stays off unless setIsRetry(true) is called before enqueue().
     */
    private boolean isRetry = false;

    public RxOkHttp(OkHttpClient client, Call call) {
        this.client = client;
        this.call = call;
    }

    public static RxOkHttp create(OkHttpClient client, Call call) {
        return new RxOkHttp(client, call);
    }

    public RxOkHttp setIsRetry(boolean isRetry) {
        this.isRetry = isRetry;
        return this;
    }


    public Observable<NetWorkResultEntity> enqueue() {
        return Observable.fromEmitter(new OkHttpAfterRequestOnSubscribe(client, call, isRetry), Emitter.BackpressureMode.BUFFER);
    }

}
