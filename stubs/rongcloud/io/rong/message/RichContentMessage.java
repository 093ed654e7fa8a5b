package io.rong.message;

import io.rong.imlib.MessageTag;

/**
 * Stand-in for RongCloud's rich content (image and text) message, kept as the JSON it is made from.
 */
@MessageTag(value = "RC:ImgTextMsg")
public class RichContentMessage extends JsonMessage {

    public RichContentMessage(byte[] data) {
        super(data);
    }
}
