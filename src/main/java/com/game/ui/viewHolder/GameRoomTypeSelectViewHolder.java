/*
 * Binds one selectable game-type tile: click listener, a GameInfo tag, background, logo, name and
 * a selected mark. It then sizes the tile container, background and selected mark to one square
 * edge, worked out from the screen width and capped at 70 dp, inside a Runnable posted to the
 * container.
 */
package com.game.ui.viewHolder;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;

import app.util.ResUtils;
import com.game.friends.android.R;
import com.game.image.loader.ImageLoader;
import com.game.model.room.GameInfo;
import com.lanvalix.image.widget.MicoImageView;
import com.lanvalix.imageloader.ImageViewHelper;
import com.lanvalix.md.base.ui.BaseViewHolder;

import widget.ui.view.utils.TextViewUtils;
import widget.ui.view.utils.ViewUtil;
import widget.ui.view.utils.ViewVisibleUtils;

public class GameRoomTypeSelectViewHolder extends BaseViewHolder {

    @BindView(R.id.id_game_type_bg_view)
    View gameTypeBgView;

    @BindView(R.id.id_game_type_logo_iv)
    MicoImageView gameTypeLogoIv;

    @BindView(R.id.id_game_type_name_tv)
    TextView gameTypeNameTv;

    @BindView(R.id.id_game_selected_view)
    View selectedView;

    @BindView(R.id.id_img_frame)
    FrameLayout imgframeContainer;

    /**
     * Upper bound for the tile edge: 70 dp converted to pixels once per holder.
     */
    private final int itemSize = ResUtils.dpToPx(70.0F);

    public GameRoomTypeSelectViewHolder(View itemView) {
        super(itemView);
    }

    public void bind(GameInfo gameInfo, View.OnClickListener onClickListener) {
        ViewUtil.setOnClickListener(itemView, onClickListener);
        // The shared click listener receives only the View, so the GameInfo travels on its tag
        // under R.id.info_tag.
        ViewUtil.setTag(itemView, gameInfo, R.id.info_tag);
        ImageViewHelper.setBackgroundResourceSafe(this.gameTypeBgView, gameInfo.getSelectTypeBg());
        ImageLoader.displayImage(gameInfo.getGameLogo(), this.gameTypeLogoIv);
        TextViewUtils.setText(this.gameTypeNameTv, gameInfo.getGameName());
        // The selected mark follows gameInfo.isSelected on every bind, so a holder bound again
        // does not keep a stale mark.
        ViewVisibleUtils.setVisibleGone(this.selectedView, gameInfo.isSelected);

        // Four items per row, capped at itemSize
        int size = (ResUtils.getScreenWidth() - ResUtils.dpToPx(126.0F))/4;
        if (size > itemSize){
            size = itemSize;
        }else{
            size = (ResUtils.getScreenWidth() - ResUtils.dpToPx(126.0F))/4;

        }
        final int finalSize = size;
        this.imgframeContainer.post(new Runnable() {
            @Override
            public void run() {
                // These casts need imgframeContainer inside a LinearLayout and gameTypeBgView and
                // selectedView inside FrameLayouts; otherwise they throw ClassCastException when
                // the Runnable runs.
                LinearLayout.LayoutParams params = (LinearLayout.LayoutParams)imgframeContainer.getLayoutParams();
                params.width = finalSize;
                params.height = finalSize;
                imgframeContainer.setLayoutParams(params);

                FrameLayout.LayoutParams bgParams = (FrameLayout.LayoutParams)gameTypeBgView.getLayoutParams();
                bgParams.width = finalSize;
                bgParams.height = finalSize;
                gameTypeBgView.setLayoutParams(bgParams);

                FrameLayout.LayoutParams selectedParams = (FrameLayout.LayoutParams)selectedView.getLayoutParams();
                selectedParams.width = finalSize;
                selectedParams.height = finalSize;
                selectedView.setLayoutParams(selectedParams);
            }
        });

    }
}
