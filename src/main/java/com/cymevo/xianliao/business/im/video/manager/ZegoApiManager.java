/*
 * Wraps one ZegoLiveRoom engine behind a singleton: init() creates and initialises the engine into
 * a static field, and the instance methods forward to it, so calling them before init() reaches a
 * null engine. loginRoom sets the Zego user from UserManager's uid before joining, and setDelegate
 * registers the four callbacks that report room, message, publish and play events. The chosen
 * filter and beauty levels are kept in static fields so other code can read back the current
 * settings, and the stream mixer and sound level monitor each have their own start and stop
 * methods.
 */
package com.cymevo.xianliao.business.im.video.manager;

import android.view.View;

import com.cymevo.xianliao.common.manager.UserManager;
import com.faceunity.beautycontrolview.FaceBeautyModel;
import com.zego.zegoavkit2.mixstream.IZegoSoundLevelInMixStreamCallback;
import com.zego.zegoavkit2.mixstream.ZegoStreamMixer;
import com.zego.zegoavkit2.soundlevel.IZegoSoundLevelCallback;
import com.zego.zegoavkit2.soundlevel.ZegoSoundLevelMonitor;
import com.zego.zegoliveroom.ZegoLiveRoom;
import com.zego.zegoliveroom.callback.IZegoCustomCommandCallback;
import com.zego.zegoliveroom.callback.IZegoLivePlayerCallback;
import com.zego.zegoliveroom.callback.IZegoLivePublisherCallback;
import com.zego.zegoliveroom.callback.IZegoLoginCompletionCallback;
import com.zego.zegoliveroom.callback.IZegoRoomCallback;
import com.zego.zegoliveroom.callback.im.IZegoIMCallback;
import com.zego.zegoliveroom.callback.im.IZegoRoomMessageCallback;
import com.zego.zegoliveroom.entity.ZegoUser;

/**
 * The app's one Zego engine: room login as the logged-in user, publishing, playing, messages,
 * sound levels and video settings. init() must run before the other calls.
 */
public class ZegoApiManager {

    private static final long APP_ID = 0L;
    private static final byte[] SIGN_KEY = new byte[0];
    /**
     * Role codes passed to loginRoom: 1 for the anchor, 2 for audience.
     */
    private static final int ROLE_ANCHOR = 1;
    private static final int ROLE_AUDIENCE = 2;

    /**
     * Eager singleton; the engine state is static, so ins() only gives access to the instance
     * methods.
     */
    private static final ZegoApiManager INSTANCE = new ZegoApiManager();

    /**
     * Set only by init(); null until then.
     */
    private static ZegoLiveRoom liveRoom;
    private static FaceBeautyModel beautyModel;
    /**
     * Mirrors the last filter applied through setFilter; starts at NONE.
     */
    private static Filter filter = Filter.NONE;

    private ZegoStreamMixer streamMixer;

    /**
     * Zego's video filters, by the index the engine takes.
     */
    public enum Filter {
        /**
         * Each constant's ordinal is the index passed to liveRoom.setFilter, so inserting or
         * reordering constants changes which filter an index selects.
         */
        NONE, LOMO, BLACKWHITE, OLDSTYLE, GOTHIC, SHARPCOLOR, FADE, WINE, LIME, ROMANTIC, HALO, BLUE, ILLUSION, DARK;

        /**
         * The lower-cased constant name, e.g. BLACKWHITE gives "blackwhite".
         */
        public String filterName() {
            return name().toLowerCase();
        }
    }

    private ZegoApiManager() {
    }

    public static ZegoApiManager ins() {
        return INSTANCE;
    }

    public static void init() {
        // A second init() builds a new engine object; setDelegate must run again for the callbacks
        // to be set on it.
        liveRoom = new ZegoLiveRoom();
        liveRoom.initSDK(APP_ID, SIGN_KEY);
    }

    public static ZegoLiveRoom getLiveRoom() {
        return liveRoom;
    }

    /**
     * Keeps the beauty levels; FaceUnity applies them to the captured video.
     */
    public static void setBeautyParams(FaceBeautyModel model) {
        beautyModel = model;
    }

    public static FaceBeautyModel getBeautyParams() {
        // Falls back to FaceBeautyModel's shared instance when nothing has been set.
        return beautyModel != null ? beautyModel : FaceBeautyModel.getInstance();
    }

    public static Filter getFilter() {
        return filter;
    }

    public void setDelegate(IZegoRoomCallback roomCallback, IZegoIMCallback imCallback,
                            IZegoLivePublisherCallback publisherCallback, IZegoLivePlayerCallback playerCallback) {
        liveRoom.setZegoRoomCallback(roomCallback);
        liveRoom.setZegoIMCallback(imCallback);
        liveRoom.setZegoLivePublisherCallback(publisherCallback);
        liveRoom.setZegoLivePlayerCallback(playerCallback);
    }

