package com.cymevo.xianliao.reactnative.view;

import android.net.Uri;
import android.support.v4.app.FragmentActivity;

import com.cymevo.xianliao.reactnative.module.RNMessageBridge;
import com.facebook.react.uimanager.events.EventDispatcher;

import io.rong.imkit.RongIM;
import io.rong.imkit.fragment.ConversationFragment;
import io.rong.imlib.RongIMClient;
import io.rong.imlib.model.Conversation;

/**
 * Shows the IM conversation of the activity's rong:// address inside a React Native view.
 */
public class MessageFragmentManager {

    private final FragmentActivity activity;
    private EventDispatcher eventDispatcher;
    private int viewId;

    /**
     * Keeps the activity; the conversation's target is read from its intent's data address.
     */
    public MessageFragmentManager(FragmentActivity activity) {
        this.activity = activity;
    }

    /**
     * Puts the conversation screen into the container view, in place of what it showed.
     */
    public void showConversationFragment(int containerId) {
        // Commits before returning and is allowed after the activity saved its state, so this
        // change can be missing when the activity is restored.
        activity.getSupportFragmentManager().beginTransaction()
                .replace(containerId, new ConversationFragment())
                .commitNowAllowingStateLoss();
    }

    /**
     * The shown conversation's messages count as read, and the JavaScript side refreshes its list.
     */
    public void refreshConversationList() {
        // Without data or a targetId parameter nothing is cleared, but the refresh event is still
        // sent. The conversation is always treated as private.
        Uri uri = activity.getIntent().getData();
        String targetId = uri == null ? null : uri.getQueryParameter("targetId");
        if (targetId != null) {
            RongIM.getInstance().clearMessagesUnreadStatus(Conversation.ConversationType.PRIVATE, targetId,
                    new RongIMClient.ResultCallback<Boolean>() {
                        @Override
                        public void onSuccess(Boolean ok) {
                        }

                        @Override
                        public void onError(RongIMClient.ErrorCode errorCode) {
                        }
                    });
        }
        // Sent right away, not from the clearing callback, so the two can finish in either order.
        RNMessageBridge.sendRefreshMessageListEvent();
    }

    /**
     * The React Native view showing the conversation, for events about it.
     */
    public void setDispatherAndId(EventDispatcher eventDispatcher, int viewId) {
        this.eventDispatcher = eventDispatcher;
        this.viewId = viewId;
    }
}
