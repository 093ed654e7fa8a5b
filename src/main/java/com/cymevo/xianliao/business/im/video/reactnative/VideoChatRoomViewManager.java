/*
 * Exposes VideoChatRoomView to React Native: props set roomId, targetId and the anchor role on
 * each view, the direct event map lets the view's events reach JavaScript under the listed names,
 * and the @ReactMethod calls act on the view kept in chatRoomView. That field is overwritten on
 * every createViewInstance, so with two views mounted the calls reach only the later one.
 * sendCustomCommand converts the JavaScript user list into ZegoUser objects and reports the
 * outcome through a Promise.
 */
package com.cymevo.xianliao.business.im.video.reactnative;

import com.cymevo.xianliao.business.im.video.widget.VideoChatRoomView;
import com.cymevo.xianliao.reactnative.util.RNUtil;
import com.facebook.react.bridge.Promise;
import com.facebook.react.bridge.ReactMethod;
import com.facebook.react.bridge.ReadableArray;
import com.facebook.react.common.MapBuilder;
import com.facebook.react.uimanager.SimpleViewManager;
import com.facebook.react.uimanager.ThemedReactContext;
import com.facebook.react.uimanager.annotations.ReactProp;
import com.google.gson.Gson;
import com.zego.zegoliveroom.callback.IZegoCustomCommandCallback;
import com.zego.zegoliveroom.entity.ZegoUser;

import java.util.List;
import java.util.Map;

/**
 * Bridges the React Native view "VideoChatRoomView" and forwards the room calls to the most
 * recently created view; each call does nothing until a view exists.
 */
public class VideoChatRoomViewManager extends SimpleViewManager<VideoChatRoomView> {

    /**
     * The last view created; nothing here clears it when that view is dropped.
     */
    private VideoChatRoomView chatRoomView;

    @Override
    public String getName() {
        // Must match the component name the JavaScript side requires.
        return "VideoChatRoomView";
    }

    @Override
    protected VideoChatRoomView createViewInstance(ThemedReactContext reactContext) {
        chatRoomView = new VideoChatRoomView(reactContext);
        return chatRoomView;
    }

    @ReactProp(name = "roomId")
    public void setRoomId(VideoChatRoomView view, String roomId) {
        view.setRoomId(roomId);
    }

    @ReactProp(name = "targetId")
    public void setTargetId(VideoChatRoomView view, String targetId) {
        view.setTargetId(targetId);
    }

    @ReactProp(name = "isAnchor")
    public void setAnchor(VideoChatRoomView view, boolean isAnchor) {
        view.setAnchor(isAnchor);
    }

    @Override
    public Map<String, Object> getExportedCustomDirectEventTypeConstants() {
        // Each event name maps to the JavaScript prop of the same name, e.g. an "onLoginRoom"
        // event from the view calls the component's onLoginRoom prop.
        return MapBuilder.<String, Object>builder()
                .put("onLoginRoom", MapBuilder.of("registrationName", "onLoginRoom"))
                .put("onErrorLogoutRoom", MapBuilder.of("registrationName", "onErrorLogoutRoom"))
                .put("onTempBroken", MapBuilder.of("registrationName", "onTempBroken"))
                .put("onReconnect", MapBuilder.of("registrationName", "onReconnect"))
                .put("onPublish", MapBuilder.of("registrationName", "onPublish"))
                .put("onPlay", MapBuilder.of("registrationName", "onPlay"))
                .put("onUsersUpdate", MapBuilder.of("registrationName", "onUsersUpdate"))
                .put("onReceiveMessages", MapBuilder.of("registrationName", "onReceiveMessages"))
                .build();
    }

    @ReactMethod
    public void logoutRoom() {
        if (chatRoomView != null) {
            chatRoomView.logoutRoom();
        }
    }

    @ReactMethod
    public void startPublisher() {
        if (chatRoomView != null) {
            chatRoomView.startPublisher();
        }
    }

    @ReactMethod
    public void publisher(boolean isMirror, boolean isEnable) {
        if (chatRoomView != null) {
            chatRoomView.publisher(isMirror, isEnable);
        }
    }

    @ReactMethod
    public void updatePreView(double x, double y, double w, double h, double radius, double zIndex) {
        if (chatRoomView != null) {
            chatRoomView.updatePreView(x, y, w, h, radius, zIndex);
        }
    }

    @ReactMethod
    public void updateTargetView(double x, double y, double w, double h, double radius, double zIndex) {
        if (chatRoomView != null) {
            chatRoomView.updateTargetView(x, y, w, h, radius, zIndex);
        }
    }

    /**
     * Sends the command to the listed members ({userID, userName} each); resolves with the room
     * id, or rejects with Zego's error code.
     */
    @ReactMethod
    public void sendCustomCommand(ReadableArray userList, String command, final Promise promise) {
        // Without a view the promise is neither resolved nor rejected, so a JavaScript await on it
        // stays pending.
        if (chatRoomView == null) {
            return;
        }
        // Each entry is a map; converting it through JSON lets Gson fill the ZegoUser fields whose
        // names match its keys, e.g. {userID: "7", userName: "7"}.
        List<Object> list = RNUtil.toList(userList);
        ZegoUser[] users = new ZegoUser[list.size()];
        Gson gson = new Gson();
        for (int i = 0; i < list.size(); i++) {
            users[i] = gson.fromJson(gson.toJson(list.get(i)), ZegoUser.class);
        }
        chatRoomView.sendCustomCommand(users, command, new IZegoCustomCommandCallback() {
            @Override
            public void onSendCustomCommand(int errorCode, String roomID) {
                // Zero means success; any other code rejects with that code as the error code and
                // a fixed message.
                if (errorCode != 0) {
                    promise.reject(String.valueOf(errorCode), "发送命令失败");
                } else {
                    promise.resolve(roomID);
                }
            }
        });
    }
}
