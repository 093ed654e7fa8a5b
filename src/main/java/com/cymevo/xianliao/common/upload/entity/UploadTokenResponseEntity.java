/*
 * One token response item: md5, HTTP method, target and effect URLs, plus its headers.
 */
package com.cymevo.xianliao.common.upload.entity;

public class UploadTokenResponseEntity {
    public String md5;
    public String method;
    public String url;
    public String effect_url;
    public UploadTokenHeader headers;

}
