/*
 * Receives the outcome of a short-video upload: a success map of results keyed by string, an error
 * message, and a final finish notice with the result map.
 */
package com.cymevo.xianliao.common.upload.callback;

import com.cymevo.xianliao.common.upload.entity.UploadResultEntity;

import java.util.Map;

public interface IShortVideoUploadCallback {

    /**
     * 上传成功
     */
    void onUploadSuccess(Map<String, UploadResultEntity> result);

    /**
     * 上传失败
     */
    void onUploadError(String error);

    /**
     * 本次上传完成
     */
    void onUploadFinish(Map<String, UploadResultEntity> result);

}
