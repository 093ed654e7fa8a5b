/*
 * A ContentProvider that answers media queries from two static lists the tests fill. A query whose
 * path contains "/video/" gets one row per VIDEOS entry, laid out in VIDEO_COLUMNS order. Any
 * other query gets a single DATA column with one row per IMAGES path. Projection, selection and
 * sort order are ignored, and insert, update, delete and getType do nothing. The lists are static,
 * so rows stay across queries and provider instances within the process.
 */
package com.cymevo.xianliao;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.provider.MediaStore;

import java.util.ArrayList;
import java.util.List;

/**
 * The device's media store for the tests: the videos and images rows the tests put in.
 */
public class MediaStoreProvider extends ContentProvider {

    public static final List<Object[]> VIDEOS = new ArrayList<>();
    public static final List<String> IMAGES = new ArrayList<>();

    /**
     * This column order must match, value for value, the array built in addVideo.
     */
    private static final String[] VIDEO_COLUMNS = {MediaStore.Video.Media._ID, MediaStore.Video.Media.TITLE,
            MediaStore.Video.Media.ALBUM, MediaStore.Video.Media.ARTIST, MediaStore.Video.Media.DISPLAY_NAME,
            MediaStore.Video.Media.MIME_TYPE, MediaStore.Video.Media.DATA, MediaStore.Video.Media.DURATION,
            MediaStore.Video.Media.SIZE};

    /**
     * Adds a video row: its path, mime type and duration in milliseconds.
     */
    public static void addVideo(String path, String mimeType, long duration) {
        // The id is one-based by list position, so the first video gets id 1. The path fills
        // TITLE, DISPLAY_NAME and DATA alike, and SIZE is fixed at 1000.
        VIDEOS.add(new Object[]{VIDEOS.size() + 1, path, "album", "artist", path, mimeType, path, duration, 1000L});
    }

    @Override
    public boolean onCreate() {
        return true;
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
        // Matching is on the path only: a path such as /external/video/media contains "/video/",
        // and any other uri falls through to the image cursor.
        if (uri.getPath().contains("/video/")) {
            MatrixCursor cursor = new MatrixCursor(VIDEO_COLUMNS);
            for (Object[] row : VIDEOS) {
                cursor.addRow(row);
            }
            return cursor;
        }
        MatrixCursor cursor = new MatrixCursor(new String[]{MediaStore.Images.Media.DATA});
        for (String path : IMAGES) {
            cursor.addRow(new Object[]{path});
        }
        return cursor;
    }

    @Override
    public String getType(Uri uri) {
        return null;
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        return null;
    }

    @Override
    public int delete(Uri uri, String selection, String[] selectionArgs) {
        return 0;
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
        return 0;
    }
}
