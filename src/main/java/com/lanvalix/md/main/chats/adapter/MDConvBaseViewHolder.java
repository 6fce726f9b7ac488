/*
 * The row view holder shared by the conversation adapters: each public field is marked with
 * @BindView for ButterKnife to fill from the inflated row, and MDConvUserAdapter writes to the
 * fields directly in onBindViewHolder.
 */
package com.lanvalix.md.main.chats.adapter;

import android.view.View;
import android.widget.TextView;

import butterknife.BindView;

import com.game.friends.android.R;
import com.lanvalix.image.widget.MicoImageView;
import com.lanvalix.md.base.ui.BaseViewHolder;

/**
 * One conversation row: avatar, name, last message, time and unread count.
 */
public class MDConvBaseViewHolder extends BaseViewHolder {

    @BindView(R.id.id_user_avatar_iv)
    public MicoImageView avatarIv;
    @BindView(R.id.id_conv_name_tv)
    public TextView convNameTv;
    @BindView(R.id.id_conv_last_msg_tv)
    public TextView convLastMsgTv;
    @BindView(R.id.id_conv_time_tv)
    public TextView convTimeTv;
    /**
     * The adapter hides this badge when the conversation has no unread messages.
     */
    @BindView(R.id.id_notice_count_tv)
    public TextView unreadCountTv;

    public MDConvBaseViewHolder(View itemView) {
        super(itemView);
    }
}
