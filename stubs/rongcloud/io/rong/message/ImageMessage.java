package io.rong.message;

import io.rong.imlib.MessageTag;

/**
 * Stand-in for RongCloud's image message, kept as the JSON it is made from.
 */
@MessageTag(value = "RC:ImgMsg")
public class ImageMessage extends JsonMessage {

    public ImageMessage(byte[] data) {
        super(data);
    }
}
