/*
 * Confirms a shield purchase by showing the shield's icon, its type and level, and its remaining
 * over maximum hp. It then lets the user equip the shield at once. Yes posts a WEAPON_EQUIP event
 * carrying the shield and closes. Every other control only closes.
 */
package com.game.ui.dialog;

import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.FragmentManager;

import butterknife.BindView;
import butterknife.OnClick;

import com.game.friends.android.R;
import com.game.image.loader.GameImageLoader;
import com.game.model.goods.ShieldInfoBean;
import com.game.model.goods.WeaponType;
import com.game.ui.util.event.GameEventType;
import com.game.ui.util.event.WeaponEvent;
import com.lanvalix.image.widget.MicoImageView;
import com.lanvalix.md.base.ui.MDFullScreenDialogFragment;

import app.util.ResUtils;

import widget.ui.view.utils.TextViewUtils;
import widget.ui.view.utils.ViewVisibleUtils;

public class BuyShieldSuccessDialog extends MDFullScreenDialogFragment {

    @BindView(R.id.id_header_ring_iv)
    MicoImageView weaponIconIv;
    @BindView(R.id.id_weapon_level_desc_tv)
    TextView weaponLevelDescTv;
    @BindView(R.id.id_weapon_hp_tv)
    TextView weaponHpTv;

    /**
     * Must be set before bindViews runs, because bindViews reads it without a null check.
     */
    private ShieldInfoBean weapon;

    public static BuyShieldSuccessDialog newInstance(FragmentManager fragmentManager, ShieldInfoBean weapon) {
        BuyShieldSuccessDialog dialogFragment = new BuyShieldSuccessDialog();
        dialogFragment.showDialog(fragmentManager);
        dialogFragment.weapon = weapon;
        return dialogFragment;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    /**
     * Only the yes view posts an event, and it does so before dismissing; no, close and backdrop
     * just dismiss.
     */
    @OnClick({R.id.id_weapon_no_view, R.id.id_game_result_dialog_close, R.id.id_weapon_yes_view, R.id.id_root_layout})
    public void onViewClick(View view) {
        switch (view.getId()) {
            case R.id.id_weapon_yes_view:
                WeaponEvent.postWeaponEvent(GameEventType.WEAPON_EQUIP, weapon);
                dismiss();
                break;
            case R.id.id_weapon_no_view:
            case R.id.id_game_result_dialog_close:
            case R.id.id_root_layout:
                dismiss();
                break;
        }
    }

    @Override
    public void bindViews(View view) {
        // Only TRAP and REBOUND shields get a type-and-level label. Any other type hides the label
        // with setVisibleInVisible, which keeps its space in the layout.
        if (WeaponType.TRAP == weapon.weaponType) {
            //陷阱盾牌
            ViewVisibleUtils.setVisibleInVisible(weaponLevelDescTv, true);
            TextViewUtils.setText(weaponLevelDescTv, ResUtils.getStringOrEmpty(R.string.string_trap_shield) + " " + ResUtils.getStringOrEmpty(R.string.string_lv_low) + weapon.level);
        } else if (WeaponType.REBOUND == weapon.weaponType) {
            //反弹盾牌
            ViewVisibleUtils.setVisibleInVisible(weaponLevelDescTv, true);
            TextViewUtils.setText(weaponLevelDescTv, ResUtils.getStringOrEmpty(R.string.string_rebound_shield) + " " + ResUtils.getStringOrEmpty(R.string.string_lv_low) + weapon.level);
        } else {
            //其他盾牌
            ViewVisibleUtils.setVisibleInVisible(weaponLevelDescTv, false);
        }
        // Shown as remaining over maximum, for example "30/100" when the shield has 30 of 100
        // left.
        TextViewUtils.setText(weaponHpTv, weapon.getRemainingBloodStripDetail() + "/" + weapon.getMaxBloodStripDetail());
        // Loads the shield's picture into the header ring icon.
        GameImageLoader.load(weapon.shieldPicUrl, weaponIconIv);
    }

    @Override
    public int getLayoutId() {
        return R.layout.dialog_buy_shield_successed;
    }
}
