/*
 * Binds a game-invite message. The game name and icon come from GameInfoManager by the invite's
 * gameId. The status line comes from the invite's status and from whether LorneNoInviteHelper
 * still counts it as waiting. While waiting, the line also shows the seconds left, measured from
 * the message timestamp using server time when the connection has it. Which buttons appear depends
 * on direction, readOnly, waiting and whether a giftClickListener is set, and each visible button
 * is bound with the message and conversation ids.
 */
package com.lanvalix.md.chat.adapter;

import android.app.Activity;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;

import app.game.info.GameInfoManager;
import app.util.ObjectUtils;
import app.util.ResUtils;

import com.game.friends.android.R;
import com.game.image.loader.GameImageLoader;
import com.game.ui.chat.room.click.ChatClickListenerSet;
import com.game.ui.chat.room.viewholder.GameChatBaseViewHolder;
import com.lanvalix.image.widget.MicoImageView;
import com.lanvalix.model.vo.message.ChatDirection;
import com.lanvalix.model.vo.message.ChatType;
import com.lanvalix.model.vo.message.ConvType;
import com.lanvalix.model.vo.newmsg.LorneNoInviteMsgStatus;
import com.lanvalix.model.vo.newmsg.MsgEntity;
import com.lanvalix.model.vo.newmsg.MsgLorneNoInviteEntity;
import com.lanvalix.ui.click.ViewTagBinder;

import lorneno.countdown.LorneNoInviteHelper;
import syncbox.micosocket.ConnectionsManager;
import widget.ui.view.utils.TextViewUtils;
import widget.ui.view.utils.ViewVisibleUtils;

/**
 * A two-player game invite. A received invite that is still waiting shows Accept
 * (inviteClickListener) and Refuse (unlockAlbumClickListener); a finished one offers to invite again
 * (giftClickListener).
 */
public class MDChatLorneNoInviteViewHolder extends GameChatBaseViewHolder {

    @BindView(R.id.id_game_icon_iv)
    MicoImageView gameIconIv;
    @BindView(R.id.id_game_name_tv)
    TextView gameNameTv;
    @BindView(R.id.id_invite_status_tv)
    TextView inviteStatusTv;
    @BindView(R.id.id_invite_accept_tv)
    TextView acceptTv;
    @BindView(R.id.id_invite_refuse_tv)
    TextView refuseTv;
    @BindView(R.id.id_invite_again_tv)
    TextView againTv;

    public MDChatLorneNoInviteViewHolder(View itemView, ConvType convType, boolean readOnly) {
        super(itemView, convType, readOnly);
    }

    @Override
    public void bindContent(Activity activity, MsgEntity msgEntity, String msgId, ChatDirection direction, ChatType chatType, ChatClickListenerSet listenerSet) {
        setBubbleBackground(chattingCardContent, direction, msgEntity.convId, chatType);
        // Holds only for messages whose extension data is a MsgLorneNoInviteEntity; any other type
        // throws ClassCastException here.
        MsgLorneNoInviteEntity inviteEntity = (MsgLorneNoInviteEntity) msgEntity.extensionData;
        // Narrowed to int for the GameInfoManager lookups.
        int gameId = (int) inviteEntity.gameId;
        TextViewUtils.setText(gameNameTv, GameInfoManager.getGameName(gameId));
        GameImageLoader.loadGameIcon(GameInfoManager.getGameLogo(gameId), gameIconIv);

        boolean waiting = LorneNoInviteHelper.isInviteStillWaiting(msgEntity);
        LorneNoInviteMsgStatus status = inviteEntity.lorneNoInviteMsgStatus;
        String statusText = ResUtils.getStringOrEmpty(statusText(status, waiting, direction));
        if (waiting) {
            // The seconds left, refreshed by LorneNoCountDownService's ticks.
            long now = ConnectionsManager.getInstance().isHasServerTime() ? ConnectionsManager.getInstance().getServerTime() : System.currentTimeMillis();
            // Seconds left are waitTime minus the whole seconds elapsed since the message
            // timestamp. With waitTime 60 and a message 25,500 ms old, that is 60 - 25 = 35, since
            // long division drops the fraction. The status text fills the format's first argument.
            statusText = ResUtils.getFormattedString(R.string.string_game_double_game_count_down, statusText, inviteEntity.waitTime - (now - msgEntity.timestamp) / 1000);
        }
        TextViewUtils.setText(inviteStatusTv, statusText);

        // Only the receiver can accept or refuse, and only while the invite is waiting.
        boolean canAnswer = !readOnly && ChatDirection.RECV == direction && waiting;
        ViewVisibleUtils.setVisibleGone(acceptTv, canAnswer);
        ViewVisibleUtils.setVisibleGone(refuseTv, canAnswer);
        // Inviting again needs a finished invite and a set giftClickListener, in either direction.
        boolean canInviteAgain = !readOnly && !waiting && ObjectUtils.isNotNull(listenerSet.giftClickListener);
        ViewVisibleUtils.setVisibleGone(againTv, canInviteAgain);
        if (canAnswer) {
            ViewTagBinder.bindMsgClick(acceptTv, msgId, msgEntity.convId, listenerSet.inviteClickListener);
            ViewTagBinder.bindMsgClick(refuseTv, msgId, msgEntity.convId, listenerSet.unlockAlbumClickListener);
        }
        if (canInviteAgain) {
            ViewTagBinder.bindMsgClick(againTv, msgId, msgEntity.convId, listenerSet.giftClickListener);
        }
    }

    /**
     * Final states win over waiting: an Accepted invite shows its accepted text even while waiting
     * is true. With no final state, a waiting invite shows the waiting text to the sender and the
     * invite text to the receiver. Anything else is shown as invalid.
     */
    private static int statusText(LorneNoInviteMsgStatus status, boolean waiting, ChatDirection direction) {
        if (LorneNoInviteMsgStatus.Accepted == status) {
            return R.string.string_game_double_game_accepted;
        } else if (LorneNoInviteMsgStatus.Refuse == status) {
            return R.string.string_game_double_game_refused;
        } else if (LorneNoInviteMsgStatus.Victory == status) {
            return R.string.string_game_room_result_victory_room;
        } else if (LorneNoInviteMsgStatus.Failure == status) {
            return R.string.string_game_room_result_failed_room;
        } else if (LorneNoInviteMsgStatus.Draw == status) {
            return R.string.string_game_room_result_draw;
        } else if (waiting) {
            return ChatDirection.SEND == direction ? R.string.string_game_double_game_waiting : R.string.string_game_room_double_game_invite;
        }
        return R.string.string_game_double_game_invalid_desc;
    }
}
