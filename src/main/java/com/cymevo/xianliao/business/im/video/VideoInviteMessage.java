/*
 * Chat message type registered under the tag carat:videoChatCall. Both constructors hand the raw
 * bytes or the Parcel to VideoChatMessage.
 */
package com.cymevo.xianliao.business.im.video;

import android.os.Parcel;

import io.rong.imlib.MessageTag;

@MessageTag(value = "carat:videoChatCall", flag = 1)
public class VideoInviteMessage extends VideoChatMessage {
    public VideoInviteMessage(byte[] data) {
        super(data);
    }

    public VideoInviteMessage(Parcel in) {
        super(in);
    }
}
