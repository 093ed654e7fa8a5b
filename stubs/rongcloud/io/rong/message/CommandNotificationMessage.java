package io.rong.message;

import io.rong.imlib.MessageTag;

/**
 * Stand-in for RongCloud's command notification message, kept as the JSON it is made from.
 */
@MessageTag(value = "RC:CmdNtf")
public class CommandNotificationMessage extends JsonMessage {

    public CommandNotificationMessage(byte[] data) {
        super(data);
    }
}
