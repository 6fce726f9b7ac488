/*
 * getTransformationStr divides by a million or a thousand and passes the result to format, which
 * cuts it to one decimal.
 */
package widget.ui.view;

import java.util.Locale;

/**
 * Short forms of large counts: 1200 gives 1.2K and 3400000 gives 3.4M.
 */
public class CountFormatHelper {

    public static String getTransformationStr(long count) {
        if (count >= 1000000) {
            return format(count / 1000000.0) + "M";
        }
        if (count >= 1000) {
            return format(count / 1000.0) + "K";
        }
        // Counts under 1000, negatives included, are printed in full.
        return String.valueOf(count);
    }

    private static String format(double value) {
        // Cuts rather than rounds, so 1999 gives 1.9K. A trailing .0 is dropped, so 1000 gives 1K.
        String text = String.format(Locale.ENGLISH, "%.1f", Math.floor(value * 10) / 10);
        return text.endsWith(".0") ? text.substring(0, text.length() - 2) : text;
    }
}
