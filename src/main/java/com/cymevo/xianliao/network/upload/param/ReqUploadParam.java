/*
 * Describes one upload: its target URL and a payload that is either a file or an in-memory byte
 * array. Each constructor fills one payload and reuses the URL as the task tag.
 */
package com.cymevo.xianliao.network.upload.param;

import com.cymevo.xianliao.network.http.param.ParamEntity;

import java.io.File;

public class ReqUploadParam extends ParamEntity {

    public File file;

    public byte[] bytes;

    public String taskTag;

    public String method;


    public ReqUploadParam(String url, File file) {
        this.file = file;
        this.requestUrl = url;
        this.taskTag = url;
    }

    public ReqUploadParam(String url, byte[] bytes) {
        this.bytes = bytes;
        this.requestUrl = url;
        this.taskTag = url;
    }
}
