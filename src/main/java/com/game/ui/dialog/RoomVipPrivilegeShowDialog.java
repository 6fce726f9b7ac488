/*
 * Walks a player through up to four VIP privilege screens in a fixed order: head frame, name text,
 * VIP flag, then an "x" count. Each step clears the flag it showed on the shared config. A step
 * advances after five seconds, through a runnable posted on the title view, or on a tap anywhere
 * on the root. When no flag is left the dialog dismisses, cancelling the pending step and
 * releasing its result sound.
 */
package com.game.ui.dialog;

import android.os.Bundle;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.FragmentManager;

import butterknife.BindView;
import butterknife.OnClick;

import app.util.ObjectUtils;

import com.game.friends.android.R;
import com.game.image.GameImageSource;
import com.game.image.loader.GameAvatarLoader;
import com.game.model.ActivityDisplayConfig;
import com.game.util.QuarterVipHelper;
import com.game.util.SoundEffectPlayer;
import com.lanvalix.imageloader.ImageViewHelper;
import com.lanvalix.image.widget.MicoImageView;
import com.lanvalix.md.base.ui.MDFullScreenDialogFragment;

import widget.ui.view.utils.TextViewUtils;
import widget.ui.view.utils.ViewVisibleUtils;

public class RoomVipPrivilegeShowDialog extends MDFullScreenDialogFragment {

    @BindView(R.id.id_red_name_tv) TextView redNameTv;
    @BindView(R.id.id_title_tv) TextView titleTv;
    @BindView(R.id.id_get_coins_linear) LinearLayout getCoinsLinear;
    @BindView(R.id.id_get_coins_tv) TextView getCoinsTv;
    @BindView(R.id.id_vip_flag_iv) ImageView vipFlagIv;
    @BindView(R.id.id_vip_head_bg) ImageView vipheadframeIv;
    @BindView(R.id.id_game_user_avatar_iv) MicoImageView avatarIv;
    @BindView(R.id.id_headframe_frame) FrameLayout headframeFrame;
    private ActivityDisplayConfig vipPrivilege;
    private int soundId;
    private SoundEffectPlayer soundPlayer;

    /**
     * The same instance is posted and removed, so removeCallbacks can cancel exactly this pending
     * step.
     */
    protected Runnable stepRunnable = new Runnable() {
        @Override
        public void run() {
            showNextPrivilege();
        }
    };

    @Override
    public int getLayoutId() {
        return R.layout.room_vip_privilege_show_dialog;
    }

    // Shows the next pending privilege and schedules the following one after 5 seconds.
    private void showNextPrivilege() {
        // Removing the pending step first means a tap that jumps ahead does not leave an older
        // timer to skip the next screen as well.
        titleTv.removeCallbacks(stepRunnable);
        // The order of the checks sets the order of the screens. With only visibleOnHome and
        // showBadge set, the first call shows the head frame, the second shows "x" plus priority,
        // and the third dismisses.
        if (vipPrivilege.visibleOnHome) {
            ViewVisibleUtils.setVisibleInVisible(headframeFrame, true);
            ViewVisibleUtils.setVisibleInVisible(redNameTv, false);
            ViewVisibleUtils.setVisibleInVisible(vipFlagIv, false);
            ViewVisibleUtils.setVisibleInVisible(getCoinsLinear, false);
            vipPrivilege.visibleOnHome = false;
            TextViewUtils.setText(titleTv, R.string.string_get);
            GameAvatarLoader.loadAvatar(vipPrivilege.url, GameImageSource.SMALL, avatarIv);
            ImageViewHelper.setImageResourceSafe(vipheadframeIv, QuarterVipHelper.getHeadFrameRes(vipPrivilege.type));
        } else if (vipPrivilege.enabled) {
            ViewVisibleUtils.setVisibleInVisible(headframeFrame, false);
            ViewVisibleUtils.setVisibleInVisible(redNameTv, true);
            ViewVisibleUtils.setVisibleInVisible(vipFlagIv, false);
            ViewVisibleUtils.setVisibleInVisible(getCoinsLinear, false);
            vipPrivilege.enabled = false;
            TextViewUtils.setText(titleTv, R.string.string_get);
            TextViewUtils.setText(redNameTv, vipPrivilege.title);
        } else if (vipPrivilege.visibleOnRoom) {
            ViewVisibleUtils.setVisibleInVisible(headframeFrame, false);
            ViewVisibleUtils.setVisibleInVisible(redNameTv, false);
            ViewVisibleUtils.setVisibleInVisible(vipFlagIv, true);
            ViewVisibleUtils.setVisibleInVisible(getCoinsLinear, false);
            vipPrivilege.visibleOnRoom = false;
            TextViewUtils.setText(titleTv, R.string.string_get);
            ImageViewHelper.setImageResourceSafe(vipFlagIv, QuarterVipHelper.getVipFlagRes(vipPrivilege.type));
        } else if (vipPrivilege.showBadge) {
            ViewVisibleUtils.setVisibleInVisible(headframeFrame, false);
            ViewVisibleUtils.setVisibleInVisible(redNameTv, false);
            ViewVisibleUtils.setVisibleInVisible(vipFlagIv, false);
            ViewVisibleUtils.setVisibleInVisible(getCoinsLinear, true);
            vipPrivilege.showBadge = false;
            TextViewUtils.setText(titleTv, R.string.string_get);
            TextViewUtils.setText(getCoinsTv, "x" + vipPrivilege.priority);
        } else {
            dismiss();
            // Returning before postDelayed means no step is scheduled on a dismissed dialog.
            return;
        }
        titleTv.postDelayed(stepRunnable, 5000);
    }

