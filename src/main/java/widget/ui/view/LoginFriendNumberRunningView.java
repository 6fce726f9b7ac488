/*
 * Number runner for the login screen. It adds only a public formatNum, which reuses the parent's
 * English grouping, so 1234567 gives 1,234,567.
 */
package widget.ui.view;

import android.content.Context;
import android.util.AttributeSet;

/**
 * Running count of friends on the login screen.
 */
public class LoginFriendNumberRunningView extends NumberRunningTextView {

    public LoginFriendNumberRunningView(Context context) {
        super(context);
    }

    public LoginFriendNumberRunningView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public static String formatNum(long count) {
        return format(count);
    }
}
