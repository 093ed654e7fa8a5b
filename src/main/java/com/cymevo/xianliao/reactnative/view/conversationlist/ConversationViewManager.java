/*
 * Provides a React Native view for one private chat. A bridge call builds a conversation Uri from
 * the given target id and title and stores it on the activity's intent. It then has a
 * MessageFragmentManager show the conversation fragment in a given container on the main thread.
 * The manager also listens on EventBus for recharge, low-balance, avatar and gift events and
 * passes them on to JavaScript through RNMessageBridge, or refreshes the conversation list.
 * createViewInstance must run first, because it sets the activity, fragment manager and layout
 * that the later calls use.
 */
package com.cymevo.xianliao.reactnative.view.conversationlist;

import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.support.v4.app.FragmentActivity;

import com.cymevo.xianliao.CaratApplication;
import com.cymevo.xianliao.common.event.RnNoBalanceEvent;
import com.cymevo.xianliao.common.event.RnOnUserPortraitClickEvent;
import com.cymevo.xianliao.common.event.RnRechargeEvent;
import com.cymevo.xianliao.reactnative.event.FragmentEvent;
import com.cymevo.xianliao.reactnative.module.RNMessageBridge;
import com.cymevo.xianliao.reactnative.view.MessageFragmentManager;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.ReactMethod;
import com.facebook.react.bridge.ReadableMap;
import com.facebook.react.common.MapBuilder;
import com.facebook.react.uimanager.SimpleViewManager;
import com.facebook.react.uimanager.ThemedReactContext;
import com.facebook.react.uimanager.UIManagerModule;
import com.facebook.react.uimanager.annotations.ReactProp;
import com.facebook.react.uimanager.events.EventDispatcher;

import de.greenrobot.event.EventBus;

import io.rong.imlib.model.Conversation;

import java.util.Map;

public class ConversationViewManager extends SimpleViewManager<ReactLinearLayout> {
    /**
     * Holds the last isAnchor value set on any view; being static, it is shared by all instances
     * and can be read without a view.
     */
    public static boolean sIsAnchor = false;
    public static final String REACT_CLASS = "ConversationView";

    @Override
    public String getName() {
        return REACT_CLASS;
    }

    FragmentActivity activity = null;
    ReactLinearLayout linearLayout;

    /**
     * The context comes from the constructor and is used only to look up the UIManager's event
     * dispatcher.
     */
    private ReactApplicationContext reactContext;
    /**
     * A new one is created for each view, around the activity current at that time.
     */
    private MessageFragmentManager messageFragmentManager;

    public ConversationViewManager(ReactApplicationContext reactContext) {
        this.reactContext = reactContext;
    }

    @Override
    public void initialize() {
        super.initialize();
    }

    @Override
    protected ReactLinearLayout createViewInstance(ThemedReactContext reactContext) {

        // The cast requires the current activity to be a FragmentActivity, since the fragment
        // manager works on its fragments.
        activity = (FragmentActivity) reactContext.getCurrentActivity();
        // Registered with each new view, since every dropped view unregisters the manager.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        messageFragmentManager = new MessageFragmentManager(activity);
        linearLayout = new ReactLinearLayout(reactContext);
        return linearLayout;
    }

    @Override
    public void onDropViewInstance(ReactLinearLayout view) {
        super.onDropViewInstance(view);
        EventBus.getDefault().unregister(this);
        // When a view is dropped, JavaScript is sent a message count of 0 and a refresh-list
        // event.
        RNMessageBridge.sendMessageCount(0);
        RNMessageBridge.sendRefreshMessageListEvent();
    }

    @ReactMethod
    public void didMoveToParentViewController(ReadableMap param) {

        // The Uri stays null when param is null; then no fragment is shown, and only the ADD event
        // goes out, carrying the null Uri.
        Uri conversationUri = null;
        if (null != param) {
            conversationUri = Uri
                    .parse("rong://"
                            + CaratApplication.getInstance().getApplicationInfo().processName)
                    .buildUpon()
                    .appendPath("conversation")
                    .appendPath(Conversation.ConversationType.PRIVATE.getName().toLowerCase())
                    .appendQueryParameter("targetId", param.getString("targetId"))
                    .appendQueryParameter("title", param.getString("title")).build();
            // The id is read here on the bridge thread and made final so the runnable can use it.
            final int containerId = param.getInt("containerId");
            // The Uri is put on the intent before the posted runnable shows the fragment.
            activity.getIntent().setData(conversationUri);
            new Handler(Looper.getMainLooper()).post(new Runnable() {
                @Override
                public void run() {
                    messageFragmentManager.showConversationFragment(containerId);
                    messageFragmentManager.refreshConversationList();
                    // The dispatcher is fetched on first use and reused on later calls.
                    if (mEventDispatcher == null && reactContext != null) {
                        mEventDispatcher = reactContext
                                .getNativeModule(UIManagerModule.class)
                                .getEventDispatcher();
                    }
                    // Passes the dispatcher and this view's React id, so events the fragment
                    // manager sends reach this view.
                    messageFragmentManager.setDispatherAndId(mEventDispatcher, linearLayout.getId());
                    // ReactLinearLayout's override turns this into a re-measure at the current
                    // size.
                    linearLayout.requestLayout();

                }
            });
        }
        // Posted at once on the calling thread, before the main-thread runnable runs.
        EventBus.getDefault().post(new FragmentEvent(FragmentEvent.ADD, FragmentEvent.CONVERSATION, conversationUri));
    }


    @ReactMethod
    public void removeFromParentViewController() {
        EventBus.getDefault().post(new FragmentEvent(FragmentEvent.REMOVE, FragmentEvent.CONVERSATION));
    }

    @ReactProp(name = "isAnchor")
    public void setIsAnchor(ReactLinearLayout view, boolean isAnchor) {
        view.setAnchor(isAnchor);
        // Stored both on the view and in the static field.
        sIsAnchor = isAnchor;
    }

    @Override
    public Map<String, Object> getExportedCustomDirectEventTypeConstants() {
        // Each key is mapped to a registration name of the same text, so JavaScript receives these
        // as props such as onRecharge.
        return MapBuilder.<String, Object>builder()
                .put("onRecharge",
                        MapBuilder.of("registrationName", "onRecharge"))
                .put("onGiftError",
                        MapBuilder.of("registrationName", "onGiftError"))
                .put("onPressGift",
                        MapBuilder.of("registrationName", "onPressGift"))
                .put("onPressVideoChat",
                        MapBuilder.of("registrationName", "onPressVideoChat"))
                .put("onPressAvatar",
                        MapBuilder.of("registrationName", "onPressAvatar")).build();
    }

    private EventDispatcher mEventDispatcher;

    //充值//
    public void onEventMainThread(RnRechargeEvent event) {
        RNMessageBridge.sendOnRechargeEvent();
    }

    //余额不足//
    public void onEventMainThread(RnNoBalanceEvent event) {
        RNMessageBridge.sendOnGiftErrorEvent();
    }

    /**
     * The tapped user's uid is passed on to JavaScript.
     */
    public void onEventMainThread(RnOnUserPortraitClickEvent event) {
        RNMessageBridge.sendOnPressAvatarEvent(event.uid);
    }

    /**
     * Unlike the other events, a gift press only refreshes the conversation list and sends nothing
     * to JavaScript.
     */
    public void onEventMainThread(PressGiftEvent event) {
        messageFragmentManager.refreshConversationList();
    }

}
