/*
 * Static helpers that take a GameViewStub and fetch its view through ViewStubUtils.getView,
 * passing the visibleShow flag. Each helper casts the view to the layout type it expects, then
 * reads, finds or configures a child by id. A stub holding a different view type makes the cast
 * throw ClassCastException. Most getters return null when the stub yields no view.
 * setUserInfoAddAndKickClickListeners and showGuideOverlay always pass true as the flag.
 * showGuideOverlay hides the guide bubble at once and positions the bubble, click area and finger
 * in a posted runnable, using screen width and dp offsets.
 */
package com.game.ui.gameroom.msg;

import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import app.util.ObjectUtils;
import app.util.ResUtils;

import com.game.friends.android.R;
import com.game.ui.util.ViewStubUtils;
import com.game.widget.GameViewStub;
import com.lanvalix.MimiApplication;
import com.lanvalix.image.widget.MicoImageView;
import com.lanvalix.md.base.ui.ActivityUiUtils;
import com.lanvalix.imageloader.ImageViewHelper;

import widget.ui.view.utils.TextViewUtils;
import widget.ui.view.utils.ViewVisibleUtils;

public class RoomViewFinder {
    /**
     * The listener is attached only when the stub yields a view, but the possibly null TextView is
     * returned either way.
     */
    public static TextView getClickableTextView(GameViewStub gameViewStub, boolean visibleShow, View.OnClickListener listener) {
        TextView textView = (TextView) ViewStubUtils.getView(gameViewStub, visibleShow);
        if (ObjectUtils.isNotNull(textView)) {
            textView.setOnClickListener(listener);
        }
        return textView;
    }

    /**
     * The stub's view is cast to LinearLayout before the visibility change, so this stub must hold
     * a LinearLayout.
     */
    public static void setLinearVisible(GameViewStub gameViewStub, boolean visibleShow, boolean visible) {
        ViewVisibleUtils.setVisibleGone((LinearLayout) ViewStubUtils.getView(gameViewStub, visibleShow), visible);
    }

    /**
     * The frame-based helpers below share this lookup, so their stubs must hold a FrameLayout.
     */
    public static FrameLayout getStubFrame(GameViewStub gameViewStub, boolean visibleShow) {
        return (FrameLayout) ViewStubUtils.getView(gameViewStub, visibleShow);
    }

    /**
     * When the stub yields no view, nothing changes.
     */
    public static void setFrameVisible(GameViewStub gameViewStub, boolean visibleShow, boolean visible) {
        FrameLayout frameLayout = getStubFrame(gameViewStub, visibleShow);
        if (ObjectUtils.isNotNull(frameLayout)) {
            ViewVisibleUtils.setVisibleGone(frameLayout, visible);
        }
    }

    /**
     * Returns false both when the stub yields no view and when the frame is INVISIBLE or GONE.
     */
    public static boolean isFrameVisible(GameViewStub gameViewStub, boolean visibleShow) {
        FrameLayout frameLayout = getStubFrame(gameViewStub, visibleShow);
        return ObjectUtils.isNotNull(frameLayout) && frameLayout.getVisibility() == View.VISIBLE;
    }

    public static RelativeLayout getStubRelativeLayout(GameViewStub gameViewStub, boolean visibleShow) {
        return (RelativeLayout) ViewStubUtils.getView(gameViewStub, visibleShow);
    }

    /**
     * Writes consume into the kick-people money text inside the linear layout; with no view, the
     * call does nothing.
     */
    public static void setKickPeopleConsumeMoney(GameViewStub gameViewStub, boolean visibleShow, String consume) {
        LinearLayout linearLayout = (LinearLayout) ViewStubUtils.getView(gameViewStub, visibleShow);
        if (ObjectUtils.isNotNull(linearLayout)) {
            TextViewUtils.setText((TextView) linearLayout.findViewById(R.id.id_kick_people_consume_money), consume);
        }
    }

    /**
     * Toggles only the kick-people child frame, not the whole linear layout.
     */
    public static void setKickPeopleFrameVisible(GameViewStub gameViewStub, boolean visibleShow, boolean visible) {
        LinearLayout linearLayout = (LinearLayout) ViewStubUtils.getView(gameViewStub, visibleShow);
        if (ObjectUtils.isNotNull(linearLayout)) {
            ViewVisibleUtils.setVisibleGone((FrameLayout) linearLayout.findViewById(R.id.id_kick_people_frame), visible);
        }
    }

