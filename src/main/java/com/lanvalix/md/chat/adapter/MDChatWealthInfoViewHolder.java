/*
 * Binds an activity (wealth) message row made of an icon, an action button and a received label,
 * varied by five activity chat types and by direction. In received rows, the button carries the
 * conversation id and message id as tags and sends clicks to the profile click listener. Sent rows
 * only get an icon, with the button and label hidden. The MsgWealthInfo extension is read only for
 * its hasGotIt flag.
 */
package com.lanvalix.md.chat.adapter;

import android.app.Activity;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;

import app.util.ResUtils;

import com.game.friends.android.R;
import com.game.ui.chat.room.click.ChatClickListenerSet;
import com.game.ui.chat.room.viewholder.GameChatBaseViewHolder;
import com.lanvalix.imageloader.ImageViewHelper;
import com.lanvalix.model.vo.message.ChatDirection;
import com.lanvalix.model.vo.message.ChatType;
import com.lanvalix.model.vo.message.ConvType;
import com.lanvalix.model.vo.newmsg.MsgEntity;
import com.lanvalix.model.vo.newmsg.MsgWealthInfo;

import widget.ui.view.utils.TextViewUtils;
import widget.ui.view.utils.ViewUtil;
import widget.ui.view.utils.ViewVisibleUtils;

/**
 * <p>活动信息ViewHolder</p>
 */
public class MDChatWealthInfoViewHolder extends GameChatBaseViewHolder{

    /**
     * Action button; in received rows it also holds the uid and msgId tags and the profile click
     * listener.
     */
    @BindView(R.id.id_game_reward_tv)
    TextView gameRewardTv;

    /**
     * Label shown instead of the button once an invite-me reward has hasGotIt set.
     */
    @BindView(R.id.id_game_reward_received_tv)
    TextView gameRewardReceivedTv;

    @BindView(R.id.id_game_wealth_iv)
    ImageView wealthIv;

    public MDChatWealthInfoViewHolder(View itemView,ConvType convType,boolean isShowRecallMessageEnable) {
        super(itemView, convType,isShowRecallMessageEnable);
    }

    /**
     * Received rows set background, icon and text per type; sent rows set only the icon and hide
     * both the button and the label.
     */
    @Override
    public void bindContent(Activity activity, MsgEntity entity, String messageId, ChatDirection chatDirection, ChatType chatType, ChatClickListenerSet listenerSet) {
        // The cast runs for every type, so an extension of another class throws here even for
        // types that never read hasGotIt.
        MsgWealthInfo msgWealthInfo = (MsgWealthInfo) entity.extensionData;

        if (ChatDirection.RECV == chatDirection) {
            ViewUtil.setTag(gameRewardTv,entity.convId,R.id.id_tag_uid);
            ViewUtil.setTag(gameRewardTv,entity.getMsgIdStr(),R.id.id_tag_msgId);
            ViewUtil.setOnClickListener(gameRewardTv,listenerSet.profileClickListener);

            // These are the defaults for received rows: button shown, label gone. Only INVITE_ME
            // overrides them below.
            ViewVisibleUtils.setVisibleGone(gameRewardTv, true);
            ViewVisibleUtils.setVisibleGone(gameRewardReceivedTv,false);
            // A received type that matches none of these branches only gets the tags, listener and
            // default visibility, so the background, icon and text keep whatever the views already
            // held.
            if(ChatType.ACTIVITY_WEALTH_INVITE_FRIEND == chatType){
                ImageViewHelper.setBackgroundResourceSafe(gameRewardTv,R.drawable.game_btn_wealth_msg_invite);
                ImageViewHelper.setImageResourceSafe(wealthIv,R.drawable.icon_wealth_msg_invite_and_invite_me);
                TextViewUtils.setText(gameRewardTv,ResUtils.getStringOrEmpty(R.string.string_join_in));
                // The label text follows hasGotIt here, but the label stays gone from the default
                // above, so only the join button shows.
                TextViewUtils.setText(gameRewardReceivedTv,msgWealthInfo.hasGotIt?R.string.string_game_invited : R.string.string_game_invite);
            }else if(ChatType.ACTIVITY_WEALTH_JOINED == chatType
                    || ChatType.ACTIVITY_WEALTH_REMIND == chatType){
                ImageViewHelper.setBackgroundResourceSafe(gameRewardTv,R.drawable.md_login_main_button);
                // JOINED and REMIND share the background and button text and differ only in icon.
                ImageViewHelper.setImageResourceSafe(wealthIv,(ChatType.ACTIVITY_WEALTH_JOINED == chatType?R.drawable.icon_wealth_msg_join:R.drawable.icon_wealth_msg_remind_coin));
                TextViewUtils.setText(gameRewardTv,ResUtils.getStringOrEmpty(R.string.string_game_wealth_msg_btn_joined));
            }else if(ChatType.ACTIVITY_WEALTH_INVITE_ME == chatType){
                ImageViewHelper.setBackgroundResourceSafe(gameRewardTv,R.drawable.game_btn_wealth_msg_invite);
                TextViewUtils.setText(gameRewardTv,ResUtils.getStringOrEmpty(R.string.string_game_invite));
                TextViewUtils.setText(gameRewardReceivedTv,msgWealthInfo.hasGotIt?R.string.string_game_invited : R.string.string_game_invite);
                ImageViewHelper.setImageResourceSafe(wealthIv,R.drawable.icon_wealth_msg_invite_and_invite_me);
                // hasGotIt switches between the two views: false shows the invite button, and true
                // shows the label, whose text is then string_game_invited.
                ViewVisibleUtils.setVisibleGone(gameRewardTv,!msgWealthInfo.hasGotIt);
                ViewVisibleUtils.setVisibleGone(gameRewardReceivedTv,msgWealthInfo.hasGotIt);
            }else if(ChatType.ACTIVITY_WEALTH_COIN == chatType){
                ImageViewHelper.setBackgroundResourceSafe(gameRewardTv,R.drawable.game_btn_wealth_msg_collect);
                ImageViewHelper.setImageResourceSafe(wealthIv,R.drawable.icon_wealth_msg_coin);
                TextViewUtils.setText(gameRewardTv,ResUtils.getStringOrEmpty(R.string.string_game_wealth_msg_btn_coin));
            }
        } else {
            if(ChatType.ACTIVITY_WEALTH_INVITE_FRIEND == chatType){
                ImageViewHelper.setImageResourceSafe(wealthIv,R.drawable.icon_wealth_msg_invite_and_invite_me);
            }else if(ChatType.ACTIVITY_WEALTH_JOINED == chatType
                    || ChatType.ACTIVITY_WEALTH_REMIND == chatType){
                ImageViewHelper.setImageResourceSafe(wealthIv,(ChatType.ACTIVITY_WEALTH_JOINED == chatType?R.drawable.icon_wealth_msg_join:R.drawable.icon_wealth_msg_remind_coin));
            }else if(ChatType.ACTIVITY_WEALTH_INVITE_ME == chatType){
                ImageViewHelper.setImageResourceSafe(wealthIv,R.drawable.icon_wealth_msg_invite_and_invite_me);
            }else if(ChatType.ACTIVITY_WEALTH_COIN == chatType){
                ImageViewHelper.setImageResourceSafe(wealthIv,R.drawable.icon_wealth_msg_coin);
            }

            // Sent rows hide the button through setVisibleInVisible and the label through
            // setVisibleGone, and set no tags or click listener.
            ViewVisibleUtils.setVisibleInVisible(gameRewardTv, false);
            ViewVisibleUtils.setVisibleGone(gameRewardReceivedTv,false);
        }
    }

}
