package com.lanvalix.event.model;

/**
 * Audio Focus Common Event
 */
public class AudioFocusEvent {
    /**
     * The type argument is not stored, so every instance carries no data.
     */
    public AudioFocusEvent(MDAudioFocusType type) {
    }
}