    /**
     * The add view and the add text below come from the same linear layout, so both need the same
     * stub.
     */
    public static View getUserInfoAddView(GameViewStub gameViewStub, boolean visibleShow) {
        LinearLayout linearLayout = (LinearLayout) ViewStubUtils.getView(gameViewStub, visibleShow);
        if (ObjectUtils.isNotNull(linearLayout)) {
            return linearLayout.findViewById(R.id.id_user_info_add_view);
        }
        return null;
    }

    public static TextView getUserInfoAddText(GameViewStub gameViewStub, boolean visibleShow) {
        LinearLayout linearLayout = (LinearLayout) ViewStubUtils.getView(gameViewStub, visibleShow);
        if (ObjectUtils.isNotNull(linearLayout)) {
            return (TextView) linearLayout.findViewById(R.id.id_user_info_add_tv);
        }
        return null;
    }

    /**
     * Both children are looked up with no null checks, so the inflated layout must contain both
     * ids or a NullPointerException follows.
     */
    public static void setUserInfoAddAndKickClickListeners(GameViewStub gameViewStub, View.OnClickListener userInfoAddListener, View.OnClickListener kickPeopleListener) {
        LinearLayout linearLayout = (LinearLayout) ViewStubUtils.getView(gameViewStub, true);
        if (ObjectUtils.isNotNull(linearLayout)) {
            TextView textView = (TextView) linearLayout.findViewById(R.id.id_user_info_add_tv);
            FrameLayout frameLayout = (FrameLayout) linearLayout.findViewById(R.id.id_kick_people_frame);
            textView.setOnClickListener(userInfoAddListener);
            frameLayout.setOnClickListener(kickPeopleListener);
        }
    }

    /**
     * The progress view is searched inside the add view rather than the whole layout, so the add
     * view must be present whenever the layout is.
     */
    public static View getRelationModifyProgress(GameViewStub gameViewStub, boolean visibleShow) {
        LinearLayout linearLayout = (LinearLayout) ViewStubUtils.getView(gameViewStub, visibleShow);
        if (ObjectUtils.isNotNull(linearLayout)) {
            return linearLayout.findViewById(R.id.id_user_info_add_view).findViewById(R.id.id_user_relation_modify_pb);
        }
        return null;
    }

    /**
     * The row 1 and row 2 getters differ only in the child id they look up.
     */
    public static ViewGroup getGradeRow1View(GameViewStub gameViewStub, boolean visibleShow) {
        LinearLayout linearLayout = (LinearLayout) ViewStubUtils.getView(gameViewStub, visibleShow);
        if (ObjectUtils.isNotNull(linearLayout)) {
            return (ViewGroup) linearLayout.findViewById(R.id.id_user_game_grade_row1_view);
        }
        return null;
    }

    public static ViewGroup getGradeRow2View(GameViewStub gameViewStub, boolean visibleShow) {
        LinearLayout linearLayout = (LinearLayout) ViewStubUtils.getView(gameViewStub, visibleShow);
        if (ObjectUtils.isNotNull(linearLayout)) {
            return (ViewGroup) linearLayout.findViewById(R.id.id_user_game_grade_row2_view);
        }
        return null;
    }

    /**
     * The null local serves only as the fallback return when the stub yields no view.
     */
    public static TextView getUserMedalEmptyView(GameViewStub gameViewStub, boolean visibleShow) {
        LinearLayout linearLayout = (LinearLayout) ViewStubUtils.getView(gameViewStub, visibleShow);
        TextView textView = null;
        if (ObjectUtils.isNotNull(linearLayout)) {
            return (TextView) linearLayout.findViewById(R.id.id_user_game_medal_empty_view);
        }
        return textView;
    }

    /**
     * The guard, headframe, flower and shield getters expect a RelativeLayout from their stub.
     */
    public static MicoImageView getGuardImage(GameViewStub gameViewStub, boolean visibleShow) {
        RelativeLayout relativeLayout = (RelativeLayout) ViewStubUtils.getView(gameViewStub, visibleShow);
        if (ObjectUtils.isNotNull(relativeLayout)) {
            return (MicoImageView) relativeLayout.findViewById(R.id.id_guard_img);
        }
        return null;
    }

    public static MicoImageView getGuardHeadImage(GameViewStub gameViewStub, boolean visibleShow) {
        RelativeLayout relativeLayout = (RelativeLayout) ViewStubUtils.getView(gameViewStub, visibleShow);
        if (ObjectUtils.isNotNull(relativeLayout)) {
            return (MicoImageView) relativeLayout.findViewById(R.id.id_guard_head_iv);
        }
        return null;
    }

