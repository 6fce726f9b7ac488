package com.lanvalix.syncbox.voice;

/**
 * A step of recording a voice message: started, cancelled, completed, or stopped too short.
 */
public class VoiceStreamEvent {

    public enum VoiceStreamEventType {
        START,
        CANCEL,
        COMPLETE,
        STOP_SHORT
    }

    private final VoiceStreamEventType eventType;

    public VoiceStreamEvent(VoiceStreamEventType eventType) {
        this.eventType = eventType;
    }

    public VoiceStreamEventType getEventType() {
        return eventType;
    }
}
