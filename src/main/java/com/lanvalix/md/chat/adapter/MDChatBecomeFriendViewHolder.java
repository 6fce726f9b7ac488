/*
 * Chat row for system notices about becoming friends, with one of three renderings chosen by chat
 * type. The first is the become-friend text with an optional contact name in parentheses. The
 * second is the same text for a cloned friendship, followed by a line naming the clone origin. The
 * third is a clone description whose last line is clickable. Both friend texts prefer the cached
 * display name over the nickname stored in the message, and other chat types leave the text view
 * as it was.
 */
package com.lanvalix.md.chat.adapter;

import android.app.Activity;
import android.graphics.Color;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.method.LinkMovementMethod;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.TextView;

import app.util.ObjectUtils;
import app.util.ResUtils;

import base.common.logger.AppLogger;

import butterknife.BindView;

import com.game.friends.android.R;
import com.game.ui.chat.room.click.ChatClickListenerSet;
import com.game.ui.chat.room.viewholder.GameChatBaseViewHolder;
import com.lanvalix.data.store.UserInfoCacheHelper;
import com.lanvalix.model.vo.message.ChatDirection;
import com.lanvalix.model.vo.message.ChatType;
import com.lanvalix.model.vo.message.ConvType;
import com.lanvalix.model.vo.newmsg.MsgBecomeFriendCloneEntity;
import com.lanvalix.model.vo.newmsg.MsgBecomeFriendEntity;
import com.lanvalix.model.vo.newmsg.MsgEntity;
import com.lanvalix.model.vo.user.UserProfileVO;

import widget.ui.view.utils.TextViewUtils;

/**
 * Description:
 * 1.文本点击的回调（自定义Span点击）
 */
public class MDChatBecomeFriendViewHolder extends GameChatBaseViewHolder {

    @BindView(R.id.id_chatting_sys_tv)
    TextView chattingSysTv;


    public MDChatBecomeFriendViewHolder(View itemView, ConvType convType, boolean readOnly) {
        super(itemView, convType, readOnly);
    }

    private void bindCloneMessage(MsgEntity mdMessage) {
        String nick = mdMessage.fromNick;
        // The cache is looked up by conversation id. When it has no entry, the message's own
        // nickname is kept.
        UserProfileVO userInfo = UserInfoCacheHelper.getUserInfoById(mdMessage.convId);
        if (ObjectUtils.isNotNull(userInfo)) {
            nick = userInfo.getDisplayName();
        }
        String text = ResUtils.getFormattedString(R.string.string_game_chat_become_friend, nick)
                + "\n(" + ResUtils.getStringOrEmpty(R.string.string_game_from_cloned) + ")";
        TextViewUtils.setText(chattingSysTv, text);
    }


    @Override
    public void bindContent(Activity activity, MsgEntity msgEntity, String msgID,
                            final ChatDirection direction, ChatType chatContentType, final ChatClickListenerSet mdChatClickListenerSet) {
        if (ChatType.BECOME_FRIEND == chatContentType) {
            bindBecomeFriend(msgEntity);
        } else if (ChatType.BECOME_FRIEND_CLONE == chatContentType) {
            bindCloneMessage(msgEntity);
        } else if (ChatType.BECOME_FRIEND_CLONE_TIP == chatContentType) {
            updateNotFriendTip(msgEntity, mdChatClickListenerSet);
        }
    }

    private void updateNotFriendTip(MsgEntity mdMessage, final ChatClickListenerSet mdChatClickListenerSet) {
        // This chat type is expected to carry clone extension data; the cast is not checked.
        MsgBecomeFriendCloneEntity msgBecomeFriendCloneEntity = (MsgBecomeFriendCloneEntity) mdMessage.extensionData;

        // The clickable label is appended after a newline, so it forms the last line of the
        // content.
        String clickableText = ResUtils.getStringOrEmpty(R.string.string_game_from_cloned_desc_click);
        String desc = ResUtils.getFormattedString(R.string.string_game_from_cloned_desc, msgBecomeFriendCloneEntity.buddyNickName, msgBecomeFriendCloneEntity.newNickName);
        String content = desc + "\n" + clickableText;

        // Read-only rows get plain text with no span and no click handling.
        if (readOnly) {
            TextViewUtils.setText(chattingSysTv, content);
        } else {
            SpannableString ss = new SpannableString(content);
            // 设置SpannableString
            int buttonIndex = content.lastIndexOf(clickableText);
            int buttonLength = buttonIndex + clickableText.length();
            // 设置Span 样式，这里是前景色
            ss.setSpan(new ForegroundColorSpan(Color.parseColor("#3E93FD")), buttonIndex, buttonLength, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
            // 设置Span 点击事件
            ss.setSpan(mdChatClickListenerSet.recvBubbleListener, buttonIndex, buttonLength, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);

            TextViewUtils.setText(chattingSysTv, ss);
            // The clickable span gets touches only through LinkMovementMethod, and the transparent
            // highlight hides the press colour.
            chattingSysTv.setHighlightColor(Color.TRANSPARENT);
            chattingSysTv.setMovementMethod(LinkMovementMethod.getInstance());
        }
    }

    private void bindBecomeFriend(MsgEntity mdMessage) {
        // Any failure while building the text is logged, and the view keeps its previous text.
        try {
            if (ObjectUtils.isNotNull(mdMessage)) {

                String nick = mdMessage.fromNick;
                UserProfileVO userInfo = UserInfoCacheHelper.getUserInfoById(mdMessage.convId);
                if (ObjectUtils.isNotNull(userInfo)) {
                    nick = userInfo.getDisplayName();
                }
                String appendTxt = ResUtils.getFormattedString(R.string.string_game_chat_become_friend, nick);

                String addFriendNick = null;
                // The extension type is checked here, so any other type is treated as having no
                // contact name.
                if (ObjectUtils.isNotNull(mdMessage.extensionData) && mdMessage.extensionData instanceof MsgBecomeFriendEntity) {
                    addFriendNick = ((MsgBecomeFriendEntity) mdMessage.extensionData).contactUserName;
                }
                // A null or blank contact name adds nothing to the text.
                if (ObjectUtils.isNotBlank(addFriendNick)) {
                    appendTxt = appendTxt + "(" + addFriendNick + ")";
                }
                TextViewUtils.setText(chattingSysTv, appendTxt);
            }
        } catch (Throwable e) {
            AppLogger.e(e);
        }
    }
}
