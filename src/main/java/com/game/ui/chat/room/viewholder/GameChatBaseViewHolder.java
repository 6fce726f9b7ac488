/*
 * Base class for every chat row. It binds the parts all message kinds share (time separator,
 * avatar, sender name, delivery or voice status, sensitive-word tip and not-friend tip) and leaves
 * the message body to bindContent in subclasses. The adapter calls bindMessage on each bind, which
 * runs the shared steps in a fixed order around bindContent and reads its listeners from the
 * ChatClickListenerSet. Holders are recycled, so several steps hide their views first and show
 * them again only when the current message needs them. convType and readOnly are fixed for each
 * holder at construction.
 */
package com.game.ui.chat.room.viewholder;

import android.app.Activity;
import android.graphics.Color;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;

import app.util.ObjectUtils;
import app.util.ResUtils;

import com.game.friends.android.R;
import com.game.image.GameImageSource;
import com.game.sys.filter.TextFilter;
import com.game.ui.chat.room.click.ChatClickListenerSet;
import com.game.ui.gameroom.GameRoomActivity;
import com.game.ui.gameroom.msg.SensitiveWordFilter;
import com.game.ui.util.AvatarImageUtils;
import com.game.widget.MsgStatusView;
import com.lanvalix.api.AudioDownloadRequests;
import com.lanvalix.data.store.UserInfoCacheHelper;
import com.lanvalix.imageloader.ImageViewHelper;
import com.lanvalix.image.widget.MicoImageView;
import com.lanvalix.md.base.ui.ActivityUiUtils;
import com.lanvalix.md.base.ui.BaseViewHolder;
import com.lanvalix.model.file.AudioStore;
import com.lanvalix.model.protobuf.PbGameBuddy;
import com.lanvalix.model.vo.message.ChatDirection;
import com.lanvalix.model.vo.message.ChatStatus;
import com.lanvalix.model.vo.message.ChatType;
import com.lanvalix.model.vo.message.ConvType;
import com.lanvalix.model.vo.newmsg.MsgEntity;
import com.lanvalix.model.vo.newmsg.MsgVoiceEntity;
import com.lanvalix.model.vo.user.Gendar;
import com.lanvalix.model.vo.user.UserInfo;
import com.lanvalix.model.vo.user.UserProfileVO;
import com.lanvalix.sys.bigdata.ProfileSourceType;
import com.lanvalix.ui.click.ViewTagBinder;
import com.lanvalix.ui.helper.VipTextHelper;
import com.lanvalix.utils.ReadableTimeUtils;

import base.common.logger.AppLogger;

import widget.ui.view.utils.TextViewUtils;
import widget.ui.view.utils.ViewUtil;
import widget.ui.view.utils.ViewVisibleUtils;

public abstract class GameChatBaseViewHolder extends BaseViewHolder {

    @BindView(R.id.id_chatting_time_tv)
    public TextView cahttingTimeTv;

    /**
     * The container of the time separator; updateTime shows and hides this view, not the text view
     * inside it.
     */
    @BindView(R.id.id_chatting_time_rl)
    public View chattingTimeLv;

    /**
     * updateTime hides this view on every bind and never shows it.
     */
    @BindView(R.id.id_chatting_time_loc_tv)
    public TextView chattingTimeLocTv;

    @BindView(R.id.id_user_avatar_iv)
    public MicoImageView chattingAvatarIv;

    @BindView(R.id.md_item_chat_user_name)
    public TextView groupChatUserNameTv;

    @BindView(R.id.chatting_card_content)
    public View chattingCardContent;

    @BindView(R.id.chatting_state_iv)
    public MsgStatusView msgStatusView;

    @BindView(R.id.id_chatting_sensitive_not_tip_view)
    public View sensitiveNotTipView;

    /**
     * 未阅读的语音提示
     */
    @BindView(R.id.id_chat_voice_unread_tip_view)
    public View chatVoiceUnReadTip;

    protected ConvType convType;
    /**
     * When true, profile clicks on received avatars and download status on sent voice messages are
     * skipped.
     */
    protected boolean readOnly;

    @BindView(R.id.id_chatting_not_friend_tip_tv)
    public TextView chattingNotFriendTipTv;

    public GameChatBaseViewHolder(View itemView, ConvType convType, boolean readOnly) {
        super(itemView);
        this.convType = convType;
        this.readOnly = readOnly;
    }

