/*
 * Binds one TopShowResult to a card cell, with no tag and no listener, so the cell only displays
 * data. A null result returns before any view is touched, leaving the cell as it was.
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
import com.game.model.topshow.TopShowCardResultType;
import com.game.model.topshow.TopShowResult;
import com.game.ui.util.ViewStubUtils;
import com.lanvalix.image.widget.MicoImageView;

import com.lanvalix.md.base.ui.BaseViewHolder;

import widget.ui.view.utils.TextViewUtils;
import widget.ui.view.utils.ViewVisibleUtils;

/**
 * One card drawn: the item or fragment picture, its level, and for fragments the count.
 */
public class TopShowCardResultViewHolder extends BaseViewHolder {
    @BindView(R.id.id_card_result_img)
    MicoImageView cardResultImg;
    @BindView(R.id.id_level_img)
    ImageView levelImg;
    @BindView(R.id.id_card_result_count_tv)
    TextView cardResultCountTv;

    public TopShowCardResultViewHolder(View itemView) {
        super(itemView);
    }

    public void bind(TopShowResult result) {
        if (ObjectUtils.isNull(result)) {
            return;
        }
        ImageLoader.displayImage(result.imageUrl, GameImageSource.ORIGIN_IMAGE, cardResultImg);
        // This uses setLevelIcon, while the synthesis rows use setLevelImage for their level.
        ViewStubUtils.setLevelIcon(result.level, levelImg);
        // Only the fragment result type shows a count; every other type hides it.
        boolean isFragment = result.resultType == TopShowCardResultType.TOP_SHOW_FRAGMENT;
        ViewVisibleUtils.setVisibleGone(cardResultCountTv, isFragment);
        // The text is set even while the count is hidden; a count of 2 gives "x2".
        TextViewUtils.setText(cardResultCountTv, "x" + result.count);
    }
}
