/*
 * Holds the settings of one conversation, keyed by convId. remind starts true, so reminders stay
 * on until setRemind(false) is called.
 */
package com.lanvalix.model.vo.message;

import java.io.Serializable;

/**
 * The settings of one conversation.
 */
public class ConvSettings implements Serializable {
    private long convId;
    private boolean remind = true;

    public long getConvId() {
        return convId;
    }

    public void setConvId(long convId) {
        this.convId = convId;
    }

    public boolean isRemind() {
        return remind;
    }

    public void setRemind(boolean remind) {
        this.remind = remind;
    }
}