    /**
     * previous is the item just before position, null at position 0, and only the time separator
     * reads it. When msgEntity or chatListenerSet is null, nothing is bound.
     */
    public void bindMessage(Activity activity, MsgEntity msgEntity, ChatClickListenerSet chatListenerSet, MsgEntity previous, int position) {
        if (ObjectUtils.allNotNull(msgEntity, chatListenerSet)) {
            String msgId = msgEntity.getMsgIdStr();
            ChatDirection direction = msgEntity.direction;
            ChatType chatType = msgEntity.msgType;

            updateTime(msgEntity, previous, position);

            //头像
            updateAvatar(msgEntity, direction, chatListenerSet);

            //更新用户名字
            updateUserName(msgEntity, direction);

            //消息状态
            updateStatus(msgEntity, direction, chatType, chatListenerSet);
            // The message id tag and the long-click listener are set before bindContent runs, so a
            // subclass that sets its own on chattingCardContent replaces them.
            ViewUtil.setTag(chattingCardContent, msgId, R.id.id_tag_msgId);
            ViewUtil.setOnLongClickListener(chattingCardContent, chatListenerSet.longClickListener);

            bindContent(activity, msgEntity, msgId, direction, chatType, chatListenerSet);

            updateSensitiveTip(msgId, chatListenerSet);

            updateNotFriendTip(msgEntity, chatListenerSet);
        }
    }


    /**
     * Subclasses draw the message body here. It runs after the status step and before the two
     * tips.
     */
    public abstract void bindContent(Activity activity, MsgEntity msgEntity, String msgId, ChatDirection direction, ChatType chatType, ChatClickListenerSet chatListenerSet);


    private void updateSensitiveTip(String msgId, ChatClickListenerSet clickListener) {
        // Inside GameRoomActivity the message id is checked with
        // SensitiveWordFilter.isWatchedWord, and elsewhere with TextFilter.isSensitive. The tip is
        // visible only when that check returns true.
        if (clickListener.activity instanceof GameRoomActivity) {
            ViewVisibleUtils.setVisibleGone(sensitiveNotTipView, SensitiveWordFilter.isWatchedWord(msgId));
        } else {
            ViewVisibleUtils.setVisibleGone(sensitiveNotTipView, TextFilter.isSensitive(msgId));
        }
    }

    /**
     * 更新时间
     */
    private void updateTime(MsgEntity msgEntity, MsgEntity previous, int position) {
        // Both time views are hidden first, so a recycled row does not keep an old separator.
        ViewVisibleUtils.setVisibleGone(this.chattingTimeLv, false);
        ViewVisibleUtils.setVisibleGone(this.chattingTimeLocTv, false);
        // The first row always shows its time. A later row shows one only when formatTimeIfGap
        // returns non-blank text for its timestamp and the previous one's.
        if (position == 0) {
            String time = ReadableTimeUtils.readableChatTime(msgEntity.timestamp);
            TextViewUtils.setText(cahttingTimeTv, time);
            this.chattingTimeLv.setVisibility(View.VISIBLE);
        } else {
            // At a non-zero position with a null previous item, no separator is shown.
            if (ObjectUtils.isNotNull(previous)) {
                long previousTimestamp = previous.timestamp;
                String time = ReadableTimeUtils.formatTimeIfGap(msgEntity.timestamp, previousTimestamp);
                if (!ObjectUtils.isBlank(time)) {
                    TextViewUtils.setText(cahttingTimeTv, time);
                    this.chattingTimeLv.setVisibility(View.VISIBLE);
                }
            }
        }
    }


    /**
     * 更新头像
     */
    private void updateAvatar(MsgEntity msgEntity, ChatDirection direction, ChatClickListenerSet listenerSet) {
        // An avatar loads only for SEND and RECV messages, from cached user info for fromId; other
        // directions leave the avatar view untouched.
        if (ObjectUtils.isNotNull(chattingAvatarIv) && (ChatDirection.SEND == direction || ChatDirection.RECV == direction)) {
            long userId = msgEntity.fromId;
            AvatarImageUtils.loadAvatar(UserInfoCacheHelper.getUserInfoById(userId), chattingAvatarIv, GameImageSource.ORIGIN_IMAGE);
            // The profile click is bound only for received messages on holders that are not
            // read-only, so the user's own avatar never gets it here.
            if (!readOnly && ChatDirection.RECV == direction) {
                ViewTagBinder.bindProfileClick(chattingAvatarIv, userId, listenerSet.clickListener, ProfileSourceType.CHAT_AVATAR);
            }
        }
    }

