/*
 * Binds a TopShowSynthesis to an item row. The data goes on the convert button, not the row. For a
 * non-null item the row shows its picture, level and owned/needed count, and the button's enabled
 * state and listener are set.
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
import com.game.model.topshow.TopShowSynthesis;
import com.game.ui.util.ViewStubUtils;
import com.lanvalix.image.widget.MicoImageView;

import widget.ui.view.utils.TextViewUtils;
import widget.ui.view.utils.ViewUtil;

/**
 * One item made from fragments: picture, level, owned/needed count and the convert button. The
 * button carries the item under info_tag and is enabled once enough fragments are owned.
 */
public class TopShowSynthesisViewHolder extends TopShowBaseViewHolder {
    @BindView(R.id.id_top_show_img)
    MicoImageView topShowImg;
    @BindView(R.id.id_level_img)
    ImageView levelImg;
    @BindView(R.id.id_fragment_count_tv)
    TextView fragmentCountTv;
    @BindView(R.id.id_convert_tv)
    TextView convertTv;

    public TopShowSynthesisViewHolder(View itemView) {
        super(itemView);
    }

    @Override
    public void bind(TopShowSynthesis synthesis, View.OnClickListener listener) {
        // The tag goes on the convert button and is written before the null check. A click handler
        // gets the synthesis from the clicked button's tag.
        ViewUtil.setTag(convertTv, synthesis, R.id.info_tag);
        if (ObjectUtils.isNull(synthesis)) {
            return;
        }
        ImageLoader.displayImage(synthesis.imageUrl, GameImageSource.ORIGIN_IMAGE, topShowImg);
        ViewStubUtils.setLevelImage(synthesis.level, levelImg);
        // Shows ownCount over needCount, so 3 owned of 5 needed shows "3/5".
        TextViewUtils.setText(fragmentCountTv, synthesis.ownCount + "/" + synthesis.needCount);
        TextViewUtils.setText(convertTv, R.string.string_convert);
        // The button is enabled when ownCount >= needCount: 5/5 and 6/5 enable it, while 4/5 does
        // not.
        ViewUtil.setEnabled(convertTv, synthesis.ownCount >= synthesis.needCount);
        // The listener is attached whether or not the button is enabled.
        ViewUtil.setOnClickListener(convertTv, listener);
    }
}
