package com.cymevo.xianliao.reactnative.view.conversationlist;

import android.widget.FrameLayout;

import com.cymevo.xianliao.reactnative.ReactNativeActivity;
import com.cymevo.xianliao.reactnative.event.FragmentEvent;
import com.facebook.react.bridge.ReactMethod;
import com.facebook.react.uimanager.ThemedReactContext;
import com.facebook.react.uimanager.ViewGroupManager;

import de.greenrobot.event.EventBus;

import io.rong.imkit.fragment.ConversationListFragment;

/**
 * Hosts the conversation list as an empty FrameLayout; the fragment itself is shown elsewhere in
 * response to the FragmentEvent posts below.
 */
public class ConversationListViewManager extends ViewGroupManager<FrameLayout> {

    public static final String REACT_CLASS = "ConversationListView";


    @Override
    public String getName() {
        return REACT_CLASS;
    }

    ReactNativeActivity activity = null;
    ConversationListFragment fragment;
    FrameLayout frame_container;

    @Override
    protected FrameLayout createViewInstance(ThemedReactContext reactContext) {
        // Cast fails if the current activity is not a ReactNativeActivity; it is null if no
        // activity is attached.
        activity = (ReactNativeActivity) reactContext.getCurrentActivity();
        return new FrameLayout(reactContext);
    }

    @ReactMethod
    public void didMoveToParentViewController(){
        // Code 0 with tag "conversationlist" asks listeners to show the list; code 1 below asks
        // them to remove it.
        EventBus.getDefault().post(new FragmentEvent(0, "conversationlist"));
    }

    @ReactMethod
    public void removeFromParentViewController(){
        EventBus.getDefault().post(new FragmentEvent(1, "conversationlist"));
    }
}
