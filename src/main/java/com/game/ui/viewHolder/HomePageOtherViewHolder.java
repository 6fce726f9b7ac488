/*
 * Binds the fixed home-page tiles for the public room, friend room and recharge types. Each tile
 * shows one built-in picture chosen by entry type and by whether the layout runs right to left.
 * Tag and click listener are set for every entry, including a null one.
 */
package com.game.ui.viewHolder;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import butterknife.BindView;

import app.util.ObjectUtils;

import com.game.friends.android.R;
import com.game.model.HomePageTypeEnum;
import com.game.model.room.HomePageListInfo;
import com.lanvalix.MimiApplication;
import com.lanvalix.imageloader.ImageViewHelper;
import com.lanvalix.md.base.ui.ActivityUiUtils;

import widget.ui.view.utils.ViewUtil;

public class HomePageOtherViewHolder extends HomePageHolder{
    @BindView(R.id.id_bg_frame)
    FrameLayout bgFrame;
    @BindView(R.id.id_content_img)
    ImageView contentImg;

    public HomePageOtherViewHolder(View itemView, View.OnClickListener onClickListener) {
        super(itemView, onClickListener);
    }

    @Override
    public void bind(HomePageListInfo homePageListInfo, View.OnClickListener onClickListener) {
        ViewUtil.setTag(itemView,homePageListInfo,R.id.info_tag);
        ViewUtil.setOnClickListener(itemView,onClickListener);

        // A null entry, or any type other than these three, leaves contentImg as it was, so a
        // reused row can keep an earlier tile's picture.
        if (ObjectUtils.isNotNull(homePageListInfo)){
            if (homePageListInfo.homePageTypeEnum == HomePageTypeEnum.PUBLICROOM){
                // Each branch repeats the RTL check against the application context. The _ar
                // drawables are used for RTL and the _en ones otherwise.
                if (ActivityUiUtils.isRtl(MimiApplication.getAppContext())){
                    ImageViewHelper.setImageResourceSafe(contentImg, R.drawable.play_with_anyone_ar);
                }else{
                    ImageViewHelper.setImageResourceSafe(contentImg, R.drawable.play_with_anyone_en);
                }
            }else if (homePageListInfo.homePageTypeEnum == HomePageTypeEnum.FRIENDROOM){
                if (ActivityUiUtils.isRtl(MimiApplication.getAppContext())){
                    ImageViewHelper.setImageResourceSafe(contentImg, R.drawable.play_with_friend_ar);
                }else{
                    ImageViewHelper.setImageResourceSafe(contentImg, R.drawable.play_with_friend_en);
                }
            }else if (homePageListInfo.homePageTypeEnum == HomePageTypeEnum.RECHARGE){
                if (ActivityUiUtils.isRtl(MimiApplication.getAppContext())){
                    ImageViewHelper.setImageResourceSafe(contentImg, R.drawable.vip_and_coins_ar);
                }else{
                    ImageViewHelper.setImageResourceSafe(contentImg, R.drawable.vip_and_coins_en);
                }
            }
        }
    }
}
