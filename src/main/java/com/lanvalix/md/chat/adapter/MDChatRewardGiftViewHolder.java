/*
 * Binds a reward or gift message from either MsgRewardInfo or NewMsgRewardInfo, which supply the
 * same three values read here. Direction picks the text and decides whether the collect button or
 * the received label appears. The button also needs readOnly to be false, and it is tagged with
 * the conversation and message ids before its listener is set.
 */
package com.lanvalix.md.chat.adapter;

import android.app.Activity;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;

import app.util.ObjectUtils;
import app.util.ResUtils;

import com.game.friends.android.R;
import com.game.ui.chat.room.click.ChatClickListenerSet;
import com.game.ui.chat.room.viewholder.GameChatBaseViewHolder;
import com.lanvalix.model.vo.message.ChatDirection;
import com.lanvalix.model.vo.message.ChatType;
import com.lanvalix.model.vo.message.ConvType;
import com.lanvalix.model.vo.newmsg.MsgEntity;
import com.lanvalix.model.vo.newmsg.MsgRewardInfo;
import com.lanvalix.model.vo.newmsg.NewMsgRewardInfo;

import widget.ui.view.utils.TextViewUtils;
import widget.ui.view.utils.ViewUtil;
import widget.ui.view.utils.ViewVisibleUtils;

/**
 * A reward or gift message. A received one that is not claimed yet shows the collect button,
 * wired to profileClickListener (WealthMsgAction, which claims it in the chat screen).
 */
public class MDChatRewardGiftViewHolder extends GameChatBaseViewHolder {

    @BindView(R.id.id_game_reward_text_tv)
    TextView rewardTextTv;
    @BindView(R.id.id_game_reward_tv)
    TextView gameRewardTv;
    @BindView(R.id.id_game_reward_received_tv)
    TextView gameRewardReceivedTv;

    public MDChatRewardGiftViewHolder(View itemView, ConvType convType, boolean readOnly) {
        super(itemView, convType, readOnly);
    }

    @Override
    public void bindContent(Activity activity, MsgEntity msgEntity, String msgId, ChatDirection direction, ChatType chatType, ChatClickListenerSet listenerSet) {
        // Defaults for any other extension data: empty text, the standard button label and not yet
        // collected.
        String text = "";
        String btnText = null;
        boolean hasGotIt = false;
        if (msgEntity.extensionData instanceof MsgRewardInfo) {
            MsgRewardInfo rewardInfo = (MsgRewardInfo) msgEntity.extensionData;
            text = rewardInfo.text;
            btnText = rewardInfo.btnText;
            hasGotIt = rewardInfo.hasGotIt;
        } else if (msgEntity.extensionData instanceof NewMsgRewardInfo) {
            NewMsgRewardInfo rewardInfo = (NewMsgRewardInfo) msgEntity.extensionData;
            text = rewardInfo.text;
            btnText = rewardInfo.btnText;
            hasGotIt = rewardInfo.hasGotIt;
        }
        // The sender always sees a fixed sent text instead of the reward's own text.
        if (ChatDirection.SEND == direction) {
            text = ResUtils.getStringOrEmpty(R.string.string_reward_gift_send);
        }
        TextViewUtils.setText(rewardTextTv, text);
        // A blank btnText falls back to the standard collect label.
        TextViewUtils.setText(gameRewardTv, ObjectUtils.isBlank(btnText) ? ResUtils.getStringOrEmpty(R.string.string_game_reward_collect) : btnText);

        // Only a received, unclaimed reward can be collected; sent messages show neither the
        // button nor the label.
        boolean canCollect = ChatDirection.RECV == direction && !hasGotIt;
        ViewVisibleUtils.setVisibleGone(gameRewardTv, canCollect && !readOnly);
        // Unlike the button, the received label does not depend on readOnly.
        ViewVisibleUtils.setVisibleGone(gameRewardReceivedTv, ChatDirection.RECV == direction && hasGotIt);
        if (canCollect && !readOnly) {
            // convId goes under id_tag_uid and msgId under id_tag_msgId, for the listener to read
            // from the view.
            ViewUtil.setTag(gameRewardTv, msgEntity.convId, R.id.id_tag_uid);
            ViewUtil.setTag(gameRewardTv, msgId, R.id.id_tag_msgId);
            ViewUtil.setOnClickListener(gameRewardTv, listenerSet.profileClickListener);
        }
    }
}
