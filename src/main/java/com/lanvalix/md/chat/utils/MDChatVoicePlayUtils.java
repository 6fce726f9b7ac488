package com.lanvalix.md.chat.utils;

import android.content.Context;

import app.util.ObjectUtils;

import com.lanvalix.event.model.StringEvent;
import com.lanvalix.eventbus.EventBusHelper;
import com.lanvalix.model.vo.message.VoiceType;
import com.lanvalix.syncbox.voice.AmrManager;
import com.lanvalix.syncbox.voice.VoicePlayListener;

/**
 * Plays one chat voice message at a time. The row of the message that starts or stops playing is
 * refreshed through a StringEvent carrying its message id (MDChatActivity.onUpdateChatEvent).
 */
public enum MDChatVoicePlayUtils {

    INSTANCE;

    private String playTag;
    private long playStartTime;

    public synchronized boolean isPlayingTag(String tag) {
        return ObjectUtils.isNotNull(playTag) && playTag.equals(tag);
    }

    /**
     * Milliseconds since the current voice started, or 0 when nothing plays.
     */
    public synchronized long getPlayVoiceTime() {
        if (ObjectUtils.isNull(playTag)) {
            return 0L;
        }
        return System.currentTimeMillis() - playStartTime;
    }

    public void playAudio(Context context, final String tag, String path, VoiceType type, int duration) {
        stopAudio();
        // Only AMR is played, as in VoicePlayUtils.
        if (VoiceType.AMR != type) {
            return;
        }
        synchronized (this) {
            playTag = tag;
            playStartTime = System.currentTimeMillis();
        }
        EventBusHelper.post(new StringEvent(tag));
        AmrManager.INSTANCE.playAudio(context, path, new VoicePlayListener() {
            @Override
            public void playComplete() {
                boolean current;
                synchronized (INSTANCE) {
                    current = tag.equals(playTag);
                    if (current) {
                        playTag = null;
                    }
                }
                if (current) {
                    EventBusHelper.post(new StringEvent(tag));
                }
            }
        });
    }

    public void stopAudio() {
        String stoppedTag;
        synchronized (this) {
            stoppedTag = playTag;
            playTag = null;
        }
        AmrManager.INSTANCE.stopAudio();
        if (ObjectUtils.isNotNull(stoppedTag)) {
            EventBusHelper.post(new StringEvent(stoppedTag));
        }
    }
}
