/*
 * Callback that is handed one ChattingEvent per call of onChattingEvent.
 */
package com.lanvalix.md.chat.event;

public interface ChattingEventListener {
    void onChattingEvent(ChattingEvent event);
}
