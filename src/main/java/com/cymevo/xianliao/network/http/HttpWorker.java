/*
 * Runs GET, POST and PUT requests as RxJava observables, optionally combined with a response
 * cache. The get, post and put overloads set the request method and funnel into req. req builds a
 * URLBuilder from the params on the computation scheduler, drops it if parsing failed, and hands
 * it to reqOKHttp. reqOKHttp chooses a cache strategy that combines reqNetWork and reqCache, and
 * parserResponseTransformer fills the caller's responser and saves successful network results.
 * Errors become a failed responser, and the result and optional callback are delivered on the
 * Android main thread.
 */
package com.cymevo.xianliao.network.http;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import com.cymevo.xianliao.common.util.StringUtils;
import com.cymevo.xianliao.common.util.guava.Joiner;
import com.cymevo.xianliao.network.builder.DefaultURLBuilder;
import com.cymevo.xianliao.network.builder.URLBuilder;
import com.cymevo.xianliao.network.builder.URLBuilderFactory;
import com.cymevo.xianliao.network.builder.URLBuilderHelper;
import com.cymevo.xianliao.network.cache.CacheType;
import com.cymevo.xianliao.network.cache.HttpCache;
import com.cymevo.xianliao.network.http.param.IParamEntity;
import com.cymevo.xianliao.network.http.param.ParamEntityInternal;
import com.cymevo.xianliao.network.http.priority.Priority;
import com.cymevo.xianliao.network.http.responser.AbstractResponser;
import com.cymevo.xianliao.network.http.responser.RspInkeDefault;
import com.cymevo.xianliao.network.upload.ProgressHelper;
import com.orhanobut.logger.Logger;

import java.io.IOException;
import java.util.Map;
import java.util.concurrent.Callable;

import okhttp3.Call;
import okhttp3.MediaType;
import okhttp3.RequestBody;

import okio.BufferedSink;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.functions.Func1;
import rx.schedulers.Schedulers;

public final class HttpWorker {

    private final String TAG = HttpWorker.class.getSimpleName();
    /**
     * Method codes stored in mReqType and compared in reqNetWork.
     */
    private final byte GET = 0;
    private final byte POST = 1;
    private final byte PUT = 2;


    private Context mContext;

    /**
     * Each public entry point sets these before req, and they are read later on the computation
     * scheduler in reqNetWork, reqOKHttp, parserResponseTransformer and the error handler. One
     * instance therefore carries one request at a time.
     */
    private byte mReqType;
    private byte mCacheType;
    private ProgressListener mUiProgressRequestListener;

    private HttpWorker(Context context) {
        mContext = context;
    }


    /**
     * Every call builds a new worker, so the per-request method, cache-mode and listener fields
     * are never shared between callers.
     */
    public static synchronized HttpWorker getInstace(Context context) {
        return new HttpWorker(context);
    }

    public <E> Observable<RspInkeDefault<E>> get(final String path, final RspInkeDefault<E> responser) {
        return get(path, responser, new DefaultURLBuilder());
    }

    public <E> Observable<RspInkeDefault<E>> get(final String path, final RspInkeDefault<E> responser, final URLBuilder builder) {
        // Query parameters are taken out of the path string itself, with normal priority.
        return get(path, URLBuilderHelper.getParamsMap(path), Priority.NORMAL, responser, builder);
    }

    public <E> Observable<RspInkeDefault<E>> get(final String path, Map<String, String> paramsMap, final RspInkeDefault<E> responser) {
        return get(path, paramsMap, Priority.NORMAL, responser, new DefaultURLBuilder());
    }

    public <E> Observable<RspInkeDefault<E>> get(final String path, Map<String, String> paramsMap, final Priority priority, final RspInkeDefault<E> responser, final URLBuilder builder) {
        return get(path, paramsMap, priority, CacheType.NO_CACHE, responser, builder);
    }

    public <E> Observable<RspInkeDefault<E>> get(final String path, Map<String, String> paramsMap, final Priority priority, byte cacheType, final RspInkeDefault<E> responser, final URLBuilder builder) {
        // The path, priority and builder are folded into one entity path by buildParamEntityPath.
        // The request then runs with no callback and no progress listener.
        mReqType = GET;
        ParamEntityInternal paramEntity = new ParamEntityInternal();
        paramEntity.paramsMap = paramsMap;
        paramEntity.path = URLBuilderFactory.buildParamEntityPath(path, priority, builder);
        return req(paramEntity, responser, null, null, cacheType);
    }

