/*
 * Wraps one upload request in an RxJava observable that runs it through a new RxUpload. Any error
 * is logged and replaced by a placeholder response that carries the original request, so
 * subscribers get a value instead of an error.
 */
package com.cymevo.xianliao.network.upload;

import android.util.Log;

import com.cymevo.xianliao.network.http.responser.RspUpLoad;
import com.cymevo.xianliao.network.upload.param.ReqUploadParam;

import rx.Observable;
import rx.functions.Func1;

public class UploadWorker {

    private final static String TAG="UploadWorker";

    public static Observable<RspUpLoad> upload(final UploadProgressListener uploadListener, final ReqUploadParam reqUploadParams) {

        return Observable.just(reqUploadParams)
                .concatMap(new Func1<ReqUploadParam, Observable<RspUpLoad>>() {
                    @Override public Observable<RspUpLoad> call(ReqUploadParam param) {
                        // A new RxUpload is built each time this function runs, so one call's
                        // upload state is not reused by another.
                        RxUpload rxUpload = RxUpload.create();
                        return rxUpload.enqueue(param,uploadListener);
                    }
                }).onErrorReturn(new Func1<Throwable, RspUpLoad>() {
                    @Override
                    public RspUpLoad call(Throwable throwable) {
                        Log.e(TAG,"call: throwable:" +throwable);
                        RspUpLoad rspUpLoad=new RspUpLoad();
                        // The fallback response holds only the request, so the caller can still
                        // tell which upload it belongs to; the throwable itself reaches only the
                        // log.
                        rspUpLoad.setReqUploadParam(reqUploadParams);

                        return rspUpLoad;
                    }
                });
    }


}
