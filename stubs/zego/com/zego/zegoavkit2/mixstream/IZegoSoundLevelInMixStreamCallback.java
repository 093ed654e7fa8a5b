package com.zego.zegoavkit2.mixstream;

import java.util.ArrayList;

/**
 * Stand-in for Zego's sound level callback of mixed streams.
 */
public interface IZegoSoundLevelInMixStreamCallback {
    void onSoundLevelInMixStream(ArrayList<ZegoSoundLevelInMixStreamInfo> infos);
}
