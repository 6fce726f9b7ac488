package app.util;

import java.util.regex.Pattern;

/**
 * Lenient number parsing for text from views, servers and manifests: anything unparseable reads
 * as 0.
 */
public class NumberParser {
    private static final Pattern IPV4 = Pattern.compile(
            "^((25[0-5]|2[0-4]\\d|1\\d\\d|[1-9]?\\d)\\.){3}(25[0-5]|2[0-4]\\d|1\\d\\d|[1-9]?\\d)$");

    /**
     * True for null, "" and whitespace-only text.
     */
    public static boolean isEmpty(CharSequence text) {
        return text == null || text.toString().trim().length() == 0;
    }

    public static boolean isIp(String text) {
        return !isEmpty(text) && IPV4.matcher(text.trim()).matches();
    }

    public static long parse(String text) {
        return parseLong(text);
    }

    public static long parseLong(String text) {
        if (isEmpty(text)) {
            return 0;
        }
        try {
            return Long.parseLong(text.trim());
        } catch (NumberFormatException e) {
            try {
                return (long) Double.parseDouble(text.trim());
            } catch (NumberFormatException e2) {
                return 0;
            }
        }
    }

    public static int parseInt(CharSequence text) {
        if (isEmpty(text)) {
            return 0;
        }
        try {
            return Integer.parseInt(text.toString().trim());
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    /**
     * An account id typed by the user; 0 when the text is not a positive whole number.
     */
    public static int parseAccountId(String text) {
        int id = parseInt(text);
        return id > 0 ? id : 0;
    }

    /**
     * A manifest meta-data value: numbers are taken as they are, text is parsed.
     */
    public static int toInt(Object value) {
        if (value instanceof Number) {
            return ((Number) value).intValue();
        }
        return value == null ? 0 : parseInt(value.toString());
    }

    /**
     * The text with the characters from start (inclusive) to end (exclusive) replaced by
     * replacement.
     */
    public static String replaceRange(String text, int start, int end, String replacement) {
        return text.substring(0, start) + replacement + text.substring(end);
    }
}
