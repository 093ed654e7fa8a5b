package com.umeng.socialize.media;

import android.content.Context;

import java.io.File;

/**
 * Stand-in for Umeng's image to share, made from a file.
 */
public class UMImage {

    private final File file;

    public UMImage(Context context, File file) {
        this.file = file;
    }
}
