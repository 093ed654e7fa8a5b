/*
 * Relays chat and payment events from native code to React Native and answers React Native queries
 * about RongCloud conversations. Event methods either build a small WritableMap, pass null, or
 * turn an SDK object into a map. That conversion serializes the object with Gson, parses the text
 * into a JSONObject and converts it with RNUtil.jsonToWritableMap. Each event method then hands
 * the event name and payload to ReactNativeModuleManager.sendMessageToReactNative. Query methods
 * call RongCloud asynchronously and reply through the given Callback, and since every member is
 * static, no instance or setup is needed.
 */
package com.cymevo.xianliao.reactnative.module;

import com.cymevo.xianliao.business.im.video.VideoSortMessage;
import com.cymevo.xianliao.common.manager.RongCloudManager;
import com.cymevo.xianliao.reactnative.util.RNUtil;
import com.facebook.react.bridge.Arguments;
import com.facebook.react.bridge.Callback;
import com.facebook.react.bridge.WritableArray;
import com.facebook.react.bridge.WritableMap;
import com.google.gson.Gson;

import io.rong.imkit.RongIM;
import io.rong.imlib.RongIMClient;
import io.rong.imlib.model.Conversation;
import io.rong.imlib.model.Message;
import io.rong.imlib.model.UserInfo;

import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * The JavaScript side subscribes to the event name strings below; onPressAvatar, onGiftError and
 * onRecharge are written inline in their methods instead.
 */
public class RNMessageBridge {
    //收到的通知
    public static final String EVENT_RECEIVED_MESSAGE = "receivedMessage";
    //收到消息提示
    public static final String EVENT_MESSAGE_CHANGED = "messageChanged";
    //退出
    public static final String EVENT_LOGOUT = "logout";
    //重定向到聊天会话
    public static final String EVENT_REDICT_TO_CONVERSATION = "redictToConversation";
    //刷新好友请求
    public static final String EVENT_REFRESH_FRIEND_REQUEST = "refreshFriendRequest";
    //刷新消息列表
    public static final String EVENT_REFRESH_MESSAGELIST = "refreshMessageList";
    //更新用户信息
    public static final String EVENT_UPDATE_USERINFO = "updateUserinfo";
    //收到视频聊天消息
    public static final String EVENT_VIDEO_CALL_MESSAGES = "videoCallMessages";
    //支付完成取消loading
    public static final String PAY_STOP_LOADING = "pay_stop_loading";
    //充值成功
    public static final String PAY_SUCCESS = "pay_success";


