package com.zego.zegoliveroom.entity;

/**
 * Stand-in for Zego's stream of a room: who publishes it and its id.
 */
public class ZegoStreamInfo {
    public String userID;
    public String userName;
    public String streamID;
    public String extraInfo = "";
}
