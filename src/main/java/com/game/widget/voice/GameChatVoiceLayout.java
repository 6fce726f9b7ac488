/*
 * Turns holding this view into recording a voice message and releasing it into sending one. A
 * touch down starts a MediaRecorder writing AMR to a file named by AudioStore for the conversation
 * set in setConvInfo. A touch up or cancel stops it, and the file is either deleted or handed to
 * ChatMessageSender with its length in whole seconds. The hint text and a VoiceStreamEvent mark
 * each step. setConvInfo must come before the first touch, or the file path and message use a
 * conversation id of 0 and no talk type.
 */
package com.game.widget.voice;

import android.content.Context;
import android.media.MediaRecorder;
import android.os.SystemClock;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.game.friends.android.R;
import com.lanvalix.micosocket.ChatMessageSender;
import com.lanvalix.model.file.AudioStore;
import com.lanvalix.model.vo.newmsg.TalkType;
import com.lanvalix.syncbox.voice.VoiceStreamEvent;
import com.lanvalix.syncbox.voice.VoiceStreamListener;

import java.io.File;

/**
 * "Hold to talk" button of the chat input bar. Holding records an AMR voice message; releasing
 * sends it, unless it is shorter than a second or the finger left the button (cancelled). Each
 * step goes to the VoiceStreamListener.
 */
public class GameChatVoiceLayout extends FrameLayout {

    /**
     * Recordings held less than this, measured from a successful start, are deleted and reported
     * as STOP_SHORT rather than sent.
     */
    private static final long MIN_DURATION_MS = 1000;

    private final TextView hintTv;
    private long convId;
    private TalkType talkType;
    private VoiceStreamListener voiceStreamListener;
    private MediaRecorder recorder;
    private String fileName;
    private String filePath;
    /**
     * Taken from elapsedRealtime so that a change of the wall clock during recording cannot skew
     * the duration.
     */
    private long startTime;

    public GameChatVoiceLayout(Context context) {
        this(context, null);
    }

    public GameChatVoiceLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        hintTv = new TextView(context);
        hintTv.setGravity(Gravity.CENTER);
        hintTv.setText(R.string.string_voice_hold_to_talk);
        addView(hintTv, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    public void setConvInfo(long convId, TalkType talkType, VoiceStreamListener listener) {
        this.convId = convId;
        this.talkType = talkType;
        this.voiceStreamListener = listener;
    }

    /**
     * True only between a start that succeeded and the next stop, as recorder is set only after
     * start() returns.
     */
    public boolean isRecording() {
        return recorder != null;
    }

    /**
     * Every action is consumed, the down one above all, so this view keeps getting the rest of the
     * gesture and sees its up or cancel.
     */
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                startRecording();
                return true;
            case MotionEvent.ACTION_UP:
                // Release point tested against the view's own bounds: a finger slid off the button
                // before lifting counts as a cancel.
                boolean inside = event.getX() >= 0 && event.getX() <= getWidth() && event.getY() >= 0 && event.getY() <= getHeight();
                stopRecording(!inside);
                return true;
            // A cancelled gesture, such as when a parent takes over the touch, never sends.
            case MotionEvent.ACTION_CANCEL:
                stopRecording(true);
                return true;
            default:
                return true;
        }
    }

    /**
     * A second start while recording is ignored, so one gesture maps to one file.
     */
    private void startRecording() {
        if (recorder != null) {
            return;
        }
        fileName = AudioStore.getAudioFileName();
        filePath = AudioStore.getAudioPath(convId, fileName);
        MediaRecorder mediaRecorder = new MediaRecorder();
        // MediaRecorder needs this order: source, then format, then encoder, then output file,
        // then prepare and start; if any step throws, the recorder is released, no state changes
        // and the listener hears nothing.
        try {
            mediaRecorder.setAudioSource(MediaRecorder.AudioSource.MIC);
            mediaRecorder.setOutputFormat(MediaRecorder.OutputFormat.AMR_NB);
            mediaRecorder.setAudioEncoder(MediaRecorder.AudioEncoder.AMR_NB);
            mediaRecorder.setOutputFile(filePath);
            mediaRecorder.prepare();
            mediaRecorder.start();
        } catch (Exception e) {
            mediaRecorder.release();
            return;
        }
        recorder = mediaRecorder;
        startTime = SystemClock.elapsedRealtime();
        hintTv.setText(R.string.string_voice_release_to_send);
        notifyStep(VoiceStreamEvent.VoiceStreamEventType.START);
    }

    private void stopRecording(boolean cancel) {
        if (recorder == null) {
            return;
        }
        // Taken before stop() so the time stop() takes does not count toward the length.
        long duration = SystemClock.elapsedRealtime() - startTime;
        try {
            // MediaRecorder.stop throws a RuntimeException when no valid audio was captured, as on
            // a release right after the press; that case is handled as a cancel.
            recorder.stop();
        } catch (RuntimeException e) {
            cancel = true;
        }
        recorder.release();
        recorder = null;
        hintTv.setText(R.string.string_voice_hold_to_talk);
        // Cancel wins over too short: a 700 ms hold released inside the button gives STOP_SHORT,
        // and the same hold slid off gives CANCEL.
        if (cancel || duration < MIN_DURATION_MS) {
            new File(filePath).delete();
            notifyStep(cancel ? VoiceStreamEvent.VoiceStreamEventType.CANCEL : VoiceStreamEvent.VoiceStreamEventType.STOP_SHORT);
            return;
        }
        // The length is cut to whole seconds: 2900 ms is sent as 2.
        ChatMessageSender.getInstance().sendVoiceMsg(talkType, convId, filePath, fileName, (int) (duration / 1000));
        notifyStep(VoiceStreamEvent.VoiceStreamEventType.COMPLETE);
    }

    private void notifyStep(VoiceStreamEvent.VoiceStreamEventType type) {
        if (voiceStreamListener != null) {
            voiceStreamListener.onVoiceStream(new VoiceStreamEvent(type));
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        // A recording still running when the view leaves its window is dropped as cancelled; this
        // is a no-op when not recording.
        stopRecording(true);
        super.onDetachedFromWindow();
    }
}
