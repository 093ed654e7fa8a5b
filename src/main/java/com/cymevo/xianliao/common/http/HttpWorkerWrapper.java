/*
 * Static entry points that hand requests to the HttpWorker instance obtained with the application
 * context from GlobalContext. Every method but downLoad takes an IParamEntity, a responser object
 * and a NetworkCallback, and returns the Observable HttpWorker produces. The post* variants first
 * create an InkeURLBuilder set to one URLBuilder request type and hand it to param.builder. They
 * then post that same param with the given cacheType; they differ only in that request type.
 */
package com.cymevo.xianliao.common.http;

import android.support.annotation.NonNull;

import com.cymevo.xianliao.common.http.builder.InkeURLBuilder;
import com.cymevo.xianliao.common.util.GlobalContext;
import com.cymevo.xianliao.network.builder.URLBuilder;
import com.cymevo.xianliao.network.http.HttpWorker;
import com.cymevo.xianliao.network.http.NetworkCallback;
import com.cymevo.xianliao.network.http.ProgressListener;
import com.cymevo.xianliao.network.http.param.IParamEntity;
import com.cymevo.xianliao.network.http.responser.AbstractResponser;
import com.cymevo.xianliao.network.http.responser.RspInkeDefault;

import okhttp3.Call;

import rx.Observable;

/**
 * http调用 入口
 */
public class HttpWorkerWrapper {


    /**
     * Generic GET for any AbstractResponser subclass; cacheType goes straight through to
     * HttpWorker.
     */
    public static <T extends AbstractResponser> Observable<T> get(@NonNull IParamEntity param, @NonNull T responser, NetworkCallback<T> callback, byte cacheType) {

        return HttpWorker.getInstace(GlobalContext.getAppContext()).get(param, responser, callback, cacheType);

    }


    /**
     * The RspInkeDefault overload keeps the payload type E in both the callback and the returned
     * Observable.
     */
    public static <E>Observable<RspInkeDefault<E>> get(@NonNull IParamEntity param, @NonNull RspInkeDefault<E> responser, NetworkCallback<RspInkeDefault<E>> callback, byte cacheType) {

        return HttpWorker.getInstace(GlobalContext.getAppContext()).get(param, responser, callback, cacheType);

    }


    /**
     * POST that takes a cacheType and no ProgressListener.
     */
    public static <T extends AbstractResponser> Observable<T> post(@NonNull IParamEntity param, @NonNull T responser, NetworkCallback<T> callback, byte cacheType) {

        return HttpWorker.getInstace(GlobalContext.getAppContext()).post(param, responser, callback, cacheType);

    }

    /**
     * POST variant that passes a ProgressListener instead of a cacheType.
     */
    public static <T extends AbstractResponser> Observable<T> post(@NonNull IParamEntity param, @NonNull T responser, NetworkCallback<T> callback, ProgressListener uiProgressRequestListener) {

        return HttpWorker.getInstace(GlobalContext.getAppContext()).post(param, responser, callback, uiProgressRequestListener);

    }


    /**
     * PUT exists only in the ProgressListener form.
     */
    public static <T extends AbstractResponser> Observable<T> put(@NonNull IParamEntity param, @NonNull T responser, NetworkCallback<T> callback, ProgressListener uiProgressRequestListener) {

        return HttpWorker.getInstace(GlobalContext.getAppContext()).put(param, responser, callback, uiProgressRequestListener);

    }

    /**
     * Instance method, unlike the rest, so a caller needs a HttpWorkerWrapper object; the returned
     * OkHttp Call can be used to cancel the download.
     */
    public Call downLoad(String absoluteUrl, String savePath, ProgressListener progressListener) {
        return HttpWorker.getInstace(GlobalContext.getAppContext()).downLoad(absoluteUrl, savePath, progressListener);
    }

