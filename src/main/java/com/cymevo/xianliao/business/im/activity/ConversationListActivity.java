package com.cymevo.xianliao.business.im.activity;

import com.cymevo.xianliao.R;
import com.cymevo.xianliao.common.activity.BaseCaratActivity;

/**
 * The conversation list screen that RongIM.startConversationList opens through its
 * rong://com.cymevo.xianliao/conversationlist address; the list is RongCloud's fragment.
 */
public class ConversationListActivity extends BaseCaratActivity {

    /**
     * The layout holds RongCloud's conversation list fragment; this screen adds nothing beyond the
     * base activity.
     */
    @Override
    public int getLayoutId() {
        return R.layout.activity_conversation_list;
    }
}
