package com.game.util;

/**
 * Phone numbers for display.
 */
public class PhoneUtils {

    /**
     * "prefix-number" (as the server stores them, e.g. "966-512345678") becomes
     * "+966 512345678"; any other text is returned trimmed.
     */
    public static String formatPhone(String rawPhone) {
        if (rawPhone == null) {
            return null;
        }
        String phone = rawPhone.trim();
        int dash = phone.indexOf('-');
        if (dash > 0 && dash < phone.length() - 1) {
            String prefix = phone.substring(0, dash);
            return (prefix.startsWith("+") ? prefix : "+" + prefix) + " " + phone.substring(dash + 1);
        }
        return phone;
    }
}
