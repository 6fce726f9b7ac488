/*
 * Declares the kinds of event a ChattingEvent can carry; renaming a constant changes the name
 * under which its events travel.
 */
package com.lanvalix.md.chat.event;

/**
 * Chat events; they travel by name (ChattingEventBus).
 */
public enum ChattingEventType {
    CHATTING_INIT,
    CONV_UPDATE,
    LOAD_HISTORY,
    MSG_DELETE,
    MSG_READ,
    MSG_READ_CONV,
    RECEIVE,
    RELATION,
    RESEND,
    SENDING,
    SEND_FAIL,
    SEND_SUCC,
    SET_ZERO,
    STRANGER_REFRESH,
    TRANSLATE_CHANGE,
    UPDATE_PART,
    VOICE_DOWNLOAD
}
