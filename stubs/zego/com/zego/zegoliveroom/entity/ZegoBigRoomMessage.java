package com.zego.zegoliveroom.entity;

/**
 * Stand-in for Zego's big-room message; the stand-in sends none.
 */
public class ZegoBigRoomMessage {
}
