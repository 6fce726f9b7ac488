/*
 * Plays chat voice clips one at a time and swaps two indicator images for the message that is
 * playing. playAudio first restores the previous clip's views, then stores the new tag and views
 * in this singleton's fields. resetPlayState changes only views whose tag still equals the stored
 * tag, then clears the stored state. When a clip ends, the reset is posted through the event
 * handler set by init, and onDestory drops that handler.
 */
package com.lanvalix.md.main.chat.utils;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;

import app.util.ObjectUtils;

import com.lanvalix.md.chat.event.ChattingEventHandler;
import com.lanvalix.model.vo.message.VoiceType;
import com.lanvalix.syncbox.voice.AmrManager;
import com.lanvalix.syncbox.voice.VoicePlayListener;

/**
 * 音频控制类
 */
public enum VoicePlayUtils {

    INSTANCE;

    private AmrManager amrManager;

    private String playTag;
    private ImageView chatting_voice_anim_play_iv;
    private ImageView chatting_voice_anim_default_iv;
    private ChattingEventHandler chatEventHandler;

    VoicePlayUtils() {
        this.amrManager = AmrManager.INSTANCE;
    }

    /**
     * A view whose tag no longer equals playTag is left unchanged, so a view rebound to another
     * message keeps that message's state.
     */
    private void resetPlayState() {
        if (!ObjectUtils.isNull(chatting_voice_anim_play_iv) && !ObjectUtils.isNull(playTag)) {
            String tagPreview = (String) chatting_voice_anim_play_iv.getTag();
            if (!ObjectUtils.isBlank(tagPreview) && playTag.equals(tagPreview)) {
                chatting_voice_anim_play_iv.setVisibility(View.GONE);
            }
        }
        if (!ObjectUtils.isNull(chatting_voice_anim_default_iv) && !ObjectUtils.isNull(playTag)) {
            String tagPreview = (String) chatting_voice_anim_default_iv.getTag();
            if (!ObjectUtils.isBlank(tagPreview) && playTag.equals(tagPreview)) {
                chatting_voice_anim_default_iv.setVisibility(View.VISIBLE);
            }
        }
        // Clearing the fields makes a second call do nothing until playAudio stores new state.
        playTag = null;
        chatting_voice_anim_default_iv = null;
        chatting_voice_anim_play_iv = null;
    }

    public void init(ChattingEventHandler eventHandler) {
        this.chatEventHandler = eventHandler;
    }

    public void onDestory() {
        if (!ObjectUtils.isNull(chatEventHandler)) {
            // Removes every pending post, including completion resets, before the handler
            // reference is dropped.
            chatEventHandler.removeCallbacksAndMessages(null);
            chatEventHandler = null;
        }
    }

    /**
     * 进行音频的播放处理，需要针对语音的类型进行播放
     *
     * @param path
     * @param type
     */
    public void playAudio(final Context context, final String tag, final String path,
                          final VoiceType type, final ImageView viewPlay, final ImageView viewDefault) {
        // Restores the previous message's icons before the new tag and views replace the stored
        // ones.
        resetPlayState();

        //记录当前播放的tag
        this.playTag = tag;
        this.chatting_voice_anim_play_iv = viewPlay;
        this.chatting_voice_anim_default_iv = viewDefault;

        // The play image is shown and the default image hidden only when each view's own tag
        // equals the new tag.
        if (!ObjectUtils.isNull(viewPlay)) {
            String tagPreview = (String) viewPlay.getTag();
            if (!ObjectUtils.isBlank(tagPreview)) {
                if (viewPlay.getTag().equals(tag)) {
                    chatting_voice_anim_play_iv.setVisibility(View.VISIBLE);
                }
            }
        }

        if (!ObjectUtils.isNull(viewDefault)) {
            String tagPreview = (String) viewDefault.getTag();
            if (!ObjectUtils.isBlank(tagPreview)) {
                if (viewDefault.getTag().equals(tag)) {
                    chatting_voice_anim_default_iv.setVisibility(View.INVISIBLE);
                }
            }
        }

        // Only AMR clips are played; with another or null type the views are still switched but
        // nothing plays.
        if (!ObjectUtils.isNull(type) && VoiceType.AMR == type) {
            //播放amr
            amrManager.playAudio(context, path, new AudioPlaybackCallback(tag, chatEventHandler));
        }
    }

    public void stopAudio() {
        amrManager.stopAudio();
        // Stops playback first, then restores the views of the stopped clip.
        resetPlayState();
    }

    /**
     * Carries the tag captured when playback started, so a completion can be matched to the clip
     * that is currently stored.
     */
    static class AudioPlaybackCallback implements VoicePlayListener {

        private String playTag;
        private ChattingEventHandler eventHandler;

        public AudioPlaybackCallback(String tag, ChattingEventHandler handler) {
            this.playTag = tag;
            this.eventHandler = handler;
        }

        @Override
        public void playComplete() {
            if (!ObjectUtils.isNull(eventHandler)) {
                // The reset runs through the handler's queue and only when this clip's tag is
                // still the stored one, so a late completion cannot reset a newer clip; with no
                // handler, from before init or after onDestory, no reset happens.
                eventHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        if (!ObjectUtils.isBlank(playTag) && playTag.equals(INSTANCE.playTag)) {
                            INSTANCE.resetPlayState();
                        }
                    }
                });
            }
        }
    }
}
