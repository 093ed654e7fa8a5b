/*
 * Adapts DownloadManager's callback-style tasks to an RxJava Emitter: call passes the request to
 * addTask with a wrapping listener, which forwards each callback to the optional outer listener
 * and then to the emitter.
 */
package com.cymevo.xianliao.network.download;

import com.cymevo.xianliao.network.download.param.ReqDonwloadParam;

import rx.Emitter;
import rx.functions.Action1;

/**
 * Bridges one download task to an Rx emitter: each progress step and the finished task are
 * emitted, then the stream completes; a failure ends it with the error. The listener, when given,
 * hears the same callbacks first.
 */
public class DownloadAfterRequestOnSubscribe implements Action1<Emitter<RspDownloadInfo>> {

    private final DownloadManager downloadManager;
    private final ReqDonwloadParam param;
    private final DownloadListener listener;

    public DownloadAfterRequestOnSubscribe(DownloadManager downloadManager, ReqDonwloadParam param, DownloadListener listener) {
        this.downloadManager = downloadManager;
        this.param = param;
        this.listener = listener;
    }

    @Override
    public void call(final Emitter<RspDownloadInfo> emitter) {
        // Each call starts a new task through addTask, which replaces any task with the same key.
        downloadManager.addTask(param, new DownloadListener() {
            @Override
            public void onStartExecutor(String taskKey) {
                if (listener != null) {
                    listener.onStartExecutor(taskKey);
                }
            }

            @Override
            public void onProgress(RspDownloadInfo downloadInfo) {
                if (listener != null) {
                    listener.onProgress(downloadInfo);
                }
                // The same RspDownloadInfo object is emitted on every update, so an item that is
                // kept changes as the download goes on.
                emitter.onNext(downloadInfo);
            }

            @Override
            public void onFinish(RspDownloadInfo downloadInfo) {
                if (listener != null) {
                    listener.onFinish(downloadInfo);
                }
                // The finished info is emitted once more before completion, so a subscriber that
                // keeps only the last item sees it in FINISH state.
                emitter.onNext(downloadInfo);
                emitter.onCompleted();
            }

            @Override
            public void onError(RspDownloadInfo downloadInfo, String errorMsg, Exception e) {
                if (listener != null) {
                    listener.onError(downloadInfo, errorMsg, e);
                }
                // Only the exception reaches the stream, not errorMsg. Cancellation never calls
                // onError, because Task.run returns quietly when canceled, so after a pause or
                // removal the stream gets no further events.
                emitter.onError(e);
            }
        });
    }
}
