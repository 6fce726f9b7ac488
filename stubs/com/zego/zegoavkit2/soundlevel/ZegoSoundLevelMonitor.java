/*
 * Stand-in for the Zego voice SDK's ZegoSoundLevelMonitor (com.zego.zegoavkit2.soundlevel, not
 * served). Every cycle it reports a level for each stream being played and for the stream being
 * published, on the main thread. The stand-in carries no audio, so every level is 0.
 */
package com.zego.zegoavkit2.soundlevel;

import android.os.Handler;
import android.os.Looper;

import com.zego.zegoliveroom.ZegoLiveRoom;

import java.util.List;

public class ZegoSoundLevelMonitor {

    private static final ZegoSoundLevelMonitor INSTANCE = new ZegoSoundLevelMonitor();

    private final Handler handler = new Handler(Looper.getMainLooper());
    private int cycle = 200;
    private IZegoSoundLevelCallback callback;
    private boolean running;

    private final Runnable report = new Runnable() {
        @Override
        public void run() {
            if (!running) {
                return;
            }
            IZegoSoundLevelCallback target = callback;
            if (target != null) {
                List<String> playing = ZegoLiveRoom.getPlayingStreamIds();
                if (!playing.isEmpty()) {
                    ZegoSoundLevelInfo[] levels = new ZegoSoundLevelInfo[playing.size()];
                    for (int i = 0; i < levels.length; i++) {
                        levels[i] = new ZegoSoundLevelInfo(playing.get(i), 0f);
                    }
                    target.onSoundLevelUpdate(levels);
                }
                for (String streamId : ZegoLiveRoom.getPublishingStreamIds()) {
                    target.onCaptureSoundLevelUpdate(new ZegoSoundLevelInfo(streamId, 0f));
                }
            }
            handler.postDelayed(this, cycle);
        }
    };

    public static ZegoSoundLevelMonitor getInstance() {
        return INSTANCE;
    }

    /**
     * Any value is stored and true is returned, even zero or a negative value, while the SDK
     * documents a cycle of 100 to 3000 ms.
     */
    public boolean setCycle(int cycleMillis) {
        cycle = cycleMillis;
        return true;
    }

    public void setCallback(IZegoSoundLevelCallback callback) {
        this.callback = callback;
    }

    public boolean start() {
        if (!running) {
            running = true;
            handler.postDelayed(report, cycle);
        }
        return true;
    }

    public boolean stop() {
        running = false;
        handler.removeCallbacks(report);
        return true;
    }
}
