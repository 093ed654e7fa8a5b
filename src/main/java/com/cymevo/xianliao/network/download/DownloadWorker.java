/*
 * Static entry point for downloads: download makes sure each request's folder exists and enqueues
 * it through RxDownload, one request at a time, while the other methods pass a URL to the
 * DownloadManager obtained from NetworkService.
 */
package com.cymevo.xianliao.network.download;

import android.util.Log;

import com.cymevo.xianliao.network.download.param.ReqDonwloadParam;

import java.io.File;

import rx.Observable;
import rx.functions.Action1;
import rx.functions.Func1;

/**
 * description: 下载管理器
 */
public class DownloadWorker {

    private static final String TAG = "DownloadWorker";
    public static Observable<RspDownloadInfo> download(ReqDonwloadParam... requestList) {
        return download(null, requestList);
    }

    /**
     * The lock only covers building the Observable; nothing runs until subscription, so downloads
     * from separate calls are not serialized by it.
     */
    public static synchronized Observable<RspDownloadInfo> download(final DownloadListener listener, final ReqDonwloadParam... requestList) {
        return Observable.from(requestList)
                .doOnNext(new Action1<ReqDonwloadParam>() {
                    @Override
                    public void call(ReqDonwloadParam reqDonwloadParam) {
                        // Creates the target folder before the request reaches the download
                        // manager, so the file has a place to be written.
                        fileMkdirs(reqDonwloadParam.folder);
                    }
                })
                .concatMap(new Func1<ReqDonwloadParam, Observable<RspDownloadInfo>>() {
                    @Override
                    public Observable<RspDownloadInfo> call(final ReqDonwloadParam request) {
                        return RxDownload.create()
                                .enqueue(request, listener);

                    }
                })
                .onErrorReturn(new Func1<Throwable, RspDownloadInfo>() {
                    @Override
                    public RspDownloadInfo call(Throwable throwable) {
                        Log.d(TAG, "call: throwable" + throwable.toString());
                       // An error from any request is logged and replaced by a single null item,
                       // after which the stream completes, so later requests are not downloaded
                       // and subscribers must accept null.
                       return null;
                    }
                });
    }

    public static void stopTask(String url) {
        NetworkService.getDownloadManager().stopTask(url);
    }

    public static void stopAllTask(String url) {
        NetworkService.getDownloadManager().stopTask(url);
    }

    /**
     * Keeps the downloaded file; the two-argument form can delete it.
     */
    public static void removeTask(String url) {
        NetworkService.getDownloadManager().removeTask(url, false);
    }

    public static void removeTask(String url, boolean deleteFile) {
        NetworkService.getDownloadManager().removeTask(url, deleteFile);
    }

    public static void removeAllTask() {
        NetworkService.getDownloadManager().removeAllTask();
    }

    private static void restartTaskByKey(String url) {
        NetworkService.getDownloadManager().restartTask(url);
    }

    public static RspDownloadInfo getDownloadInfo(String url) {
        return NetworkService.getDownloadManager().getDownloadInfo(url);
    }

    public static void startAllTask() {
        NetworkService.getDownloadManager().startAllTask();
    }

    public static void pauseTask(String url) {
        NetworkService.getDownloadManager().pauseTask(url);
    }

    public static void pauseAllTask() {
        NetworkService.getDownloadManager().pauseAllTask();
    }

    /**
     * Tries the project helper first, falls back to File.mkdirs if the directory still does not
     * exist, and returns the path it was given.
     */
    private static String fileMkdirs(String fileDir) {
        File dir = new File(fileDir);
        if (!dir.exists()) {
            DownloadUtils.makeRootDirectory(fileDir);
        }
        if (!dir.exists()) {
            dir.mkdirs();
        }
        return fileDir;
    }
}
