/*
 * Full-screen dialog that describes one weapon item and offers to buy it. newInstance shows the
 * dialog and stores the WeaponBean that bindViews reads for the level and usage text, price, HP
 * line and icon. Confirm posts a WEAPON_BUY event carrying that bean and then dismisses; cancel or
 * a tap on the root layout only dismisses.
 */
package com.game.ui.dialog;

import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.FragmentManager;

import butterknife.BindView;
import butterknife.OnClick;

import app.util.ResUtils;

import com.game.friends.android.R;
import com.game.image.loader.ImageLoader;
import com.game.model.goods.WeaponBean;
import com.game.model.goods.WeaponType;
import com.game.ui.util.event.GameEventType;
import com.game.ui.util.event.WeaponEvent;
import com.lanvalix.image.widget.MicoImageView;
import com.lanvalix.md.base.ui.MDFullScreenDialogFragment;

import widget.ui.view.utils.TextViewUtils;
import widget.ui.view.utils.ViewVisibleUtils;

public class ShieldInformationDialog extends MDFullScreenDialogFragment {

    @BindView(R.id.id_weapon_icon_iv)
    MicoImageView weaponIconIv;
    @BindView(R.id.id_weapon_level_desc_tv)
    TextView weaponLevelDescTv;
    @BindView(R.id.id_weapon_desc_tv)
    TextView weaponDescTv;
    @BindView(R.id.id_weapon_price_tv)
    TextView weaponPriceTv;
    @BindView(R.id.id_weapon_hp_tv)
    TextView weaponHpTv;

    /**
     * Item that is shown and passed on with the buy event; bindViews dereferences it, so it must
     * be set before the views are bound.
     */
    private WeaponBean weaponBean;

    public static ShieldInformationDialog newInstance(FragmentManager manager, WeaponBean weaponBean) {

        ShieldInformationDialog dialog = new ShieldInformationDialog();
        dialog.showDialog(manager);
        dialog.weaponBean = weaponBean;
        return dialog;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

    }


    /**
     * One handler for three ids; only the confirm view posts anything, and it posts the buy event
     * before dismissing.
     */
    @OnClick({R.id.id_confirm_view, R.id.id_report_reason_cancel, R.id.id_root_layout})
    public void onViewClick(View view) {
        int id = view.getId();

        if (id == R.id.id_report_reason_cancel
                || id == R.id.id_root_layout) {
            dismiss();
        } else if (id == R.id.id_confirm_view) {
            WeaponEvent.postWeaponEvent(GameEventType.WEAPON_BUY, weaponBean);
            dismiss();
        }
    }


    @Override
    public void bindViews(View root) {
        // Trap and rebound categories each get a level line and a usage text; any other category
        // hides both text views and shows only price, HP and icon.
        if (WeaponType.TRAP == weaponBean.category) {
            ViewVisibleUtils.setVisibleInVisible(weaponDescTv, true);
            ViewVisibleUtils.setVisibleInVisible(weaponLevelDescTv, true);
            // The level line is the shield label, a space, the level label, then the level
            // appended with no separator; for level 3 it ends in the level label directly followed
            // by 3.
            TextViewUtils.setText(weaponLevelDescTv, ResUtils.getStringOrEmpty(R.string.string_trap_shield) + " " + ResUtils.getStringOrEmpty(R.string.string_lv_low) + weaponBean.level);
            TextViewUtils.setText(weaponDescTv, ResUtils.getStringOrEmpty(R.string.string_shield_usage));
        } else if (WeaponType.REBOUND == weaponBean.category) {
            ViewVisibleUtils.setVisibleInVisible(weaponDescTv, true);
            ViewVisibleUtils.setVisibleInVisible(weaponLevelDescTv, true);
            TextViewUtils.setText(weaponLevelDescTv, ResUtils.getStringOrEmpty(R.string.string_rebound_shield) + " " + ResUtils.getStringOrEmpty(R.string.string_lv_low) + weaponBean.level);
            TextViewUtils.setText(weaponDescTv, ResUtils.getStringOrEmpty(R.string.string_rebound_usage));
        } else {
            ViewVisibleUtils.setVisibleInVisible(weaponDescTv, false);
            ViewVisibleUtils.setVisibleInVisible(weaponLevelDescTv, false);
        }
        TextViewUtils.setText(weaponPriceTv, weaponBean.getShowPriceDetail());
        // The HP text joins two getShowHpDetail calls with a slash.
        TextViewUtils.setText(weaponHpTv, weaponBean.getShowHpDetail() + "/" + weaponBean.getShowHpDetail());
        ImageLoader.displayImage(weaponBean.imgPath, weaponIconIv);
    }

    @Override
    public int getLayoutId() {
        return R.layout.shield_information_dialog;
    }
}
