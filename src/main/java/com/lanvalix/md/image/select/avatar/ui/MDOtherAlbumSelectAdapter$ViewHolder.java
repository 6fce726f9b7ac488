/*
 * Holds one grid cell of the other-album picker: the thumbnail and the text showing where the
 * image sits in the selection order.
 */
package com.lanvalix.md.image.select.avatar.ui;

import android.widget.TextView;

import butterknife.BindView;

import com.game.friends.android.R;
import com.lanvalix.image.widget.MicoImageView;
import com.lanvalix.md.base.ui.BaseViewHolder;

class MDOtherAlbumSelectAdapter$ViewHolder extends BaseViewHolder {

    @BindView(R.id.id_image_iv)
    MicoImageView imageView;

    @BindView(R.id.id_select_index_tv)
    TextView selectIndexTV;

    /**
     * Passes null to BaseViewHolder; the fields are set by binding.
     */
    protected MDOtherAlbumSelectAdapter$ViewHolder() {
        super(null);
    }
}
