/*
 * Shows a user's avatar, name and optional head frame for a shared goods entry. The constructor
 * inflates item_user_head_portrait into this view and binds its child views with ButterKnife.
 * setInfo makes every update and does nothing when given null.
 */
package com.game.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;

import butterknife.BindView;
import butterknife.ButterKnife;

import app.util.ObjectUtils;
import app.util.ResUtils;

import com.game.friends.android.R;
import com.game.image.GameImageSource;
import com.game.image.loader.GameAvatarLoader;
import com.game.image.loader.GameImageLoader;
import com.game.model.user.ShareGoodsUserInfo;
import com.game.ui.gameroom.service.GameRoomManager;
import com.lanvalix.image.widget.MicoImageView;

import widget.ui.textview.MicoTextView;
import widget.ui.view.RCFrameLayout;
import widget.ui.view.utils.TextViewUtils;
import widget.ui.view.utils.ViewUtil;

public class RamadanGoodsShareView extends LinearLayout {

    @BindView(R.id.id_share_view)
    RCFrameLayout shareView;
    @BindView(R.id.id_game_user_avatar_iv)
    MicoImageView userAvatarView;
    @BindView(R.id.id_user_name_tv)
    MicoTextView userNameTv;
    @BindView(R.id.id_headframe_img)
    MicoImageView headframeImg;

    public RamadanGoodsShareView(Context context) {
        this(context, null);
    }

    public RamadanGoodsShareView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public RamadanGoodsShareView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    private void initView(Context context) {
        View layout = LayoutInflater.from(context).inflate(R.layout.item_user_head_portrait, this);
        ButterKnife.bind(this, layout);
    }

    public void setInfo(ShareGoodsUserInfo infoBean) {
        if (ObjectUtils.isNotNull(infoBean)) {
            // The info is stored as a tag under R.id.info_tag so it can be read back from the
            // view.
            ViewUtil.setTag(this, infoBean, R.id.info_tag);
            // A head frame is loaded only for non-blank text other than the literal "null";
            // otherwise whatever frame image was there stays.
            if (ObjectUtils.isNotBlank(infoBean.headframe) && !"null".equals(infoBean.headframe)) {
                GameImageLoader.displayImage(infoBean.headframe, GameImageSource.ORIGIN_IMAGE, headframeImg);
            }

            //屏蔽用户
            boolean blockUser = GameRoomManager.getInstance().containsUserId(infoBean.uid);
            // The avatar's background is cleared before either avatar load.
            userAvatarView.setBackground(null);
            // Users that GameRoomManager.containsUserId reports get a fixed avatar id and the
            // blocked-user name string instead of their own.
            if (blockUser) {
                GameAvatarLoader.displayAvatar("678655496888360962", GameImageSource.MID, userAvatarView);
                TextViewUtils.setText(userNameTv, ResUtils.getStringOrEmpty(R.string.string_game_blocked_user_name));
            } else {
                GameAvatarLoader.displayAvatar(infoBean.userAvatar, GameImageSource.MID, userAvatarView);
                TextViewUtils.setText(userNameTv, infoBean.name);
            }
            // Once vipLevel passes the blank and "null" checks it must be decimal digits, because
            // Integer.parseInt throws NumberFormatException otherwise. A level above 0 colors the
            // name with colorF64B5D.
            if (ObjectUtils.isNotBlank(infoBean.vipLevel) && !"null".equals(infoBean.vipLevel) && Integer.parseInt(infoBean.vipLevel) > 0) {
                TextViewUtils.setTextColor(userNameTv, ResUtils.getColor2(R.color.colorF64B5D));
            }
        }
    }
}
