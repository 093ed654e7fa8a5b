package com.zego.zegoliveroom;

import com.zego.zegoliveroom.callback.IZegoCustomCommandCallback;
import com.zego.zegoliveroom.callback.IZegoLivePlayerCallback;
import com.zego.zegoliveroom.callback.IZegoLivePublisherCallback;
import com.zego.zegoliveroom.callback.IZegoLoginCompletionCallback;
import com.zego.zegoliveroom.callback.IZegoRoomCallback;
import com.zego.zegoliveroom.callback.im.IZegoIMCallback;
import com.zego.zegoliveroom.callback.im.IZegoRoomMessageCallback;
import com.zego.zegoliveroom.entity.ZegoRoomMessage;
import com.zego.zegoliveroom.entity.ZegoStreamInfo;
import com.zego.zegoliveroom.entity.ZegoUser;
import com.zego.zegoliveroom.entity.ZegoUserState;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * Stand-in for Zego's live room engine, with its media service in this process (ZegoMediaServer).
 * Logging in to a room completes with the streams in it; publishing adds a stream the other
 * members are told of; playing a stream that is in the room succeeds; custom commands and room
 * messages reach the members addressed. No audio or video is captured or rendered: the camera,
 * microphone, preview and effect settings are only kept.
 */
public class ZegoLiveRoom {

    /**
     * Play state code of a stream that is not in the room.
     */
    public static final int PLAY_STREAM_NOT_EXIST = 6000106;

    private static String currentUserId;
    private static String currentUserName;
    private static boolean hardwareDecoder;
    private static ZegoLiveRoom sdkEngine;

    private String userId;
    private String userName;
    private String roomId;
    private int role;
    private String publishStreamId;
    private final Set<String> playing = new LinkedHashSet<>();
    private final Map<String, Integer> playVolumes = new HashMap<>();
    private final Map<String, Object> settings = new HashMap<>();

    private IZegoRoomCallback roomCallback;
    private IZegoIMCallback imCallback;
    private IZegoLivePublisherCallback publisherCallback;
    private IZegoLivePlayerCallback playerCallback;

    public static void setUser(String userID, String userName) {
        currentUserId = userID;
        currentUserName = userName;
    }

    public static void requireHardwareDecoder(boolean require) {
        hardwareDecoder = require;
    }

    /**
     * The sign key is ignored, and the call succeeds for any app id, unlike Zego's SDK, which
     * authenticates the app with both.
     */
    public boolean initSDK(long appID, byte[] signKey) {
        sdkEngine = this;
        settings.put("appID", appID);
        return true;
    }

    public void setZegoRoomCallback(IZegoRoomCallback callback) {
        roomCallback = callback;
    }

    public void setZegoIMCallback(IZegoIMCallback callback) {
        imCallback = callback;
    }

    public void setZegoLivePublisherCallback(IZegoLivePublisherCallback callback) {
        publisherCallback = callback;
    }

    public void setZegoLivePlayerCallback(IZegoLivePlayerCallback callback) {
        playerCallback = callback;
    }

    /**
     * Role 1 is an anchor, 2 an audience member. A room id is needed.
     */
    public boolean loginRoom(String roomID, int role, IZegoLoginCompletionCallback callback) {
        if (roomID == null || roomID.isEmpty() || currentUserId == null) {
            callback.onLoginCompletion(1, new ZegoStreamInfo[0]);
            return false;
        }
        if (roomId != null) {
            logoutRoom();
        }
        userId = currentUserId;
        userName = currentUserName;
        roomId = roomID;
        this.role = role;
        // The completion callback runs inside this call, before loginRoom returns, whereas Zego's
        // SDK returns first and delivers the login result later.
        callback.onLoginCompletion(0, ZegoMediaServer.INSTANCE.join(this, roomID));
        return true;
    }

    public boolean logoutRoom() {
        if (roomId != null) {
            ZegoMediaServer.INSTANCE.leave(this, roomId);
        }
        roomId = null;
        publishStreamId = null;
        playing.clear();
        return true;
    }

    public boolean startPublishing(String streamID, String title, int flag) {
        if (roomId == null) {
            return false;
        }
        publishStreamId = streamID;
        ZegoStreamInfo stream = new ZegoStreamInfo();
        stream.userID = userId;
        stream.userName = userName;
        stream.streamID = streamID;
        ZegoMediaServer.INSTANCE.publish(this, roomId, stream);
        if (publisherCallback != null) {
            // The publish state is reported as success at once, inside the call, while Zego's SDK
            // reports it asynchronously once the stream is accepted.
            publisherCallback.onPublishStateUpdate(0, streamID, new HashMap<String, Object>());
        }
        return true;
    }

    public boolean stopPublishing() {
        if (roomId != null) {
            ZegoMediaServer.INSTANCE.unpublish(this, roomId);
        }
        publishStreamId = null;
        return true;
    }

    /**
     * The view is where video would be drawn; it is not used here.
     */
    public boolean startPlayingStream(String streamID, Object view) {
        boolean found = roomId != null && ZegoMediaServer.INSTANCE.hasStream(roomId, streamID);
        if (found) {
            playing.add(streamID);
        }
        if (playerCallback != null) {
            // The play state is reported inside the call, before it returns, unlike Zego's SDK,
            // where it arrives asynchronously.
            playerCallback.onPlayStateUpdate(found ? 0 : PLAY_STREAM_NOT_EXIST, streamID);
        }
        return found;
    }

