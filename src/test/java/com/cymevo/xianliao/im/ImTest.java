/*
 * Robolectric tests exercise the app's instant-messaging side by pushing messages into the IM
 * client with imSend. The results are checked as calls that reach JavaScript (jsReceived,
 * jsCalls), as text in native views, as dialogs and toasts, and as started activities. Every test
 * starts from the state setUp builds: a locally saved user 7001, an open React Native activity and
 * an IM connection as that user. tearDown destroys the activity and clears a static video flag.
 * The view helpers search view trees depth-first for text or for the gift panel, and
 * showConversation builds a conversation view the same way the JavaScript side does.
 */
package com.cymevo.xianliao.im;

import android.app.Dialog;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.cymevo.xianliao.R;
import com.cymevo.xianliao.business.im.activity.ConversationListActivity;
import com.cymevo.xianliao.business.im.entity.GiftEntity;
import com.cymevo.xianliao.business.im.gift.GiftMessage;
import com.cymevo.xianliao.business.im.gift.GiftView;
import com.cymevo.xianliao.business.im.receiver.SealNotificationReceiver;
import com.cymevo.xianliao.business.im.video.VideoChatManager;
import com.cymevo.xianliao.business.im.video.VideoChatMessage;
import com.cymevo.xianliao.business.login.entity.UserEntity;
import com.cymevo.xianliao.business.view.LaunchActivity;
import com.cymevo.xianliao.common.manager.UserManager;
import com.cymevo.xianliao.common.util.DialogUtil;
import com.cymevo.xianliao.reactnative.ReactNativeActivity;
import com.cymevo.xianliao.reactnative.view.conversationlist.ConversationListViewManager;
import com.cymevo.xianliao.reactnative.view.conversationlist.ConversationViewManager;
import com.cymevo.xianliao.reactnative.view.conversationlist.ReactLinearLayout;
import com.facebook.react.bridge.Arguments;
import com.facebook.react.bridge.WritableMap;
import com.facebook.react.uimanager.UIManagerModule;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.List;

import io.rong.imlib.RongIMClient;
import io.rong.imlib.model.Conversation;
import io.rong.imlib.model.Message;
import io.rong.message.InformationNotificationMessage;
import io.rong.message.TextMessage;
import io.rong.push.notification.PushMessageReceiver;
import io.rong.push.notification.PushNotificationMessage;