    /**
     * 更新用户名
     */
    private void updateUserName(MsgEntity msgEntity, ChatDirection direction) {
        // The name is styled only for SEND and RECV messages, and only when cached user info
        // exists for fromId.
        if (ObjectUtils.isNotNull(groupChatUserNameTv)
                && (ChatDirection.SEND == direction || ChatDirection.RECV == direction)) {
            UserInfo userInfo = UserInfoCacheHelper.getUserInfoById(msgEntity.fromId);
            if (ObjectUtils.isNotNull(userInfo)) {
                VipTextHelper.applyVipStyle(userInfo, groupChatUserNameTv);
            }
        }
    }

    /**
     * 更新消息状态
     */
    private void updateStatus(MsgEntity msgEntity, ChatDirection direction, ChatType chatType, ChatClickListenerSet clickListener) {
        if (ObjectUtils.isNotNull(msgStatusView)) {
            // The status icon and the unread-voice dot start hidden; the branches below decide
            // what to show.
            ViewVisibleUtils.setVisibleGone(msgStatusView, false);
            ViewVisibleUtils.setVisibleGone(chatVoiceUnReadTip, false);
            msgStatusView.setTag(String.valueOf(msgEntity.convId));
            if (ChatDirection.SEND == direction) {
                ChatStatus status = msgEntity.status;
                msgStatusView.onMsgStatus(status, convType);
                // A failed send turns the status icon into a resend button through
                // resendClickListener, which reads the message and conversation ids bound here.
                if (ChatStatus.SEND_FAIL == status) {
                    ViewTagBinder.bindMsgClick(msgStatusView, msgEntity.getMsgIdStr(), msgEntity.convId, clickListener.resendClickListener);
                } else if (ChatStatus.SENDING == status || ChatStatus.Unknown == status) {

                } else {
                    // Sent voice messages in any other state then show download state, but only on
                    // holders that are not read-only. The cast assumes VOICE messages carry a
                    // MsgVoiceEntity.
                    if (ChatType.VOICE == chatType && !readOnly) {
                        MsgVoiceEntity msgVoice = (MsgVoiceEntity) msgEntity.extensionData;
                        updateVoiceStatus(msgStatusView, msgVoice.voice_status, msgEntity, clickListener);
                    }
                }
            } else {
                ChatStatus status = msgEntity.status;
                if (ChatType.VOICE == chatType) {
                    MsgVoiceEntity msgVoice = (MsgVoiceEntity) msgEntity.extensionData;
                    // Received voice counts as unread in either RECV_UNREADED or
                    // RECV_VOICE_UNREADED, and the dot shows for both.
                    boolean unreadVoice = (ChatStatus.RECV_UNREADED == status || ChatStatus.RECV_VOICE_UNREADED == status);
                    ViewVisibleUtils.setVisibleGone(chatVoiceUnReadTip, unreadVoice);
                    updateVoiceStatus(msgStatusView, msgVoice.voice_status, msgEntity, clickListener);
                }
            }
        }
    }

    /**
     * 更新语音消息状态
     */
    private void updateVoiceStatus(MsgStatusView msgStatusView, int voice_status, MsgEntity msgEntity, ChatClickListenerSet clickListener) {
        MsgVoiceEntity msgVoice = (MsgVoiceEntity) msgEntity.extensionData;
        // The audio path, built from the conversation id and the voice name, is the key used to
        // check for a running download.
        String audioPath = AudioStore.getAudioPath(msgEntity.convId, msgVoice.name);
        // 状态为1但音频不在下载中时，按失败处理
        if (!AudioDownloadRequests.isAudioDownloading(audioPath) && voice_status == 1) {
            voice_status = 2;
        }

        // Status 1 shows the SENDING state. Status 2 shows SEND_FAIL and binds convClickListener.
        // Any other value hides the icon. For example, a stored 1 with no running download for
        // audioPath became 2 above and renders as failed.
        switch (voice_status) {
            case 1:
                ViewVisibleUtils.setVisibleGone(msgStatusView, true);
                msgStatusView.onMsgStatus(ChatStatus.SENDING, convType);
                break;
            case 2:
                // 表示失败
                ViewVisibleUtils.setVisibleGone(msgStatusView, true);
                msgStatusView.onMsgStatus(ChatStatus.SEND_FAIL, convType);
                ViewTagBinder.bindMsgClick(msgStatusView, msgEntity.getMsgIdStr(), msgEntity.convId, clickListener.convClickListener);
                break;
            default:
                ViewVisibleUtils.setVisibleGone(msgStatusView, false);
                break;
        }
    }


