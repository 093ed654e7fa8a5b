package io.rong.message;

import io.rong.imlib.MessageTag;

/**
 * Stand-in for RongCloud's command message, kept as the JSON it is made from.
 */
@MessageTag(value = "RC:CmdMsg")
public class CommandMessage extends JsonMessage {

    public CommandMessage(byte[] data) {
        super(data);
    }
}