    public static <E> Observable<RspInkeDefault<E>> postJson(IParamEntity param, RspInkeDefault<E> responser, NetworkCallback<RspInkeDefault<E>> callback, byte cacheType) {

        // A new InkeURLBuilder is made on every call, so no builder object is shared between
        // requests.
        InkeURLBuilder inkeURLBuilder = new InkeURLBuilder();
        inkeURLBuilder.setRequestType(URLBuilder.REQ_TYPE_JSON);
        // param is changed in place, and a null param throws NullPointerException here; the same
        // param object is then passed to post.
        param.builder(inkeURLBuilder);
        return HttpWorker.getInstace(GlobalContext.getAppContext()).post(param, responser, callback, cacheType);

    }

    public static <E> Observable<RspInkeDefault<E>> postFormData(IParamEntity param, RspInkeDefault<E> responser, NetworkCallback<RspInkeDefault<E>> callback, byte cacheType) {

        InkeURLBuilder inkeURLBuilder = new InkeURLBuilder();
        // Same steps as postJson, with REQ_TYPE_FORM_DATA.
        inkeURLBuilder.setRequestType(URLBuilder.REQ_TYPE_FORM_DATA);
        param.builder(inkeURLBuilder);
        return HttpWorker.getInstace(GlobalContext.getAppContext()).post(param, responser, callback, cacheType);

    }


    public static <E> Observable<RspInkeDefault<E>> postStream(IParamEntity param, RspInkeDefault<E> responser, NetworkCallback<RspInkeDefault<E>> callback, byte cacheType) {

        InkeURLBuilder inkeURLBuilder = new InkeURLBuilder();
        // Same steps as postJson, with REQ_TYPE_STREAM.
        inkeURLBuilder.setRequestType(URLBuilder.REQ_TYPE_STREAM);
        param.builder(inkeURLBuilder);
        return HttpWorker.getInstace(GlobalContext.getAppContext()).post(param, responser, callback, cacheType);

    }

    public static <E> Observable<RspInkeDefault<E>> postByte(IParamEntity param, RspInkeDefault<E> responser, NetworkCallback<RspInkeDefault<E>> callback, byte cacheType) {

        InkeURLBuilder inkeURLBuilder = new InkeURLBuilder();
        // Same steps as postJson, with REQ_TYPE_BYTE.
        inkeURLBuilder.setRequestType(URLBuilder.REQ_TYPE_BYTE);
        param.builder(inkeURLBuilder);
        return HttpWorker.getInstace(GlobalContext.getAppContext()).post(param, responser, callback, cacheType);

    }

    public static <E> Observable<RspInkeDefault<E>> postArray(IParamEntity param, RspInkeDefault<E> responser, NetworkCallback<RspInkeDefault<E>> callback, byte cacheType) {

        InkeURLBuilder inkeURLBuilder = new InkeURLBuilder();
        // Same steps as postJson, with REQ_TYPE_JSON_ARRAY.
        inkeURLBuilder.setRequestType(URLBuilder.REQ_TYPE_JSON_ARRAY);
        param.builder(inkeURLBuilder);
        return HttpWorker.getInstace(GlobalContext.getAppContext()).post(param, responser, callback, cacheType);

    }

    public static <E> Observable<RspInkeDefault<E>> postJsonString(IParamEntity param, RspInkeDefault<E> responser, NetworkCallback<RspInkeDefault<E>> callback, byte cacheType) {

        InkeURLBuilder inkeURLBuilder = new InkeURLBuilder();
        // Same steps as postJson, with REQ_TYPE_JSON_STRING.
        inkeURLBuilder.setRequestType(URLBuilder.REQ_TYPE_JSON_STRING);
        param.builder(inkeURLBuilder);
        return HttpWorker.getInstace(GlobalContext.getAppContext()).post(param, responser, callback, cacheType);

    }

    public static <E> Observable<RspInkeDefault<E>> postEmptyBody(IParamEntity param, RspInkeDefault<E> responser, NetworkCallback<RspInkeDefault<E>> callback, byte cacheType) {

        InkeURLBuilder inkeURLBuilder = new InkeURLBuilder();
        // Same steps as postJson, with REQ_TYPE_EMPTY_BODY.
        inkeURLBuilder.setRequestType(URLBuilder.REQ_TYPE_EMPTY_BODY);
        param.builder(inkeURLBuilder);
        return HttpWorker.getInstace(GlobalContext.getAppContext()).post(param, responser, callback, cacheType);

    }

}
