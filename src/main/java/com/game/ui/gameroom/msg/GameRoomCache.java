package com.game.ui.gameroom.msg;

import java.util.ArrayList;
import java.util.List;

/**
 * The room side's copy of the sensitive-chat markers the service sends: a conversation whose
 * sensitive messages are now ignored, or reset, changes the room's ignore list; the others are
 * kept for the room's chat views.
 */
public class GameRoomCache {

    private static List<String> currentConvHasSensitiveMsg = new ArrayList<>();
    private static String showNotTipMsgId;

    public static void setResetSensitiveConvId(String convId) {
        SensitiveWordFilter.removeIgnoredConvId(convId);
    }

    public static void setIgnoreReceiveSensitiveConvId(String convId) {
        SensitiveWordFilter.addIgnoredConvId(convId);
    }

    public static void setCurrentConvHasSensitiveMsg(List<String> msgIds) {
        if (msgIds != null) {
            currentConvHasSensitiveMsg = msgIds;
        }
    }

    public static void setShowNotTipMsgId(String msgId) {
        if (msgId != null) {
            showNotTipMsgId = msgId;
        }
    }
}
