/*
 * Wraps an OkHttp RequestBody and a ProgressListener together in a ProgressRequestBody. That
 * wrapper is returned for use in place of the original body.
 */
package com.cymevo.xianliao.network.upload;

import com.cymevo.xianliao.network.http.ProgressListener;

import okhttp3.RequestBody;

/**
 * 监听上传的progress
 */
public class ProgressHelper {


    public static ProgressRequestBody addProgressRequestListener(RequestBody requestBody, ProgressListener uiProgressRequestListener) {
        //包装完成的RequestBody
        ProgressRequestBody progressRequestBody = new ProgressRequestBody(requestBody, uiProgressRequestListener);
        return progressRequestBody;
    }
}
