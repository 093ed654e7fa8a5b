package com.cymevo.xianliao.im;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import com.cymevo.xianliao.R;
import com.cymevo.xianliao.business.im.gift.GiftView;
import com.cymevo.xianliao.business.im.receiver.SealNotificationReceiver;
import com.cymevo.xianliao.business.im.video.VideoChatManager;
import com.cymevo.xianliao.business.im.video.VideoChatMessage;
import com.cymevo.xianliao.business.login.entity.UserEntity;
import com.cymevo.xianliao.common.manager.UserManager;
import com.cymevo.xianliao.reactnative.ReactNativeActivity;
import com.cymevo.xianliao.reactnative.event.FragmentEvent;
import com.cymevo.xianliao.reactnative.view.conversationlist.ConversationListViewManager;
import com.cymevo.xianliao.reactnative.view.conversationlist.ConversationViewManager;
import com.facebook.react.bridge.Arguments;
import com.facebook.react.bridge.WritableMap;
import com.facebook.react.uimanager.UIManagerModule;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.List;

import de.greenrobot.event.EventBus;
import io.rong.imlib.model.Conversation;
import io.rong.message.InformationNotificationMessage;
import io.rong.message.TextMessage;
import io.rong.push.notification.PushMessageReceiver;
import io.rong.push.notification.PushNotificationMessage;

