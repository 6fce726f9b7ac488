/*
 * Turns a list of message ids into chat rows. Each position's id is looked up in NewMessageService
 * for this adapter's conversation type, and the entity resolves to a ChatViewType whose int value
 * becomes the row's view type. That type then picks both the inner layout and the view holder
 * class. Binding gives the holder the activity, the entity, the click handler and the entity one
 * row above. The conversation type set at construction is shared by every lookup and every holder,
 * and the click handler set through setListener only reaches holders bound after that call.
 */
package com.lanvalix.md.chat.adapter;

import android.view.LayoutInflater;
import android.view.ViewGroup;

import base.sys.activity.BaseActivity;

import app.util.ObjectUtils;

import com.game.friends.android.R;
import com.game.msg.MsgViewTypeResolver;
import com.game.ui.chat.room.GameChatAdapter;
import com.game.ui.chat.room.viewholder.GameChatBaseViewHolder;
import com.lanvalix.chat.action.ChatMsgClickHandler;
import com.lanvalix.md.chat.utils.MDChatItemLayout;
import com.lanvalix.model.service.NewMessageService;
import com.lanvalix.model.vo.message.ChatViewType;
import com.lanvalix.model.vo.message.ConvType;
import com.lanvalix.model.vo.newmsg.MsgEntity;

public class MDChatAdapter extends GameChatAdapter {

    /**
     * Handed to each holder at bind time; it stays null until setListener is called and is then
     * passed on as null.
     */
    private ChatMsgClickHandler listener;
    /**
     * Fixed at construction; it scopes every message lookup and is given to each holder this
     * adapter creates.
     */
    protected ConvType convType;

    private BaseActivity activity;

    public MDChatAdapter(BaseActivity activity, ConvType convType) {
        super(activity);
        this.activity = activity;
        this.convType = convType;
    }

    /**
     * getItem yields the message id as a string, and the entity is fetched from NewMessageService
     * by that id together with convType; getItemViewType treats a null result as UNKNOWN.
     */
    private MsgEntity getItemPosition(int position) {
        String messageId = getItem(position);
        return NewMessageService.getInstance().getMsgEntity(messageId, convType);
    }

    public void setListener(ChatMsgClickHandler listener) {
        this.listener = listener;
    }

    @Override
    public int getItemViewType(int position) {
        MsgEntity entity = getItemPosition(position);
        // A null entity gets UNKNOWN, which none of the branches in createViewHolder compares
        // against, so that row gets the received-text layout and holder.
        if (ObjectUtils.isNotNull(entity)) {
            return MsgViewTypeResolver.resolve(entity).value();
        }
        return ChatViewType.UNKNOWN.value();
    }

    @Override
    public void onBindViewHolder(GameChatBaseViewHolder holder, int position) {
        // The holder also receives the message above this one, so binding row 5 looks up the ids
        // at rows 5 and 4; the first row has no row above and gets null.
        MsgEntity previousEntity = (position > 0) ? getItemPosition(position - 1) : null;
        MsgEntity entity = getItemPosition(position);
        holder.bindMessage(activity, entity, listener, previousEntity, position);
    }

