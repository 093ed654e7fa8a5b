/*
 * Empty marker event; when it is posted, ConversationViewManager refreshes the conversation list.
 */
package com.cymevo.xianliao.reactnative.view.conversationlist;

public class PressGiftEvent {




    public PressGiftEvent() {
    }

}
