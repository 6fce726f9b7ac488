/*
 * Transparent activity with a translucent status bar that shows a full-screen layout and closes
 * without an exit animation when that layout is tapped.
 */
package base.sys.activity;

import android.app.Activity;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;

import base.common.logger.AppLogger;

import com.lanvalix.md.base.ui.ActivityUiUtils;

import com.game.friends.android.R;

public class BaseTransActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getWindow().getDecorView().setBackgroundColor(Color.TRANSPARENT);
        final Activity activity = this;
        ActivityUiUtils.setTranslucentStatusBar(activity);
        // initViews runs before setContentView, so overrides cannot reach the views of
        // activity_fullscreen at this point.
        initViews();
        // Makes finish() skip the exit animation.
        enablePendingTransition();
        setContentView(R.layout.activity_fullscreen);
        findViewById(R.id.id_fullscreen_view).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AppLogger.d("BaseFullScreenActivity onClick finish");
                BaseTransActivity.this.finish();
            }
        });
    }

    @Override
    protected void signInWithUid(long uid) {

    }

    protected void initViews() {

    }
}
