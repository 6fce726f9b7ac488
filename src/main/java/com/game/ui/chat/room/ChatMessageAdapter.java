/*
 * Feeds a list of chat messages into a RecyclerView and picks a row layout and view holder for
 * each kind of message. getItemViewType turns each MsgEntity into a ChatViewType value through
 * MsgViewTypeResolver. onCreateViewHolder maps that value back to a layout and a holder.
 * onBindViewHolder hands the holder the message, the message before it and the shared click
 * listeners. The conversation type given at construction goes to every holder, and
 * setClickListeners must be called before any row can bind.
 */
package com.game.ui.chat.room;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import app.util.ObjectUtils;

import com.game.friends.android.R;
import com.game.msg.MsgViewTypeResolver;
import com.game.ui.chat.room.click.DefaultChatClickListeners;
import com.game.ui.chat.room.viewholder.GameChatBaseViewHolder;
import com.lanvalix.md.base.ui.BaseRecyclerAdapter;
import com.lanvalix.md.chat.adapter.MDChatAudioViewHolder;
import com.lanvalix.md.chat.adapter.MDChatBecomeFriendViewHolder;
import com.lanvalix.md.chat.adapter.MDChatInviteCheckingHolder;
import com.lanvalix.md.chat.adapter.MDChatRewardGiftViewHolder;
import com.lanvalix.md.chat.adapter.MDChatSysTipViewHolder;
import com.lanvalix.md.chat.adapter.MDChatTextViewHolder;
import com.lanvalix.md.chat.adapter.MDChatWealthInfoViewHolder;
import com.lanvalix.md.chat.utils.MDChatItemLayout;
import com.lanvalix.model.vo.message.ChatViewType;
import com.lanvalix.model.vo.message.ConvType;
import com.lanvalix.model.vo.newmsg.MsgEntity;

public class ChatMessageAdapter extends BaseRecyclerAdapter<GameChatBaseViewHolder, MsgEntity> {
    /**
     * Shared by all rows. It is null until setClickListeners is called, and bindMessage checks it
     * with ObjectUtils.allNotNull before binding anything.
     */
    private DefaultChatClickListeners clickListeners;
    private Activity activity;
    /**
     * Given to every holder created here. It is protected, so subclasses that override
     * createChatViewHolder can see it.
     */
    protected ConvType convType;

    public ChatMessageAdapter(Activity activity, ConvType convType) {
        super(activity);
        this.activity = activity;
        this.convType = convType;
    }

    public void setClickListeners(DefaultChatClickListeners clickListeners) {
        this.clickListeners = clickListeners;
    }

    @Override
    public int getItemViewType(int position) {
        // A null item at this position maps to UNKNOWN. No branch in createChatViewHolder names
        // UNKNOWN, so it ends in the final else branch as a received text row.
        MsgEntity msgEntity = getItem(position);
        if (ObjectUtils.isNotNull(msgEntity)) {
            return MsgViewTypeResolver.resolve(msgEntity).value();
        }
        return ChatViewType.UNKNOWN.value();
    }

    @Override
    public void onBindViewHolder(GameChatBaseViewHolder viewHolder, int position) {
        // The previous message lets the holder decide whether to show a time separator. Position 0
        // has no previous message; row 3, for example, receives item 2 as previous.
        MsgEntity previous = position > 0 ? getItem(position - 1) : null;
        MsgEntity msgEntity = getItem(position);
        viewHolder.bindMessage(activity, msgEntity, clickListeners, previous, position);
    }

