/*
 * Shows the outcome of a Facebook bind from three intent extras: "type", "avatar" and "name". A
 * type of 1 counts as success; any other value, including a missing extra (read as 0), counts as
 * failure. In both cases the name and avatar are filled in, while the container and the success or
 * failure text follow the outcome. onCreate finds the views before updateView fills them.
 */
package com.game.ui.bind;

import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;
import android.widget.TextView;

import app.util.ObjectUtils;
import app.util.ResUtils;

import com.game.friends.android.R;
import com.game.image.GameImageSource;
import com.game.image.loader.ImageLoader;
import com.game.sys.statusbar.StatusBarHelper;
import com.lanvalix.image.widget.MicoImageView;

import widget.ui.view.utils.TextViewUtils;
import widget.ui.view.utils.ViewVisibleUtils;

public class FaceBookBindSuccessActivity extends BaseBindAuthActivity {

    public View containerView;
    public TextView nicknameView;
    public TextView successDescView;
    public TextView failDescView;
    public MicoImageView avatarView;

    private String avatarUrl;
    private String nickname;
    private int bindType;

    /**
     * Must run after the views are found, because every setter here writes to those fields.
     */
    private void updateView() {
        bindType = getIntent().getIntExtra("type", 0);
        avatarUrl = getIntent().getStringExtra("avatar");
        nickname = getIntent().getStringExtra("name");
        boolean isSuccess = (bindType == 1);

        // Failure hides the container with INVISIBLE, which keeps its layout space. The
        // description views use GONE and give up their space.
        ViewVisibleUtils.setVisibleInVisible(containerView, isSuccess);
        TextViewUtils.setText(nicknameView, nickname);
        ViewVisibleUtils.setVisibleGone(successDescView, isSuccess);
        ViewVisibleUtils.setVisibleGone(failDescView, !isSuccess);

        // Same rule as the bind screen: values containing "http" load as URLs, and other non-blank
        // values load from the app image source.
        if (ObjectUtils.isNotBlank(avatarUrl)) {
            if (avatarUrl.contains("http"))
                ImageLoader.displayUrlImage(avatarUrl, avatarView);
            else
                ImageLoader.displayImage(avatarUrl, GameImageSource.ORIGIN_IMAGE, avatarView);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        StatusBarHelper.setStatusBarColor(this, ResUtils.getColor2(R.color.white));
        setContentView(R.layout.activity_bind_facebook_sucess);

        containerView = findViewById(R.id.ll_bind_fb_success_container);
        avatarView = (MicoImageView) findViewById(R.id.miv_facebook_avatar);
        nicknameView = (TextView) findViewById(R.id.tv_bind_facebook_nickname);
        successDescView = (TextView) findViewById(R.id.tv_bind_fb_success_desc);
        failDescView = (TextView) findViewById(R.id.tv_bind_fb_fail_desc);
        updateView();
    }

    @Override
    protected void onTimeEvent(long timeout) {
    }
}
