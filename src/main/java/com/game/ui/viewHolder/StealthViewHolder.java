package com.game.ui.viewHolder;

import android.view.View;
import android.widget.TextView;

import butterknife.BindView;

import app.util.ObjectUtils;

import com.game.friends.android.R;
import com.game.image.GameImageSource;
import com.game.image.loader.GameAvatarLoader;
import com.game.model.store.BuddySetting;
import com.game.widget.SwitchButton;
import com.lanvalix.image.widget.MicoImageView;
import com.lanvalix.md.base.ui.BaseViewHolder;
import com.lanvalix.ui.click.RecyclerClickListener;

import widget.ui.view.utils.TextViewUtils;
import widget.ui.view.utils.ViewUtil;

/**
 * One friend of the stealth list: avatar, name and the "invisible to this friend" switch. The row
 * and the switch carry the setting under info_tag. The listener is cleared before the state is
 * set, so binding never reports a change.
 */
public class StealthViewHolder extends BaseViewHolder {
    @BindView(R.id.id_user_avatar_iv)
    MicoImageView userAvatarIv;
    @BindView(R.id.id_user_name_tv)
    TextView userNameTv;
    @BindView(R.id.id_stealth_switch)
    SwitchButton stealthSwitch;

    public StealthViewHolder(View itemView) {
        super(itemView);
    }

    public void bind(BuddySetting buddySetting, RecyclerClickListener itemListener, SwitchButton.OnCheckedChangeListener checkedListener) {
        ViewUtil.setTag(itemView, buddySetting, R.id.info_tag);
        ViewUtil.setTag(stealthSwitch, buddySetting, R.id.info_tag);
        if (ObjectUtils.isNull(buddySetting)) {
            return;
        }
        ViewUtil.setOnClickListener(itemView, itemListener);
        if (ObjectUtils.isNotNull(buddySetting.userInfo)) {
            GameAvatarLoader.loadAvatar(buddySetting.userInfo.getAvatar(), GameImageSource.ORIGIN_IMAGE, userAvatarIv);
            TextViewUtils.setText(userNameTv, buddySetting.userInfo.getDisplayName());
        }
        stealthSwitch.setOnCheckedChangeListener(null);
        stealthSwitch.setChecked(buddySetting.invisible2Other);
        stealthSwitch.setOnCheckedChangeListener(checkedListener);
    }
}
