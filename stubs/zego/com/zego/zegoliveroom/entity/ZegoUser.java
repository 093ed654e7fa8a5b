package com.zego.zegoliveroom.entity;

/**
 * Stand-in for Zego's room member, as a custom command addresses it.
 */
public class ZegoUser {
    public String userID;
    public String userName;
}
