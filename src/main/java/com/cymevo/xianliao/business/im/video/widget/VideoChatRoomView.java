/*
 * Hosts a one-to-one video call inside a React Native screen, using the Zego live-room SDK through
 * ZegoApiManager. The constructor inflates two VideoLiveView children and registers four callback
 * objects, which turn SDK events into React events keyed by this view's id. Callers must set
 * roomId, targetId and the anchor flag before the view is attached, because attaching logs into
 * the room. A successful login plays any stream owned by targetId, and later stream additions do
 * the same. Publishing starts separately through startPublisher and publisher, and logoutRoom
 * tears down preview, publishing, playback and the session, then drops the callbacks.
 */
package com.cymevo.xianliao.business.im.video.widget;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.RelativeLayout;

import com.cymevo.xianliao.R;
import com.cymevo.xianliao.business.im.video.event.OnErrorLogoutRoomEvent;
import com.cymevo.xianliao.business.im.video.event.OnLoginRoomEvent;
import com.cymevo.xianliao.business.im.video.event.OnPlayEvent;
import com.cymevo.xianliao.business.im.video.event.OnPublishEvent;
import com.cymevo.xianliao.business.im.video.event.OnReceiveMessagesEvent;
import com.cymevo.xianliao.business.im.video.event.OnReconnectEvent;
import com.cymevo.xianliao.business.im.video.event.OnTempBrokenEvent;
import com.cymevo.xianliao.business.im.video.event.OnUsersUpdateEvent;
import com.cymevo.xianliao.business.im.video.manager.ZegoApiManager;
import com.cymevo.xianliao.common.manager.UserManager;
import com.cymevo.xianliao.common.util.ScreenUtils;
import com.facebook.react.bridge.ReactContext;
import com.facebook.react.uimanager.PixelUtil;
import com.facebook.react.uimanager.UIManagerModule;
import com.facebook.react.uimanager.events.Event;
import com.facebook.react.uimanager.events.EventDispatcher;
import com.orhanobut.logger.Logger;
import com.zego.zegoliveroom.callback.IZegoCustomCommandCallback;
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
import com.zego.zegoliveroom.entity.ZegoUser;
import com.zego.zegoliveroom.entity.ZegoUserState;

import java.util.HashMap;

public class VideoChatRoomView extends RelativeLayout {

    private String roomId;
    /**
     * User whose streams get played; each stream's userID is compared with it, so while it is null
     * no stream ever matches.
     */
    private String targetId;
    private boolean isAnchor;
    /**
     * Set when login returns code 0; nothing in this class resets it.
     */
    private boolean hasLogin;
    private String mPublishStreamId;
    /**
     * Id of the remote stream being played; when null or empty, logoutRoom has no stream to stop.
     */
    private String targetStreamId;

    private VideoLiveView bigView;
    private VideoLiveView smallView;

    /**
     * Both z values start at 0, so until either update method runs, the preview wins the tie and
     * counts as on top.
     */
    private double targetViewZIndex;//远端live的z-index
    private double previewZIndex;//本地preview的z-index

    /**
     * Null when the context is not a ReactContext, in which case dispatch drops every event.
     */
    private EventDispatcher mEventDispatcher;

    public VideoChatRoomView(Context context) {
        this(context, null);
    }

    public VideoChatRoomView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public VideoChatRoomView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        // Inflating with this view as root attaches the layout's children directly, so the
        // findViewById calls below find vl_big and vl_small.
        inflate(context, R.layout.view_chat_room, this);

        bigView = findViewById(R.id.vl_big);
        smallView = findViewById(R.id.vl_small);

        initDispatcher(context);


