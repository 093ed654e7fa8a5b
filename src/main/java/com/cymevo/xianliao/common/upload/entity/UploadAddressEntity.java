/*
 * Serializable description of one upload destination: HTTP method, target and effect URLs, header
 * and form maps, plus the file's md5 and local path.
 */
package com.cymevo.xianliao.common.upload.entity;

import java.io.Serializable;

public class UploadAddressEntity implements Serializable {

    private static final long serialVersionUID = 1L;

    public String method = "";

    public String url = "";

    public String effect_url = "";

    public UploadAddressHeaderEntity headers;

    public UploadAddressFormEntity formModel;

    public String md5;

    public String fileLocalPath;

}
