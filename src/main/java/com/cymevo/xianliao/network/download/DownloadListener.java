package com.cymevo.xianliao.network.download;

/**
 * Callbacks of one download task, called on the download thread.
 */
public interface DownloadListener {

    /**
     * Called at the start of every run, including restarts, before the request is made.
     */
    void onStartExecutor(String taskKey);

    void onProgress(RspDownloadInfo downloadInfo);

    void onFinish(RspDownloadInfo downloadInfo);

    void onError(RspDownloadInfo downloadInfo, String errorMsg, Exception e);
}
