/*
 * Plain album record with public fields; both constructors start it unchosen with an empty,
 * non-null photoList, so callers can add photos right away.
 */
package com.cymevo.xianliao.common.crop.entity;

import java.util.ArrayList;

/**
 * @方法描述：相册实体
 */
public class PhotoAlbum {
    public boolean isChosen;
    public String name;
    public String path;
    public int count;
    public int thumbnailId;
    public ArrayList<PhotoInfo> photoList;

    public PhotoAlbum(String name) {
        isChosen = false;
        this.name = name;
        photoList = new ArrayList<>();
    }

    public PhotoAlbum() {
        isChosen = false;
        photoList = new ArrayList<>();
    }
}
