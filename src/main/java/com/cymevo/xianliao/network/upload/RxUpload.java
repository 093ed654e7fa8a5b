/*
 * RxJava entry point for uploads: enqueue builds a cold Observable that does nothing until
 * subscribed. On subscription it moves to the work-thread scheduler and runs
 * UploadAfterRequestOnSubscribe with the upload manager taken from NetworkService.
 */
package com.cymevo.xianliao.network.upload;

import com.cymevo.xianliao.network.download.NetworkService;
import com.cymevo.xianliao.network.http.WorkSchedulers;
import com.cymevo.xianliao.network.http.responser.RspUpLoad;
import com.cymevo.xianliao.network.upload.param.ReqUploadParam;

import rx.Emitter;
import rx.Observable;
import rx.functions.Func1;

/**
 * Description:实现RxJava 调用的上传 代码
 */

public class RxUpload {
    public static RxUpload create() {
        return new RxUpload();
    }

    private RxUpload() {

    }


    /**
     * synchronized locks only this instance, and create returns a new instance on each call.
     * BUFFER mode holds emitted responses until the subscriber requests them.
     */
    public synchronized Observable<RspUpLoad> enqueue(final ReqUploadParam reqUploadParam, final UploadProgressListener listener) {
        final UploadManager uploadManager = NetworkService.getUploadManager();
        // observeOn moves the concatMap function, and with it the start of the upload, onto
        // WorkSchedulers.workThread().
        return Observable.just(uploadManager)
                .observeOn(WorkSchedulers.workThread())
                .concatMap(new Func1<UploadManager, Observable<RspUpLoad>>() {
                    @Override
                    public Observable<RspUpLoad> call(UploadManager manager) {
                        return Observable.fromEmitter(new UploadAfterRequestOnSubscribe(uploadManager, reqUploadParam, listener), Emitter.BackpressureMode.BUFFER);
                    }
                });
    }
}
