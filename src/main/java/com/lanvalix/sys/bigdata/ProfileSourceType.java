package com.lanvalix.sys.bigdata;

/**
 * Where a profile was opened or loaded from; value() is the text kept on views and in stats.
 */
public enum ProfileSourceType {
    UNKNOWN("unknown"),
    CHAT_AVATAR("chat_avatar"),
    CHAT_GUARD("chat_guard"),
    MAIN_PAY_DIALOG("main_pay_dialog"),
    ROOM_QUERY_SHIELDS("room_query_shields");

    private final String value;

    ProfileSourceType(String value) {
        this.value = value;
    }

    public String value() {
        return value;
    }
}
