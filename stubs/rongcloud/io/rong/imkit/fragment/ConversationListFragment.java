package io.rong.imkit.fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import io.rong.imkit.RongContext;
import io.rong.imkit.RongIM;
import io.rong.imlib.RongIMClient;
import io.rong.imlib.model.Conversation;
import io.rong.imlib.model.Message;
import io.rong.imlib.model.UserInfo;

import java.util.List;

/**
 * Stand-in for RongCloud's conversation list screen: one line per conversation of the connected
 * user, with its name and unread count, kept up to date as messages arrive.
 */
public class ConversationListFragment extends Fragment {

    private LinearLayout list;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        list = new LinearLayout(getContext());
        list.setOrientation(LinearLayout.VERTICAL);
        refresh();
        RongContext.getInstance().getEventBus().register(this);
        return list;
    }

    @Override
    public void onDestroyView() {
        RongContext.getInstance().getEventBus().unregister(this);
        super.onDestroyView();
    }

    public void onEventMainThread(Message message) {
        refresh();
    }

    private void refresh() {
        RongIM.getInstance().getConversationList(new RongIMClient.ResultCallback<List<Conversation>>() {
            @Override
            public void onSuccess(List<Conversation> conversations) {
                list.removeAllViews();
                for (Conversation conversation : conversations) {
                    UserInfo user = RongIM.getInstance().getUserInfo(conversation.getTargetId());
                    // Lines here take no clicks. RongCloud's list opens the conversation when a
                    // line is tapped.
                    TextView line = new TextView(getContext());
                    line.setText((user != null ? user.getName() : conversation.getTargetId())
                            + " (" + conversation.getUnreadMessageCount() + ")");
                    list.addView(line);
                }
            }

            @Override
            public void onError(RongIMClient.ErrorCode errorCode) {
                list.removeAllViews();
            }
        });
    }
}
