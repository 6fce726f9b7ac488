/*
 * Shows the guard a profile user currently holds: its frame, the sender's avatar and name, and a
 * remaining-HP bar, plus a rob button worded by the sender's gender. The rob button closes this
 * dialog and opens BuyGuardianDialog with the same profile user, bid id and canRob flag. This
 * dialog only passes those three values along.
 */
package com.game.ui.dialog;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.fragment.app.FragmentManager;

import app.util.ResUtils;

import butterknife.BindView;
import butterknife.OnClick;

import com.game.friends.android.R;
import com.game.image.GameImageSource;
import com.game.image.loader.GameAvatarLoader;
import com.game.image.loader.ImageLoader;
import com.game.model.goods.WeaponType;
import com.game.ui.gameroom.service.GameRoomManager;
import com.lanvalix.data.model.MDProfileUser;
import com.lanvalix.data.model.UserGuardInfo;
import com.lanvalix.image.widget.MicoImageView;
import com.lanvalix.md.base.ui.MDFullScreenDialogFragment;
import com.lanvalix.model.service.MeService;
import com.lanvalix.model.vo.user.Gendar;

import widget.ui.view.utils.TextViewUtils;
import widget.ui.view.utils.ViewVisibleUtils;

public class FightGuardDialog extends MDFullScreenDialogFragment {

    @BindView(R.id.id_guard_name)
    TextView guardName;
    @BindView(R.id.id_shield_img)
    MicoImageView shieldImg;
    @BindView(R.id.id_hp_text)
    TextView hpText;
    @BindView(R.id.id_remainder_hp_view)
    View remainderHpView;
    @BindView(R.id.id_avatar_img)
    MicoImageView avatarImg;
    @BindView(R.id.id_confirm_tv)
    TextView confirmTv;

    private MDProfileUser profileUser;
    private UserGuardInfo guardInfo;
    private long bidId;
    private boolean canRob;

    /**
     * profileUser must not be null, and its guard info is read here just once. bindViews uses
     * guardInfo without a null check, so the profile must carry guard info.
     */
    public static FightGuardDialog newInstance(FragmentManager fragmentManager,MDProfileUser profileUser, long bidId, boolean canRob) {
        FightGuardDialog buyGuardianDialog = new FightGuardDialog();
        buyGuardianDialog.profileUser = profileUser;
        buyGuardianDialog.guardInfo = profileUser.getUserGuardInfo();
        buyGuardianDialog.canRob = canRob;
        buyGuardianDialog.bidId = bidId;
        buyGuardianDialog.showDialog(fragmentManager);
        return buyGuardianDialog;
    }

    @Override
    public void bindViews(View view) {
        FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) avatarImg.getLayoutParams();
        // Trap guards get a 26dp avatar and other categories get 31dp, the same sizes as
        // EquipmentDialog's guard panel.
        if (guardInfo.getCategory() == WeaponType.TRAP.value()) {
            //守卫
            layoutParams.width = ResUtils.dpToPx(26);
            layoutParams.height = ResUtils.dpToPx(26);
        } else {
            //守护者
            layoutParams.width = ResUtils.dpToPx(31);
            layoutParams.height = ResUtils.dpToPx(31);
        }
        avatarImg.setLayoutParams(layoutParams);

        ImageLoader.loadUrl(guardInfo.getGuardFrame(), shieldImg);

        //屏蔽用户
        if (GameRoomManager.getInstance().containsUserId(guardInfo.getFromUid())) {
            GameAvatarLoader.loadAvatar("678655496888360962", GameImageSource.MID, avatarImg);
            TextViewUtils.setText(guardName, ResUtils.getFormattedString(R.string.string_be_guarded, ResUtils.getStringOrEmpty(R.string.string_game_blocked_user_name)));
        } else {
            GameAvatarLoader.loadAvatar(guardInfo.getFromUidAvatar(), GameImageSource.ORIGIN_IMAGE, avatarImg);
            TextViewUtils.setText(guardName, ResUtils.getFormattedString(R.string.string_be_guarded, guardInfo.getFromUidName()));
        }

        FrameLayout.LayoutParams remainderHpParams = (FrameLayout.LayoutParams) remainderHpView.getLayoutParams();
        // Here the bar spans 100dp, and its width is remaining HP over total HP times that span,
        // with a floor of 1dp. For example, 50 of 200 HP gives 25dp; 0 HP gives 0, which is raised
        // to 1dp.
        int width = (int) (1.0f * guardInfo.getRemainderHp() / guardInfo.getHp() * ResUtils.dpToPx(100));
        remainderHpParams.width = width < ResUtils.dpToPx(1) ? ResUtils.dpToPx(1) : width;
        remainderHpView.setLayoutParams(remainderHpParams);

        //守护剩余读条
        TextViewUtils.setText(hpText, guardInfo.getShowRemainderHpDetail() + "/" + guardInfo.getShowHpDetail());

        // Female senders get the her wording; every other gender value gets the him wording.
        if(guardInfo.getFromGendar() == Gendar.Female.value()){
            TextViewUtils.setText(confirmTv,R.string.string_rob_guardian_her);
        }else {
            TextViewUtils.setText(confirmTv,R.string.string_rob_guardian_him);
        }
        // The rob button is hidden when the guard was placed by the current user.
        ViewVisibleUtils.setVisibleGone(confirmTv,!MeService.isMe(guardInfo.getFromUid()));
    }

    @Override
    public int getLayoutId() {
        return R.layout.dialog_fight_guard;
    }

    @OnClick({R.id.id_close_iv, R.id.id_root_layout, R.id.id_confirm_tv})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.id_close_iv:
            case R.id.id_root_layout:
                dismiss();
                break;
            // This dialog is dismissed before the next one opens, so only BuyGuardianDialog stays
            // on screen.
            case R.id.id_confirm_tv:
                dismiss();
                BuyGuardianDialog.newInstance(getActivity().getSupportFragmentManager(), profileUser, bidId, canRob);
                break;
        }
    }
}
