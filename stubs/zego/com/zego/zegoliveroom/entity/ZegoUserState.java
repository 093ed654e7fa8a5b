package com.zego.zegoliveroom.entity;

/**
 * Stand-in for Zego's change of a room member: updateFlag 1 joined, 2 left.
 */
public class ZegoUserState {
    public String userID;
    public String userName;
    public int updateFlag;
    public int roomRole;
}
