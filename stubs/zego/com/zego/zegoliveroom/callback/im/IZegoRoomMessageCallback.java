package com.zego.zegoliveroom.callback.im;

/**
 * Stand-in for Zego's result of sending a room message.
 */
public interface IZegoRoomMessageCallback {
    void onSendRoomMessage(int errorCode, String roomID, long messageID);
}
