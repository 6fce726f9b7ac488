/*
 * Binds a TopShowClassificationInfo to a category row. The tag is written first; a null info then
 * returns. Otherwise the row gets the listener, the icon matching its selection, the selected
 * state and a left indent that grows with the category level.
 */
package com.game.ui.viewHolder;

import android.view.View;

import butterknife.BindView;

import app.util.ObjectUtils;

import com.game.friends.android.R;
import com.game.image.GameImageSource;
import com.game.image.loader.ImageLoader;
import com.game.model.topshow.TopShowClassificationInfo;
import com.lanvalix.image.widget.MicoImageView;
import com.lanvalix.md.base.ui.BaseViewHolder;
import com.lanvalix.ui.click.RecyclerClickListener;

import widget.ui.view.utils.ViewUtil;

/**
 * One category of the category tree: the selected icon when selected, else the plain icon. Child
 * levels are indented. The row carries the category under info_tag.
 */
public class TopShowClassificationViewHolder extends BaseViewHolder {
    @BindView(R.id.id_classification_img)
    MicoImageView classificationImg;

    public TopShowClassificationViewHolder(View itemView) {
        super(itemView);
    }

    public void bind(TopShowClassificationInfo info, RecyclerClickListener listener) {
        ViewUtil.setTag(itemView, info, R.id.info_tag);
        if (ObjectUtils.isNull(info)) {
            return;
        }
        ViewUtil.setOnClickListener(itemView, listener);
        // Shows selectedIcon when isSelected is true and icon otherwise; the row's selected state
        // then follows the same flag.
        ImageLoader.displayImage(info.isSelected ? info.selectedIcon : info.icon, GameImageSource.ORIGIN_IMAGE, classificationImg);
        ViewUtil.setSelect(itemView, info.isSelected);
        // The indent is 12dp per level. For example, itemLevel 2 at density 3.0 gives 2 × 12 × 3.0
        // = 72 px, truncated to int; level 0 gives no indent.
        int indent = (int) (info.itemLevel * 12 * itemView.getResources().getDisplayMetrics().density);
        // Only the left padding changes; the view's current top, right and bottom padding are
        // kept. The left padding is reset on every bind, so a reused row does not carry an old
        // indent.
        itemView.setPadding(indent, itemView.getPaddingTop(), itemView.getPaddingRight(), itemView.getPaddingBottom());
    }
}
