/*
 * Carries a stream state code and stream id over the event bus; post publishes the event only when
 * streamId is neither null nor empty, so events without an id are dropped silently.
 */
package app.zego.log;

import android.text.TextUtils;

import com.lanvalix.eventbus.EventBusHelper;

/**
 * Zego stream event
 */

public class ZegoStreamEvent {
    public int stateCode;
    public String streamId;

    public ZegoStreamEvent(int stateCode, String streamId) {
        this.stateCode = stateCode;
        this.streamId = streamId;
    }

    public void post() {
        if (!TextUtils.isEmpty(streamId)) {
            EventBusHelper.post(this);
        }
    }

    @Override
    public String toString() {
        return "ZegoStreamEvent{" +
                "stateCode=" + stateCode +
                ", streamId='" + streamId + '\'' +
                '}';
    }
}
