package com.zego.zegoliveroom.entity;

/**
 * Stand-in for Zego's conversation message; the stand-in sends none.
 */
public class ZegoConversationMessage {
}