    /**
     * 接收到消息发送通知
     *
     * @param msg
     */
    public static void receiveMessage(Message msg) {
        // The map keys are the Java field names Gson writes for the Message. If the text cannot be
        // parsed, the exception is logged and no event is sent.
        try {
        Gson gson = new Gson();
        String json = gson.toJson(msg);
            JSONObject obj = new JSONObject(json);

        WritableMap map = RNUtil.jsonToWritableMap(obj);
        ReactNativeModuleManager.sendMessageToReactNative(EVENT_RECEIVED_MESSAGE, map);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * 接收到视频聊天消息
     *
     * @param event
     */
    public static void sendVideoCallMessage(VideoSortMessage event) {
        // Same conversion as receiveMessage, sent as videoCallMessages.
        try {
            Gson gson = new Gson();
            String json = gson.toJson(event);
            JSONObject obj = new JSONObject(json);

            WritableMap map = RNUtil.jsonToWritableMap(obj);
            ReactNativeModuleManager.sendMessageToReactNative(EVENT_VIDEO_CALL_MESSAGES, map);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * 接收到xx条消息通知
     *
     * @param count
     */
    public static void sendMessageCount(int count) {
        WritableMap map = Arguments.createMap();
        // Example: sendMessageCount(3) sends messageChanged with {count: 3}.
        map.putInt("count", count);
        ReactNativeModuleManager.sendMessageToReactNative(EVENT_MESSAGE_CHANGED, map);
    }

    //sendLogoutEvent退出消息
    public static void sendLogoutEvent() {
        // Sends logout with no payload; the overload below sends the caller's map instead.
        ReactNativeModuleManager.sendMessageToReactNative(EVENT_LOGOUT, null);
    }

    public static void sendLogoutEvent(WritableMap map) {
        ReactNativeModuleManager.sendMessageToReactNative(EVENT_LOGOUT, map);
    }

    //sendConversationEvent重定向到聊天会话
    public static void sendConversationEvent(String targetId, String title) {
        // The payload is {targetId, title}, sent as redictToConversation.
        WritableMap map = Arguments.createMap();
        map.putString("targetId", targetId);
        map.putString("title", title);
        ReactNativeModuleManager.sendMessageToReactNative(EVENT_REDICT_TO_CONVERSATION, map);
    }

    /**
     * 获取会话列表
     *
     * @param callback
     */
    public static void getConversationList(Callback callback) {
        // The callback receives the conversation array on success. On an SDK error or a JSON
        // conversion failure it gets no arguments, so the JavaScript side must handle an undefined
        // result.
        RongCloudManager.getConversationList(new RongIMClient.ResultCallback<List<Conversation>>() {
            @Override
            public void onSuccess(List<Conversation> conversations) {
                try {
                    Gson gson = new Gson();
                    String json = gson.toJson(conversations);
                    JSONArray arr = new JSONArray(json);
                    WritableArray array = RNUtil.jsonArrayToWritableArray(arr);
                    callback.invoke(array);
                } catch (JSONException e) {
                    callback.invoke();
                    e.printStackTrace();
                }
            }

            @Override
            public void onError(RongIMClient.ErrorCode errorCode) {
                callback.invoke();
            }
        });
    }

    /**
     * 获取会话列表未读消息数量
     *
     * @param callback
     */
    public static void getUnreadMessageCount(Callback callback) {
        // Only private conversations are counted.
        Conversation.ConversationType[] conversationTypes = {Conversation.ConversationType.PRIVATE};
        RongIM.getInstance().getUnreadCount(new RongIMClient.ResultCallback<Integer>() {
            @Override
            public void onSuccess(Integer count) {
                WritableMap map = Arguments.createMap();
                // The reply is a map such as {count: 5}, not a bare number.
                map.putInt("count", count);
                callback.invoke(map);
            }

            @Override
            public void onError(RongIMClient.ErrorCode errorCode) {
            }
        }, conversationTypes);
    }

    //更新用户信息
    public static void updateConversationInfo(UserInfo userInfo) {
        // Same Gson-to-map conversion as receiveMessage, sent as updateUserinfo.
        try {
            Gson gson = new Gson();
            String json = gson.toJson(userInfo);
            JSONObject obj = new JSONObject(json);

            WritableMap map = RNUtil.jsonToWritableMap(obj);
            ReactNativeModuleManager.sendMessageToReactNative(EVENT_UPDATE_USERINFO, map);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * 根据用户id来查找用户资料
     *
     * @param uuid
     */
    public static void findUserById(final String uuid) {
        // No result is returned here; this only asks RongCloudManager to perform the lookup.
        RongCloudManager.findUserById(uuid);
    }

    /**
     * 刷新好友请求列表
     */
    public static void refreshFriendRequest() {
        ReactNativeModuleManager.sendMessageToReactNative(EVENT_REFRESH_FRIEND_REQUEST, null);
    }

    /**
     * 消息列表刷新
     */
    public static void sendRefreshMessageListEvent() {
        ReactNativeModuleManager.sendMessageToReactNative(EVENT_REFRESH_MESSAGELIST, null);
    }

    /**
     * 消息会话点击头像
     */
    public static void sendOnPressAvatarEvent(String uid) {
        WritableMap map = Arguments.createMap();
        map.putString("uid", uid);
        // Example: sendOnPressAvatarEvent("u1") emits onPressAvatar with {uid: "u1"}.
        ReactNativeModuleManager.sendMessageToReactNative("onPressAvatar", map);
    }

    /**
     * 发送礼物异常
     */
    public static void sendOnGiftErrorEvent() {
        // Sent with a null payload, like the refresh and payment events.
        ReactNativeModuleManager.sendMessageToReactNative("onGiftError", null);
    }

    /**
     * 点击了充值事件
     */
    public static void sendOnRechargeEvent() {
        ReactNativeModuleManager.sendMessageToReactNative("onRecharge", null);
    }

    /**
     * 支付完成取消loading
     */
    public static void sendPayStopLoading() {
        // Carries no payload, so JavaScript only learns that loading should stop, not whether
        // payment succeeded.
        ReactNativeModuleManager.sendMessageToReactNative(PAY_STOP_LOADING, null);
    }

    /**
     * 充值成功
     */
    public static void sendPaySuccess() {
        // Sent separately from pay_stop_loading, so a successful payment may be followed by both
        // events.
        ReactNativeModuleManager.sendMessageToReactNative(PAY_SUCCESS, null);
    }

}