    public boolean stopPlayingStream(String streamID) {
        return playing.remove(streamID);
    }

    public boolean sendCustomCommand(ZegoUser[] members, String content, IZegoCustomCommandCallback callback) {
        if (roomId == null) {
            callback.onSendCustomCommand(1, null);
            return false;
        }
        List<String> userIds = new ArrayList<>();
        for (ZegoUser member : members) {
            userIds.add(member.userID);
        }
        ZegoMediaServer.INSTANCE.customCommand(this, roomId, userIds, content);
        // The send result comes back inside the call, whereas Zego's SDK reports it after the
        // command has been delivered.
        callback.onSendCustomCommand(0, roomId);
        return true;
    }

    public boolean sendRoomMessage(int type, int category, int priority, String content, IZegoRoomMessageCallback callback) {
        if (roomId == null) {
            callback.onSendRoomMessage(1, null, 0);
            return false;
        }
        ZegoRoomMessage message = new ZegoRoomMessage();
        message.userID = userId;
        message.userName = userName;
        message.roomRole = role;
        message.content = content;
        message.messageType = type;
        message.messageCategory = category;
        message.messagePriority = priority;
        // The room message callback also runs before this method returns, whereas in Zego's SDK it
        // is asynchronous.
        callback.onSendRoomMessage(0, roomId, ZegoMediaServer.INSTANCE.roomMessage(this, roomId, message));
        return true;
    }

    public boolean setPlayVolume(int volume, String streamID) {
        playVolumes.put(streamID, volume);
        return true;
    }

    public boolean setPreviewView(Object view) {
        settings.put("previewView", view);
        return true;
    }

    public boolean startPreview() {
        settings.put("preview", true);
        return true;
    }

    public boolean stopPreview() {
        settings.put("preview", false);
        return true;
    }

    public boolean enableCamera(boolean enable) {
        settings.put("camera", enable);
        return true;
    }

    public boolean enableMic(boolean enable) {
        settings.put("mic", enable);
        return true;
    }

    public boolean setFrontCam(boolean front) {
        settings.put("frontCam", front);
        return true;
    }

    public boolean enableBeautifying(int feature) {
        settings.put("beautifying", feature);
        return true;
    }

    public boolean setPolishFactor(float factor) {
        settings.put("polish", factor);
        return true;
    }

    public boolean setWhitenFactor(float factor) {
        settings.put("whiten", factor);
        return true;
    }

    public boolean setSharpenFactor(float factor) {
        settings.put("sharpen", factor);
        return true;
    }

    public boolean setFilter(int filter) {
        settings.put("filter", filter);
        return true;
    }

    public boolean setAVConfig(int width, int height, int fps, int bitrate) {
        settings.put("avConfig", new int[]{width, height, fps, bitrate});
        return true;
    }

    public void enableRateControl(boolean enable) {
        settings.put("rateControl", enable);
    }

    public void enableTrafficControl(int properties, boolean enable) {
        settings.put("trafficControl", enable ? properties : 0);
    }

    /**
     * A setting kept by the calls above, by name (such as "whiten" or "camera"); null if unset.
     */
    public Object getSetting(String name) {
        return settings.get(name);
    }

    public Set<String> getPlayingStreams() {
        return playing;
    }

    public String getPublishStreamId() {
        return publishStreamId;
    }

    String userId() {
        return userId;
    }

    String userName() {
        return userName;
    }

    ZegoUserState userState(int updateFlag) {
        ZegoUserState state = new ZegoUserState();
        state.userID = userId;
        state.userName = userName;
        state.updateFlag = updateFlag;
        state.roomRole = role;
        return state;
    }

    void onUserUpdate(ZegoUserState state) {
        if (imCallback != null) {
            imCallback.onUserUpdate(new ZegoUserState[]{state}, 2);
        }
    }

    void onStreamUpdated(int type, ZegoStreamInfo stream) {
        if (type == 2002) {
            playing.remove(stream.streamID);
        }
        if (roomCallback != null) {
            roomCallback.onStreamUpdated(type, new ZegoStreamInfo[]{stream}, roomId);
        }
    }

    void onCustomCommand(String fromUserId, String fromUserName, String content) {
        if (roomCallback != null) {
            roomCallback.onRecvCustomCommand(fromUserId, fromUserName, content, roomId);
        }
    }

    /**
     * Logged out by the service: the room callback is told why.
     */
    void onKickOut(int reason) {
        String room = roomId;
        logoutRoom();
        if (roomCallback != null) {
            roomCallback.onKickOut(reason, room);
        }
    }

    void onRoomMessage(ZegoRoomMessage message) {
        if (imCallback != null) {
            imCallback.onRecvRoomMessage(roomId, new ZegoRoomMessage[]{message});
        }
    }

    /**
     * The engine that initialised the SDK: this device's own, whose capture the sound level
     * monitor measures (engines made only to stand for other participants do not initialise it).
     */
    public static ZegoLiveRoom sdkEngine() {
        return sdkEngine;
    }

    /**
     * Every engine logged in to a room in this process.
     */
    public static List<ZegoLiveRoom> loggedInEngines() {
        return ZegoMediaServer.INSTANCE.engines();
    }
}
