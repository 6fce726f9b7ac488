/*
 * Standalone activity, not built on BaseTestActivity, that shows the view-pager test layout and
 * sets its toolbar title; subclasses can change the title by overriding getTitleText.
 */
package base.sys.test;

import android.os.Bundle;

import androidx.appcompat.widget.Toolbar;

import app.util.ObjectUtils;

import base.sys.activity.BaseActivity;

import com.game.friends.android.R;

public class TestTempActivity extends BaseActivity {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_test_view_pager);
        Toolbar toolbar = (Toolbar) findView(R.id.id_toolbar);
        String title = getTitleText();
        // A blank title keeps the layout's default toolbar title.
        if (!ObjectUtils.isBlank(title)) {
            toolbar.setTitle(title);
        }
    }

    protected String getTitleText() {
        return "ViewPager指示器";
    }

    /**
     * This activity does no sign-in handling.
     */
    @Override
    protected void signInWithUid(long userId) {

    }
}