    @Override
    public GameChatBaseViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        // Delegates to createChatViewHolder, passing the inherited inflater, so subclasses can
        // override the mapping.
        return createChatViewHolder(inflater, viewGroup, viewType);
    }

    /**
     * All rows share the md_item_chat_base frame, and setLayoutRes puts in the inner layout for
     * each kind of message. Every branch passes readOnly true, so holders from this adapter never
     * bind avatar profile clicks or sent-voice download status.
     */
    protected GameChatBaseViewHolder createChatViewHolder(LayoutInflater inflater, ViewGroup viewGroup, int viewType) {
        GameChatBaseViewHolder baseViewHolder = null;
        ChatViewType chatViewType = ChatViewType.valueOf(viewType);

        MDChatItemLayout itemLayout = (MDChatItemLayout) inflater.inflate(R.layout.md_item_chat_base, viewGroup, false);

        // Several kinds reuse the plain text holder. For example, RECV_REWARD_GIFT shows as
        // received text, while SEND_REWARD_GIFT gets its own gift layout below.
        if (ChatViewType.SEND_TEXT == chatViewType || ChatViewType.SEND_GUARD_INFO == chatViewType
                || ChatViewType.SEND_INVITE_CHECKING == chatViewType) {
            itemLayout.setLayoutRes(R.layout.md_item_chat_text_send);
            baseViewHolder = new MDChatTextViewHolder(itemLayout, convType, true);
        } else if (ChatViewType.RECV_TEXT == chatViewType || ChatViewType.RECV_REWARD_GIFT == chatViewType
                || ChatViewType.RECV_GUARD_INFO == chatViewType) {
            itemLayout.setLayoutRes(R.layout.md_item_chat_text_recv);
            baseViewHolder = new MDChatTextViewHolder(itemLayout, convType, true);
        } else if (ChatViewType.SEND_VOICE == chatViewType) {
            itemLayout.setLayoutRes(R.layout.md_item_chat_voice_send);
            baseViewHolder = new MDChatAudioViewHolder(itemLayout, convType, true);
        } else if (ChatViewType.RECV_VOICE == chatViewType) {
            itemLayout.setLayoutRes(R.layout.md_item_chat_voice_recv);
            baseViewHolder = new MDChatAudioViewHolder(itemLayout, convType, true);
        } else if (ChatViewType.SYS_TEXT_TIP == chatViewType) {
            itemLayout.setLayoutRes(R.layout.md_item_chat_system_text_tip);
            baseViewHolder = new MDChatSysTipViewHolder(itemLayout, convType, true);
        } else if (ChatViewType.BECOME_FRIEND_TIP == chatViewType) {
            // Become-friend tips reuse the system tip layout but with a different holder.
            itemLayout.setLayoutRes(R.layout.md_item_chat_system_text_tip);
            baseViewHolder = new MDChatBecomeFriendViewHolder(itemLayout, convType, true);
        } else if (ChatViewType.RECV_DOUBLE_GAME_INVITE == chatViewType) {
            itemLayout.setLayoutRes(R.layout.md_item_chat_text_recv);
            baseViewHolder = new MDChatTextViewHolder(itemLayout, convType, true);
        } else if (ChatViewType.SEND_DOUBLE_GAME_INVITE == chatViewType) {
            itemLayout.setLayoutRes(R.layout.md_item_chat_text_send);
            baseViewHolder = new MDChatTextViewHolder(itemLayout, convType, true);
        } else if (ChatViewType.SEND_REWARD_GIFT == chatViewType || ChatViewType.SEND_ACTIVITY_REWARD_GIFT == chatViewType) {
            itemLayout.setLayoutRes(R.layout.md_item_chat_reward_gift_room_send);
            baseViewHolder = new MDChatRewardGiftViewHolder(itemLayout, convType, true);
        } else if (ChatViewType.RECV_ACTIVITY_WEALTH_INFO == chatViewType) {
            itemLayout.setLayoutRes(R.layout.md_item_chat_wealth_info_recv);
            baseViewHolder = new MDChatWealthInfoViewHolder(itemLayout, convType, true);
        } else if (ChatViewType.SEND_ACTIVITY_WEALTH_INFO == chatViewType) {
            itemLayout.setLayoutRes(R.layout.md_item_chat_wealth_info_send);
            baseViewHolder = new MDChatWealthInfoViewHolder(itemLayout, convType, true);
        } else if (ChatViewType.RECV_INVITE_CHECKING == chatViewType) {
            // Only the received side of invite checking has its own verify layout;
            // SEND_INVITE_CHECKING lands in the first branch as sent text.
            itemLayout.setLayoutRes(R.layout.md_item_chat_verify_invite_recv);
            baseViewHolder = new MDChatInviteCheckingHolder(itemLayout, convType, true);
        } else {
            itemLayout.setLayoutRes(R.layout.md_item_chat_text_recv);
            baseViewHolder = new MDChatTextViewHolder(itemLayout, convType, true);
        }
        return baseViewHolder;
    }
}
