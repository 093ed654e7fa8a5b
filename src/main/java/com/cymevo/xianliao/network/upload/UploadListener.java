package com.cymevo.xianliao.network.upload;

import okhttp3.Response;

/**
 * Callbacks of one upload task, called on the upload thread; parseNetworkResponse turns the
 * server's answer into the result handed to onFinish.
 */
public abstract class UploadListener<T> {

    public abstract void onAdd(UploadInfo uploadInfo);

    public abstract void onProgress(UploadInfo uploadInfo);

    public abstract void onError(UploadInfo uploadInfo, String errorMsg, Exception e);

    /**
     * Runs on the upload thread before onFinish, and whatever it throws goes to onError. The
     * response is closed once this returns, so read the body here.
     */
    public abstract T parseNetworkResponse(Response response) throws Exception;

    public abstract void onFinish(T t);
}
