/*
 * Two audio focus states: focus gained or focus lost.
 */
package com.lanvalix.event.model;

public enum MDAudioFocusType {
    AUDIO_FOCUS_GAIN,
    AUDIO_FOCUS_LOSS
}
