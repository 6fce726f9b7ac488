/*
 * AppCompatEditText with no behaviour of its own. Each of its three constructors passes its
 * arguments to the matching parent constructor, so XML attributes and styles apply as usual.
 */
package widget.ui.textview;

import android.content.Context;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatEditText;

/**
 * The app's edit text.
 */
public class MicoEditText extends AppCompatEditText {

    public MicoEditText(Context context) {
        super(context);
    }

    public MicoEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public MicoEditText(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
}
