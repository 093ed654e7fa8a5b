/*
 * Per-file upload outcome holding a URL and a code that starts at -1.
 */
package com.cymevo.xianliao.common.upload.entity;

public class UploadResultEntity {

    public String url;
    public int code = -1;

}