    public <E> Observable<RspInkeDefault<E>> get(IParamEntity params, RspInkeDefault<E> responser) {
        return get(params, responser, null);
    }

    public <E> Observable<RspInkeDefault<E>> get(IParamEntity params, RspInkeDefault<E> responser, NetworkCallback<RspInkeDefault<E>> callback) {
        return get(params, responser, callback, CacheType.NO_CACHE);
    }

    public <E> Observable<RspInkeDefault<E>> get(IParamEntity params, RspInkeDefault<E> responser, NetworkCallback<RspInkeDefault<E>> callback, byte cacheType) {
        mReqType = GET;
        return req(params, responser, callback, null, cacheType);
    }

    /**
     * Accepts any AbstractResponser subtype instead of RspInkeDefault, and otherwise behaves like
     * the overload above.
     */
    @Deprecated
    public <T extends AbstractResponser> Observable<T> get(IParamEntity params, T responser, NetworkCallback<T> callback, byte cacheType) {
        mReqType = GET;
        return req(params, responser, callback, null, cacheType);
    }

    public <E> Observable<RspInkeDefault<E>> post(final String requestPath, final RspInkeDefault<E> responser) {
        return post(requestPath, responser, new DefaultURLBuilder());
    }

    public <E> Observable<RspInkeDefault<E>> post(final String path, final RspInkeDefault<E> responser, final URLBuilder builder) {
        // Passes a null params map, so only the path and builder describe the request.
        return post(path, null, Priority.NORMAL, responser, builder);
    }

    public <E> Observable<RspInkeDefault<E>> post(final String path, Map<String, String> paramsMap, final RspInkeDefault<E> responser) {
        return post(path, paramsMap, Priority.NORMAL, responser, new DefaultURLBuilder());
    }

    public <E> Observable<RspInkeDefault<E>> post(final String path, Map<String, String> paramsMap, final Priority priority, final RspInkeDefault<E> responser, final URLBuilder builder) {
        // This method does not set mReqType itself; the post(IParamEntity, ...) overload it
        // delegates to sets POST.
        ParamEntityInternal paramEntity = new ParamEntityInternal();
        paramEntity.paramsMap = paramsMap;
        paramEntity.path = URLBuilderFactory.buildParamEntityPath(path, priority, builder);
        return post(paramEntity, responser);
    }

    public <E> Observable<RspInkeDefault<E>> post(IParamEntity params, RspInkeDefault<E> responser) {
        return post(params, responser, null);
    }

    public <E> Observable<RspInkeDefault<E>> post(IParamEntity params, RspInkeDefault<E> responser, NetworkCallback<RspInkeDefault<E>> callback) {
        return post(params, responser, callback, CacheType.NO_CACHE);
    }

    public <E> Observable<RspInkeDefault<E>> post(IParamEntity params, RspInkeDefault<E> responser, NetworkCallback<RspInkeDefault<E>> callback, byte cacheType) {
        mReqType = POST;
        return req(params, responser, callback, null, cacheType);
    }

    public <E> Observable<RspInkeDefault<E>> post(IParamEntity params, RspInkeDefault<E> responser, NetworkCallback<RspInkeDefault<E>> callback, ProgressListener uiProgressRequestListener, byte cacheType) {
        mReqType = POST;
        return req(params, responser, callback, uiProgressRequestListener, cacheType);
    }

    @Deprecated
    public <T extends AbstractResponser> Observable<T> post(IParamEntity params, T responser, NetworkCallback<T> callback, byte cacheType) {
        mReqType = POST;
        return req(params, responser, callback, null, cacheType);
    }

    /**
     * Upload with progress and no caching. The listener wraps the request body in reqNetWork and
     * is told of failures in req.
     */
    public <T extends AbstractResponser> Observable<T> post(IParamEntity params, T responser, NetworkCallback<T> callback, ProgressListener uiProgressRequestListener) {
        mReqType = POST;
        return req(params, responser, callback, uiProgressRequestListener, CacheType.NO_CACHE);
    }

    public <T extends AbstractResponser> Observable<T> put(IParamEntity params, T responser, NetworkCallback<T> callback, ProgressListener uiProgressRequestListener) {
        // Same as the upload post above but sent as PUT; the body still comes from the builder's
        // request type.
        mReqType = PUT;
        return req(params, responser, callback, uiProgressRequestListener, CacheType.NO_CACHE);
    }


