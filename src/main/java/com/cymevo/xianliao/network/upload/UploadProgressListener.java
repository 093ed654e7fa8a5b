package com.cymevo.xianliao.network.upload;

import com.cymevo.xianliao.network.http.responser.RspUpLoad;

/**
 * Description:上传进度监听
 */
public abstract class UploadProgressListener {
    public void onAdd(UploadInfo Upload) {
    }

    public abstract void onProgress(UploadInfo Upload);

    public abstract void onFinish(RspUpLoad rspUpLoad);

    public abstract void onError(UploadInfo Upload, String errorMsg, Exception e);
}
