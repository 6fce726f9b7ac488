package widget.ui.utils;

import com.google.android.material.textfield.TextInputLayout;

/**
 * Shows or clears the error line of a TextInputLayout.
 */
public class TextInputLayoutViewUtils {

    public static void setTextInputError(TextInputLayout layout, String error) {
        if (layout != null) {
            layout.setErrorEnabled(error != null);
            layout.setError(error);
        }
    }

    /**
     * A name made only of blanks gets the error; any other text clears it.
     */
    public static void setTextInputError(TextInputLayout layout, String text, String error) {
        boolean illegal = text != null && !text.isEmpty() && text.trim().isEmpty();
        setTextInputError(layout, illegal ? error : null);
    }
}
