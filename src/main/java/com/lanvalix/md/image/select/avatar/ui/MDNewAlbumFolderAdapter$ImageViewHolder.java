/*
 * Holds the views of one album folder row: cover image, folder name, photo count and the clickable
 * root layout. Each field is filled by view binding from its BindView id.
 */
package com.lanvalix.md.image.select.avatar.ui;

import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;

import com.game.friends.android.R;
import com.lanvalix.image.widget.MicoImageView;
import com.lanvalix.md.base.ui.BaseViewHolder;

class MDNewAlbumFolderAdapter$ImageViewHolder extends BaseViewHolder {
    @BindView(R.id.id_user_avatar_iv)
    MicoImageView albumCover;

    @BindView(R.id.id_folder_name_tv)
    TextView albumNameTv;
    @BindView(R.id.id_folder_photos_num_tv)
    TextView photoNumTv;

    @BindView(R.id.id_root_view)
    LinearLayout rootView;

    /**
     * Passes null to BaseViewHolder; the fields stay unset until view binding runs on this holder.
     */
    protected MDNewAlbumFolderAdapter$ImageViewHolder() {
        super(null);
    }
}