    /**
     * The responser must be non-null. This one object is mutated and emitted by every step, so
     * callers receive the very instance they passed in.
     */
    public <T extends AbstractResponser> Observable<T> req(IParamEntity params, final T responser, final NetworkCallback<T> callback, ProgressListener uiProgressRequestListener, byte cacheType) {
        this.mCacheType = cacheType;
        this.mUiProgressRequestListener = uiProgressRequestListener;
        responser.setParamEntity(params);
        // The params are emitted once, and URL parsing moves off the caller's thread onto the
        // computation scheduler.
        return Observable.just(params)
                .observeOn(Schedulers.computation())
                .map(new Func1<IParamEntity, URLBuilder>() {
                    @Override
                    public URLBuilder call(IParamEntity params) {
                        URLBuilder builder = URLBuilderFactory.build(params);
                        return builder;
                    }
                })
                .filter(new Func1<URLBuilder, Boolean>() {
                    @Override
                    public Boolean call(URLBuilder urlBuilder) {
                        // A builder that failed to parse is dropped. The stream then completes
                        // with no item, so neither the callback nor the subscriber's onNext runs.
                        return urlBuilder.isParseSuccess();
                    }
                })
                .flatMap(new Func1<URLBuilder, Observable<T>>() {
                    @Override
                    public Observable<T> call(URLBuilder builder) {
                        return reqOKHttp(builder, responser);
                    }
                })
                .onErrorReturn(new ThrowableFunc1<T>() {
                    @Override
                    public T throwableCall(Throwable throwable) {
                        // Any upstream error ends here instead of in onError. This includes the
                        // exception from an unknown method and ON_NET_FAILED with neither network
                        // success nor cache. The message is joined as class::message, so a timeout
                        // with no message gives "java.net.SocketTimeoutException::NULL".
                        responser.errorMessage = throwable.getMessage();
                        responser.setErrorCode(ErrorCode.ERROR);
                        responser.setErrorMessage(Joiner.on("::").useForNull("NULL").join(throwable.getClass().getName(), throwable.getMessage()));
                        responser.setSuccess(false);
                        if (mUiProgressRequestListener != null) {
                            // The progress listener hears the failure with a null first argument.
                            mUiProgressRequestListener.onFailure(null, throwable);
                        }
                        return responser;
                    }
                })
                .observeOn(AndroidSchedulers.mainThread())
                .doOnNext(new Action1<T>() {
                    @Override
                    public void call(T t) {
                        if (callback != null) {

                            // Success goes to onSuccess; otherwise onFail receives the error code
                            // and message, whether or not the result came from cache.
                            if (t.isSuccess()) {
                                callback.onSuccess(t);
                            } else {
                                if (!t.isCache()) {
                                    callback.onFail(t.getErrorCode(), t.errorMessage);
                                } else {
                                    callback.onFail(t.getErrorCode(), t.errorMessage);
                                }
                            }

                        }

                    }
                });
    }

    private <T extends AbstractResponser> Observable<T> reqOKHttp(final URLBuilder builder, final T responser) {
        Observable<T> result;
        // ALWAYS: cache and network run merged, so the same responser can be emitted twice, once
        // per source, overwritten by whichever arrives later.
        if (CacheType.ALWAYS == mCacheType) {
            result = Observable.merge(reqCache(builder), reqNetWork(builder)).compose(parserResponseTransformer(responser, builder));
        } else if (CacheType.ON_NET_FAILED == mCacheType) {
            // ON_NET_FAILED: the network goes first, and the first result that succeeded or came
            // from cache wins, so a failed network call falls back to the cached entry. With no
            // cached entry, first() signals an error, which req turns into a failed responser.
            result = Observable.concat(reqNetWork(builder), reqCache(builder)).compose(parserResponseTransformer(responser, builder)).first(new Func1<T, Boolean>() {
                @Override
                public Boolean call(T t) {
                    return t.isSuccess() || t.isCache();
                }
            });
        } else if (CacheType.ACTING_CACHE == mCacheType) {
            // ACTING_CACHE: takes the first entity with a non-empty body that is younger than
            // builder.getCacheTimeout(). For example, an entry cached 30,000 ms ago with a 60,000
            // ms timeout wins, and the network is never subscribed. A stale or missing entry falls
            // through to the network entity, which must pass the same check or nothing is emitted.
            // Parsing runs only on the chosen entity.
            result = Observable.concat(reqCache(builder), reqNetWork(builder)).takeFirst(new Func1<NetWorkResultEntity, Boolean>() {
                @Override
                public Boolean call(final NetWorkResultEntity netWorkResultEntity) {
                    if (netWorkResultEntity != null && !StringUtils.isEmpty(netWorkResultEntity.resultJsonStr)) {
                        long intervalTime = System.currentTimeMillis() - netWorkResultEntity.time;
                        long timeout = builder.getCacheTimeout();
                        if (intervalTime < timeout) {
                            return true;
                        }
                    }
                    return false;
                }
            }).compose(parserResponseTransformer(responser, builder));
        } else {
            // NO_CACHE, or any other value: network only.
            result = reqNetWork(builder).compose(parserResponseTransformer(responser, builder));
        }
        return result;
    }

