package com.zego.zegoavkit2.soundlevel;

import android.os.Handler;
import android.os.Looper;

import com.zego.zegoavkit2.mixstream.IZegoSoundLevelInMixStreamCallback;
import com.zego.zegoavkit2.mixstream.ZegoSoundLevelInMixStreamInfo;
import com.zego.zegoavkit2.mixstream.ZegoStreamMixer;
import com.zego.zegoliveroom.ZegoLiveRoom;

import java.util.ArrayList;

/**
 * Stand-in for Zego's sound level monitor: while started it reports, every cycle on the main
 * thread, a level for each stream being played, as its own level one for the stream the engine
 * that initialised the SDK publishes, and for the played streams as inputs of a mix. Nothing is
 * heard here, so every level is 0.
 */
public class ZegoSoundLevelMonitor {

    private static final ZegoSoundLevelMonitor INSTANCE = new ZegoSoundLevelMonitor();
    /**
     * The period is fixed at 200 ms here, while Zego's monitor lets setCycle change it.
     */
    private static final long CYCLE_MS = 200;

    private final Handler handler = new Handler(Looper.getMainLooper());
    private IZegoSoundLevelCallback callback;
    private boolean started;

    private final Runnable report = new Runnable() {
        @Override
        public void run() {
            if (!started) {
                return;
            }
            ArrayList<ZegoSoundLevelInfo> levels = new ArrayList<>();
            ArrayList<ZegoSoundLevelInMixStreamInfo> mix = new ArrayList<>();
            String published = ZegoLiveRoom.sdkEngine() == null ? null : ZegoLiveRoom.sdkEngine().getPublishStreamId();
            for (ZegoLiveRoom engine : ZegoLiveRoom.loggedInEngines()) {
                for (String streamId : engine.getPlayingStreams()) {
                    ZegoSoundLevelInfo info = new ZegoSoundLevelInfo();
                    info.streamID = streamId;
                    levels.add(info);
                    ZegoSoundLevelInMixStreamInfo input = new ZegoSoundLevelInMixStreamInfo();
                    // The id is the input's position in this list, counting from 0, whereas Zego
                    // reports the soundLevelID that each input was given in the mix configuration.
                    input.soundLevelID = mix.size();
                    mix.add(input);
                }
            }
            if (callback != null) {
                callback.onSoundLevelUpdate(levels.toArray(new ZegoSoundLevelInfo[0]));
                if (published != null) {
                    ZegoSoundLevelInfo own = new ZegoSoundLevelInfo();
                    own.streamID = published;
                    callback.onCaptureSoundLevelUpdate(own);
                }
            }
            IZegoSoundLevelInMixStreamCallback mixCallback = ZegoStreamMixer.getSoundLevelInMixStreamCallback();
            if (mixCallback != null && !mix.isEmpty()) {
                mixCallback.onSoundLevelInMixStream(mix);
            }
            handler.postDelayed(this, CYCLE_MS);
        }
    };

    public static ZegoSoundLevelMonitor getInstance() {
        return INSTANCE;
    }

    public void setCallback(IZegoSoundLevelCallback soundLevelCallback) {
        callback = soundLevelCallback;
    }

    public boolean start() {
        if (!started) {
            started = true;
            handler.postDelayed(report, CYCLE_MS);
        }
        return true;
    }

    public void stop() {
        started = false;
        handler.removeCallbacks(report);
    }
}