    @Override
    public void dismiss() {
        // The null check covers a dismiss that comes before the views are bound.
        if (ObjectUtils.isNotNull(titleTv)) {
            titleTv.removeCallbacks(stepRunnable);
        }
        super.dismiss();
        if (ObjectUtils.isNotNull(soundPlayer)) {
            soundPlayer.stopAndRelease(soundId);
            soundPlayer = null;
        }
    }

    @Override
    public void onDestroy() {
        // Released before super.onDestroy. The null-out in dismiss keeps this from releasing
        // twice.
        if (ObjectUtils.isNotNull(soundPlayer)) {
            soundPlayer.stopAndRelease(soundId);
            soundPlayer = null;
        }
        super.onDestroy();
    }

    @OnClick(R.id.id_root_layout)
    public void onclick(View view) {
        switch (view.getId()) {
            case R.id.id_root_layout:

                // Checks the same four flags as showNextPrivilege, so a tap with all of them clear
                // closes the dialog directly.
                if (vipPrivilege.visibleOnHome || vipPrivilege.enabled || vipPrivilege.visibleOnRoom || vipPrivilege.showBadge) {
                    showNextPrivilege();
                } else {
                    dismiss();
                }
                break;

            default:
                break;
        }
    }

    /**
     * The config is kept by reference and its flags are consumed as steps are shown. It also
     * travels in the arguments, so a dialog the system rebuilds goes on with it.
     */
    public static RoomVipPrivilegeShowDialog newInstance(FragmentManager manager, ActivityDisplayConfig vipPrivilege) {
        RoomVipPrivilegeShowDialog fragment = new RoomVipPrivilegeShowDialog();
        fragment.vipPrivilege = vipPrivilege;
        Bundle arguments = new Bundle();
        arguments.putSerializable("vipPrivilege", vipPrivilege);
        fragment.setArguments(arguments);
        fragment.soundPlayer = new SoundEffectPlayer();
        if (ObjectUtils.isNotNull(fragment.soundPlayer)) {
            fragment.soundId = fragment.soundPlayer.loadSound(R.raw.game_rank_result, 1);
        }
        fragment.showDialog(manager);
        return fragment;
    }

    @Override
    public void bindViews(View root) {
        // The field is replaced by the config read from the arguments before the first step, so
        // each later flag change is made on that object.
        vipPrivilege = (ActivityDisplayConfig) getArguments().getSerializable("vipPrivilege");
        // The first screen appears as soon as the views are bound. With no flag set, the dialog
        // dismisses at once.
        showNextPrivilege();
    }
}
