/*
 * A section header that shows only a level image taken from a TopShowSynthesis. It sets no tag and
 * ignores the listener passed to bind. A null synthesis leaves the image unchanged.
 */
package com.game.ui.viewHolder;

import android.view.View;
import android.widget.ImageView;

import butterknife.BindView;

import app.util.ObjectUtils;

import com.game.friends.android.R;
import com.game.model.topshow.TopShowSynthesis;
import com.game.ui.util.ViewStubUtils;

/**
 * Section title of the synthesis list: the level of the items below it.
 */
public class TopShowMagicTitleViewHolder extends TopShowBaseViewHolder {
    @BindView(R.id.id_level_img)
    ImageView levelImg;

    public TopShowMagicTitleViewHolder(View itemView) {
        super(itemView);
    }

    @Override
    public void bind(TopShowSynthesis synthesis, View.OnClickListener listener) {
        if (ObjectUtils.isNotNull(synthesis)) {
            // This is the same setLevelImage call the synthesis item rows use, so a title matches
            // the level image of the items under it.
            ViewStubUtils.setLevelImage(synthesis.level, levelImg);
        }
    }
}
