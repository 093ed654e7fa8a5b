/*
 * Callbacks that a caller passes to RxUpload; UploadAfterRequestOnSubscribe invokes them on the
 * main thread. Only onAdd has a default, which does nothing.
 */
package com.cymevo.xianliao.network.upload;

import com.cymevo.xianliao.network.http.responser.RspUpLoad;

/**
 * Description:上传进度监听
 */
public abstract class UploadProgressListener {
    public void onAdd(UploadInfo uploadInfo) {
    }

    public abstract void onProgress(UploadInfo uploadInfo);

    public abstract void onFinish(RspUpLoad rspUpLoad);

    public abstract void onError(UploadInfo uploadInfo, String errorMsg, Exception e);
}
