/*
 * Runs one upload as an RxJava emitter source. It builds a PUT or POST request from the
 * ReqUploadParam and wraps the caller's UploadProgressListener in an UploadListener. Both go to
 * UploadManager.addTask, which then drives the listener. Add, progress and error callbacks are
 * reposted to the main looper, and both error and finish also push an RspUpLoad to the emitter. A
 * finished upload emits its response and completes; an error emits a failed response without
 * completing.
 */
package com.cymevo.xianliao.network.upload;

import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.cymevo.xianliao.network.http.DefaultSubscriber;
import com.cymevo.xianliao.network.http.ErrorCode;
import com.cymevo.xianliao.network.http.HttpHeaders;
import com.cymevo.xianliao.network.http.request.BaseBodyRequest;
import com.cymevo.xianliao.network.http.request.PostRequest;
import com.cymevo.xianliao.network.http.request.PutRequest;
import com.cymevo.xianliao.network.http.responser.RspUpLoad;
import com.cymevo.xianliao.network.upload.param.ReqUploadParam;
import com.tencent.bugly.crashreport.CrashReport;

import java.util.Map;

import okhttp3.Response;

import rx.Emitter;
import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.functions.Cancellable;

/**
 * Description:实现 上传 真实的调用
 */

public class UploadAfterRequestOnSubscribe implements Action1<Emitter<RspUpLoad>> {


    private UploadManager uploadManager;
    private UploadProgressListener uploadListener;
    private ReqUploadParam mReqUploadParam;


    public UploadAfterRequestOnSubscribe(UploadManager uploadManager, ReqUploadParam param, UploadProgressListener progressListener) {
        this.uploadManager = uploadManager;
        this.mReqUploadParam = param;
        this.uploadListener = progressListener;
    }

    @Override
    public void call(final Emitter<RspUpLoad> emitter) {

        BaseBodyRequest request;
        // Only the exact string "PUT" selects PutRequest; "put" or any other value, including
        // "POST", falls back to PostRequest. method must not be null.
        if (mReqUploadParam.method.equals("PUT")) {
            request = new PutRequest(mReqUploadParam.requestUrl);
        } else {
            request = new PostRequest(mReqUploadParam.requestUrl);
        }
        request.headers(addHeader(mReqUploadParam.headerMap));

        // bytes take precedence over file; with neither set, no body is attached here.
        if (mReqUploadParam.bytes != null) {
            request.upBytes(mReqUploadParam.bytes);
        } else if (mReqUploadParam.file != null) {
            request.params(mReqUploadParam.file);
        }
        final UploadListener<RspUpLoad> listener = new UploadListener<RspUpLoad>() {

            @Override
            public void onProgress(final UploadInfo uploadInfo) {
                // A new main-looper Handler is created per call, so the caller's listener runs on
                // the UI thread whichever thread reports progress.
                if (uploadListener != null) {
                    (new Handler(Looper.getMainLooper())).post(new Runnable() {
                        @Override
                        public void run() {
                            uploadListener.onProgress(uploadInfo);
                        }
                    });
                }
            }

            @Override
            public void onError(final UploadInfo uploadInfo, final String errorMsg, final Exception e) {
                if (uploadListener != null) {
                    (new Handler(Looper.getMainLooper())).post(new Runnable() {
                        @Override
                        public void run() {
                            uploadListener.onError(uploadInfo, errorMsg, e);
                        }
                    });
                }
                // The failure also reaches the Observable as a response with isSuccess false, but
                // onCompleted is not called on this path.
                RspUpLoad responser = new RspUpLoad();
                responser.setSuccess(false);
                responser.setErrorMessage(errorMsg);
                responser.setReqUploadParam(mReqUploadParam);
                emitter.onNext(responser);

                // Reports the exception to Bugly crash reporting as a caught exception.
                CrashReport.postCatchedException(e);
            }

            @Override
            public RspUpLoad parseNetworkResponse(Response response) throws Exception {
                RspUpLoad responser = new RspUpLoad();
                responser.setReqUploadParam(mReqUploadParam);
                //这里不可能进行实际的回调,因为执行在异步
                if (response.isSuccessful()) {
                    // ResponseBody.string consumes the body, and headers are kept only on this
                    // successful path.
                    String result = response.body().string();
                    responser.setHeaders(response.headers());

                    // A 2xx reply with an empty body counts as success without parsing, e.g. an
                    // upload answered with 204 No Content.
                    if (TextUtils.isEmpty(result)) {
                        responser.setSuccess(true);
                        responser.setErrorCode(ErrorCode.SUCCESS);
                    } else {
                        // Non-empty text goes through BaseInkeResponser.parser, where RspUpLoad's
                        // isSuccess decides whether parserBody runs.
                        responser.parser(result);
                    }

                } else {
                    responser.setSuccess(false);
                    // Uses the HTTP reason phrase, such as "Not Found" for a 404.
                    responser.setErrorMessage(response.message());
                }
                return responser;
            }

            @Override
            public void onFinish(final RspUpLoad rspUpLoad) {
                if (uploadListener != null) {
                    // subscribeOn(mainThread) makes just emit on the main thread, so the caller's
                    // onFinish runs there. The chain is started by subscribing a DefaultSubscriber
                    // labelled with this call site.
                    Observable.just(rspUpLoad)
                            .subscribeOn(AndroidSchedulers.mainThread())
                            .doOnNext(new Action1<RspUpLoad>() {
                                @Override
                                public void call(RspUpLoad rspUpLoad) {
                                    uploadListener.onFinish(rspUpLoad);
                                }
                            })
                            .subscribe(new DefaultSubscriber("UploadAfterRequestOnSubscribe UploadListener<RspUpLoad> listener  onFinish"));
                }
                // The result is emitted with onNext, then the Observable completes.
                emitter.onNext(rspUpLoad);
                // Completing ends the inner source of the concatMap, which lets the Observable
                // from RxUpload finish as well.
                emitter.onCompleted();
            }

            @Override
            public void onAdd(final UploadInfo uploadInfo) {
                if (uploadListener != null) {
                    (new Handler(Looper.getMainLooper())).post(new Runnable() {
                        @Override
                        public void run() {
                            uploadListener.onAdd(uploadInfo);
                        }
                    });
                }
            }
        };

        emitter.setCancellation(new Cancellable() {
            @Override
            public void cancel() throws Exception {
            }
        });

        // The task goes to the manager under taskTag only after the request and listener are
        // built; from here the manager drives the listener callbacks.
        uploadManager.addTask(mReqUploadParam.taskTag, request, listener);
    }

    /**
     * Copies each entry into HttpHeaders; a null map yields empty headers.
     */
    private HttpHeaders addHeader(Map<String, String> headerMap) {
        HttpHeaders headers = new HttpHeaders();
        if (headerMap != null) {
            for (String key : headerMap.keySet()) {
                headers.put(key, headerMap.get(key));
            }
        }
        return headers;
    }

}
