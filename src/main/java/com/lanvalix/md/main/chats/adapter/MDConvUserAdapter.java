/*
 * Binds each MDConvInfo row by looking up its user in UserInfoCacheHelper by the conversation id,
 * then fills the avatar, name, last message, time and unread badge, and attaches the shared
 * listeners from MDConvClickListeners. Because each row carries its conversation as a tag, a
 * single listener object can serve all rows.
 */
package com.lanvalix.md.main.chats.adapter;

import android.content.Context;
import android.view.ViewGroup;

import app.util.ObjectUtils;

import com.game.friends.android.R;
import com.game.image.GameImageSource;
import com.game.ui.util.AvatarImageUtils;
import com.lanvalix.data.model.MDConvInfo;
import com.lanvalix.data.store.UserInfoCacheHelper;
import com.lanvalix.model.vo.user.UserInfo;
import com.lanvalix.sys.bigdata.ProfileSourceType;
import com.lanvalix.ui.click.ViewTagBinder;

import widget.ui.view.utils.TextViewUtils;
import widget.ui.view.utils.ViewVisibleUtils;

/**
 * The conversation list: one row per conversation, tagged with its MDConvInfo for the click and
 * long-click actions.
 */
public class MDConvUserAdapter extends MDConvBaseAdapter<MDConvBaseViewHolder> {

    public MDConvUserAdapter(Context context, MDConvClickListeners clickListeners) {
        super(context, clickListeners);
    }

    @Override
    public MDConvBaseViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new MDConvBaseViewHolder(inflater.inflate(R.layout.md_item_conv_user, parent, false));
    }

    @Override
    public void onBindViewHolder(MDConvBaseViewHolder holder, int position) {
        MDConvInfo convInfo = getItem(position);
        // A missing item returns before the holder is touched, so a recycled row keeps the views
        // and listeners it had before.
        if (ObjectUtils.isNull(convInfo)) {
            return;
        }
        // The conversation id is used as the peer's user id here; the cache may return null, which
        // the name fallback below checks.
        UserInfo userInfo = UserInfoCacheHelper.getUserInfoById(convInfo.getConvId());
        AvatarImageUtils.loadAvatar(userInfo, holder.avatarIv, GameImageSource.ORIGIN_IMAGE);
        ViewTagBinder.bindProfileClick(holder.avatarIv, convInfo.getConvId(), clickListeners.profileClickListener, ProfileSourceType.CHAT_AVATAR);

        String name = convInfo.getConvName();
        // The stored conversation name wins. Only a blank one falls back to the cached user's
        // display name, and with no cached user the blank name is shown.
        if (ObjectUtils.isBlank(name) && ObjectUtils.isNotNull(userInfo)) {
            name = userInfo.getDisplayName();
        }
        TextViewUtils.setText(holder.convNameTv, name);
        TextViewUtils.setText(holder.convLastMsgTv, convInfo.getConvLastMsg());
        TextViewUtils.setText(holder.convTimeTv, convInfo.getConvLastDate());

        int unreadCount = convInfo.getUnreadCount();
        ViewVisibleUtils.setVisibleGone(holder.unreadCountTv, unreadCount > 0);
        // Counts above 99 read "99+", so 150 shows "99+" and 7 shows "7"; at 0 the badge is
        // hidden.
        TextViewUtils.setText(holder.unreadCountTv, unreadCount > 99 ? "99+" : String.valueOf(unreadCount));

        ViewTagBinder.bindConvInfo(holder.itemView, convInfo);
        holder.itemView.setOnClickListener(clickListeners.convClickListener);
        holder.itemView.setOnLongClickListener(clickListeners.convLongClickListener);
    }
}