    public void setZegoSoundLevelInMixStreamCallback(IZegoSoundLevelInMixStreamCallback callback) {
        // Each call makes a new mixer, so only the callback of the latest call stays attached
        // through this class; clearZegoStreamMixer detaches it.
        streamMixer = new ZegoStreamMixer();
        streamMixer.setSoundLevelInMixStreamCallback(callback);
    }

    public void clearZegoStreamMixer() {
        if (streamMixer != null) {
            streamMixer.setSoundLevelInMixStreamCallback(null);
            streamMixer = null;
        }
    }

    public void startSoundLevelMonitor(IZegoSoundLevelCallback callback) {
        // The monitor is a shared instance; the callback is set before start so the first levels
        // reach it.
        ZegoSoundLevelMonitor.getInstance().setCallback(callback);
        ZegoSoundLevelMonitor.getInstance().start();
    }

    public void stopSoundLevelMonitor() {
        ZegoSoundLevelMonitor.getInstance().stop();
    }

    /**
     * Logs in as the logged-in user, as an anchor or as audience.
     */
    public void loginRoom(String roomId, boolean anchor, IZegoLoginCompletionCallback callback) {
        String uid = UserManager.ins().getUid();
        // The uid serves as both the Zego user id and the user name.
        ZegoLiveRoom.setUser(uid, uid);
        liveRoom.loginRoom(roomId, anchor ? ROLE_ANCHOR : ROLE_AUDIENCE, callback);
    }

    public void logout() {
        liveRoom.logoutRoom();
    }

    public void startPublisher(String streamId, String title) {
        liveRoom.startPublishing(streamId, title, 0);
    }

    public void stopPublisher() {
        liveRoom.stopPublishing();
    }

    public void startPlayingStream(String streamId, View view) {
        liveRoom.startPlayingStream(streamId, view);
    }

    /**
     * Plays the stream from the CDN, where no view shows it.
     */
    public void startCdnPlayingStream(String streamId) {
        liveRoom.startPlayingStream(streamId, null);
    }

    public void stopPlayingStream(String streamId) {
        liveRoom.stopPlayingStream(streamId);
    }

    public void setPreview(View view) {
        liveRoom.setPreviewView(view);
    }

    public void enablePreview(boolean enable) {
        if (enable) {
            liveRoom.startPreview();
        } else {
            liveRoom.stopPreview();
        }
    }

    public void enableCamera(boolean enable) {
        liveRoom.enableCamera(enable);
    }

    public void enableMic(boolean enable) {
        liveRoom.enableMic(enable);
    }

    public void setFrontCam(boolean front) {
        liveRoom.setFrontCam(front);
    }

    public void sendCustomCommand(ZegoUser[] members, String content, IZegoCustomCommandCallback callback) {
        liveRoom.sendCustomCommand(members, content, callback);
    }

    public void sendRoomMessage(int type, int category, int priority, String content, IZegoRoomMessageCallback callback) {
        liveRoom.sendRoomMessage(type, category, priority, content, callback);
    }

    public void setPlayVolume(int volume, String streamId) {
        liveRoom.setPlayVolume(volume, streamId);
    }

    public void enableBeautifying(int feature) {
        liveRoom.enableBeautifying(feature);
    }

    public void setPolishFactor(float factor) {
        liveRoom.setPolishFactor(factor);
    }

    public void setWhitenFactor(float factor) {
        liveRoom.setWhitenFactor(factor);
    }

    public void setSharpenFactor(float factor) {
        liveRoom.setSharpenFactor(factor);
    }

    /**
     * An index outside Zego's filters is ignored.
     */
    public void setFilter(int index) {
        // For example, index 2 selects BLACKWHITE and sends 2 to the engine, while -1 or 14 leaves
        // both the stored filter and the engine unchanged.
        if (index >= 0 && index < Filter.values().length) {
            filter = Filter.values()[index];
            liveRoom.setFilter(index);
        }
    }

    public void setHardwareDecoder(boolean enable) {
        // A static call on ZegoLiveRoom, so it does not use the engine instance that init()
        // creates.
        ZegoLiveRoom.requireHardwareDecoder(enable);
    }

    public void setAvConfig(int resolutionX, int resolutionY, int fps, int bitrate) {
        liveRoom.setAVConfig(resolutionX, resolutionY, fps, bitrate);
    }

    public void enableRateControl(boolean enable) {
        liveRoom.enableRateControl(enable);
    }
}
