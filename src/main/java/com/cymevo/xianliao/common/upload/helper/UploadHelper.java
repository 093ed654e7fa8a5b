/*
 * Holds the state for one batch upload: the list of files, a result map keyed by string that
 * starts empty, and the callback to report to. The constructor only stores the given callback and
 * list reference.
 */
package com.cymevo.xianliao.common.upload.helper;

import com.cymevo.xianliao.common.upload.callback.IShortVideoUploadCallback;
import com.cymevo.xianliao.common.upload.entity.UploadFileEntity;
import com.cymevo.xianliao.common.upload.entity.UploadResultEntity;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public final class UploadHelper {
    private ArrayList<UploadFileEntity> uploadList;

    private Map<String, UploadResultEntity> resultMap = new HashMap<>();

    private IShortVideoUploadCallback callback;

    public UploadHelper(IShortVideoUploadCallback callback, ArrayList<UploadFileEntity> entity) {
        this.callback = callback;
        this.uploadList = entity;
    }
}
