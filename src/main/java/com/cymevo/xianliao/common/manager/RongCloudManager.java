/*
 * Wraps the RongIM calls the app uses: connecting with a token from the app server, refreshing
 * user info, and clearing, removing, deleting and counting private-conversation data. Server
 * results arrive through HttpBuilder and BaseObserver. Some outcomes go on to the React Native
 * side through RNMessageBridge or RongCloudNativeManager. Most helpers are static; connect, logout
 * and refreshUserInfoCache go through the single instance from ins(). Video call messages are
 * queued by addVideoMessage and drained by sendRNVideoCallMessage, both under the queue's lock.
 */
package com.cymevo.xianliao.common.manager;

import android.net.Uri;
import android.text.TextUtils;
import android.util.Log;

import com.cymevo.xianliao.business.im.entity.RongCloudTokenEntity;
import com.cymevo.xianliao.business.im.video.VideoChatManager;
import com.cymevo.xianliao.business.im.video.VideoSortMessage;
import com.cymevo.xianliao.business.login.entity.UserEntity;
import com.cymevo.xianliao.common.http.BaseObserver;
import com.cymevo.xianliao.common.http.HttpBuilder;
import com.cymevo.xianliao.reactnative.module.RNMessageBridge;
import com.cymevo.xianliao.reactnative.module.RongCloudNativeManager;

import io.rong.imkit.RongIM;
import io.rong.imlib.RongIMClient;
import io.rong.imlib.model.Conversation;
import io.rong.imlib.model.UserInfo;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * The IM connection of the logged-in user and the private conversations the app shows.
 */
public class RongCloudManager {

    private static final String TAG = "RongCloudManager";

    /**
     * Video call messages received while video chat was not yet available.
     */
    private static final List<VideoSortMessage> videoMessages = new ArrayList<>();

    private RongCloudManager() {
    }

    /**
     * The holder class creates the instance on the first call, and class loading keeps it to one
     * instance.
     */
    public static RongCloudManager ins() {
        return Holder.INSTANCE;
    }

    /**
     * Fetches the logged-in user's IM token from the app server and connects with it; nothing
     * happens when nobody is logged in.
     */
    public void connect() {
        String uid = UserManager.ins().getUid();
        if (TextUtils.isEmpty(uid)) {
            return;
        }
        // The token is fetched from the same user path as the profile, but parsed as
        // RongCloudTokenEntity.
        new HttpBuilder().url("/users/" + uid).obGet(RongCloudTokenEntity.class)
                .subscribe(new BaseObserver<Object>() {
                    @Override
                    public void onSuccess(Object o) {
                        // BaseObserver is typed Object, so the result is cast to the class
                        // requested with obGet.
                        RongCloudTokenEntity entity = (RongCloudTokenEntity) o;
                        // Each connect outcome is only logged; a bad token or a failure is not
                        // retried here.
                        RongIM.connect(entity.rong_token, new RongIMClient.ConnectCallback() {
                            @Override
                            public void onTokenIncorrect() {
                                Log.w(TAG, "IM token incorrect");
                            }

                            @Override
                            public void onSuccess(String userId) {
                                Log.i(TAG, "IM connected as " + userId);
                            }

                            @Override
                            public void onError(RongIMClient.ErrorCode errorCode) {
                                Log.w(TAG, "IM connect failed: " + errorCode);
                            }
                        });
                    }

                    @Override
                    public void onError(int errorCode, String errorMsg) {
                        Log.w(TAG, "IM token request failed: " + errorCode + " " + errorMsg);
                    }
                });
    }

    public void logout() {
        RongIM.getInstance().logout();
    }

    public void refreshUserInfoCache(UserInfo userInfo) {
        RongIM.getInstance().refreshUserInfoCache(userInfo);
    }

    public static void getConversationList(RongIMClient.ResultCallback<List<Conversation>> callback) {
        // Only private conversations are listed, and the callback gets the SDK's result.
        RongIM.getInstance().getConversationList(callback, Conversation.ConversationType.PRIVATE);
    }

    /**
     * Fetches the user's profile from the app server; the IM shows its name and portrait, and the
     * JavaScript side is told of it.
     */
    public static void findUserById(final String uid) {
        new HttpBuilder().url("/users/" + uid).obGet(UserEntity.class)
                .subscribe(new BaseObserver<Object>() {
                    @Override
                    public void onSuccess(Object o) {
                        UserEntity user = (UserEntity) o;
                        // An empty avatar gives a null portrait rather than an empty URI.
                        UserInfo userInfo = new UserInfo(uid, user.nickname,
                                TextUtils.isEmpty(user.avatar) ? null : Uri.parse(user.avatar));
                        RongIM.getInstance().refreshUserInfoCache(userInfo);
                        // The same UserInfo updates the IM cache first and then the JavaScript
                        // side.
                        RNMessageBridge.updateConversationInfo(userInfo);
                    }
                });
    }

    public static void clearMessages(String targetId) {
        // The outcome is only logged on error; callers are not told.
        RongIM.getInstance().clearMessages(Conversation.ConversationType.PRIVATE, targetId, new LoggingCallback<Boolean>());
    }

    public static void removeConversation(String targetId) {
        RongIM.getInstance().removeConversation(Conversation.ConversationType.PRIVATE, targetId, new LoggingCallback<Boolean>());
    }

    public static void deleteMessages(String targetId, RongIMClient.ResultCallback<Boolean> callback) {
        RongIM.getInstance().deleteMessages(Conversation.ConversationType.PRIVATE, targetId, callback);
    }

    /**
     * Tells the JavaScript side how many private messages are unread.
     */
    public static void getUnreadCount() {
        RongIM.getInstance().getUnreadCount(new LoggingCallback<Integer>() {
            @Override
            public void onSuccess(Integer count) {
                RNMessageBridge.sendMessageCount(count);
            }
        }, Conversation.ConversationType.PRIVATE);
    }

    public static void addVideoMessage(VideoSortMessage message) {
        // The lock keeps adds from interleaving with the sort and clear in sendRNVideoCallMessage.
        synchronized (videoMessages) {
            videoMessages.add(message);
        }
    }

    /**
     * Once video chat is available, hands the newest queued video call message (the last received
     * of those sent last) to the JavaScript side, since older ones of the batch are stale, and
     * empties the queue.
     */
    public static void sendRNVideoCallMessage() {
        VideoSortMessage latest;
        synchronized (videoMessages) {
            // While video chat is unavailable the queue is kept, so messages wait for a later
            // call.
            if (!VideoChatManager.videoChatAvailable || videoMessages.isEmpty()) {
                return;
            }
            // Order follows VideoSortMessage's own comparison, so the last element is the one it
            // ranks highest.
            Collections.sort(videoMessages);
            latest = videoMessages.get(videoMessages.size() - 1);
            videoMessages.clear();
        }
        // Sent after the lock is released, so adders do not wait on the bridge call.
        RongCloudNativeManager.sendVideoCallMessage(latest);
    }

    /**
     * Result callback for calls whose outcome matters only on failure: success is ignored and
     * errors are logged.
     */
    private static class LoggingCallback<T> extends RongIMClient.ResultCallback<T> {
        @Override
        public void onSuccess(T t) {
        }

        @Override
        public void onError(RongIMClient.ErrorCode errorCode) {
            Log.w(TAG, "IM call failed: " + errorCode);
        }
    }

    private static class Holder {
        private static final RongCloudManager INSTANCE = new RongCloudManager();
    }
}
