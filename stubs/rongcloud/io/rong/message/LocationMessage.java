package io.rong.message;

import io.rong.imlib.MessageTag;

/**
 * Stand-in for RongCloud's location message, kept as the JSON it is made from.
 */
@MessageTag(value = "RC:LBSMsg")
public class LocationMessage extends JsonMessage {

    public LocationMessage(byte[] data) {
        super(data);
    }
}
