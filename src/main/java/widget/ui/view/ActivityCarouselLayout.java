/*
 * setData rebuilds the flipper's children from the records, one single-line TextView each, and
 * lets ViewFlipper rotate through them.
 */
package widget.ui.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.TextView;
import android.widget.ViewFlipper;

import com.game.model.activity.InviteExchangeRecord;

import java.util.List;

/**
 * Rolls through the latest prize exchanges, one line each: who exchanged and how much.
 */
public class ActivityCarouselLayout extends ViewFlipper {

    public ActivityCarouselLayout(Context context) {
        super(context);
    }

    public ActivityCarouselLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setData(List<InviteExchangeRecord> records) {
        // Stops and clears first, so a second call replaces the old lines instead of adding to
        // them. A null list leaves the view empty.
        stopFlipping();
        removeAllViews();
        if (records == null) {
            return;
        }
        for (InviteExchangeRecord record : records) {
            TextView line = new TextView(getContext());
            line.setGravity(Gravity.CENTER_VERTICAL);
            line.setSingleLine(true);
            // Name and count joined by one space, for example name 5.
            line.setText(record.name + " " + record.count);
            addView(line);
        }
        // With no lines or one line there is nothing to rotate; two or more flip every 3000 ms.
        if (getChildCount() > 1) {
            setFlipInterval(3000);
            startFlipping();
        }
    }
}
