package com.zego.zegoliveroom.entity;

/**
 * Stand-in for Zego's stream quality report; no video runs here, so none is made.
 */
public class ZegoStreamQuality {
}