        // The four callbacks are registered at construction, so they are in place before loginRoom
        // runs on attach.
        ZegoApiManager.ins().setDelegate(new ZegoRoomCallback(),
                new ZegoImCallack(),
                new ZegoLivePublisherCallback(),
                new ZegoLivePlayerCallback());
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Each attach keeps the screen awake and joins the room; detaching only clears the
        // keep-awake flag and does not log out.
        setKeepScreenOn(true);
        loginRoom();
    }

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
        if (mEventDispatcher != null)
            mEventDispatcher.dispatchEvent(event);
    }


    /**
     * Joins roomId with the anchor flag. Code 0 marks the login, starts playing the target's
     * existing streams and then emits OnLoginRoomEvent; any other code emits
     * OnErrorLogoutRoomEvent with the SDK code and category room.
     */
    private void loginRoom() {
        ZegoApiManager.ins().loginRoom(roomId, isAnchor, new IZegoLoginCompletionCallback() {

            @Override
            public void onLoginCompletion(int errorCode, ZegoStreamInfo[] zegoStreamInfos) {
                if (errorCode == 0) {
                    hasLogin = true;

                    handleStreamInfos(zegoStreamInfos);

                    dispatch(new OnLoginRoomEvent(getId()));
                } else {
                    dispatch(new OnErrorLogoutRoomEvent(getId(), errorCode, "进入房间失败", "room"));
                }
            }
        });
    }
    /**
     * 处理远端流
     */
    private void handleStreamInfos(ZegoStreamInfo[] zegoStreamInfos) {
        // Only streams whose userID equals targetId are bound. Each match gets its stream id set
        // on the target view, which is marked as a play view, given the live room and used as the
        // playback TextureView. If several match, each one is started and targetStreamId keeps the
        // last.
        for (int i = 0; i < zegoStreamInfos.length; i++) {
            if (zegoStreamInfos[i].userID.equals(targetId)) {
                targetStreamId = zegoStreamInfos[i].streamID;
                getTargetView().setStreamID(targetStreamId);
                getTargetView().setPlayView(true);
                getTargetView().setZegoLiveRoom(ZegoApiManager.getLiveRoom());
                ZegoApiManager.ins().startPlayingStream(targetStreamId, getTargetView().getTextureView());
            }
        }
    }

    /**
     * Reports the target leaving as OnErrorLogoutRoomEvent with code 1000 and category target,
     * then forgets its stream id; once the id is cleared, logoutRoom no longer calls
     * stopPlayingStream for it.
     */
    private void stopPlayStreams(ZegoStreamInfo[] zegoStreamInfos) {
        for (int i = 0; i < zegoStreamInfos.length; i++) {
            if (zegoStreamInfos[i].userID.equals(targetId)) {
                dispatch(new OnErrorLogoutRoomEvent(getId(), 1000, "对方已断开", "target"));
                targetStreamId = null;

            }
        }
    }

    /**
     * Order of teardown: turn off the preview, stop publishing and detach the preview, stop the
     * remote stream if one is known, log out, and finally clear all four callbacks so no more
     * events reach this view.
     */
    public void logoutRoom() {
        ZegoApiManager.ins().enablePreview(false);
        ZegoApiManager.ins().stopPublisher();
        ZegoApiManager.ins().setPreview(null);

        if (!TextUtils.isEmpty(targetStreamId))
            ZegoApiManager.ins().stopPlayingStream(targetStreamId);
        ZegoApiManager.ins().logout();
        ZegoApiManager.ins().setDelegate(null, null, null, null);

    }


    public void startPublisher() {
        ZegoApiManager.getLiveRoom().enableTrafficControl(3, true);

        // The stream id joins the current Unix time in seconds to the user id. For example, s =
        // 1500 and uid 42 give 1500-42, so publishes by the same user in different seconds get
        // distinct ids.
        long s = System.currentTimeMillis() / 1000;
        //开始推流
        mPublishStreamId = String.format("%d-%s",
                s, UserManager.ins().getUid());

        getPreview().setStreamID(mPublishStreamId);
        getPreview().setPublishView(true);
        getPreview().setZegoLiveRoom(ZegoApiManager.getLiveRoom());

        ZegoApiManager.ins().setPreview(getPreview().getTextureView());
        ZegoApiManager.ins().enablePreview(true);

        ZegoApiManager.ins().startPublisher(mPublishStreamId, null);
    }

    /**
     * Starts the preview view's video with the mirror and enable flags, then turns on preview,
     * camera and microphone whatever isEnable is.
     */
    public void publisher(boolean isMirror, boolean isEnable) {
        getPreview().startVideo(isMirror, isEnable);

        ZegoApiManager.ins().enablePreview(true);
        ZegoApiManager.ins().enableCamera(true);
        ZegoApiManager.ins().enableMic(true);
    }

    /**
     * Positions the local preview from dp coordinates, turned into pixel margins and size. For
     * example, x 10 and w 100 at density 2 on a 1080 px screen give leftMargin 20, width 200 and
     * rightMargin 1080 - 20 - 200 = 860. The z-index is stored first, so the ordering below
     * compares it with the target view's last known value.
     */
    public void updatePreView(double x, double y, double w, double h, double radius, double zIndex) {
        previewZIndex = zIndex;
        // Ties go to the preview; the view that wins is raised, and both take their z values.
        if (previewZIndex >= targetViewZIndex) {
            bringChildToFront(getPreview());
            getPreview().setZ((float) previewZIndex);
            getTargetView().setZ((float) targetViewZIndex);
        } else {
            getPreview().setZ((float) previewZIndex);
            bringChildToFront(getTargetView());
            getTargetView().setZ((float) targetViewZIndex);
        }

        RelativeLayout.LayoutParams params = (LayoutParams) getPreview().getLayoutParams();
        params.leftMargin = (int)PixelUtil.toPixelFromDIP(x);
        params.topMargin = (int)PixelUtil.toPixelFromDIP(y);
        // The right margin is taken from the full screen width, not from this view's width.
        params.rightMargin = (int)(ScreenUtils.getScreenWidth(getContext()) - PixelUtil.toPixelFromDIP(x) - PixelUtil.toPixelFromDIP(w));
        params.width = (int)PixelUtil.toPixelFromDIP(w);
        params.height = (int)PixelUtil.toPixelFromDIP(h);

        getPreview().setLayoutParams(params);
        getPreview().requestLayout();

        // This goes through the overridden requestLayout, which also posts a manual measure and
        // layout pass.
        requestLayout();
    }

    /**
     * Does for the remote view what updatePreView does for the preview: it stores the target
     * z-index, reruns the same ordering with ties still going to the preview, and applies the same
     * dp-to-pixel margins and size to the target view.
     */
    public void updateTargetView(double x, double y, double w, double h, double radius, double zIndex) {
        targetViewZIndex = zIndex;
        if (previewZIndex >= targetViewZIndex) {
            bringChildToFront(getPreview());
            getPreview().setZ((float) previewZIndex);
            getTargetView().setZ((float) targetViewZIndex);
        } else {
            getPreview().setZ((float) previewZIndex);
            bringChildToFront(getTargetView());
            getTargetView().setZ((float) targetViewZIndex);
        }

        RelativeLayout.LayoutParams params = (LayoutParams) getTargetView().getLayoutParams();
        params.leftMargin = (int)PixelUtil.toPixelFromDIP(x);
        params.topMargin = (int)PixelUtil.toPixelFromDIP(y);
        params.rightMargin = (int)(ScreenUtils.getScreenWidth(getContext()) - PixelUtil.toPixelFromDIP(x) - PixelUtil.toPixelFromDIP(w));
        params.width = (int)PixelUtil.toPixelFromDIP(w);
        params.height = (int)PixelUtil.toPixelFromDIP(h);

        getTargetView().setLayoutParams(params);
        getTargetView().requestLayout();

        requestLayout();
    }

    /**
     * Forwards a custom command for the given members to ZegoApiManager; the outcome arrives on
     * the supplied callback.
     */
    public void sendCustomCommand(ZegoUser[] listMember, String msg, IZegoCustomCommandCallback customCommandCallback) {
        ZegoApiManager.ins().sendCustomCommand(listMember, msg, customCommandCallback);
    }

    /**
     * Measures the children at exactly this view's current width and height, then lays them out in
     * the same bounds. This applies changed child layout params without waiting for a layout pass
     * started by a parent.
     */
    private final Runnable measureAndLayout = new Runnable() {
        @Override
        public void run() {
            measure(MeasureSpec.makeMeasureSpec(getWidth(), MeasureSpec.EXACTLY),
                    MeasureSpec.makeMeasureSpec(getHeight(), MeasureSpec.EXACTLY));
            layout(getLeft(), getTop(), getRight(), getBottom());
        }
    };

    /**
     * Every layout request also queues measureAndLayout on this view's message queue, so the
     * manual pass runs after the current work; repeated requests queue repeated passes.
     */
    @Override
    public void requestLayout() {
        super.requestLayout();
        post(measureAndLayout);
    }


    public boolean isAnchor() {
        return isAnchor;
    }

    public void setAnchor(boolean anchor) {
        isAnchor = anchor;
    }


    public String getRoomId() {
        return roomId;
    }

    public void setRoomId(String roomId) {
        this.roomId = roomId;
    }

    public String getTargetId() {
        return targetId;
    }

    public void setTargetId(String targetId) {
        this.targetId = targetId;
    }

    /**
     * The preview is the view inflated as vl_big and the target view is vl_small; both update
     * methods resize them, so the ids do not fix their on-screen sizes.
     */
    private VideoLiveView getPreview() {
        return bigView;
    }

    private VideoLiveView getTargetView() {
        return smallView;
    }


    /**
     * Maps play state to OnPlayEvent: code 0 sends the plain event, and any other code sends the
     * error form with the code and category play.
     */
    private class ZegoLivePlayerCallback implements IZegoLivePlayerCallback {
        @Override
        public void onPlayStateUpdate(int stateCode, String streamID) {
            Logger.d("onPlayStateUpdate, stateCode: %d, stream Id: %s", stateCode, streamID);
            if (stateCode != 0) {
                dispatch(new OnPlayEvent(getId(), stateCode, "对方异常", "play"));
            } else {
                dispatch(new OnPlayEvent(getId()));
            }
        }

        @Override
        public void onInviteJoinLiveRequest(int seq, String fromUserId, String fromUserName, String roomId) {

        }

        @Override
        public void onPlayQualityUpdate(String streamID, ZegoStreamQuality streamQuality) {

        }

        @Override
        public void onRecvEndJoinLiveCommand(String fromUserId, String fromUserName, String roomId) {

        }

        @Override
        public void onVideoSizeChangedTo(String streamID, int width, int height) {
            Logger.d("onVideoSizeChangedTo, stream Id: %s, width: %d, height: %d", streamID, width, height);
        }
    }

    /**
     * Maps publish state to OnPublishEvent: code 0 sends the plain event, and any other code sends
     * one with the code and category publish.
     */
    private class ZegoLivePublisherCallback implements IZegoLivePublisherCallback {
        @Override
        public void onPublishStateUpdate(int stateCode, String streamID, HashMap<String, Object> streamInfo) {
            Logger.d("onPublishStateUpdate, stateCode: %d, stream Id: %s", stateCode, streamID);
            if (stateCode != 0) {
                dispatch(new OnPublishEvent(getId(), stateCode, "视频服务器异常", "publish"));
            } else {
                dispatch(new OnPublishEvent(getId()));
            }
        }

        @Override
        public void onJoinLiveRequest(int seq, String fromUserId, String fromUserName, String roomId) {

        }

        @Override
        public void onPublishQualityUpdate(String streamID, ZegoStreamQuality streamQuality) {

        }

        @Override
        public void onCaptureVideoSizeChangedTo(int width, int height) {

        }

        @Override
        public AuxData onAuxCallback(int dataLen) {
            return null;
        }

        @Override
        public void onMixStreamConfigUpdate(int errorCode, String mixStreamID, HashMap<String, Object> streamInfo) {

        }

    }

    /**
     * Forwards room user changes and room messages to React; the update type is not passed on.
     */
    private class ZegoImCallack implements IZegoIMCallback {
        @Override
        public void onUserUpdate(ZegoUserState[] zegoUserStates, int updateType) {
            dispatch(new OnUsersUpdateEvent(getId(), zegoUserStates));
        }

        @Override
        public void onRecvRoomMessage(String roomId, ZegoRoomMessage[] messages) {
            dispatch(new OnReceiveMessagesEvent(getId(), messages));
        }

        @Override
        public void onRecvConversationMessage(String roomId, String conversationID, ZegoConversationMessage message) {

        }

        @Override
        public void onUpdateOnlineCount(String roomId, int count) {

        }

        @Override
        public void onRecvBigRoomMessage(String roomID, ZegoBigRoomMessage[] messages) {

        }
    }

    /**
     * Turns room connection events into React events. Kick-out and disconnect both become
     * OnErrorLogoutRoomEvent, with categories kick and connect; reconnect and a temporary break
     * send their own events with an empty message.
     */
    private class ZegoRoomCallback implements IZegoRoomCallback {

        @Override
        public void onKickOut(int errorCode, String roomId) {
            Logger.d("onKickOut, reason: %d, room Id: %s", errorCode, roomId);
            dispatch(new OnErrorLogoutRoomEvent(getId(), errorCode, "账号在其他设备登录", "kick"));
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

        /**
         * Updates for any room other than this view's are ignored. Type 2001 plays the target's
         * newly added streams, and 2002 reports the target's removed streams.
         */
        @Override
        public void onStreamUpdated(int type, ZegoStreamInfo[] streamInfo, String roomId) {
            Logger.d("onStreamUpdated, type: %d", type);
            if (roomId.equals(VideoChatRoomView.this.roomId)) {
                switch (type) {
                    case 2001:
                        //有流加入，需要开始播放这个流
                        handleStreamInfos(streamInfo);
                        break;
                    case 2002:
                        //有流减少，需要停止播放这个流
                        VideoChatRoomView.this.stopPlayStreams(streamInfo);
                        break;
                    default:
                        //其他情况，需要看业务进行判断
                        Logger.d("Unknown stream update type: %d", type);
                        break;
                }
            }
        }

        @Override
        public void onStreamExtraInfoUpdated(ZegoStreamInfo[] zegoStreamInfos, String roomId) {

        }


        @Override
        public void onRecvCustomCommand(String fromUserId, String fromUserName, String content, String roomId) {

        }
    }
}
