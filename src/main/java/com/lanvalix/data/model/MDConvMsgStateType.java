package com.lanvalix.data.model;

/**
 * The state of a conversation's last message, as the conversation list shows it.
 */
public enum MDConvMsgStateType {
    NONE,
    DRAFT,
    SENDING,
    SEND_SUCC,
    SEND_FAIL,
    SEND_READED,
    RECV_UNREADED,
    RECV_READED
}
