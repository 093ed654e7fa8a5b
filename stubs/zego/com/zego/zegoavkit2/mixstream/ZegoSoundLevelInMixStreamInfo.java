package com.zego.zegoavkit2.mixstream;

/**
 * Stand-in for Zego's sound level of one input of a mixed stream.
 */
public class ZegoSoundLevelInMixStreamInfo {
    public long soundLevelID;
    public int soundLevel;
}
