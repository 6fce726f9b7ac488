/*
 * Fills one row of a head-frame picker from a HeadFrameSelectionInfo, and bindHeadframe picks one
 * of three looks. A selected entry shows a fixed update icon, the unselected background and no
 * labels. An unselected gray frame shows only the "get it" label on a bare background. Any other
 * frame shows its image, an equipped or unequipped background and, when it has both an end time
 * and an id, the end date.
 */
package com.game.ui.viewHolder;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import butterknife.BindView;

import app.util.ObjectUtils;

import com.game.friends.android.R;
import com.game.image.GameImageSource;
import com.game.image.loader.ImageLoader;
import com.game.model.goods.HeadFrameSelectionInfo;
import com.lanvalix.image.widget.MicoImageView;
import com.lanvalix.imageloader.ImageViewHelper;
import com.lanvalix.md.base.ui.BaseViewHolder;
import com.lanvalix.ui.click.RecyclerClickListener;

import base.common.time.TimeFormat;
import widget.ui.view.utils.TextViewUtils;
import widget.ui.view.utils.ViewUtil;
import widget.ui.view.utils.ViewVisibleUtils;

public class HeadframeViewHolder extends BaseViewHolder{
    @BindView(R.id.id_headframe_frame)
    FrameLayout headframeFrame;
    @BindView(R.id.id_headframe_img)
    MicoImageView headframeImg;
    @BindView(R.id.id_equipment_tv)
    TextView equipmentTv;
    @BindView(R.id.id_end_time_tv)
    TextView endTimeTv;
    @BindView(R.id.id_get_it_tv)
    TextView getItTv;

    public HeadframeViewHolder(View itemView) {
        super(itemView);
    }

    /**
     * The tag is set before the null check, so a null info still replaces the old tag on a reused
     * row. The listener is attached and the views are changed only for a non-null info, so a null
     * leaves them as the last bind set them.
     */
    public void bindHeadframe(HeadFrameSelectionInfo headFrameSelectionInfo, RecyclerClickListener listener) {
        ViewUtil.setTag(itemView,headFrameSelectionInfo,R.id.info_tag);

        if (ObjectUtils.isNotNull(headFrameSelectionInfo)){
            ViewUtil.setOnClickListener(itemView, listener);

            if (!headFrameSelectionInfo.isSelected()){
                ImageLoader.displayAvatar(headFrameSelectionInfo.getHeadFrame().getFid(), GameImageSource.ORIGIN_IMAGE, headframeImg);
                if (!headFrameSelectionInfo.getHeadFrame().isGrayHeadframe()){
                    headframeFrame.setBackgroundResource(headFrameSelectionInfo.getHeadFrame().isEquipment() ?
                            R.drawable.bg_headframe_select : R.drawable.bg_headframe_no_select);
                    ViewVisibleUtils.setVisibleGone(equipmentTv, headFrameSelectionInfo.getHeadFrame().isEquipment());
                    // The end date shows only when validityEnd and hid are both nonzero. An end of
                    // 0, or a nonzero end with hid 0, hides it.
                    if (!ObjectUtils.isZeroLong(headFrameSelectionInfo.getHeadFrame().getValidityEnd()) && !ObjectUtils.isZeroLong(headFrameSelectionInfo.getHeadFrame().getHid())){
                        // This branch uses setVisibleInVisible for endTimeTv and getItTv, while
                        // the gray branch below uses setVisibleGone for the same views.
                        ViewVisibleUtils.setVisibleInVisible(endTimeTv, true);
                        TextViewUtils.setText(endTimeTv, TimeFormat.formatSlashDate(headFrameSelectionInfo.getHeadFrame().getValidityEnd()));
                    }else{
                        ViewVisibleUtils.setVisibleInVisible(endTimeTv, false);
                    }
                    ViewVisibleUtils.setVisibleInVisible(getItTv, false);
                }else{
                    ViewVisibleUtils.setVisibleGone(endTimeTv, false);
                    ViewVisibleUtils.setVisibleGone(getItTv, true);
                    headframeFrame.setBackground(null);
                    ViewVisibleUtils.setVisibleGone(equipmentTv, false);
                }
            }else if (headFrameSelectionInfo.isSelected()){
                ImageViewHelper.displayResourceUri(R.drawable.ic_headframe_update, headframeImg);
                headframeFrame.setBackgroundResource(R.drawable.bg_headframe_no_select);
                ViewVisibleUtils.setVisibleGone(equipmentTv, false);
                ViewVisibleUtils.setVisibleGone(endTimeTv, false);
                ViewVisibleUtils.setVisibleGone(getItTv, false);
            }
        }
    }
}
