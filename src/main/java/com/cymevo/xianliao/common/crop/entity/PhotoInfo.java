/*
 * Plain record of one photo, holding its thumbnail id and path; isTakePicture stays false unless a
 * caller sets it.
 */
package com.cymevo.xianliao.common.crop.entity;

/**
 * @方法描述：PhotoInfo实体
 */
public class PhotoInfo {
    public int thumbnailId;
    public String path;
    public boolean isTakePicture = false;

    public PhotoInfo(int thumbnailId, String path) {
        this.thumbnailId = thumbnailId;
        this.path = path;
    }

    public PhotoInfo() {
    }
}