    public static MicoImageView getHeadframeImage(GameViewStub gameViewStub, boolean visibleShow) {
        RelativeLayout relativeLayout = (RelativeLayout) ViewStubUtils.getView(gameViewStub, visibleShow);
        if (ObjectUtils.isNotNull(relativeLayout)) {
            return (MicoImageView) relativeLayout.findViewById(R.id.id_headframe_img);
        }
        return null;
    }

    /**
     * Works with the plain View the stub returns, so any layout type holding this child id will
     * do.
     */
    public static ImageView getHeadframeRightImage(GameViewStub gameViewStub, boolean visibleShow) {
        View view = ViewStubUtils.getView(gameViewStub, visibleShow);
        if (ObjectUtils.isNotNull(view)) {
            return (ImageView) view.findViewById(R.id.id_headframe_right_img);
        }
        return null;
    }

    public static LinearLayout getHeadframeLinear(GameViewStub gameViewStub, boolean visibleShow) {
        RelativeLayout relativeLayout = (RelativeLayout) ViewStubUtils.getView(gameViewStub, visibleShow);
        if (ObjectUtils.isNotNull(relativeLayout)) {
            return (LinearLayout) relativeLayout.findViewById(R.id.id_headframe_linear);
        }
        return null;
    }

    /**
     * Reaches the RecyclerView through getStubFrame, so this stub must hold a FrameLayout, unlike
     * the RelativeLayout-based headframe getters.
     */
    public static RecyclerView getHeadframeRecycler(GameViewStub gameViewStub, boolean visibleShow) {
        FrameLayout frameLayout = getStubFrame(gameViewStub, visibleShow);
        if (ObjectUtils.isNotNull(frameLayout)) {
            return (RecyclerView) frameLayout.findViewById(R.id.id_headframe_recycler);
        }
        return null;
    }

    public static RecyclerView getHeadframeRightRecycler(GameViewStub gameViewStub, boolean visibleShow) {
        FrameLayout frameLayout = getStubFrame(gameViewStub, visibleShow);
        if (ObjectUtils.isNotNull(frameLayout)) {
            return (RecyclerView) frameLayout.findViewById(R.id.id_headframe_right_recycler);
        }
        return null;
    }

    public static ImageView getFlowerImage(GameViewStub gameViewStub, boolean visibleShow) {
        RelativeLayout relativeLayout = (RelativeLayout) ViewStubUtils.getView(gameViewStub, visibleShow);
        if (ObjectUtils.isNotNull(relativeLayout)) {
            return (ImageView) relativeLayout.findViewById(R.id.id_flower_img);
        }
        return null;
    }

    public static MicoImageView getShieldImage(GameViewStub gameViewStub, boolean visibleShow) {
        RelativeLayout relativeLayout = (RelativeLayout) ViewStubUtils.getView(gameViewStub, visibleShow);
        if (ObjectUtils.isNotNull(relativeLayout)) {
            return (MicoImageView) relativeLayout.findViewById(R.id.id_shield_img);
        }
        return null;
    }

    public static FrameLayout getShieldFrame(GameViewStub gameViewStub, boolean visibleShow) {
        RelativeLayout relativeLayout = (RelativeLayout) ViewStubUtils.getView(gameViewStub, visibleShow);
        if (ObjectUtils.isNotNull(relativeLayout)) {
            return (FrameLayout) relativeLayout.findViewById(R.id.id_shield_frame);
        }
        return null;
    }

