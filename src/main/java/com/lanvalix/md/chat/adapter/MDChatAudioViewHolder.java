/*
 * Chat row for voice messages. bindContent sizes the bubble from the message duration, sets the
 * bubble background and dims read-only rows. When the shared voice player reports this row's tag
 * as playing, it shows a running frame animation with the elapsed seconds; otherwise it shows the
 * static icon and the full duration. The AnimationDrawable is kept across binds so a row that
 * stays playing keeps animating. It is stopped, reset and dropped once the row is no longer the
 * one playing. A long-click listener carrying the tag is bound to the bubble.
 */
package com.lanvalix.md.chat.adapter;

import android.app.Activity;
import android.graphics.drawable.AnimationDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import app.util.ObjectUtils;
import app.util.ResUtils;

import base.common.logger.AppLogger;

import butterknife.BindView;

import com.game.friends.android.R;
import com.game.ui.chat.room.click.ChatClickListenerSet;
import com.game.ui.chat.room.viewholder.GameChatBaseViewHolder;
import com.game.util.log.GameLogger;
import com.lanvalix.imageloader.ImageViewHelper;
import com.lanvalix.md.base.ui.ActivityUiUtils;
import com.lanvalix.md.chat.utils.MDChatVoicePlayUtils;
import com.lanvalix.model.vo.message.ChatDirection;
import com.lanvalix.model.vo.message.ChatType;
import com.lanvalix.model.vo.message.ConvType;
import com.lanvalix.model.vo.newmsg.MsgEntity;
import com.lanvalix.model.vo.newmsg.MsgVoiceEntity;
import com.lanvalix.sys.utils.TextLimitUtils;
import com.lanvalix.ui.click.ViewTagBinder;

import widget.ui.textview.MicoTextView;
import widget.ui.view.utils.TextViewUtils;
import widget.ui.view.utils.ViewUtil;

public class MDChatAudioViewHolder extends GameChatBaseViewHolder {

    @BindView(R.id.chatting_play_voice)
    ImageView playVoice;
    @BindView(R.id.chatting_voice_time_tv)
    MicoTextView voiceTimeTv;

    /**
     * Widths are multiples of a 1dip dimension: an 80dip minimum, a 240dip cap and a 160dip span
     * spread over the duration range.
     */
    private int minWidth = (int) (ResUtils.getDimension2(R.dimen.dimen_1dip) * 80);
    private int maxWidth = (int) (ResUtils.getDimension2(R.dimen.dimen_1dip) * 240);
    private int widthRange = (int) (ResUtils.getDimension2(R.dimen.dimen_1dip) * 160);

    /**
     * Longest allowed voice length from the limit table; setVoiceWidth divides the duration by it.
     */
    private int maxDuration = TextLimitUtils.getMaxLength(TextLimitUtils.CHAT_VOICE);

    private AnimationDrawable voiceDrawable;

    public MDChatAudioViewHolder(View itemView, ConvType convType, boolean readOnly) {
        super(itemView, convType, readOnly);
        // Mirrors the play icon for RTL layouts once, at construction.
        ActivityUiUtils.mirrorViewIfRtl(itemView.getContext(), playVoice);
    }

    @Override
    public void bindContent(Activity activity, MsgEntity msgEntity, String tag, final ChatDirection direction,
                            final ChatType chatContentType,
                            final ChatClickListenerSet clickList) {
        // extensionData is cast directly, so this holder expects voice entities.
        final int msgDuration = ((MsgVoiceEntity) msgEntity.extensionData).duration;

        setVoiceWidth(msgDuration);
        setBubbleBackground(chattingCardContent, direction, msgEntity.fromId, chatContentType);
        ViewUtil.setAlpha(chattingCardContent, readOnly ? 0.5F : 1F);


        String durationFormat = msgDuration + "''";
        if (MDChatVoicePlayUtils.INSTANCE.isPlayingTag(tag)) {

            // The animated drawable is set and captured only on the first playing bind. Later
            // binds while playing reuse it.
            if (ObjectUtils.isNull(voiceDrawable)) {
                if (ChatDirection.RECV == direction) {
                    ImageViewHelper.setImageResourceSafe(playVoice, R.drawable.voice_play_anim_recv);
                } else {
                    ImageViewHelper.setImageResourceSafe(playVoice, R.drawable.voice_play_anim_send);
                }
                voiceDrawable = (AnimationDrawable) playVoice.getDrawable();
            }
            try {
                voiceDrawable.start();
            } catch (Throwable e) {
                AppLogger.e(e);
            }
            // The playback time is divided by 1000 and truncated to whole seconds; for example,
            // 3700 gives 3.
            int mCurtime = (int) MDChatVoicePlayUtils.INSTANCE.getPlayVoiceTime() / 1000;
            TextViewUtils.setText(voiceTimeTv, mCurtime + "''");
        } else {
            GameLogger.log("MDUpdateChatEvent, msgId:" + tag + ", stoped");
            TextViewUtils.setText(voiceTimeTv, durationFormat);
            try {
                if (ObjectUtils.isNotNull(voiceDrawable)) {
                    voiceDrawable.stop();
                    // The animation is reset to its first frame before the reference is released,
                    // and the static icon below then replaces the image.
                    voiceDrawable.selectDrawable(0);
                    voiceDrawable = null;
                }
            } catch (Throwable e) {
                AppLogger.e(e);
            }

            if (ChatDirection.RECV == direction) {
                ImageViewHelper.setImageResourceSafe(playVoice, R.drawable.ic_chat_voice_other_3);
            } else {
                ImageViewHelper.setImageResourceSafe(playVoice, R.drawable.ic_chat_voice_3);
            }
        }
        ViewTagBinder.bindMsgLongClick(chattingCardContent, tag, clickList.audioUnsupportedClickListener);
    }

    private void setVoiceWidth(int msgDuration) {
        ViewGroup.LayoutParams layoutParams = chattingCardContent.getLayoutParams();
        // Example: if the maximum were 60 and the message lasted 30, the width would be 80dip +
        // 0.5 × 160dip = 160dip. Any duration above the maximum exceeds 240dip and is clamped on
        // the next line.
        int voiceWidth = (int) (minWidth + (msgDuration * 1.0F / maxDuration) * widthRange);
        voiceWidth = voiceWidth > maxWidth ? maxWidth : voiceWidth;
        // Layout params are reassigned only when the width changes, so an unchanged row triggers
        // no layout request.
        if (layoutParams.width != voiceWidth) {
            layoutParams.width = voiceWidth;
            chattingCardContent.setLayoutParams(layoutParams);
        }
    }
}
