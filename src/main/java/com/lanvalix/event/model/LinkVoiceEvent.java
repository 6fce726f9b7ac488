package com.lanvalix.event.model;

import java.io.Serializable;

/**
 * The sound level of one voice stream. uid is set only for the local capture.
 */
public class LinkVoiceEvent implements Serializable {
    public long uid;
    public float voiceLevel;
    public String streamId;

    public LinkVoiceEvent(float voiceLevel, String streamID) {
        this.voiceLevel = voiceLevel;
        this.streamId = streamID;
    }
}
