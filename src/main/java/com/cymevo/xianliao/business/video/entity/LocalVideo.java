/*
 * Holds one media store video's details, filled once through the constructor; only the cover path
 * can change afterwards, through setCover, and it stays null until set. Being Serializable, the
 * whole object, cover included, is written when it is serialised.
 */
package com.cymevo.xianliao.business.video.entity;

import java.io.Serializable;

/**
 * A video of the device's media store; duration in milliseconds, rotation in degrees.
 */
public class LocalVideo implements Serializable {
    private int id;
    private String title;
    private String album;
    private String artist;
    private String displayName;
    private String mimeType;
    private String path;
    private long size;
    private long duration;
    private long width;
    private long height;
    private int rotation;
    private String cover;

    /**
     * Takes every field but the cover and stores the arguments without checks, so null strings and
     * zero sizes or durations pass through as given.
     */
    public LocalVideo(int id, String title, String album, String artist, String displayName, String mimeType,
                      String path, long size, long duration, long width, long height, int rotation) {
        this.id = id;
        this.title = title;
        this.album = album;
        this.artist = artist;
        this.displayName = displayName;
        this.mimeType = mimeType;
        this.path = path;
        this.size = size;
        this.duration = duration;
        this.width = width;
        this.height = height;
        this.rotation = rotation;
    }

    public String getMimeType() {
        return mimeType;
    }

    public String getPath() {
        return path;
    }

    public long getDuration() {
        return duration;
    }

    public long getWidth() {
        return width;
    }

    public long getHeight() {
        return height;
    }

    public int getRotation() {
        return rotation;
    }

    public String getCover() {
        return cover;
    }

    public void setCover(String cover) {
        this.cover = cover;
    }
}
