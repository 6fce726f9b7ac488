/*
 * Binds a TopshowGiftInfo to a gift row. The tag is written first; only a non-null gift then gets
 * the listener and its image.
 */
package com.game.ui.viewHolder;

import android.view.View;

import butterknife.BindView;

import app.util.ObjectUtils;

import com.game.friends.android.R;
import com.game.image.GameImageSource;
import com.game.image.loader.ImageLoader;
import com.game.model.topshow.TopshowGiftInfo;
import com.lanvalix.image.widget.MicoImageView;
import com.lanvalix.md.base.ui.BaseViewHolder;
import com.lanvalix.ui.click.RecyclerClickListener;

import widget.ui.view.utils.ViewUtil;

/**
 * One top-show gift to pick: its figure image. The row carries the gift under info_tag.
 */
public class TopshowGiftViewHolder extends BaseViewHolder {
    @BindView(R.id.id_topshow_gift_img)
    MicoImageView topshowGiftImg;

    public TopshowGiftViewHolder(View itemView) {
        super(itemView);
    }

    public void bind(TopshowGiftInfo info, RecyclerClickListener listener) {
        ViewUtil.setTag(itemView, info, R.id.info_tag);
        if (ObjectUtils.isNotNull(info)) {
            ViewUtil.setOnClickListener(itemView, listener);
            // The picture is loaded from whatever getTopshowFid() returns, using the ORIGIN_IMAGE
            // source.
            ImageLoader.displayImage(info.getTopshowFid(), GameImageSource.ORIGIN_IMAGE, topshowGiftImg);
        }
    }
}
