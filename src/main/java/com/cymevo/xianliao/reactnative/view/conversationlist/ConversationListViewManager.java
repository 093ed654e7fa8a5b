/*
 * Exposes a React Native view type that is an empty FrameLayout, used as the container for the IM
 * conversation list fragment. createViewInstance records the current activity and the container.
 * The two bridge methods then run fragment transactions against them on the main thread. So a view
 * must be created before either method is called. The fragment field carries state from add to
 * remove.
 */
package com.cymevo.xianliao.reactnative.view.conversationlist;

import android.os.Handler;
import android.os.Looper;
import android.widget.FrameLayout;

import com.cymevo.xianliao.reactnative.ReactNativeActivity;
import com.cymevo.xianliao.reactnative.event.FragmentEvent;
import com.facebook.react.bridge.ReactMethod;
import com.facebook.react.uimanager.ThemedReactContext;
import com.facebook.react.uimanager.ViewGroupManager;

import de.greenrobot.event.EventBus;

import io.rong.imkit.fragment.ConversationListFragment;

/**
 * Hosts the conversation list: didMoveToParentViewController shows a ConversationListFragment in
 * the FrameLayout this manager made, removeFromParentViewController takes it away; both also post
 * a FragmentEvent.
 */
public class ConversationListViewManager extends ViewGroupManager<FrameLayout> {

    /**
     * getName returns this; JavaScript uses it to find this view type.
     */
    public static final String REACT_CLASS = "ConversationListView";


    @Override
    public String getName() {
        return REACT_CLASS;
    }

    /**
     * These fields are set by createViewInstance and read by both bridge methods; each new view
     * overwrites them, so the calls act on the latest container.
     */
    ReactNativeActivity activity = null;
    ConversationListFragment fragment;
    FrameLayout frame_container;

    @Override
    protected FrameLayout createViewInstance(ThemedReactContext reactContext) {
        // The cast requires the hosting activity to be a ReactNativeActivity, whose support
        // fragment manager the transactions use.
        activity = (ReactNativeActivity) reactContext.getCurrentActivity();
        frame_container = new FrameLayout(reactContext);
        return frame_container;
    }

    @ReactMethod
    public void didMoveToParentViewController(){
        // This event goes out at once, before the posted runnable has added the fragment.
        EventBus.getDefault().post(new FragmentEvent(FragmentEvent.ADD, FragmentEvent.CONVERSATIONLIST));
        // Fragment work must run on the main thread; bridge methods are not called there.
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                fragment = new ConversationListFragment();
                // replace drops whatever fragment already sits in the container;
                // commitNowAllowingStateLoss runs the transaction at once, even after the activity
                // has saved its state.
                activity.getSupportFragmentManager().beginTransaction()
                        .replace(frame_container.getId(), fragment).commitNowAllowingStateLoss();
            }
        });
    }

    @ReactMethod
    public void removeFromParentViewController(){
        EventBus.getDefault().post(new FragmentEvent(FragmentEvent.REMOVE, FragmentEvent.CONVERSATIONLIST));
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                // Skips a remove with no prior add and a second remove; clearing the field turns
                // the next call into a no-op.
                if (fragment != null) {
                    activity.getSupportFragmentManager().beginTransaction().remove(fragment).commitNowAllowingStateLoss();
                    fragment = null;
                }
            }
        });
    }
}
