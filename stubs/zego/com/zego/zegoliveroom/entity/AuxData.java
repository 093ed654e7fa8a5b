package com.zego.zegoliveroom.entity;

/**
 * Stand-in for Zego's extra audio mixed into a published stream; none is asked for here.
 */
public class AuxData {
}
