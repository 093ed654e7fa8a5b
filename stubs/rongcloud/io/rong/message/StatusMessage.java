package io.rong.message;

import io.rong.imlib.MessageTag;

/**
 * Stand-in for RongCloud's status message, kept as the JSON it is made from.
 */
@MessageTag(value = "RC:StatusMsg")
public class StatusMessage extends JsonMessage {

    public StatusMessage(byte[] data) {
        super(data);
    }
}
