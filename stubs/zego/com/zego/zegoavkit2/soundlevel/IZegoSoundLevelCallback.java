package com.zego.zegoavkit2.soundlevel;

/**
 * Stand-in for Zego's sound level callback.
 */
public interface IZegoSoundLevelCallback {
    void onSoundLevelUpdate(ZegoSoundLevelInfo[] infos);

    void onCaptureSoundLevelUpdate(ZegoSoundLevelInfo info);
}
