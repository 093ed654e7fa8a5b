package io.rong.imlib.model;

import android.os.Parcelable;

/**
 * Stand-in for RongCloud's message content: a type named by its @MessageTag, sent as the JSON its
 * encode() gives and rebuilt on the receiving side by its public (byte[]) constructor.
 */
public abstract class MessageContent implements Parcelable {

    public abstract byte[] encode();
}
