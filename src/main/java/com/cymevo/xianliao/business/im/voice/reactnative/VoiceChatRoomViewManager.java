/*
 * Exposes a voice chat room view to React Native: JS props for the room ID and volumes go to the
 * view instance that React passes in, and twelve room and stream callbacks are registered as
 * direct events. The @ReactMethod calls forward commands to a view the manager holds. The manager
 * keeps only the most recently created view, so with several instances every command goes to the
 * last one, and before any view exists each command does nothing.
 */
package com.cymevo.xianliao.business.im.voice.reactnative;

import com.cymevo.xianliao.business.im.voice.VoiceChatRoomView;
import com.cymevo.xianliao.reactnative.util.RNUtil;
import com.facebook.react.bridge.ReactMethod;
import com.facebook.react.bridge.ReadableArray;
import com.facebook.react.common.MapBuilder;
import com.facebook.react.uimanager.SimpleViewManager;
import com.facebook.react.uimanager.ThemedReactContext;
import com.facebook.react.uimanager.annotations.ReactProp;

import java.util.Map;

import javax.annotation.Nullable;

public class VoiceChatRoomViewManager extends SimpleViewManager<VoiceChatRoomView> {
    /**
     * Set by each createViewInstance and not cleared in onDropViewInstance, so it keeps the last
     * view created.
     */
    private VoiceChatRoomView chatRoomView;

    public VoiceChatRoomViewManager() {

    }

    @Override
    public String getName() {
        // Must match the component name that the JS side passes to requireNativeComponent.
        return "VoiceChatRoomView";
    }

    @Override
    protected VoiceChatRoomView createViewInstance(ThemedReactContext reactContext) {

        chatRoomView = new VoiceChatRoomView(reactContext);

        return chatRoomView;
    }

    @ReactProp(name = "roomId")
    public void setRoomId(VoiceChatRoomView voiceChatRoomView, String roomId) {
        voiceChatRoomView.setRoomId(roomId);
    }

    @ReactProp(name = "playVolume")
    public void setPlayVolume(VoiceChatRoomView voiceChatRoomView, int playVolume) {
        voiceChatRoomView.setPlayVolume(playVolume);
    }

    @ReactProp(name = "cdnPlayVolume")
    public void setCdnPlayVolume(VoiceChatRoomView voiceChatRoomView, int cdnPlayVolume) {
        voiceChatRoomView.setCdnPlayVolume(cdnPlayVolume);
    }


    @Nullable
    @Override
    public Map<String, Object> getExportedCustomDirectEventTypeConstants() {

        return MapBuilder.<String, Object>builder()

                .put("onLoginRoom", MapBuilder.of("registrationName", "onLoginRoom"))
                .put("onErrorLogoutRoom", MapBuilder.of("registrationName", "onErrorLogoutRoom"))
                .put("onTempBroken", MapBuilder.of("registrationName", "onTempBroken"))
                .put("onReconnect", MapBuilder.of("registrationName", "onReconnect"))

                .put("onPublish", MapBuilder.of("registrationName", "onPublish"))
                .put("onPlay", MapBuilder.of("registrationName", "onPlay"))
                .put("onReceiveCommands", MapBuilder.of("registrationName", "onReceiveCommands"))
                .put("onUsersUpdate", MapBuilder.of("registrationName", "onUsersUpdate"))
                .put("onReceiveMessages", MapBuilder.of("registrationName", "onReceiveMessages"))
                .put("onAddStream", MapBuilder.of("registrationName", "onAddStream"))
                .put("onRemoveStream", MapBuilder.of("registrationName", "onRemoveStream"))

                .put("onSoundLevel", MapBuilder.of("registrationName", "onSoundLevel"))
                .build();
    }

    @Override
    public void onDropViewInstance(VoiceChatRoomView view) {
        super.onDropViewInstance(view);
    }

    //-------------------------------method---------------------------------------------------
    @ReactMethod
    public void removeFromParentViewController() {

    }

    @ReactMethod
    public void logoutRoom() {
        // The field is null until the first view is created, and until then the call is ignored
        // without any error reaching JS.
        if (chatRoomView != null) {
            chatRoomView.logoutRoom();
        }
    }

    @ReactMethod
    public void startPublisher(String streamId) {
        if (chatRoomView != null) {
            chatRoomView.startPublisher(streamId);
        }
    }

    @ReactMethod
    public void publisher(boolean video, boolean audio) {
        if (chatRoomView != null) {
            chatRoomView.publisher(video, audio);
        }
    }

    @ReactMethod
    public void stopPublisher() {
        if (chatRoomView != null) {
            chatRoomView.stopPublisher();
        }
    }

    @ReactMethod
    public void startPlay(String streamId) {
        if (chatRoomView != null) {
            chatRoomView.startPlay(streamId);
        }
    }

    @ReactMethod
    public void startCdnPlay(String streamId) {
        if (chatRoomView != null) {
            chatRoomView.startCdnPlay(streamId);
        }
    }

    @ReactMethod
    public void stopPlay(String streamId) {
        if (chatRoomView != null) {
            chatRoomView.stopPlay(streamId);
        }
    }

    @ReactMethod
    public void startStreamsPlay(ReadableArray streamArray) {
        if (chatRoomView != null) {
            // The JS array is converted by RNUtil.toList before it reaches the view.
            chatRoomView.startStreamsPlay(RNUtil.toList(streamArray));
        }
    }

    @ReactMethod
    public void stopStreamsPlay(ReadableArray streamArray) {
        if (chatRoomView != null) {
            // Uses the same conversion as startStreamsPlay; the view method called is
            // stopStreamPlay.
            chatRoomView.stopStreamPlay(RNUtil.toList(streamArray));
        }
    }

    @ReactMethod
    public void stopAllStreamsPlay() {
        if (chatRoomView != null) {
            chatRoomView.stopAllStreamsPlay();
        }
    }

}
