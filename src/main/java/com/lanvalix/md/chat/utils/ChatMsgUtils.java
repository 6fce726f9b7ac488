package com.lanvalix.md.chat.utils;

import com.lanvalix.model.vo.message.ConvType;

/**
 * Message helpers shared by the chat room service.
 */
public class ChatMsgUtils {

    public static void resendMsg(long convId, String msgId, ConvType convType) {
        ChatUtils.resendMessage(convId, msgId, convType);
    }

    /**
     * Cuts the text to at most maxLength characters.
     */
    public static String limitText(String text, int maxLength) {
        if (text == null || maxLength < 0 || text.length() <= maxLength) {
            return text;
        }
        return text.substring(0, maxLength);
    }
}
