/*
 * Holds one game cell. The constructor attaches the adapter's click listener to the row root. bind
 * stores the GameInfo as the root's tag, loads its logo into the icon, sets its name and hides the
 * red tip.
 */
package com.lanvalix.md.chat.pannel.adapter;

import android.view.View;
import android.widget.TextView;

import butterknife.BindView;

import com.game.friends.android.R;
import com.game.image.loader.ImageLoader;
import com.game.model.room.GameInfo;
import com.lanvalix.image.widget.MicoImageView;
import com.lanvalix.md.base.ui.BaseViewHolder;

import widget.ui.view.utils.TextViewUtils;
import widget.ui.view.utils.ViewUtil;
import widget.ui.view.utils.ViewVisibleUtils;

public class LorneNoViewHolder extends BaseViewHolder {
@BindView(R.id.id_game_icon_iv) MicoImageView gameIconIv;
@BindView(R.id.id_game_name_tv) TextView gameNameTv;
@BindView(R.id.id_red_tip_view) View redTipView;
public LorneNoViewHolder(View root, View.OnClickListener listener) {
        super(root);
        ViewUtil.setOnClickListener(root, listener);
        }
public void bind(GameInfo gameInfo) {
        // The fragment's click handler reads this tag to find the chosen game. Rebinding a
        // recycled holder overwrites the tag, so it always matches the shown row.
        ViewUtil.setTag(itemView, gameInfo, R.id.info_tag);
        ImageLoader.displayImage(gameInfo.getGameLogo(), gameIconIv);
        TextViewUtils.setText(gameNameTv, gameInfo.getGameName());
        ViewVisibleUtils.setVisibleGone(redTipView, false);
        }
        }
