/*
 * Binds a home-page list entry that carries an activity. It shows the activity image loaded by fid
 * and a flag badge chosen by layout direction.
 */
package com.game.ui.viewHolder;

import android.view.View;
import android.widget.ImageView;

import butterknife.BindView;

import app.util.ObjectUtils;

import com.game.friends.android.R;
import com.game.image.loader.ImageLoader;
import com.game.model.room.HomePageListInfo;
import com.lanvalix.MimiApplication;
import com.lanvalix.image.widget.MicoImageView;
import com.lanvalix.imageloader.ImageViewHelper;
import com.lanvalix.md.base.ui.ActivityUiUtils;

import widget.ui.view.utils.ViewUtil;

public class HomePageActivityViewHolder extends HomePageHolder{
    @BindView(R.id.id_activity_img)
    MicoImageView activityImg;
    @BindView(R.id.id_activity_flag_img)
    ImageView activityFlagImg;

    public HomePageActivityViewHolder(View itemView, View.OnClickListener onClickListener) {
        super(itemView, onClickListener);
    }

    @Override
    public void bind(HomePageListInfo homePageListInfo, View.OnClickListener onClickListener){
        // Tag and click listener are set before the null checks, so a null entry, or one without
        // activityInfoBean, is still clickable and its images are left unchanged.
        ViewUtil.setTag(itemView,homePageListInfo,R.id.info_tag);
        ViewUtil.setOnClickListener(itemView,onClickListener);

        if (ObjectUtils.isNotNull(homePageListInfo) &&
                ObjectUtils.isNotNull(homePageListInfo.activityInfoBean)){
            // Layout direction is read from the application context on each bind, not from the
            // item view.
            if (ActivityUiUtils.isRtl(MimiApplication.getAppContext())){
                ImageViewHelper.setImageResourceSafe(activityFlagImg, R.drawable.ic_even_a);
            }else{
                ImageViewHelper.setImageResourceSafe(activityFlagImg, R.drawable.ic_even_en);
            }
            ImageLoader.displayImage(homePageListInfo.activityInfoBean.getFid(), activityImg);
        }
    }
}
