package com.zego.zegoliveroom.callback;

/**
 * Stand-in for Zego's result of sending a custom command.
 */
public interface IZegoCustomCommandCallback {
    void onSendCustomCommand(int errorCode, String roomID);
}
