/*
 * Builds the device's video list from MediaStore's external video table, reading rows from the
 * last to the first. For each row it takes the stored columns, falls back to VideoUtils when the
 * duration is 0, reads rotation, and reads width and height from the file with
 * MediaMetadataRetriever. Each LocalVideo goes to the optional callback and then into the returned
 * list. The callback must be set before requestVideoList runs to see any items, and the work
 * happens synchronously on the caller's thread, with file access for every row.
 */
package com.cymevo.xianliao.business.video.provider;

import android.content.Context;
import android.database.Cursor;
import android.media.MediaMetadataRetriever;
import android.provider.MediaStore;

import com.cymevo.xianliao.business.video.entity.LocalVideo;
import com.cymevo.xianliao.common.config.CaratConfig;
import com.cymevo.xianliao.common.util.CursorUtils;
import com.cymevo.xianliao.common.util.VideoUtils;
import com.orhanobut.logger.Logger;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * 根据内容提供者获取视频列表
 */
public class VideoProvider implements AbstructProvider {

    private Context context;
    private OnLocalMediaCallback mOnLocalMediaCallback;

    public VideoProvider(Context context) {
        this.context = context;
    }

    @Override
    public List<LocalVideo> requestVideoList() {
        Cursor cursor = null;
        List<LocalVideo> localVideos = null;
        if (context != null) {
            try {
                // A null projection, selection and sort order mean all columns, all rows, and the
                // provider's default order.
                cursor = context.getContentResolver().query(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, null, null, null, null);
                if (cursor != null) {
                    int _id;
                    String title;
                    String album;
                    String artist;
                    String display_name;
                    String mime_type;
                    long size;
                    String path;
                    long duration;
                    long width = 0;
                    long height = 0;
                    int rotation = 0;
                    localVideos = new ArrayList<LocalVideo>();
                    // The first pass uses moveToLast; after that next is false, so moveToPrevious
                    // advances the loop. With 3 rows it visits 2, 1, 0, and an empty cursor gives
                    // no iterations and an empty list.
                    for (boolean next = cursor.moveToLast(); next || cursor.moveToPrevious(); next = false) {
                        // getColumnIndexOrThrow throws if a column is missing; the outer catch
                        // then ends the loop, and the rows read so far are still returned.
                        _id = cursor.getInt(cursor.getColumnIndexOrThrow(MediaStore.Video.Media._ID));
                        title = cursor.getString(cursor.getColumnIndexOrThrow(MediaStore.Video.Media.TITLE));
                        album = cursor.getString(cursor.getColumnIndexOrThrow(MediaStore.Video.Media.ALBUM));
                        artist = cursor.getString(cursor.getColumnIndexOrThrow(MediaStore.Video.Media.ARTIST));
                        display_name = cursor.getString(cursor.getColumnIndexOrThrow(MediaStore.Video.Media.DISPLAY_NAME));
                        mime_type = cursor.getString(cursor.getColumnIndexOrThrow(MediaStore.Video.Media.MIME_TYPE));
                        path = cursor.getString(cursor.getColumnIndexOrThrow(MediaStore.Video.Media.DATA));
                        duration = cursor.getLong(cursor.getColumnIndexOrThrow(MediaStore.Video.Media.DURATION));
                        size = cursor.getLong(cursor.getColumnIndexOrThrow(MediaStore.Video.Media.SIZE));
                        if (duration == 0) {
                            duration = VideoUtils.checkVideoDurationValidation(path);
                        }
                        rotation = VideoUtils.checkVideoRotation(path);
                        //get width and height
                        width = 0;
                        height = 0;
                        MediaMetadataRetriever retriever = null;
                        try {
                            // When the file is missing, the retriever is skipped and both
                            // dimensions stay 0.
                            if (new File(path).exists()) {
                                retriever = new MediaMetadataRetriever();
                                retriever.setDataSource(path);//设置数据源
                                String sHeight = retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_HEIGHT);
                                String sWidth = retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_WIDTH);
                                // Long.valueOf throws on a null or non-numeric string; the inner
                                // catch then keeps whichever value was already parsed, such as
                                // width set and height 0.
                                width = Long.valueOf(sWidth);
                                height = Long.valueOf(sHeight);
                            }

                        } catch (Exception e) {
                            e.printStackTrace();
                        } finally {
                            // Runs on every path so the retriever's native resources are freed
                            // even if setDataSource or parsing fails.
                            if (null != retriever) {
                                retriever.release();
                            }
                        }

                        LocalVideo localVideo = new LocalVideo(_id, title, album, artist, display_name, mime_type, path, size, duration, width, height, rotation);
                        if (mOnLocalMediaCallback != null) {
                            // Fires before the video is added to the list, on the caller's thread.
                            mOnLocalMediaCallback.onLocalMediaCallback(localVideo);
                        }
                        localVideos.add(localVideo);
                    }
                }
            } catch (Exception e) {
                if (CaratConfig.DEBUG) {
                    Logger.i("SHF--requestVideoList---> e--" + e.getMessage());
                }
                e.printStackTrace();
            } finally {
                // Closes the cursor whether the loop finished or threw.
                CursorUtils.closeQuietly(cursor);
            }
        }
        // Null when the context is null or the query threw before the list was created; an empty
        // list when there are no rows.
        return localVideos;
    }

    @Override
    public void setOnLocalMediaCallback(OnLocalMediaCallback onLocalMediaCallback) {
        mOnLocalMediaCallback = onLocalMediaCallback;
    }

    public interface OnLocalMediaCallback {
        void onLocalMediaCallback(LocalVideo localVideo);
    }
}
