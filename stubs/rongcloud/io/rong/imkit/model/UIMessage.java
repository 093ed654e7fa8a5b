package io.rong.imkit.model;

import io.rong.imlib.model.Message;

/**
 * Stand-in for RongCloud's message as a conversation screen draws it.
 */
public class UIMessage {

    private final Message message;

    public UIMessage(Message message) {
        this.message = message;
    }

    public String getTargetId() {
        return message.getTargetId();
    }

    public Message.MessageDirection getMessageDirection() {
        return message.getMessageDirection();
    }
}
