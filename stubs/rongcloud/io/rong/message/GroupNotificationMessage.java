package io.rong.message;

import io.rong.imlib.MessageTag;

/**
 * Stand-in for RongCloud's group notification message, kept as the JSON it is made from.
 */
@MessageTag(value = "RC:GrpNtf")
public class GroupNotificationMessage extends JsonMessage {

    public GroupNotificationMessage(byte[] data) {
        super(data);
    }
}