    /**
     * Picks the send or receive bubble drawable, using the _ar variant when the view's context is
     * right-to-left. A null view is ignored.
     */
    protected void setBubbleBackground(View chatContent, ChatDirection direction, long convId, ChatType chatType) {
        if (ObjectUtils.isNotNull(chatContent)) {
            if (ChatDirection.SEND == direction) {
                ImageViewHelper.setBackgroundResourceSafe(chatContent, ActivityUiUtils.isRtl(chatContent.getContext()) ? R.drawable.bg_chat_bubble_send_ar : R.drawable.bg_chat_bubble_send);
            } else {
                ImageViewHelper.setBackgroundResourceSafe(chatContent, ActivityUiUtils.isRtl(chatContent.getContext()) ? R.drawable.bg_chat_bubble_recv_ar : R.drawable.bg_chat_bubble_recv);
            }
        }
    }


    /**
     * 发送失败且对方不是好友时，显示添加好友的提示。
     */
    private void updateNotFriendTip(MsgEntity msgEntity, ChatClickListenerSet clickListener) {
        // Any exception while building the tip is logged and the tip is hidden, so the rest of the
        // row still binds.
        try {
            // The tip needs a sent message that failed and has extension data; every other case
            // hides it.
            if (ChatDirection.SEND == msgEntity.direction && ChatStatus.SEND_FAIL == msgEntity.status && ObjectUtils.isNotNull(msgEntity.extensionData)) {
                // A recipient who is already a buddy gets no tip.
                if (PbGameBuddy.GameBuddyRelationStatus.kRelationBuddy != msgEntity.relationType) {
                    Gendar gendar = Gendar.Male;
                    // The profile is looked up by convId, the same id that is later tagged for the
                    // add-friend request.
                    UserProfileVO userProfileVO = UserInfoCacheHelper.getUserInfoById(msgEntity.convId);
                    //对方的性别，默认男
                    if (ObjectUtils.isNotNull(userProfileVO)) {
                        gendar = userProfileVO.getGendar();
                    }

                    // The highlighted phrase and the full tip are chosen with the same gender, so
                    // the phrase can be found inside the tip.
                    String sendText = null;
                    if (Gendar.Female == gendar) {
                        sendText = ResUtils.getStringOrEmpty(R.string.string_game_chat_not_friends_send_female);
                    } else {
                        sendText = ResUtils.getStringOrEmpty(R.string.string_game_chat_not_friends_send_male);
                    }

                    String tipText = null;
                    if (Gendar.Female == gendar) {
                        tipText = ResUtils.getStringOrEmpty(R.string.string_game_chat_not_friends_female);
                    } else {
                        tipText = ResUtils.getStringOrEmpty(R.string.string_game_chat_not_friends);
                    }

                    // sendText is highlighted inside tipText. For example, if sendText starts at index 5 and is 4
                    // characters long, the span covers characters 5 to 8.
                    int highlightStart = tipText.indexOf(sendText);
                    int highlightEnd = highlightStart + sendText.length();

                    // When tipText does not contain sendText, the text is shown without a highlight.
                    if (highlightStart >= 0) {
                        //匹配到了
                        SpannableString spannableString = new SpannableString(tipText);
                        // The span covers exactly the sendText characters in a fixed blue;
                        // INCLUSIVE_EXCLUSIVE only decides how the span grows if text is inserted
                        // at its edges.
                        spannableString.setSpan(new ForegroundColorSpan(Color.parseColor("#3E93FD")), highlightStart, highlightEnd, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
                        TextViewUtils.setText(chattingNotFriendTipTv, spannableString);
                    } else {
                        //没有匹配到
                        TextViewUtils.setText(chattingNotFriendTipTv, tipText);
                    }
                    // AddFriendClickListener reads the id tagged here under id_tag_uid to send the
                    // buddy apply; the message id is tagged alongside it.
                    ViewUtil.setTag(chattingNotFriendTipTv, msgEntity.convId, R.id.id_tag_uid);
                    ViewUtil.setTag(chattingNotFriendTipTv, msgEntity.getMsgIdStr(), R.id.id_tag_msgId);
                    ViewUtil.setOnClickListener(chattingNotFriendTipTv, clickListener.addFriendClickListener);
                    ViewVisibleUtils.setVisibleGone(chattingNotFriendTipTv, true);
                } else {
                    ViewVisibleUtils.setVisibleGone(chattingNotFriendTipTv, false);
                }
            } else {
                ViewVisibleUtils.setVisibleGone(chattingNotFriendTipTv, false);
            }
        } catch (Throwable e) {
            AppLogger.e(e);
            ViewVisibleUtils.setVisibleGone(chattingNotFriendTipTv, false);
        }
    }
}
