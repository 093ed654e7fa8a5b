package com.cymevo.xianliao.reactnative;

import com.cymevo.xianliao.business.im.video.VideoInviteMessage;
import com.cymevo.xianliao.business.login.entity.UserEntity;
import com.cymevo.xianliao.common.manager.RongCloudManager;
import com.cymevo.xianliao.reactnative.module.RongCloudNativeManager;
import com.facebook.react.bridge.Arguments;
import com.facebook.react.bridge.ReadableArray;
import com.facebook.react.bridge.ReadableMap;
import com.facebook.react.bridge.WritableMap;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.util.Map;

import io.rong.imlib.RongIMClient;
import io.rong.imlib.model.Conversation;
import io.rong.message.TextMessage;

import static com.cymevo.xianliao.TestSupport.RecordingPromise;
import static com.cymevo.xianliao.TestSupport.imConnect;
import static com.cymevo.xianliao.TestSupport.imSend;
import static com.cymevo.xianliao.TestSupport.jsReceived;
import static com.cymevo.xianliao.TestSupport.loginUser;
import static com.cymevo.xianliao.TestSupport.module;
import static com.cymevo.xianliao.TestSupport.openReactNative;
import static com.cymevo.xianliao.TestSupport.utf8;
import static com.cymevo.xianliao.TestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/**
 * Exercises RongCloudNativeManager as the user "me", with "friend" as the other party.
 */
@RunWith(RobolectricTestRunner.class)
public class RongCloudNativeManagerTest {

    private ActivityController<ReactNativeActivity> controller;
    private RongCloudNativeManager im;
    private UserEntity me;
    private UserEntity friend;

    @Before
    public void setUp() throws Exception {
        // Order matters: the user logged in last is the one im.login() connects as.
        friend = loginUser("13800000302");
        me = loginUser("13800000301");
        controller = openReactNative();
        im = module(RongCloudNativeManager.class);
        im.login();
        waitFor(() -> me.uid.equals(RongIMClient.getInstance().getCurrentUserId()));
    }

    @After
    public void tearDown() {
        controller.pause().stop().destroy();
    }

    private ReadableArray conversations() {
        RecordingPromise list = new RecordingPromise();
        im.getConversationList(list);
        return (ReadableArray) list.value;
    }

    private int unread() {
        RecordingPromise count = new RecordingPromise();
        im.unreadMessageCount(count);
        return ((ReadableMap) count.value).getInt("count");
    }

    @Test
    public void sendAndInsertStoreMessagesInTheConversation() {
        WritableMap text = Arguments.createMap();
        text.putString("content", "hello");
        RecordingPromise sent = new RecordingPromise();
        // Type 1 is PRIVATE, as the constants test shows. The promise resolves with an Integer.
        im.sendMessage(1, friend.uid, "Text", text, "push", "data", sent);
        assertTrue(sent.value instanceof Integer);
        assertTrue(jsReceived("refreshMessageList"));
        assertEquals(friend.uid, conversations().getMap(0).getString("targetId"));
        assertEquals("hello", conversations().getMap(0).getMap("latestMessage").getString("content"));
        RecordingPromise unknown = new RecordingPromise();
        im.sendMessage(1, friend.uid, "Sticker", text, "push", "data", unknown);
        // Unknown message types reject with "-1" rather than sending.
        assertEquals("a type it cannot make is rejected", "-1", unknown.code);

        WritableMap gift = Arguments.createMap();
        gift.putString("name", "rose");
        // 30 is the Sent status. An inserted outgoing message becomes the latest message but adds
        // nothing to the unread count.
        im.insertOutgoingMessage(1, friend.uid, 30, "Gift", gift);
        assertEquals("rose", conversations().getMap(0).getMap("latestMessage").getString("name"));
        assertEquals(0, unread());
    }

    @Test
    public void sendingWhileNotConnectedRejectsTheMessage() {
        // Once the IM connection is logged out, sending rejects with IPC_DISCONNECT's code as a
        // string.
        RongCloudManager.ins().logout();
        WritableMap text = Arguments.createMap();
        text.putString("content", "hello");
        RecordingPromise sent = new RecordingPromise();
        im.sendMessage(1, friend.uid, "Text", text, "push", "data", sent);
        assertEquals(String.valueOf(RongIMClient.ErrorCode.IPC_DISCONNECT.getValue()), sent.code);
    }

    @Test
    public void anInsertedMessageStaysWithTheUserWhoInsertedIt() {
        WritableMap gift = Arguments.createMap();
        gift.putString("name", "rose");
        im.insertOutgoingMessage(1, friend.uid, 30, "Gift", gift);
        assertEquals(1, conversations().size());
        // Connecting as friend shows friend's own list, which lacks the message me inserted.
        imConnect(friend.uid);
        assertEquals(0, conversations().size());
    }

    @Test
    public void unreadCountsClearAndDelete() {
        imSend(friend.uid, Conversation.ConversationType.PRIVATE, me.uid, new TextMessage(utf8("{\"content\":\"a\"}")));
        imSend(friend.uid, Conversation.ConversationType.PRIVATE, me.uid, new TextMessage(utf8("{\"content\":\"b\"}")));
        // a video invitation is stored but not counted
        imSend(friend.uid, Conversation.ConversationType.PRIVATE, me.uid, new VideoInviteMessage(utf8("{\"status\":0}")));
        assertEquals(2, unread());

        im.clearUnreadMessageCount();
        assertEquals(0, unread());
        // Clearing emits messageChanged to JS with a count of 0.
        assertTrue(jsReceived("messageChanged, {count=0}"));

        RecordingPromise deleted = new RecordingPromise();
        im.deleteMessages(friend.uid, deleted);
        // deleteMessages resolves with the targetId and keeps the conversation, now with 0 unread.
        assertEquals(friend.uid, ((ReadableMap) deleted.value).getString("targetId"));
        assertEquals(1, conversations().size());
        assertEquals(0, conversations().getMap(0).getInt("unreadMessageCount"));

        im.clearAllMessages();
        assertEquals(0, conversations().size());
    }

    @Test
    public void constantsNameTheTypesAndStatuses() {
        Map<String, Object> constants = im.getConstants();
        // Constants expose the type and status values by name to JS.
        assertEquals(1, ((ReadableMap) constants.get("RCConversationType")).getInt("PRIVATE"));
        assertEquals(30, ((ReadableMap) constants.get("RCMessageSentStatus")).getInt("Sent"));
        assertEquals("Gift", ((ReadableMap) constants.get("RCMessageType")).getString("Gift"));
    }
}
