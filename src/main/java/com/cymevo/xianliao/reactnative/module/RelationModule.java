/*
 * Deletes a friend by clearing that user's stored messages, then removing the conversation.
 */
package com.cymevo.xianliao.reactnative.module;

import com.cymevo.xianliao.common.manager.RongCloudManager;

public class RelationModule {
    public void deleteFriend(String uid, boolean fromMessageScreen){
        RongCloudManager.clearMessages(uid);
        RongCloudManager.removeConversation(uid);
    }
}