    private <T extends AbstractResponser> Observable.Transformer<NetWorkResultEntity, T> parserResponseTransformer(final T responser, final URLBuilder builder) {
        return new Observable.Transformer<NetWorkResultEntity, T>() {
            @Override
            public Observable<T> call(Observable<NetWorkResultEntity> netWorkResultEntityObservable) {
                return netWorkResultEntityObservable.map(new Func1<NetWorkResultEntity, T>() {
                    @Override
                    public T call(NetWorkResultEntity netWorkResultEntity) {
                        // Every raw entity maps onto the single responser passed to req, not onto
                        // a new object.
                        final T rsp = responser;

                        if (!netWorkResultEntity.isOkHttpSuccess) {
                            // A transport failure only marks failure and copies the message;
                            // headers, body and the cache flag keep their previous values.
                            rsp.isSuccess = false;
                            rsp.errorMessage = netWorkResultEntity.errorMessage;
                        } else {
                            rsp.setHeaders(netWorkResultEntity.headers);
                            rsp.parser(netWorkResultEntity.resultJsonStr);
                            rsp.setCache(netWorkResultEntity.isCache);
                            rsp.setHeaders(netWorkResultEntity.headers);
                        }
                        // Only fresh, successful network results are written back, and never in
                        // NO_CACHE mode. Entities read from the cache are not saved again.
                        if (!netWorkResultEntity.isCache && rsp.isSuccess() && mCacheType != CacheType.NO_CACHE) {
                            saveCache(rsp, builder, netWorkResultEntity.resultJsonStr);
                        }
                        return rsp;
                    }
                });
            }
        };
    }