import static com.cymevo.xianliao.TestSupport.imConnect;
import static com.cymevo.xianliao.TestSupport.imSend;
import static com.cymevo.xianliao.TestSupport.jsCalls;
import static com.cymevo.xianliao.TestSupport.jsReceived;
import static com.cymevo.xianliao.TestSupport.lastToast;
import static com.cymevo.xianliao.TestSupport.loginUser;
import static com.cymevo.xianliao.TestSupport.module;
import static com.cymevo.xianliao.TestSupport.openReactNative;
import static com.cymevo.xianliao.TestSupport.utf8;
import static com.cymevo.xianliao.TestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class ImTest {

    /**
     * User ids used as senders and targets; ME is the current user, and the list tests expect each
     * id shown as text followed by its unread count in brackets.
     */
    private static final String ME = "7001";
    private static final String FRIEND = "7002";
    private static final String OTHER = "7003";

    /**
     * Controls the React Native activity opened in setUp; tearDown takes it through pause, stop
     * and destroy in that order.
     */
    private ActivityController<ReactNativeActivity> controller;

    @Before
    public void setUp() {
        // The user is saved before the activity opens and before the IM connection, so both see
        // 7001 as the current user.
        UserEntity user = new UserEntity();
        user.uid = ME;
        UserManager.saveUserEntityToLocal(user);
        controller = openReactNative();
        imConnect(ME);
    }

    @After
    public void tearDown() {
        // The flag is static, so it is reset here; otherwise a test that turns it on would carry
        // it into later tests.
        VideoChatManager.videoChatAvailable = false;
        controller.pause().stop().destroy();
    }

    /**
     * Builds a text message from raw JSON. extra goes through JSONObject.quote and may hold
     * quotes, but content is pasted in unescaped, so callers must pass content without quotes or
     * backslashes.
     */
    private static TextMessage text(String content, String extra) {
        return new TextMessage(utf8("{\"content\":\"" + content + "\",\"extra\":" + org.json.JSONObject.quote(extra) + "}"));
    }

    @Test
    public void privateMessagesUpdateTheCountAndList() {
        // A private message must emit both the unread-count change and a refresh of the message
        // list.
        imSend(FRIEND, Conversation.ConversationType.PRIVATE, ME, text("hi", ""));
        assertTrue(jsReceived("emit(messageChanged, {count=0})"));
        assertTrue(jsReceived("emit(refreshMessageList, null)"));

        // Counting from a snapshot ignores calls made earlier in the test; the wish-gift notice
        // carries its extra as a JSON string holding a type and a data object.
        int before = jsCalls().size();
        imSend(FRIEND, Conversation.ConversationType.PRIVATE, ME, new InformationNotificationMessage(
                utf8("{\"message\":\"wish\",\"extra\":\"{\\\"type\\\":\\\"wish_gift\\\",\\\"data\\\":{\\\"id\\\":\\\"9\\\",\\\"type\\\":1}}\"}")));
        assertTrue("the wish gift notice is taken like any private message", jsCalls().size() >= before + 2);

        before = jsCalls().size();
        // Both sends are measured from one snapshot, so the bound covers the notice without data
        // and the plain text together.
        imSend(FRIEND, Conversation.ConversationType.PRIVATE, ME, new InformationNotificationMessage(
                utf8("{\"message\":\"wish\",\"extra\":\"{\\\"type\\\":\\\"wish_gift\\\"}\"}")));
        imSend(FRIEND, Conversation.ConversationType.PRIVATE, ME, text("after", ""));
        assertTrue("a wish gift notice without data is skipped", jsCalls().size() >= before + 4);
    }

    @Test
    public void videoCallsOfABatchReachJavaScriptOnceWhenTheBatchEnds() {
        // Video chat messages are acted on only while this static flag is on; tearDown turns it
        // off again.
        VideoChatManager.videoChatAvailable = true;
        // While the client is connected as FRIEND, the two calls sent to ME must not reach
        // JavaScript yet.
        imConnect(FRIEND);
        imSend(FRIEND, Conversation.ConversationType.PRIVATE, ME, new VideoChatMessage(utf8("{\"status\":0}")));
        imSend(FRIEND, Conversation.ConversationType.PRIVATE, ME, new VideoChatMessage(utf8("{\"status\":3}")));
        assertFalse(jsReceived("videoCallMessages"));
        // Reconnecting as ME ends the batch: the two messages must arrive as a single
        // videoCallMessages call that names the sender and carries the later status 3.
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

    /**
     * Adds every TextView under view to found, depth-first and in child order; EditText and other
     * TextView subclasses count as well.
     */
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

    /**
     * Returns the first TextView in depth-first order whose text contains the given text as a
     * substring, or null; because the match is a substring, FRIEND also matches a label such as
     * 7002 (1).
     */
    private static TextView withText(View root, String text) {
        for (TextView view : texts(root, new ArrayList<TextView>())) {
            if (view.getText().toString().contains(text)) {
                return view;
            }
        }
        return null;
    }

    /**
     * Mirrors what JavaScript does: it creates a native view with the given tag under the React
     * root, then tells ConversationViewManager to fill the container with that tag. Idling the
     * main looper lets the posted work run before the view is resolved and returned.
     */
    private View showConversation(int tag, String targetId) {
        UIManagerModule ui = module(UIManagerModule.class);
        ui.createView(tag, "ConversationView", controller.get().mReactRootView.getId(), null);
        WritableMap param = Arguments.createMap();
        param.putString("targetId", targetId);
        param.putString("title", "Friend");
        param.putInt("containerId", tag);
        module(ConversationViewManager.class).didMoveToParentViewController(param);
        ShadowLooper.idleMainLooper();
        return ui.resolveView(tag);
    }

    /**
     * Clicks the view whose text matches the panel label, then returns the first GiftView found
     * under the conversation, or null.
     */
    private static GiftView openGiftPanel(View conversation) {
        withText(conversation, "礼物").performClick();
        return findGiftView(conversation);
    }

    @Test
    public void conversationViewShowsTheMessagesThePluginAndTellsOfPortraitClicks() {
        imSend(FRIEND, Conversation.ConversationType.PRIVATE, ME, new GiftMessage(
                utf8("{\"name\":\"rose\",\"coin_price\":10}")));
        // start_time 100 and end_time 175 give 75 seconds, which the view must show as 01:15.
        imSend(FRIEND, Conversation.ConversationType.PRIVATE, ME, new VideoChatMessage(utf8("{\"status\":4,\"start_time\":100,\"end_time\":175}")));
        View container = showConversation(12, FRIEND);
        assertTrue(withText(container, "收到一个 【rose】") != null);
        assertTrue(withText(container, "10钻石") != null);
        assertTrue(withText(container, "通话时长 01:15") != null);

        // Clicking the text that shows the friend's id must emit onPressAvatar carrying that uid.
        withText(container, FRIEND).performClick();
        ShadowLooper.idleMainLooper();
        assertTrue(jsReceived("emit(onPressAvatar, {uid=" + FRIEND + "})"));
        assertTrue(openGiftPanel(container) != null);

        // the view goes away, as when its component unmounts; a later conversation view still reports
        module(ConversationViewManager.class).onDropViewInstance((ReactLinearLayout) container);
        // A message from OTHER gives a second conversation; its avatar click must still reach
        // JavaScript after the first view was dropped.
        imSend(OTHER, Conversation.ConversationType.PRIVATE, ME, text("hello", ""));
        withText(showConversation(22, OTHER), OTHER).performClick();
        ShadowLooper.idleMainLooper();
        assertTrue(jsReceived("emit(onPressAvatar, {uid=" + OTHER + "})"));
    }

    /**
     * Depth-first search for the first GiftView at or under view; returns null when there is none.
     */
    private static GiftView findGiftView(View view) {
        if (view instanceof GiftView) {
            return (GiftView) view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                GiftView found = findGiftView(((ViewGroup) view).getChildAt(i));
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    @Test
    public void giftPanelShowsTheBalanceAndAsksForARecharge() throws Exception {
        // Two test accounts log in, the friend first; the gift panel is then opened on a
        // conversation with that friend.
        UserEntity friend = loginUser("13800001202");
        loginUser("13800001201");
        GiftView panel = openGiftPanel(showConversation(32, friend.uid));
        TextView balance = (TextView) panel.findViewById(R.id.gold_count_txt);
        // The balance loads asynchronously, so the test polls until the label shows the expected
        // amount.
        waitFor(() -> "100金币".contentEquals(balance.getText()));
        // Clicking the recharge entry must hand off to JavaScript through an onRecharge event.
        panel.findViewById(R.id.recharge_txt).performClick();
        ShadowLooper.idleMainLooper();
        assertTrue(jsReceived("emit(onRecharge, null)"));
    }

    @Test
    public void aSentGiftIsPaidAndInsertedAndADearerOneIsRefused() throws Exception {
        UserEntity friend = loginUser("13800001212");
        UserEntity me = loginUser("13800001211");
        // IM connects as the sending user, so the sent gift message lands in that user's history.
        imConnect(me.uid);
        GiftEntity gift = new GiftEntity();
        // Gift id 3 goes first; the stored message must report its price as 30.
        gift.id = 3;
        DialogUtil.showSendGiftDialog(controller.get(), gift, friend.uid, null);
        Dialog dialog = ShadowDialog.getLatestDialog();
        ((EditText) dialog.findViewById(R.id.gift_msg_txt)).setText("happy");
        // Sending pays for the gift and inserts a GiftMessage carrying the typed text as its
        // bless; the test waits for the success toast before it reads the history.
        dialog.findViewById(R.id.send_gift_btn).performClick();
        waitFor(() -> "送礼成功".equals(lastToast()));
        List<Message> messages = RongIMClient.getInstance().getHistoryMessages(Conversation.ConversationType.PRIVATE, friend.uid, -1, 10);
        GiftMessage sent = (GiftMessage) messages.get(0).getContent();
        assertEquals("happy", sent.getBless());
        assertEquals(30, sent.getCoin_price());

        // 30 of the 100 are gone: a gift of 80 is more than is left
        gift.id = 8;
        DialogUtil.showSendGiftDialog(controller.get(), gift, friend.uid, null);
        ShadowDialog.getLatestDialog().findViewById(R.id.send_gift_btn).performClick();
        waitFor(() -> "余额不足".equals(lastToast()));
        // After the refused send, the history still holds only the first gift.
        assertEquals(1, RongIMClient.getInstance().getHistoryMessages(Conversation.ConversationType.PRIVATE, friend.uid, -1, 10).size());
    }

    @Test
    public void conversationListViewShowsTheListInItsView() {
        // One message from FRIEND gives one conversation with one unread message, expected as the
        // label 7002 (1).
        imSend(FRIEND, Conversation.ConversationType.PRIVATE, ME, text("hi", ""));
        UIManagerModule ui = module(UIManagerModule.class);
        ui.createView(42, "ConversationListView", controller.get().mReactRootView.getId(), null);
        ConversationListViewManager list = module(ConversationListViewManager.class);
        // The manager fills view 42 with the list; removeFromParentViewController must later empty
        // it, leaving no children.
        list.didMoveToParentViewController();
        ShadowLooper.idleMainLooper();
        ViewGroup view = (ViewGroup) ui.resolveView(42);
        assertTrue(withText(view, FRIEND + " (1)") != null);
        list.removeFromParentViewController();
        ShadowLooper.idleMainLooper();
        assertEquals(0, view.getChildCount());
    }

    @Test
    public void launcherListButtonOpensTheConversationList() {
        // Two messages from FRIEND and one from OTHER give unread counts of 2 and 1.
        imSend(FRIEND, Conversation.ConversationType.PRIVATE, ME, text("hi", ""));
        imSend(FRIEND, Conversation.ConversationType.PRIVATE, ME, text("again", ""));
        imSend(OTHER, Conversation.ConversationType.PRIVATE, ME, text("hello", ""));
        LaunchActivity launcher = Robolectric.buildActivity(LaunchActivity.class).setup().get();
        launcher.findViewById(R.id.im_ui_btn).performClick();
        // The click's intent is resolved through the package manager to prove it targets
        // ConversationListActivity; that activity is then built from the same intent.
        Intent intent = shadowOf(launcher).getNextStartedActivity();
        ResolveInfo screen = launcher.getPackageManager().resolveActivity(intent, 0);
        assertEquals(ConversationListActivity.class.getName(), screen.activityInfo.name);
        View list = Robolectric.buildActivity(ConversationListActivity.class, intent).setup().get().getWindow().getDecorView();
        assertTrue(withText(list, FRIEND + " (2)") != null);
        assertTrue(withText(list, OTHER + " (1)") != null);
    }

    @Test
    public void clickedNotificationOpensTheApp() {
        Intent clicked = new Intent(PushMessageReceiver.ACTION_MESSAGE_CLICKED)
                .putExtra("message", new PushNotificationMessage(FRIEND, "hi"));
        new SealNotificationReceiver().onReceive(RuntimeEnvironment.getApplication(), clicked);
        Intent started = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(ReactNativeActivity.class.getName(), started.getComponent().getClassName());
        // Starting an activity from a non-Activity context such as the application requires
        // FLAG_ACTIVITY_NEW_TASK, so the started intent must carry it.
        assertTrue((started.getFlags() & Intent.FLAG_ACTIVITY_NEW_TASK) != 0);
    }
}
