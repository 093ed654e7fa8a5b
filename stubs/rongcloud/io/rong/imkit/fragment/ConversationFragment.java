package io.rong.imkit.fragment;

import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import io.rong.imkit.RongContext;
import io.rong.imkit.RongExtension;
import io.rong.imkit.RongIM;
import io.rong.imkit.model.UIMessage;
import io.rong.imkit.widget.provider.IContainerItemProvider;
import io.rong.imlib.RongIMClient;
import io.rong.imlib.model.Conversation;
import io.rong.imlib.model.Message;
import io.rong.message.TextMessage;

/**
 * Stand-in for RongCloud's conversation screen. The conversation is the one in the activity
 * intent's rong:// address (type, targetId, title). Each message is drawn by the template
 * registered for its type, beside its sender's portrait; the extension with the plugins sits below.
 */
public class ConversationFragment extends Fragment {

    private Conversation.ConversationType type;
    private String targetId;
    private LinearLayout messageList;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        Uri uri = getActivity().getIntent().getData();
        type = Conversation.ConversationType.PRIVATE;
        for (Conversation.ConversationType t : Conversation.ConversationType.values()) {
            if (uri != null && t.getName().equals(uri.getLastPathSegment())) {
                type = t;
            }
        }
        targetId = uri == null ? null : uri.getQueryParameter("targetId");
        LinearLayout root = new LinearLayout(getContext());
        root.setOrientation(LinearLayout.VERTICAL);
        TextView title = new TextView(getContext());
        title.setText(uri == null ? null : uri.getQueryParameter("title"));
        root.addView(title);
        ScrollView scroll = new ScrollView(getContext());
        messageList = new LinearLayout(getContext());
        messageList.setOrientation(LinearLayout.VERTICAL);
        scroll.addView(messageList);
        root.addView(scroll, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0, 1));
        root.addView(new RongExtension(getContext(), this, type, targetId));
        refresh();
        RongContext.getInstance().getEventBus().register(this);
        return root;
    }

    @Override
    public void onDestroyView() {
        RongContext.getInstance().getEventBus().unregister(this);
        super.onDestroyView();
    }

    /**
     * Any received message, for any conversation, rebuilds the list from history; RongCloud's
     * screen adds only this conversation's messages.
     */
    public void onEventMainThread(Message message) {
        refresh();
    }

    private void refresh() {
        messageList.removeAllViews();
        int position = 0;
        // Only the latest 50 messages are shown, and scrolling loads no earlier ones, unlike
        // RongCloud's screen.
        for (final Message message : RongIMClient.getInstance().getHistoryMessages(type, targetId, -1, 50)) {
            messageList.addView(row(message, position++));
        }
    }

    private View row(final Message message, final int position) {
        LinearLayout row = new LinearLayout(getContext());
        row.setGravity(message.getMessageDirection() == Message.MessageDirection.SEND ? Gravity.RIGHT : Gravity.LEFT);
        final IContainerItemProvider.MessageProvider provider = RongIM.getInstance().getMessageTemplate(message.getContent().getClass());
        View content;
        if (provider != null) {
            content = provider.newView(getContext(), row);
            provider.bindView(content, position, message.getContent(), new UIMessage(message));
        } else {
            TextView text = new TextView(getContext());
            text.setText(message.getContent() instanceof TextMessage
                    ? ((TextMessage) message.getContent()).getContent() : message.getObjectName());
            content = text;
        }
        // Only clicks are wired: the listener's long-click and link callbacks are never called
        // here, unlike RongCloud's screen.
        content.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                RongIM.ConversationBehaviorListener listener = RongIM.getConversationBehaviorListener();
                if ((listener == null || !listener.onMessageClick(getContext(), v, message)) && provider != null) {
                    provider.onItemClick(v, position, message.getContent(), new UIMessage(message));
                }
            }
        });
        // The sender's id as text stands where RongCloud's screen shows the portrait image from
        // the user's info.
        TextView portrait = new TextView(getContext());
        portrait.setText(message.getSenderUserId());
        portrait.setTextColor(Color.WHITE);
        portrait.setBackgroundColor(Color.parseColor("#3F51B5"));
        portrait.setPadding(12, 12, 12, 12);
        portrait.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                RongIM.ConversationBehaviorListener listener = RongIM.getConversationBehaviorListener();
                if (listener != null) {
                    io.rong.imlib.model.UserInfo user = RongIM.getInstance().getUserInfo(message.getSenderUserId());
                    listener.onUserPortraitClick(getContext(), type,
                            user != null ? user : new io.rong.imlib.model.UserInfo(message.getSenderUserId(), null, null));
                }
            }
        });
        if (message.getMessageDirection() == Message.MessageDirection.SEND) {
            row.addView(content);
            row.addView(portrait);
        } else {
            row.addView(portrait);
            row.addView(content);
        }
        return row;
    }
}
