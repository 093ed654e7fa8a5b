package com.zego.zegoavkit2.mixstream;

/**
 * Stand-in for Zego's stream mixer; the sound level monitor reports the played streams to its
 * callback as the inputs of a mix.
 */
public class ZegoStreamMixer {

    static IZegoSoundLevelInMixStreamCallback callback;

    public void setSoundLevelInMixStreamCallback(IZegoSoundLevelInMixStreamCallback soundLevelCallback) {
        callback = soundLevelCallback;
    }

    public static IZegoSoundLevelInMixStreamCallback getSoundLevelInMixStreamCallback() {
        return callback;
    }
}
