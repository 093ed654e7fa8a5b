/*
 * Serializable record of one file to upload: size, type, md5, path, an upload state and retry
 * count that both start at 0, and its assigned address.
 */
package com.cymevo.xianliao.common.upload.entity;

import java.io.Serializable;

public class UploadFileEntity implements Serializable {

    private static final long serialVersionUID = 1L;

    public long length;
    public String type;
    public String md5;
    public String filePath;
    public int uploadState = 0;
    public int retryCount = 0;

    public UploadAddressEntity uploadAddressEntity;

}
