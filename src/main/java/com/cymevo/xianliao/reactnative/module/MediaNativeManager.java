/*
 * Bridges media actions to React Native. The three pickers delegate to MediaPickerModule and
 * resolve the promise from the first callback argument; showVideoPicker also renames the fields it
 * receives. Audio playback keeps a single MediaPlayer field: playAudioFile replaces any existing
 * player, and stopPlayAudio releases it and sets the field to null.
 */
package com.cymevo.xianliao.reactnative.module;

import android.media.MediaPlayer;

import com.facebook.react.bridge.Arguments;
import com.facebook.react.bridge.Callback;
import com.facebook.react.bridge.Promise;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.ReactContextBaseJavaModule;
import com.facebook.react.bridge.ReactMethod;
import com.facebook.react.bridge.WritableMap;

/**
 * 依赖rn 媒体模块
 */

public class MediaNativeManager extends ReactContextBaseJavaModule {

    private MediaPickerModule mediaPickerModule = new MediaPickerModule();
    private MediaPlayer mediaPlayer;

    public MediaNativeManager(ReactApplicationContext reactContext) {
        super(reactContext);
    }

    @Override
    public String getName() {
        //注意这个返回值，在rn端是通过这个名称进行引用的别错了
        return this.getClass().getSimpleName();
    }

    /**
     * 头像选择器
     *
     * @param promise
     */
    @ReactMethod
    public void showAvatarPicker(final Promise promise) {
        // The callback's first argument is cast to String and resolved as the chosen file path.
        mediaPickerModule.pickAvatar(getCurrentActivity(), new Callback() {
            @Override
            public void invoke(Object... args) {
                String filePath = (String) args[0];
                promise.resolve(filePath);
            }
        });
    }

    /**
     * 播放音频
     *
     * @param name
     * @param callback
     */
    @ReactMethod
    public void playAudioFile(String name, boolean loop, Callback callback) {
        // Cuts the name at its first dot, so "ring.mp3" becomes "ring" and "a.b.mp3" becomes "a".
        // A name with no dot makes indexOf return -1, and substring then throws.
        String formatName = name.substring(0, name.indexOf("."));
        // Looks the base name up among this package's raw resources; getIdentifier returns 0 when
        // nothing matches.
        int resID = getReactApplicationContext().getResources().getIdentifier(formatName, "raw",
                getReactApplicationContext().getPackageName());

        // The old player is reset and released before it is replaced.
        if (mediaPlayer != null) {
            mediaPlayer.reset();
            mediaPlayer.release();
        }
        mediaPlayer = MediaPlayer.create(getReactApplicationContext(), resID);
        mediaPlayer.setLooping(loop);
        mediaPlayer.start();
        // The callback receives the resource id, not a player handle.
        callback.invoke(resID);
    }

    /**
     * 停止播放
     * @param mediaId
     */
    @ReactMethod
    public void stopPlayAudio(int mediaId) {
        // There is only one player field, so this stops the current player whatever mediaId is
        // passed; with no player it does nothing.
        if (mediaPlayer != null) {
            mediaPlayer.stop();
            mediaPlayer.release();
            mediaPlayer = null;
        }
    }

    /**
     * 照片编辑选择器
     *
     * @param promise
     */
    @ReactMethod
    public void showEditImagePicker(final Promise promise) {
        mediaPickerModule.pickImage(getCurrentActivity(), new Callback() {
            @Override
            public void invoke(Object... args) {
                String filePath = (String) args[0];
                promise.resolve(filePath);
            }
        });
    }

    @ReactMethod
    public void showVideoPicker(final Promise promise) {
        mediaPickerModule.pickVideo(getCurrentActivity(), new Callback() {
            @Override
            public void invoke(Object... args) {
                // A missing or empty argument list rejects with code "-1" instead of resolving.
                if (args != null && args.length > 0) {
                    WritableMap videoMap = (WritableMap) args[0];
                    WritableMap map = Arguments.createMap();

                    // Maps the picker keys mp4_url and cover_url to videoPath and coverPath;
                    // width, height and duration keep their names.
                    map.putString("videoPath", videoMap.getString("mp4_url"));
                    map.putString("coverPath", videoMap.getString("cover_url"));
                    map.putInt("width", videoMap.getInt("width"));
                    map.putInt("height", videoMap.getInt("height"));
                    map.putDouble("duration", videoMap.getDouble("duration"));

                    promise.resolve(map);
                } else {
                    promise.reject("-1", "\u89c6\u9891\u83b7\u53d6\u5931\u8d25");
                }
            }
        });
    }
}
