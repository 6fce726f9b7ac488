/*
 * Binds a TopShowInfo to an item row. The tag is written first; a null info then returns.
 * Otherwise the row gets the listener, icon, level icon and either the owned count or the price.
 * The new mark and the fragment mark are each shown or hidden from their own flag on every bind.
 */
package com.game.ui.viewHolder;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;

import app.util.ObjectUtils;

import com.game.friends.android.R;
import com.game.image.GameImageSource;
import com.game.image.loader.ImageLoader;
import com.game.model.topshow.TopShowInfo;
import com.game.ui.util.ViewStubUtils;
import com.lanvalix.image.widget.MicoImageView;
import com.lanvalix.md.base.ui.BaseViewHolder;
import com.lanvalix.ui.click.RecyclerClickListener;

import widget.ui.view.utils.TextViewUtils;
import widget.ui.view.utils.ViewVisibleUtils;
import widget.ui.view.utils.ViewUtil;

/**
 * One top-show item to try on: icon, level, owned count (or price when not owned), the new mark
 * for unused items and the fragment mark. The row carries the item under info_tag.
 */
public class TopShowDetailViewHolder extends BaseViewHolder {
    @BindView(R.id.id_top_show_img)
    MicoImageView topShowImg;
    @BindView(R.id.id_level_img)
    ImageView levelImg;
    @BindView(R.id.id_top_show_count_tv)
    TextView topShowCountTv;
    @BindView(R.id.id_top_show_new_iv)
    ImageView topShowNewIv;
    @BindView(R.id.id_top_show_fragment_iv)
    ImageView topShowFragmentIv;

    public TopShowDetailViewHolder(View itemView) {
        super(itemView);
    }

    public void bind(TopShowInfo info, RecyclerClickListener listener) {
        // Written before the null check, so a click handler reading info_tag sees the item from
        // this bind.
        ViewUtil.setTag(itemView, info, R.id.info_tag);
        if (ObjectUtils.isNull(info)) {
            return;
        }
        ViewUtil.setOnClickListener(itemView, listener);
        ImageLoader.displayImage(info.icon, GameImageSource.ORIGIN_IMAGE, topShowImg);
        ViewStubUtils.setLevelIcon(info.level, levelImg);
        // A count above 0 shows the owned count, so a count of 3 gives "x3". A count of 0 or below
        // shows the price instead, so a price of 200 gives "200".
        if (info.count > 0) {
            TextViewUtils.setText(topShowCountTv, "x" + info.count);
        } else {
            TextViewUtils.setText(topShowCountTv, String.valueOf(info.price));
        }
        // The new mark is visible only while unUsed is true.
        ViewVisibleUtils.setVisibleGone(topShowNewIv, info.unUsed);
        // The fragment mark is visible only while haveFragement is true.
        ViewVisibleUtils.setVisibleGone(topShowFragmentIv, info.haveFragement);
    }
}
