package io.rong.message;

import io.rong.imlib.MessageTag;

/**
 * Stand-in for RongCloud's voice message, kept as the JSON it is made from.
 */
@MessageTag(value = "RC:VcMsg")
public class VoiceMessage extends JsonMessage {

    public VoiceMessage(byte[] data) {
        super(data);
    }
}
