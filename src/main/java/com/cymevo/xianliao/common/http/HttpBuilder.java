/*
 * Fluent request builder over the Retrofit service from HttpUtil.getService(). Callers set url,
 * param or body and addVersion, then call one terminal method, which picks the GET, POST or PATCH
 * endpoint. The ob* terminals subscribe on the io scheduler, deliver on the Android main thread
 * and flatMap the raw string through ResultFunc, given either the class or null. Setters only
 * store values; the url is checked at the terminal call, so every setter must run before it.
 */
package com.cymevo.xianliao.common.http;

import com.cymevo.xianliao.common.entity.BaseResponseEntity;
import com.cymevo.xianliao.common.http.utils.ResultFunc;

import java.util.HashMap;
import java.util.Map;

import okhttp3.RequestBody;

import retrofit2.Call;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class HttpBuilder {
    // request url
    private String url;

    //缓存时间
    private String cacheTime;

    /**
     * Defaults to true, so checkUrl passes every url through HttpUtil.V unless addVersion(false)
     * was called first.
     */
    private boolean isAddVersion = true;

    /**
     * request body corresponding to POST PATCH request
     */
    private RequestBody body;
    /**
     * request param corresponding to GET request
     */
    private Map<String, String> param;

    public HttpBuilder url(String value) {
        this.url = value;
        return this;
    }

    public HttpBuilder cacheTime(String value) {
        this.cacheTime = value;
        return this;
    }

    public HttpBuilder body(RequestBody value) {
        this.body = value;
        return this;
    }

    public HttpBuilder param(Map<String, String> value) {
        this.param = value;
        return this;
    }

    public HttpBuilder addVersion(boolean isAddVersion) {
        this.isAddVersion = isAddVersion;
        return this;
    }

    //check url
    private String checkUrl(String value) {
        // Throws NullPointerException when HttpUtil.checkNULL(value) returns true, so the failure
        // surfaces at the terminal call, not in url().
        if (HttpUtil.checkNULL(value)) {
            throw new NullPointerException("absolute url can not be empty");
        } else {
            return isAddVersion ? HttpUtil.V(value) : value;
        }
    }

    /**
     * Returns a Retrofit Call that has not run yet; the caller must execute or enqueue it.
     */
    public Call<String> get() {
        // A null param map is replaced by an empty HashMap, which the builder keeps, so Retrofit
        // never receives a null query map.
        if (param == null) {
            param = new HashMap<>();
        }
        return HttpUtil.getService().get(checkUrl(url), param);
    }

    public <T> Observable<BaseResponseEntity<T>> obGet() {
        if (param == null) {
            param = new HashMap<>();
        }
        return observe(HttpUtil.getService().obGet(checkUrl(url), param));
    }

    public <T> Observable<BaseResponseEntity<T>> obGet(final Class clz) {
        if (param == null) {
            param = new HashMap<>();
        }
        return observe(HttpUtil.getService().obGet(checkUrl(url), param), clz);
    }

    public <T> Observable<BaseResponseEntity<T>> obPost() {
        // Without a body the POST goes to the endpoint that sends no @Body; with one, body is sent
        // as given.
        return body == null ? observe(HttpUtil.getService().obPost(checkUrl(url))) : observe(HttpUtil.getService().obPost(checkUrl(url), body));
    }

    public <T> Observable<BaseResponseEntity<T>> obPost(final Class clz) {
        return body == null ? observe(HttpUtil.getService().obPost(checkUrl(url)), clz) : observe(HttpUtil.getService().obPost(checkUrl(url), body), clz);
    }

    public Call<String> post() {
        if (body == null) {
            return HttpUtil.getService().post(checkUrl(url));
        }
        return HttpUtil.getService().post(checkUrl(url), body);
    }

    /**
     * Adds none of the scheduler calls that observe applies, so threading is left to the caller
     * and the service.
     */
    public <T> Observable<BaseResponseEntity<T>> obPostExecute(final Class clz) {
        return body == null ? HttpUtil.getService().obPost(checkUrl(url)).flatMap(new ResultFunc(clz)) : HttpUtil.getService().obPost(checkUrl(url), body).flatMap(new ResultFunc(clz));
    }

    /**
     * Emits the raw response string with scheduling applied, without ResultFunc.
     */
    public Observable<String> obPostToString() {
        return body == null ? observeToString(HttpUtil.getService().obPost(checkUrl(url))) : observeToString(HttpUtil.getService().obPost(checkUrl(url), body));
    }

    public <T> Observable<BaseResponseEntity<T>> obPatch() {
        return body == null ? observe(HttpUtil.getService().obPatch(checkUrl(url))) : observe(HttpUtil.getService().obPatch(checkUrl(url), body));
    }

    public <T> Observable<BaseResponseEntity<T>> obPatch(final Class clz) {
        return body == null ? observe(HttpUtil.getService().obPatch(checkUrl(url)), clz) : observe(HttpUtil.getService().obPatch(checkUrl(url), body), clz);
    }

    protected <T> Observable<BaseResponseEntity<T>> observe(Observable<String> observable) {
        // flatMap comes after observeOn, so ResultFunc runs on the main thread; unsubscribeOn
        // moves unsubscription work onto io.
        return observable.subscribeOn(Schedulers.io())
                .unsubscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .flatMap(new ResultFunc(null));
    }

    protected <T> Observable<BaseResponseEntity<T>> observe(Observable<String> observable, final Class clz) {
        return observable.subscribeOn(Schedulers.io())
                .unsubscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .flatMap(new ResultFunc(clz));
    }

    protected Observable<String> observeToString(Observable<String> observable) {
        return observable.subscribeOn(Schedulers.io())
                .unsubscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }
}