    @Override
    public GameChatBaseViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Uses the adapter's inflater and delegates to createViewHolder, which is protected and
        // can be overridden to change the mapping from view type to layout and holder.
        return createViewHolder(inflater, parent, viewType);
    }

    protected GameChatBaseViewHolder createViewHolder(LayoutInflater inflater, ViewGroup parent, int viewType) {
        GameChatBaseViewHolder viewHolder;
        // Converts the int from getItemViewType back to the enum so the branches below can compare
        // constants.
        ChatViewType type = ChatViewType.valueOf(viewType);
        // Every row first inflates the shared md_item_chat_base shell as an MDChatItemLayout, and
        // each branch only sets which inner layout it holds.
        MDChatItemLayout itemView = (MDChatItemLayout) inflater.inflate(R.layout.md_item_chat_base, parent, false);

        // 发送方文本消息
        if (ChatViewType.SEND_TEXT == type || ChatViewType.SEND_GUARD_INFO == type || ChatViewType.SEND_INVITE_CHECKING == type) {
            // Sent text, sent guard info and sent invite-checking rows all share the sent-text
            // layout and text holder; received invite-checking rows get their own layout and
            // holder further down.
            itemView.setLayoutRes(R.layout.md_item_chat_text_send);
            viewHolder = new MDChatTextViewHolder(itemView, convType);
        }
        // 接收方文本消息
        else if (ChatViewType.RECV_TEXT == type || ChatViewType.RECV_GUARD_INFO == type) {
            itemView.setLayoutRes(R.layout.md_item_chat_text_recv);
            viewHolder = new MDChatTextViewHolder(itemView, convType);
        }
        // 发送方语音消息
        else if (ChatViewType.SEND_VOICE == type) {
            itemView.setLayoutRes(R.layout.md_item_chat_voice_send);
            // Both voice directions build the audio holder with the recall flag false, and only
            // the layout differs.
            viewHolder = new MDChatAudioViewHolder(itemView, convType, false);
        }
        // 接收方语音消息
        else if (ChatViewType.RECV_VOICE == type) {
            itemView.setLayoutRes(R.layout.md_item_chat_voice_recv);
            viewHolder = new MDChatAudioViewHolder(itemView, convType, false);
        }
        else if (ChatViewType.SEND_PIC == type || ChatViewType.RECV_PIC == type) {
            // One branch covers both picture directions and picks the layout from the type:
            // SEND_PIC gets the send layout, RECV_PIC the receive layout.
            itemView.setLayoutRes(ChatViewType.SEND_PIC == type ? R.layout.md_item_chat_pic_send : R.layout.md_item_chat_pic_recv);
            viewHolder = new MDChatPicViewHolder(itemView, convType, false);
        }
        // 系统消息
        else if (ChatViewType.SYS_TEXT_TIP == type) {
            itemView.setLayoutRes(R.layout.md_item_chat_system_text_tip);
            viewHolder = new MDChatSysTipViewHolder(itemView, convType, false);
        }
        // 成为好友提示
        else if (ChatViewType.BECOME_FRIEND_TIP == type) {
            // Uses the same layout as the system tip above, but a different holder class binds it.
            itemView.setLayoutRes(R.layout.md_item_chat_system_text_tip);
            viewHolder = new MDChatBecomeFriendViewHolder(itemView, convType, false);
        }
        // 发送方双人游戏邀请消息
        else if (ChatViewType.SEND_DOUBLE_GAME_INVITE == type) {
            itemView.setLayoutRes(R.layout.md_item_chat_double_game_invite_send);
            viewHolder = new MDChatLorneNoInviteViewHolder(itemView, convType, false);
        }
        // 接收方双人游戏邀请消息
        else if (ChatViewType.RECV_DOUBLE_GAME_INVITE == type) {
            itemView.setLayoutRes(R.layout.md_item_chat_double_game_invite_recv);
            viewHolder = new MDChatLorneNoInviteViewHolder(itemView, convType, false);
        }
        // 发送方礼物消息
        else if (ChatViewType.SEND_REWARD_GIFT == type) {
            itemView.setLayoutRes(R.layout.md_item_chat_reward_gift_send);
            viewHolder = new MDChatRewardGiftViewHolder(itemView, convType, false);
        }
        // 接收方礼物消息
        else if (ChatViewType.RECV_REWARD_GIFT == type) {
            itemView.setLayoutRes(R.layout.md_item_chat_reward_gift_recv);
            viewHolder = new MDChatRewardGiftViewHolder(itemView, convType, false);
        }
        // 发送方礼物消息
        else if(ChatViewType.SEND_ACTIVITY_REWARD_GIFT == type){
            // Activity reward gifts reuse the plain reward gift layouts and holder, split only by
            // direction.
            itemView.setLayoutRes(R.layout.md_item_chat_reward_gift_send);
            viewHolder = new MDChatRewardGiftViewHolder(itemView, convType, false);
        }
        // 接收方礼物消息
        else if(ChatViewType.RECV_ACTIVITY_REWARD_GIFT == type){
            itemView.setLayoutRes(R.layout.md_item_chat_reward_gift_recv);
            viewHolder = new MDChatRewardGiftViewHolder(itemView, convType, false);
        }
        //活动消息接收方
        else if (ChatViewType.RECV_ACTIVITY_WEALTH_INFO == type) {
            itemView.setLayoutRes(R.layout.md_item_chat_wealth_info_recv);
            viewHolder = new MDChatWealthInfoViewHolder(itemView, convType, false);
        }
        //活动消息发送方
        else if(ChatViewType.SEND_ACTIVITY_WEALTH_INFO == type){
            itemView.setLayoutRes(R.layout.md_item_chat_wealth_info_send);
            viewHolder = new MDChatWealthInfoViewHolder(itemView, convType, false);
        }else if(ChatViewType.RECV_INVITE_CHECKING == type){
            itemView.setLayoutRes(R.layout.md_item_chat_verify_invite_recv);
            viewHolder = new MDChatInviteCheckingHolder(itemView, convType,false);
        }
        else{
            // Any type not listed, UNKNOWN included, falls back to the received-text layout and
            // text holder.
            itemView.setLayoutRes(R.layout.md_item_chat_text_recv);
            viewHolder = new MDChatTextViewHolder(itemView, convType);
        }
        return viewHolder;
    }
}
