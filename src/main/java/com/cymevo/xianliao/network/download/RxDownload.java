/*
 * Wraps one download request in an Observable: the manager is fetched on the caller's thread and
 * initialized on a work thread, then DownloadAfterRequestOnSubscribe emits the request's download
 * info.
 */
package com.cymevo.xianliao.network.download;

import com.cymevo.xianliao.network.download.param.ReqDonwloadParam;
import com.cymevo.xianliao.network.http.WorkSchedulers;

import rx.Emitter;
import rx.Observable;
import rx.functions.Action1;
import rx.functions.Func1;

/**
 * description: 利用rx将耗时操作放到子线程执行，将结果返回
 */
public class RxDownload {

    /**
     * 创建下载
     * @return  RxDownload
     */
    public static RxDownload create() {
        return new RxDownload();
    }

    /**
     * 队列化线程
     * @param request 下载请求
     * @param listener  下载侦听器
     * @return  下载信息
     */
    public Observable<RspDownloadInfo> enqueue(ReqDonwloadParam request, DownloadListener listener) {

        // Fetched outside the stream, so the service check and any start happen when enqueue is
        // called, not at subscription.
        DownloadManager downloadManager = NetworkService.getDownloadManager();
        return Observable.just(downloadManager)
                .observeOn(WorkSchedulers.workThread())
                .doOnNext(new Action1<DownloadManager>() {
                    @Override
                    public void call(DownloadManager manager) {
                        // init runs on every enqueue, on the work thread, before the emitter is
                        // created.
                        manager.init();

                    }
                })
                .concatMap(new Func1<DownloadManager, Observable<RspDownloadInfo>>() {
                    @Override
                    public Observable<RspDownloadInfo> call(final DownloadManager manager) {
                        // BUFFER queues every emitted item while the subscriber is slower than the
                        // download, so no update is dropped.
                        return Observable.fromEmitter(
                                new DownloadAfterRequestOnSubscribe(manager, request, listener),
                                Emitter.BackpressureMode.BUFFER);
                    }
                });
    }
}
