/*
 * Sticker download button with two children: child 0 is a status icon and child 1 is the view
 * shown in the normal state. In the normal state child 1 is visible and the layout is enabled. In
 * the downloading and finished states the icon shows and the layout is disabled. The icon's
 * selected flag picks the loading drawable or the check drawable, and only the downloading state
 * spins the icon.
 */
package com.lanvalix.md.main.me.view;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.view.animation.RotateAnimation;
import android.widget.FrameLayout;
import android.widget.ImageView;

import app.util.ResUtils;

import com.game.friends.android.R;
import com.lanvalix.md.main.utils.DrawableStates;

public class StickerDownloadLayout extends FrameLayout {

    public StickerDownloadLayout(Context context) {
        super(context);
    }

    public StickerDownloadLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public StickerDownloadLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * Builds one rotation on first use and reuses it afterwards: a full turn about the center
     * every 600 ms at constant speed, repeating until cleared.
     */
    private void ensureAnimation() {
        if (null == rotateAnimation) {
            rotateAnimation = new RotateAnimation(0, 360,
                    Animation.RELATIVE_TO_SELF, 0.5f,
                    Animation.RELATIVE_TO_SELF, 0.5f);
            rotateAnimation.setInterpolator(new LinearInterpolator());
            rotateAnimation.setRepeatCount(Animation.INFINITE);
            rotateAnimation.setRepeatMode(Animation.RESTART);
            rotateAnimation.setDuration(600L);
        }
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();

        // In the layout editor preview the drawable setup is skipped, and the icon keeps whatever
        // the layout file gives it.
        if (isInEditMode()) {
            return;
        }

        ImageView statusIcon = (ImageView) getChildAt(0);
        // State list: selected shows the loading drawable and any other state shows the check, so
        // setSelected in updateStatus switches the icon.
        DrawableStates.StateDrawableBuilder builder = DrawableStates.newDrawableBuilder();
        Drawable loadingDrawable = ResUtils.getDrawable2(R.drawable.ic_loading_white_24px);
        builder.addState(loadingDrawable, android.R.attr.state_selected);
        Drawable checkDrawable = ResUtils.getDrawable2(R.drawable.ic_check_on_white_24px);
        builder.addDefaultState(checkDrawable);
        statusIcon.setImageDrawable(builder.build());
    }

    private Animation rotateAnimation;

    public void setStatusDownloading() {
        updateStatus(true, true);
    }

    public void setStatusFinish() {
        updateStatus(true, false);
    }

    public void setStatusNormal() {
        updateStatus(false, false);
    }

    private void updateStatus(boolean showStatusIcon, boolean isDownloading) {
        // Clicks are disabled whenever the status icon is showing, that is while downloading or
        // finished.
        setEnabled(!showStatusIcon);

        View animView = this.getChildAt(1);
        View statusIcon = this.getChildAt(0);

        // Stops any running spin first, so switching to finished or normal leaves the icon still.
        statusIcon.clearAnimation();

        animView.setVisibility(showStatusIcon ? GONE : VISIBLE);
        statusIcon.setVisibility(showStatusIcon ? VISIBLE : GONE);

        if (showStatusIcon) {
            statusIcon.setSelected(isDownloading);

            if (isDownloading) {
                ensureAnimation();
                statusIcon.startAnimation(rotateAnimation);
            }
        }
    }
}
