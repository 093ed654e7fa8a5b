package com.zego.zegoliveroom.entity;

/**
 * Stand-in for Zego's room message as members receive it.
 */
public class ZegoRoomMessage {
    public String userID;
    public String userName;
    public int roomRole;
    public String content;
    public long messageID;
    public int messageType;
    public int messageCategory;
    public int messagePriority;
}