    // Places the guide bubble, click area and finger around the target point once the bubble is measured; mirrored for RTL.
    public static void showGuideOverlay(GameViewStub gameViewStub, final int displayCenterX, final int displayCenterY, boolean showFlowerArrow, boolean showClose, View.OnClickListener clickListener, View.OnClickListener closeClickListener) {
        // The view is requested with visibleShow true, whatever the caller's state.
        FrameLayout frameLayout = getStubFrame(gameViewStub, true);
        if (ObjectUtils.isNotNull(frameLayout)) {
            final LinearLayout guideLinear = (LinearLayout) frameLayout.findViewById(R.id.id_guide_toptop_Linear);
            final FrameLayout clickFrame = (FrameLayout) frameLayout.findViewById(R.id.id_flower_guide_click_frame);
            final MicoImageView micoImageView = (MicoImageView) frameLayout.findViewById(R.id.id_guide_finger_img);
            ImageView imageView = (ImageView) frameLayout.findViewById(R.id.id_close_img);
            // Without showFlowerArrow the click area gets no listener here; likewise, without
            // showClose the close image gets none.
            if (showFlowerArrow) {
                clickFrame.setOnClickListener(clickListener);
            }
            if (showClose) {
                imageView.setOnClickListener(closeClickListener);
            }
            // Posting defers placement until after layout, when guideLinear has a measured width
            // and height; earlier both can still be 0.
            guideLinear.post(new Runnable() {
                @Override
                public void run() {
                    FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) guideLinear.getLayoutParams();
                    // The bubble's bottom sits 16dp above the target. For example, displayCenterY
                    // 800, height 120 and 16dp = 48px at density 3 give topMargin 632.
                    layoutParams.topMargin = displayCenterY - guideLinear.getHeight() - ResUtils.dpToPx(16.0f);
                    if (ActivityUiUtils.isRtl(MimiApplication.getAppContext())) {
                        layoutParams.gravity = Gravity.RIGHT;
                        // This mirrors the LTR left margin: left edge = centerX + 12dp - width/2.
                        // With screen 1080, centerX 500, 12dp = 36 and width 200, the left edge is
                        // 436 and rightMargin is 1080 - 436 - 200 = 444. Both directions put the
                        // right edge at 636.
                        layoutParams.rightMargin = (ResUtils.getScreenWidth() - ((displayCenterX + ResUtils.dpToPx(12.0f)) - (guideLinear.getWidth() / 2))) - guideLinear.getWidth();
                    } else {
                        layoutParams.gravity = Gravity.LEFT;
                        layoutParams.leftMargin = (displayCenterX + ResUtils.dpToPx(12.0f)) - (guideLinear.getWidth() / 2);
                    }
                    guideLinear.setLayoutParams(layoutParams);
                    // The bubble is shown only after its margins are set; the call after post
                    // keeps it hidden until then.
                    ViewVisibleUtils.setVisibleInVisible(guideLinear, true);
                    FrameLayout.LayoutParams clickFrameParams = (FrameLayout.LayoutParams) clickFrame.getLayoutParams();
                    // The click area's top starts 12dp above the target point.
                    clickFrameParams.topMargin = displayCenterY - ResUtils.dpToPx(12.0f);
                    if (ActivityUiUtils.isRtl(MimiApplication.getAppContext())) {
                        clickFrameParams.gravity = Gravity.RIGHT;
                        // RTL uses screen width minus target x minus 36dp. For example, 1080 - 500
                        // - 108 = 472 at density 3. In LTR the left margin is target x minus 12dp.
                        clickFrameParams.rightMargin = (ResUtils.getScreenWidth() - displayCenterX) - ResUtils.dpToPx(36.0f);
                    } else {
                        clickFrameParams.gravity = Gravity.LEFT;
                        clickFrameParams.leftMargin = displayCenterX - ResUtils.dpToPx(12.0f);
                    }
                    clickFrame.setLayoutParams(clickFrameParams);
                    FrameLayout.LayoutParams fingerParams = (FrameLayout.LayoutParams) micoImageView.getLayoutParams();
                    // Net offset is 8dp - 24dp, so the finger's top sits 16dp above the target. At
                    // density 3 with displayCenterY 800, that is 800 + 24 - 72 = 752.
                    fingerParams.topMargin = (displayCenterY + ResUtils.dpToPx(8.0f)) - ResUtils.dpToPx(24.0f);
                    if (ActivityUiUtils.isRtl(MimiApplication.getAppContext())) {
                        fingerParams.gravity = Gravity.RIGHT;
                        // The RTL right margin is screen width minus target x, plus 16dp, minus
                        // 100dp. With 1080, 500 and density 3 this is 580 + 48 - 300 = 328.
                        fingerParams.rightMargin = ((ResUtils.getScreenWidth() - displayCenterX) + ResUtils.dpToPx(16.0f)) - ResUtils.dpToPx(100.0f);
                    } else {
                        fingerParams.gravity = Gravity.LEFT;
                        // The LTR left margin is 16dp left of the target x: 500 + 24 - 72 = 452 at
                        // density 3.
                        fingerParams.leftMargin = (displayCenterX + ResUtils.dpToPx(8.0f)) - ResUtils.dpToPx(24.0f);
                    }
                    micoImageView.setLayoutParams(fingerParams);
                    // The finger drawable is loaded only after the finger is positioned.
                    ImageViewHelper.displayResourceUri(R.drawable.prop_guide_finger, micoImageView);
                }
            });
            // This runs before the posted runnable, hiding the bubble while its margins are still
            // unset.
            ViewVisibleUtils.setVisibleInVisible(guideLinear, false);
        }
    }
}
