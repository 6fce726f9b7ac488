/*
 * setTipsCount stores the raw count and sets the badge text from it.
 */
package widget.ui.view;

import android.content.Context;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatTextView;

/**
 * Badge with an unread count; counts above 99 show as 99+.
 */
public class NewTipsCountView extends AppCompatTextView {

    private int tipCount;

    public NewTipsCountView(Context context) {
        super(context);
    }

    public NewTipsCountView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setTipsCount(int count) {
        // The field keeps the true value, so getTipCount returns 150 while the badge reads 99+.
        // Counts up to 99, zero and negatives included, show as written.
        this.tipCount = count;
        setText(count > 99 ? "99+" : String.valueOf(count));
    }

    public int getTipCount() {
        return tipCount;
    }
}
