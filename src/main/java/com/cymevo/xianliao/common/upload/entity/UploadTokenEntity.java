/*
 * Describes one resource in a token request by its length, md5 and type.
 */
package com.cymevo.xianliao.common.upload.entity;

public class UploadTokenEntity {

    public long length;

    public String md5;

    public String type;

}
