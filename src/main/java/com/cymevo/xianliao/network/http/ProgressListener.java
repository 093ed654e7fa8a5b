/*
 * Receives download progress and failures from OkHttpWorker.downLoad.
 */
package com.cymevo.xianliao.network.http;

import okhttp3.Call;

public interface ProgressListener{
    void update(long bytesRead, long contentLength, float progress, long intervalTime);
    void onFailure(Call call, Throwable throwable);
}