    private <T extends AbstractResponser> Observable<NetWorkResultEntity> reqNetWork(final URLBuilder builder) {
        Observable<NetWorkResultEntity> observable;
        // GET puts common and request params into the URL. POST and PUT put only the common params
        // in the URL and send the request params as the body.
        if (mReqType == GET) {

            //GET请求比较特殊，因为参数构造的方法是直接放到URL中的
            String url = URLBuilderHelper.ins().getUrlStr(builder.getUrl(), builder.getCommonParams(), builder.getParams());
            //对URL地址进行加密
            url = builder.urlEncryption(url);
            // The retry flag and priority come from the builder, and results continue on the
            // computation scheduler.
            observable = OkHttpWorker.getObservable(url, builder.getHeaderMap(), builder.isReTry(), builder.getPriority()).observeOn(Schedulers.computation());
        } else {
            RequestBody body = null;
            // The builder's request type picks how the params map is encoded into the body.
            if (URLBuilder.REQ_TYPE_JSON == builder.getReqType()) {
                body = MapParamsConverter.map2ForJSON(builder.getParams());
            } else if (builder.getReqType() == URLBuilder.REQ_TYPE_TEXT) {
                body = MapParamsConverter.map2ForBody(builder.getParams());
            } else if (URLBuilder.REQ_TYPE_FORM_DATA == builder.getReqType()) {
                body = MapParamsConverter.map2FormData(builder.getParams());
            } else if (URLBuilder.REQ_TYPE_STREAM == builder.getReqType()) {
                body = MapParamsConverter.map2Stream(builder.getParams());
            } else if (URLBuilder.REQ_TYPE_BYTE == builder.getReqType()) {
                body = MapParamsConverter.byte2ForBody(builder.getParams());
            } else if (URLBuilder.REQ_TYPE_JSON_STRING == builder.getReqType()) {
                body = MapParamsConverter.stringForBody(builder.getParams());
            } else if (URLBuilder.REQ_TYPE_JSON_ARRAY == builder.getReqType()) {
                body = MapParamsConverter.map2ForJSONArray(builder.getParams());
            } else if (URLBuilder.REQ_TYPE_EMPTY_BODY == builder.getReqType()) {
                // An empty body has no content type and writes zero bytes.
                body = new RequestBody() {
                    @Override
                    public MediaType contentType() {
                        return null;
                    }

                    @Override
                    public void writeTo(BufferedSink bufferedSink) throws IOException {

                    }
                };
            }
            if (mUiProgressRequestListener != null) {
                // Wrapping happens after the body is chosen, so upload progress covers every body
                // type.
                body = ProgressHelper.addProgressRequestListener(body, mUiProgressRequestListener);
            }
            if (POST == mReqType) {
                Logger.d("call: body" + body.toString());
                String url = URLBuilderHelper.ins().getUrlStr(builder.getUrl(), builder.getCommonParams());
                //对URL地址进行加密
                url = builder.urlEncryption(url);
                observable = OkHttpWorker.postObservable(url, body, builder.getHeaderMap(), builder.isReTry(), builder.getPriority()).observeOn(Schedulers.computation());
            } else if (PUT == mReqType) {
                Log.d(TAG, "call: body" + body.toString());
                String url = URLBuilderHelper.ins().getUrlStr(builder.getUrl(), builder.getCommonParams());
                //对URL地址进行加密
                url = builder.urlEncryption(url);
                observable = OkHttpWorker.putObservable(url, body, builder.getHeaderMap(), builder.isReTry(), builder.getPriority()).observeOn(Schedulers.computation());
            } else {
                // This runs inside req's flatMap, so the exception ends as a failed responser
                // rather than escaping to the caller.
                throw new IllegalArgumentException("不能识别的请求类型");
            }
        }
        return observable;
    }

    /**
     * Stores the body, wrapped by NetWorkResultHelper.createCacheStr, under the builder's cache
     * key. Empty bodies are skipped, and any storage exception is only logged, so saving never
     * fails the request.
     */
    private <T extends AbstractResponser> void saveCache(final T rsp, final URLBuilder builder, String resultJsonStr) {
        if (!TextUtils.isEmpty(resultJsonStr)) {
            try {
                if (rsp.isSuccess()) {
                    String urlKey = builder.getCacheKey();
                    HttpCache.saveCache(urlKey, NetWorkResultHelper.createCacheStr(resultJsonStr));
                }
            } catch (Exception e) {
                Log.e(TAG, "saveCache: " + e.getMessage());
            }
        }
    }

    private Observable<NetWorkResultEntity> reqCache(final URLBuilder builder) {
        // fromCallable delays the cache read until subscription, and the filter below turns a miss
        // (null or empty body) into an empty stream, so concat and merge move on to the other
        // source.
        return Observable.fromCallable(new Callable<NetWorkResultEntity>() {
            @Override
            public NetWorkResultEntity call() throws Exception {
                String urlKey = builder.getCacheKey();
                NetWorkResultEntity cacheEntity = getNetWorkCacheResultEntity(urlKey);
                return cacheEntity;
            }
        }).filter(new Func1<NetWorkResultEntity, Boolean>() {
            @Override
            public Boolean call(NetWorkResultEntity netWorkResultEntity) {
                return (netWorkResultEntity != null && !TextUtils.isEmpty(netWorkResultEntity.resultJsonStr));
            }
        });
    }

    private NetWorkResultEntity getNetWorkCacheResultEntity(String urlKey) {
        String resultJsonStr = HttpCache.getCache(urlKey);
        NetWorkResultEntity netWorkResultEntity = NetWorkResultHelper.crateCacheEntity(resultJsonStr);
        // The cache flag makes parserResponseTransformer skip re-saving the entry and lets
        // ON_NET_FAILED accept it.
        netWorkResultEntity.isCache = true;
        return netWorkResultEntity;
    }

    public void clearCache() {
        // No key is passed, so this is not limited to one request's entry.
        HttpCache.destroyCache();
    }

    public Call downLoad(String url, String destFileDir, ProgressListener listener) {
        // Skips the Rx chain and the cache entirely. The returned OkHttp Call can be used to
        // cancel the download.
        return OkHttpWorker.downLoad(url, destFileDir, listener);
    }
}
