/*
 * A single shared instance starts each upload on its thread pool's executor. The listener first
 * gets onAdd on the caller's thread. The worker then runs the request synchronously through the
 * shared OkHttp client, sends write progress to onProgress and hands the parsed response to
 * onFinish. Any exception from the call, the parser or onFinish goes to onError with the task's
 * info, and an obtained response is closed either way.
 */
package com.cymevo.xianliao.network.upload;

import com.cymevo.xianliao.network.http.OkHttpClientManager;
import com.cymevo.xianliao.network.http.ProgressListener;
import com.cymevo.xianliao.network.http.request.BaseBodyRequest;

import okhttp3.Call;
import okhttp3.Response;

/**
 * Runs upload requests on the shared IO pool, one task per tag.
 */
public class UploadManager {

    private static final UploadManager INSTANCE = new UploadManager();

    private final UploadThreadPool threadPool = new UploadThreadPool();

    private UploadManager() {
    }

    public static UploadManager getInstance() {
        return INSTANCE;
    }

    /**
     * Sends the request; progress, the parsed answer or the failure go to the listener.
     */
    public <T> void addTask(String tag, final BaseBodyRequest request, final UploadListener<T> listener) {
        final UploadInfo info = new UploadInfo(tag);
        listener.onAdd(info);
        threadPool.getExecutor().execute(new Runnable() {
            @Override
            public void run() {
                ProgressListener progress = new ProgressListener() {
                    @Override
                    public void update(long bytesRead, long contentLength, float percent, long intervalTime) {
                        // Each report updates the shared info before the listener reads it, so
                        // onProgress always sees the newest counts.
                        info.update(bytesRead, contentLength);
                        listener.onProgress(info);
                    }

                    @Override
                    public void onFailure(Call call, Throwable throwable) {
                    }
                };
                Response response = null;
                try {
                    response = OkHttpClientManager.getClient().newCall(request.generateRequest(progress)).execute();
                    T result = listener.parseNetworkResponse(response);
                    listener.onFinish(result);
                } catch (Exception e) {
                    listener.onError(info, e.getMessage(), e);
                } finally {
                    // The response is still null when execute itself threw, so only a response
                    // that was actually obtained is closed.
                    if (response != null) {
                        response.close();
                    }
                }
            }
        });
    }
}