import static com.cymevo.xianliao.TestSupport.imConnect;
import static com.cymevo.xianliao.TestSupport.imSend;
import static com.cymevo.xianliao.TestSupport.jsCalls;
import static com.cymevo.xianliao.TestSupport.jsReceived;
import static com.cymevo.xianliao.TestSupport.module;
import static com.cymevo.xianliao.TestSupport.openReactNative;
import static com.cymevo.xianliao.TestSupport.utf8;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class ImTest {

    private static final String ME = "7001";
    private static final String FRIEND = "7002";

    private ActivityController<ReactNativeActivity> controller;

    @Before
    public void setUp() {
        UserEntity user = new UserEntity();
        user.uid = ME;
        UserManager.saveUserEntityToLocal(user);
        controller = openReactNative();
        imConnect(ME);
    }

    @After
    public void tearDown() {
        VideoChatManager.videoChatAvailable = false;
        controller.pause().stop().destroy();
    }

    private static TextMessage text(String content, String extra) {
        return new TextMessage(utf8("{\"content\":\"" + content + "\",\"extra\":" + org.json.JSONObject.quote(extra) + "}"));
    }

    @Test
    public void privateMessagesUpdateTheCountAndList() {
        imSend(FRIEND, Conversation.ConversationType.PRIVATE, ME, text("hi", ""));
        assertTrue(jsReceived("emit(messageChanged, {count=0})"));
        assertTrue(jsReceived("emit(refreshMessageList, null)"));

        int before = jsCalls().size();
        imSend(FRIEND, Conversation.ConversationType.PRIVATE, ME, new InformationNotificationMessage(
                utf8("{\"message\":\"wish\",\"extra\":\"{\\\"type\\\":\\\"wish_gift\\\",\\\"data\\\":{\\\"id\\\":\\\"9\\\",\\\"type\\\":1}}\"}")));
        assertTrue("the wish gift notice is taken like any private message", jsCalls().size() >= before + 2);
    }

    @Test
    public void videoCallsOfABatchReachJavaScriptOnceWhenTheBatchEnds() {
        VideoChatManager.videoChatAvailable = true;
        imConnect(FRIEND);
        imSend(FRIEND, Conversation.ConversationType.PRIVATE, ME, new VideoChatMessage(utf8("{\"status\":0}")));
        imSend(FRIEND, Conversation.ConversationType.PRIVATE, ME, new VideoChatMessage(utf8("{\"status\":3}")));
        assertFalse(jsReceived("videoCallMessages"));
        imConnect(ME);
        List<String> calls = new ArrayList<>();
        for (String call : jsCalls()) {
            if (call.contains("videoCallMessages")) {
                calls.add(call);
            }
        }
        assertEquals(1, calls.size());
        assertTrue(calls.get(0), calls.get(0).contains("targetId=" + FRIEND) && calls.get(0).contains("\"status\":3"));
    }

    @Test
    public void friendRequestsFromTheSystemRefreshTheRequests() {
        imSend("system", Conversation.ConversationType.SYSTEM, ME, text("new friend", "{\"type\":\"friend_request\"}"));
        assertTrue(jsReceived("emit(refreshFriendRequest, null)"));
        assertFalse(jsReceived("refreshMessageList"));
    }

    private static List<TextView> texts(View view, List<TextView> found) {
        if (view instanceof TextView) {
            found.add((TextView) view);
        } else if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                texts(((ViewGroup) view).getChildAt(i), found);
            }
        }
        return found;
    }

    private static TextView withText(View root, String text) {
        for (TextView view : texts(root, new ArrayList<TextView>())) {
            if (view.getText().toString().contains(text)) {
                return view;
            }
        }
        return null;
    }

    @Test
    public void conversationViewShowsTheMessagesThePluginAndTellsOfPortraitClicks() {
        imSend(FRIEND, Conversation.ConversationType.PRIVATE, ME, new com.cymevo.xianliao.business.im.gift.GiftMessage(
                utf8("{\"name\":\"rose\",\"coin_price\":10}")));
        imSend(FRIEND, Conversation.ConversationType.PRIVATE, ME, new VideoChatMessage(utf8("{\"status\":4,\"start_time\":100,\"end_time\":175}")));
        UIManagerModule ui = module(UIManagerModule.class);
        ui.createView(12, "ConversationView", controller.get().mReactRootView.getId(), null);
        WritableMap param = Arguments.createMap();
        param.putString("targetId", FRIEND);
        param.putString("title", "Friend");
        param.putInt("containerId", 12);
        module(ConversationViewManager.class).didMoveToParentViewController(param);
        ShadowLooper.idleMainLooper();

        View container = ui.resolveView(12);
        assertTrue(withText(container, "收到一个 【rose】") != null);
        assertTrue(withText(container, "10钻石") != null);
        assertTrue(withText(container, "通话时长 01:15") != null);

        withText(container, FRIEND).performClick();
        ShadowLooper.idleMainLooper();
        assertTrue(jsReceived("emit(onPressAvatar, {uid=" + FRIEND + "})"));

        Button gift = (Button) withText(container, "礼物");
        gift.performClick();
        assertTrue(findGiftView(container));
    }

    private static boolean findGiftView(View view) {
        if (view instanceof GiftView) {
            return true;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                if (findGiftView(((ViewGroup) view).getChildAt(i))) {
                    return true;
                }
            }
        }
        return false;
    }

    @Test
    public void conversationListViewPostsItsFragmentEvents() {
        FragmentEvents listener = new FragmentEvents();
        EventBus.getDefault().register(listener);
        ConversationListViewManager list = module(ConversationListViewManager.class);
        list.didMoveToParentViewController();
        list.removeFromParentViewController();
        EventBus.getDefault().unregister(listener);
        assertEquals("[0 conversationlist, 1 conversationlist]", listener.events.toString());
    }

    public static class FragmentEvents {
        final List<String> events = new ArrayList<>();

        public void onEvent(FragmentEvent event) {
            events.add(event.getType() + " " + event.getWho());
        }
    }

    @Test
    public void clickedNotificationOpensTheApp() {
        Intent clicked = new Intent(PushMessageReceiver.ACTION_MESSAGE_CLICKED)
                .putExtra("message", new PushNotificationMessage(FRIEND, "hi"));
        new SealNotificationReceiver().onReceive(RuntimeEnvironment.getApplication(), clicked);
        Intent started = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(ReactNativeActivity.class.getName(), started.getComponent().getClassName());
        assertTrue((started.getFlags() & Intent.FLAG_ACTIVITY_NEW_TASK) != 0);
    }
}
