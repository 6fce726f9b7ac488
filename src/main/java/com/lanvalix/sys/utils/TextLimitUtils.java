package com.lanvalix.sys.utils;

/**
 * Length limits of user input: characters of a chat text and of a user name, seconds of a voice
 * message.
 */
public class TextLimitUtils {
    public static final int CHAT_TEXT = 1;
    public static final int USER_NAME = 2;
    public static final int CHAT_VOICE = 3;

    public static int getMaxLength(int type) {
        switch (type) {
            case CHAT_TEXT:
                return 500;
            case USER_NAME:
                return 30;
            case CHAT_VOICE:
                return 60;
            default:
                return Integer.MAX_VALUE;
        }
    }

    /**
     * True when the text breaks the limit: blank, or longer than the maximum.
     */
    public static boolean isLimit(int type, String text) {
        return text == null || text.trim().length() == 0 || text.trim().length() > getMaxLength(type);
    }
}
