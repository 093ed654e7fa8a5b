/*
 * A React Native native view that joins a voice chat room through ZegoApiManager and turns each
 * SDK callback into a React event tagged with this view's id. The constructor registers room, IM,
 * publisher, player, mixed-stream sound-level and sound-level callbacks, and attaching the view to
 * a window logs into roomId. The JS side then publishes its own stream and plays remote or CDN
 * streams, tracked in the streams list, through the public methods, and tears it all down with
 * logoutRoom. roomId should be set before the view is attached, because loginRoom reads it at that
 * moment.
 */
package com.cymevo.xianliao.business.im.voice;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

import com.cymevo.xianliao.R;
import com.cymevo.xianliao.business.im.video.event.OnAddStreamBlockEvent;
import com.cymevo.xianliao.business.im.video.event.OnErrorLogoutRoomEvent;
import com.cymevo.xianliao.business.im.video.event.OnLoginRoomEvent;
import com.cymevo.xianliao.business.im.video.event.OnPlayVoiceEvent;
import com.cymevo.xianliao.business.im.video.event.OnPublishEvent;
import com.cymevo.xianliao.business.im.video.event.OnReceiveCommandsEvent;
import com.cymevo.xianliao.business.im.video.event.OnReceiveMessagesEvent;
import com.cymevo.xianliao.business.im.video.event.OnReconnectEvent;
import com.cymevo.xianliao.business.im.video.event.OnRemoveStreamBlockEvent;
import com.cymevo.xianliao.business.im.video.event.OnSoundLevelEvent;
import com.cymevo.xianliao.business.im.video.event.OnTempBrokenEvent;
import com.cymevo.xianliao.business.im.video.event.OnUsersUpdateEvent;
import com.cymevo.xianliao.business.im.video.manager.ZegoApiManager;
import com.facebook.react.bridge.ReactContext;
import com.facebook.react.uimanager.UIManagerModule;
import com.facebook.react.uimanager.events.Event;
import com.facebook.react.uimanager.events.EventDispatcher;
import com.orhanobut.logger.Logger;
import com.zego.zegoavkit2.mixstream.IZegoSoundLevelInMixStreamCallback;
import com.zego.zegoavkit2.mixstream.ZegoSoundLevelInMixStreamInfo;
import com.zego.zegoavkit2.soundlevel.IZegoSoundLevelCallback;
import com.zego.zegoavkit2.soundlevel.ZegoSoundLevelInfo;
import com.zego.zegoliveroom.callback.IZegoLivePlayerCallback;
import com.zego.zegoliveroom.callback.IZegoLivePublisherCallback;
import com.zego.zegoliveroom.callback.IZegoLoginCompletionCallback;
import com.zego.zegoliveroom.callback.IZegoRoomCallback;
import com.zego.zegoliveroom.callback.im.IZegoIMCallback;
import com.zego.zegoliveroom.entity.AuxData;
import com.zego.zegoliveroom.entity.ZegoBigRoomMessage;
import com.zego.zegoliveroom.entity.ZegoConversationMessage;
import com.zego.zegoliveroom.entity.ZegoRoomMessage;
import com.zego.zegoliveroom.entity.ZegoStreamInfo;
import com.zego.zegoliveroom.entity.ZegoStreamQuality;
import com.zego.zegoliveroom.entity.ZegoUserState;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class VoiceChatRoomView extends RelativeLayout {

    /**
     * Room passed to loginRoom and compared in onStreamUpdated; logoutRoom sets it back to null.
     */
    private String roomId;
    /**
     * Set to true only by a successful login; within this class only setHasLogin can set it back
     * to false.
     */
    private boolean hasLogin;

    /**
     * Id of this client's published stream, set by startPublisher and cleared by stopPublisher;
     * logoutRoom also stops playing it when it is non-empty.
     */
    private String myStreamId;
    /**
     * Last id passed to startCdnPlay; onPlayStateUpdate compares against it to pick cdnPlayVolume
     * instead of playVolume.
     */
    private String cdnStreamId;
    /**
     * Counts mixed-stream sound-level callbacks so that only every tenth one is forwarded to
     * React.
     */
    private int soundLevelTime = 0;

    /**
     * Default volumes, applied only when a stream reports a successful play state; changing them
     * does not alter streams that are already playing.
     */
    private int playVolume = 100;
    private int cdnPlayVolume = 100;

    /**
     * Ids this view has asked the SDK to play; it blocks duplicate starts, and an entry is dropped
     * on stop or when its play state reports an error.
     */
    private List<String> streams = new ArrayList<>();
    /**
     * Stays null when the context is not a ReactContext, and dispatch then silently drops every
     * event.
     */
    private EventDispatcher mEventDispatcher;

    public VoiceChatRoomView(Context context) {
        this(context, null);
    }

    public VoiceChatRoomView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * The callbacks are inner-class instances, so they read this view's fields and getId() when
     * the SDK invokes them.
     */
    public VoiceChatRoomView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        inflate(context, R.layout.view_chat_room, this);

        initDispatcher(context);

        ZegoApiManager.ins().setDelegate(new ZegoRoomCallback(),
                new ZegoImCallack(),
                new ZegoLivePublisherCallback(),
                new ZegoLivePlayerCallback());
        ZegoApiManager.ins().setZegoSoundLevelInMixStreamCallback(new ZegoSoundLevelInMixStreamCallback());
        // The sound-level monitor starts here at construction, and within this class only
        // logoutRoom stops it.
        ZegoApiManager.ins().startSoundLevelMonitor(new ZegoSoundLevelCallback());
    }

    /**
     * Each attach calls loginRoom again, so detaching and re-attaching the view triggers another
     * login for the current roomId.
     */
    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        setKeepScreenOn(true);

        loginRoom();
    }

    /**
     * Detaching only releases the keep-screen-on flag; it does not log out, so logoutRoom has to
     * be called explicitly.
     */
    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        setKeepScreenOn(false);
    }

    private void initDispatcher(Context context) {
        if (context instanceof ReactContext) {
            mEventDispatcher = ((ReactContext) context).getNativeModule(UIManagerModule.class).getEventDispatcher();
        }
    }

    private void dispatch(Event event) {
        if (mEventDispatcher != null) {
            mEventDispatcher.dispatchEvent(event);
        }
    }

    /**
     * On errorCode 0, hasLogin is set and the streams already in the room are sent as an
     * add-stream event before the login event. Any other code is reported as an error event with
     * category "room".
     */
    private void loginRoom() {
        ZegoApiManager.ins().loginRoom(roomId, true, new IZegoLoginCompletionCallback() {
            @Override
            public void onLoginCompletion(int errorCode, ZegoStreamInfo[] zegoStreamInfos) {
                if (errorCode == 0) {
                    hasLogin = true;

                    didReceiveStreamList(zegoStreamInfos);
                    dispatch(new OnLoginRoomEvent(getId()));
                } else {
                    dispatch(new OnErrorLogoutRoomEvent(getId(), errorCode, "进入房间失败", "room"));
                }
            }
        });
    }

    private void didReceiveStreamList(ZegoStreamInfo[] zegoStreamInfos) {
        dispatch(new OnAddStreamBlockEvent(getId(), zegoStreamInfos));
    }

    private void didRemoveStreamList(ZegoStreamInfo[] zegoStreamInfos) {
        dispatch(new OnRemoveStreamBlockEvent(getId(), zegoStreamInfos));
    }

    /**
     * Stops publishing, stops playing the own stream and every tracked stream, logs out, and only
     * then clears the mixer, unregisters the callbacks and stops the sound monitor. Clearing
     * roomId makes any late onStreamUpdated ignore the old room.
     */
    public void logoutRoom() {
        ZegoApiManager.ins().stopPublisher();
        if (!TextUtils.isEmpty(myStreamId)) {
            ZegoApiManager.ins().stopPlayingStream(myStreamId);
        }

        for (int i = 0; i < streams.size(); i++) {
            ZegoApiManager.ins().stopPlayingStream(streams.get(i));
        }

        ZegoApiManager.ins().logout();

        roomId = null;

        ZegoApiManager.ins().clearZegoStreamMixer();
        // With null delegates this view receives no further SDK callbacks, so it must register
        // them again to be reused.
        ZegoApiManager.ins().setDelegate(null, null, null, null);
        ZegoApiManager.ins().stopSoundLevelMonitor();
    }

    /**
     * Throttles mixed-stream sound levels: calls 1 to 9 only raise the counter, and the 10th
     * resets it to 0 and dispatches, so one report in ten reaches React. Each OnSoundLevelEvent
     * fills exactly one of its three payload slots and passes null for the rest.
     */
    private class ZegoSoundLevelInMixStreamCallback implements IZegoSoundLevelInMixStreamCallback {

        @Override
        public void onSoundLevelInMixStream(ArrayList<ZegoSoundLevelInMixStreamInfo> zegoSoundLevelInMixStreamInfoList) {
            soundLevelTime++;
            if (soundLevelTime >= 10) {
                soundLevelTime = 0;
                dispatch(new OnSoundLevelEvent(getId(), null, null, zegoSoundLevelInMixStreamInfoList));
            }
        }
    }

    private class ZegoSoundLevelCallback implements IZegoSoundLevelCallback {

        @Override
        public void onSoundLevelUpdate(ZegoSoundLevelInfo[] zegoSoundLevelInfoList) {
            // Remote stream levels go in the first payload slot.
            dispatch(new OnSoundLevelEvent(getId(), zegoSoundLevelInfoList, null, null));
        }

        @Override
        public void onCaptureSoundLevelUpdate(ZegoSoundLevelInfo zegoSoundLevelInfo) {
            // The local capture level goes in the second payload slot.
            dispatch(new OnSoundLevelEvent(getId(), null, zegoSoundLevelInfo, null));
        }
    }

    /**
     * Traffic control is enabled before publishing, and the id is stored so that logoutRoom can
     * stop this stream later.
     */
    public void startPublisher(String streamId) {
        ZegoApiManager.getLiveRoom().enableTrafficControl(3, true);

        myStreamId = streamId;
        ZegoApiManager.ins().startPublisher(myStreamId, null);
    }

    /**
     * publisher's first flag switches the camera and its second switches the microphone.
     */
    public void stopPublisher() {
        myStreamId = null;
        ZegoApiManager.ins().stopPublisher();
    }

    public void publisher(boolean open, boolean enable) {
        ZegoApiManager.ins().enableCamera(open);
        ZegoApiManager.ins().enableMic(enable);
    }

    /**
     * A call for an id that is already tracked does nothing, so repeated calls never restart a
     * stream.
     */
    public void startPlay(String streamId) {
        if (!streams.contains(streamId)) {
            streams.add(streamId);
            ZegoApiManager.ins().startPlayingStream(streamId, null);
        }
    }

    /**
     * cdnStreamId is updated even when the id is already tracked. If the id was first started with
     * startPlay, its next successful play state will therefore use cdnPlayVolume.
     */
    public void startCdnPlay(String streamId) {
        cdnStreamId = streamId;
        if (!streams.contains(streamId)) {
            streams.add(streamId);
            ZegoApiManager.ins().startCdnPlayingStream(streamId);
        }
    }

    /**
     * A null id is accepted. The SDK stop call is made only for ids present in streams, while
     * cdnStreamId is cleared whether or not the id is tracked.
     */
    public void stopPlay(String streamId) {
        // Only stopping the CDN stream itself clears the CDN id.
        if (streamId != null && streamId.equals(cdnStreamId)) {
            cdnStreamId = null;
        }

        if (streams.contains(streamId)) {
            ZegoApiManager.ins().stopPlayingStream(streamId);
            streams.remove(streamId);
        }
    }

    /**
     * The list comes from the JS side with mixed element types, so non-String entries are skipped.
     * Because each id is added before the next check, a duplicate inside the list starts only
     * once. The parameter shadows the field, hence this.streams.
     */
    public void startStreamsPlay(List<Object> streams) {
        if (streams == null || streams.isEmpty()) return;
        for (int i = 0; i < streams.size(); i++) {
            if (streams.get(i) instanceof String) {
                if (!this.streams.contains(streams.get(i))) {
                    this.streams.add((String) streams.get(i));
                    ZegoApiManager.ins().startPlayingStream((String) streams.get(i), null);
                }
            }
        }
    }

    /**
     * Mirrors startStreamsPlay: non-String entries and untracked ids are ignored, and each tracked
     * id is removed and then stopped.
     */
    public void stopStreamPlay(List<Object> streams) {
        if (streams == null || streams.isEmpty()) return;
        for (int i = 0; i < streams.size(); i++) {
            if (streams.get(i) instanceof String) {
                if (this.streams.contains(streams.get(i))) {
                    this.streams.remove(streams.get(i));
                    ZegoApiManager.ins().stopPlayingStream((String) streams.get(i));
                }
            }
        }
    }

    /**
     * Stops and forgets every tracked stream but leaves myStreamId and cdnStreamId unchanged.
     */
    public void stopAllStreamsPlay() {
        for (int i = 0; i < streams.size(); i++) {
            ZegoApiManager.ins().stopPlayingStream(streams.get(i));
        }
        streams.clear();
    }

    /**
     * Only user updates and room messages are forwarded; updateType is dropped, and the other IM
     * callbacks do nothing.
     */
    private class ZegoImCallack implements IZegoIMCallback {

        @Override
        public void onUserUpdate(ZegoUserState[] zegoUserStates, int updateType) {
            dispatch(new OnUsersUpdateEvent(getId(), zegoUserStates));
        }

        @Override
        public void onRecvConversationMessage(String roomId, String conversationId, ZegoConversationMessage zegoConversationMessage) {
        }

        @Override
        public void onUpdateOnlineCount(String roomId, int onlineCount) {
        }

        @Override
        public void onRecvRoomMessage(String roomId, ZegoRoomMessage[] zegoRoomMessages) {
            dispatch(new OnReceiveMessagesEvent(getId(), zegoRoomMessages));
        }

        @Override
        public void onRecvBigRoomMessage(String roomId, ZegoBigRoomMessage[] zegoBigRoomMessages) {
        }
    }

    /**
     * The connection callbacks are logged and forwarded with the category "kick" or "connect".
     * Kick-out and disconnect use the error-logout event, while reconnect and temporary breaks
     * have their own events with an empty message.
     */
    private class ZegoRoomCallback implements IZegoRoomCallback {

        @Override
        public void onKickOut(int reason, String roomId) {
            Logger.d("onKickOut, reason: %d, room Id: %s", reason, roomId);
            // The kick reason is passed on in the error-code position.
            dispatch(new OnErrorLogoutRoomEvent(getId(), reason, "账号在其他设备登录", "kick"));
        }

        @Override
        public void onDisconnect(int errorCode, String roomId) {
            Logger.d("onDisconnect, reason: %d, room Id: %s", errorCode, roomId);
            dispatch(new OnErrorLogoutRoomEvent(getId(), errorCode, "与服务器断开连接", "connect"));
        }

        @Override
        public void onReconnect(int errorCode, String roomId) {
            Logger.d("onReconnect, errorCode: %d, room Id: %s", errorCode, roomId);
            dispatch(new OnReconnectEvent(getId(), errorCode, "", "connect"));
        }

        @Override
        public void onTempBroken(int errorCode, String roomId) {
            Logger.d("onTempBroken, errorCode: %d, room Id: %s", errorCode, roomId);
            dispatch(new OnTempBrokenEvent(getId(), errorCode, "", "connect"));
        }

        @Override
        public void onStreamUpdated(int type, ZegoStreamInfo[] streamList, String roomId) {
            Logger.d("onStreamUpdated, type: %d", type);

            // Updates for any other room are ignored, including all updates after logoutRoom has
            // set roomId to null.
            if (roomId.equals(VoiceChatRoomView.this.roomId)) {
                // 2001: streams added, 2002: streams removed
                if (type == 2001) {
                    didReceiveStreamList(streamList);
                } else if (type == 2002) {
                    didRemoveStreamList(streamList);
                } else {
                    Logger.d("Unknown stream update type: %d", type);
                }
            }
        }

        @Override
        public void onStreamExtraInfoUpdated(ZegoStreamInfo[] zegoStreamInfos, String roomId) {
        }

        @Override
        public void onRecvCustomCommand(String fromUserId, String fromUserName, String content, String roomId) {
            // The sender and the room id travel with the command text.
            dispatch(new OnReceiveCommandsEvent(getId(), fromUserId, fromUserName, content, roomId));
        }
    }

    /**
     * Only publish state changes reach React; the other publisher callbacks do nothing.
     */
    private class ZegoLivePublisherCallback implements IZegoLivePublisherCallback {

        @Override
        public void onPublishStateUpdate(int stateCode, String streamId, HashMap<String, Object> streamInfo) {
            Logger.d("onPublishStateUpdate, stateCode: %d, stream Id: %s", stateCode, streamId);

            // A state code of 0 gives a plain success event; any other code is sent with a
            // server-error message and the category "publish".
            if (stateCode != 0) {
                dispatch(new OnPublishEvent(getId(), stateCode, "服务器异常", "publish"));
            } else {
                dispatch(new OnPublishEvent(getId()));
            }
        }

        @Override
        public void onJoinLiveRequest(int seq, String fromUserId, String fromUserName, String roomId) {
        }

        @Override
        public AuxData onAuxCallback(int expectedDataLength) {
            return null;
        }

        @Override
        public void onCaptureVideoSizeChangedTo(int width, int height) {
        }

        @Override
        public void onPublishQualityUpdate(String streamId, ZegoStreamQuality zegoStreamQuality) {
        }

        @Override
        public void onMixStreamConfigUpdate(int stateCode, String mixStreamId, HashMap<String, Object> streamInfo) {
        }
    }

    /**
     * On failure the id is removed from streams, so a later startPlay for it passes the contains
     * check and retries. On success the volume is chosen by id before the event goes out. For
     * example, with cdnStreamId "b" and cdnPlayVolume 50, stream "b" plays at 50 and stream "a" at
     * playVolume 100.
     */
    private class ZegoLivePlayerCallback implements IZegoLivePlayerCallback {

        @Override
        public void onPlayStateUpdate(int stateCode, String streamId) {
            Logger.d("onPlayStateUpdate, stateCode: %d, stream Id: %s", stateCode, streamId);

            if (stateCode != 0) {
                streams.remove(streamId);
                dispatch(new OnPlayVoiceEvent(getId(), stateCode, "房间异常", "play", streamId));
            } else {
                if (!TextUtils.isEmpty(cdnStreamId) && cdnStreamId.equals(streamId)) {
                    ZegoApiManager.ins().setPlayVolume(cdnPlayVolume, streamId);
                } else {
                    ZegoApiManager.ins().setPlayVolume(playVolume, streamId);
                }
                dispatch(new OnPlayVoiceEvent(getId(), stateCode, "", "play", streamId));
            }
        }

        @Override
        public void onInviteJoinLiveRequest(int seq, String fromUserId, String fromUserName, String roomId) {
        }

        @Override
        public void onRecvEndJoinLiveCommand(String fromUserId, String fromUserName, String roomId) {
        }

        @Override
        public void onVideoSizeChangedTo(String streamId, int width, int height) {
            Logger.d("onVideoSizeChangedTo, stream Id: %s, width: %d, height: %d", streamId, width, height);
        }

        @Override
        public void onPlayQualityUpdate(String streamId, ZegoStreamQuality zegoStreamQuality) {
        }
    }

    /**
     * The room used by the next loginRoom, or null after logoutRoom.
     */
    public String getRoomId() {
        return roomId;
    }

    public void setRoomId(String roomId) {
        this.roomId = roomId;
    }

    /**
     * Reports only whether a login has succeeded; logoutRoom does not reset it.
     */
    public boolean isHasLogin() {
        return hasLogin;
    }

    public void setHasLogin(boolean hasLogin) {
        this.hasLogin = hasLogin;
    }

    public String getMyStreamId() {
        return myStreamId;
    }

    public void setMyStreamId(String myStreamId) {
        this.myStreamId = myStreamId;
    }

    public String getCdnStreamId() {
        return cdnStreamId;
    }

    public void setCdnStreamId(String cdnStreamId) {
        this.cdnStreamId = cdnStreamId;
    }

    public int getSoundLevelTime() {
        return soundLevelTime;
    }

    /**
     * Setting this changes how many more mixed-stream callbacks arrive before the next one is
     * forwarded.
     */
    public void setSoundLevelTime(int soundLevelTime) {
        this.soundLevelTime = soundLevelTime;
    }

    /**
     * Sets a volume directly on the SDK for one stream and leaves the stored playVolume unchanged.
     */
    public void setPlayVolume(int playVolume, String streamId) {
        ZegoApiManager.ins().setPlayVolume(playVolume, streamId);
    }

    public int getPlayVolume() {
        return playVolume;
    }

    /**
     * Only changes the volume that onPlayStateUpdate applies to streams that start successfully
     * later.
     */
    public void setPlayVolume(int playVolume) {
        this.playVolume = playVolume;
    }

    public int getCdnPlayVolume() {
        return cdnPlayVolume;
    }

    /**
     * Like setPlayVolume(int), this takes effect only when the CDN stream next reports a
     * successful play state.
     */
    public void setCdnPlayVolume(int cdnPlayVolume) {
        this.cdnPlayVolume = cdnPlayVolume;
    }
}
