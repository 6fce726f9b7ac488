/*
 * AppCompatTextView with no behaviour of its own. Each of its three constructors passes its
 * arguments to the matching parent constructor, so XML attributes and styles apply as usual.
 */
package widget.ui.textview;

import android.content.Context;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatTextView;

/**
 * The app's text view.
 */
public class MicoTextView extends AppCompatTextView {

    public MicoTextView(Context context) {
        super(context);
    }

    public MicoTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public MicoTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
}
