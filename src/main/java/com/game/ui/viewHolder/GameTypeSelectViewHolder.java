/*
 * Binds one game cell of the game-type picker. The GameInfo is stored as the cell's info_tag for
 * the shared click listener. The circle background resource comes from getSelectTypeBg, the logo
 * loads from getGameLogo, and the name text is set. gameInfo must be non-null, since its getters
 * are called without a check.
 */
package com.game.ui.viewHolder;

import android.view.View;
import android.widget.TextView;

import butterknife.BindView;

import com.game.friends.android.R;
import com.game.image.loader.ImageLoader;
import com.game.model.room.GameInfo;
import com.lanvalix.image.widget.MicoImageView;
import com.lanvalix.imageloader.ImageViewHelper;
import com.lanvalix.md.base.ui.BaseViewHolder;
import com.lanvalix.ui.click.RecyclerClickListener;

import widget.ui.view.utils.TextViewUtils;
import widget.ui.view.utils.ViewUtil;

/**
 * Cell of the game grid in the game type picker: logo on the game's circle background and name.
 */
public class GameTypeSelectViewHolder extends BaseViewHolder {
    @BindView(R.id.id_game_type_bg_view)
    View gameTypeBgView;
    @BindView(R.id.id_game_type_logo_iv)
    MicoImageView gameTypeLogoIv;
    @BindView(R.id.id_game_type_name_tv)
    TextView gameTypeNameTv;

    public GameTypeSelectViewHolder(View itemView) {
        super(itemView);
    }

    public void bind(GameInfo gameInfo, RecyclerClickListener listener) {
        // The listener reads the tapped game back from this tag.
        ViewUtil.setTag(itemView, gameInfo, R.id.info_tag);
        ViewUtil.setOnClickListener(itemView, listener);
        ImageViewHelper.setBackgroundResourceSafe(gameTypeBgView, gameInfo.getSelectTypeBg());
        ImageLoader.displayImage(gameInfo.getGameLogo(), gameTypeLogoIv);
        TextViewUtils.setText(gameTypeNameTv, gameInfo.getGameName());
    }
}
