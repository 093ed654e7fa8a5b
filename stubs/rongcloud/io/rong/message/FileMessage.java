package io.rong.message;

import io.rong.imlib.MessageTag;

/**
 * Stand-in for RongCloud's file message, kept as the JSON it is made from.
 */
@MessageTag(value = "RC:FileMsg")
public class FileMessage extends JsonMessage {

    public FileMessage(byte[] data) {
        super(data);
    }
}
