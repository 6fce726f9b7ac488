/*
 * Fills one chat row of a game room from a GameMsgEntity and can split its text across two views.
 * The constructor binds the views and sets click listeners once. bindMessage then picks one of
 * three layouts by msgType: a user's plain text with avatar, VIP and title icons; a bare text
 * line; or a system notice with the room's own avatar and grey colours. For the user and notice
 * layouts it adds a pre-draw listener on msgContentTv1 that, after layout, keeps the first line
 * there and moves the rest into msgContentTv2. That pending listener is held in
 * contentSplitListener so the next bind on the same holder removes it first.
 */
package com.game.ui.viewHolder;

import android.text.Layout;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import app.util.ObjectUtils;
import app.util.ResUtils;
import base.common.logger.TestLog;
import com.game.friends.android.R;
import com.game.image.GameImageSource;
import com.game.image.loader.GameAvatarLoader;
import com.game.image.loader.ImageLoader;
import com.game.model.FriendRequestInfo;
import com.game.model.GoodsType;
import com.game.model.room.GameRoomType;
import com.game.msg.GameMsgType;
import com.game.msg.model.GameMsgEntity;
import com.game.msg.model.GameMsgTextEntity;
import com.game.ui.util.GradeFormatter;
import com.game.util.QuarterVipHelper;
import com.game.util.log.GameLogger;
import com.lanvalix.image.widget.MicoImageView;
import com.lanvalix.md.sso.GameNotifyMsg;
import com.lanvalix.model.service.MeService;
import com.lanvalix.ui.game.action.GameMsgHostContext;

import widget.ui.view.utils.TextViewUtils;
import widget.ui.view.utils.ViewUtil;
import widget.ui.view.utils.ViewVisibleUtils;

/**
 * View fields are public so code outside this class can reach them. The binding class looks up the
 * four grade icons and vipImg as optional, so a layout without them leaves those fields null.
 */
public class GameRoomMsgViewHolder {

    @BindView(R.id.id_msg_username_tv)
    public TextView userNameTv;

    @BindView(R.id.id_msg_on_looker_view)
    public View onLookerView;

    @BindView(R.id.id_msg_content_tv1)
    public TextView msgContentTv1;

    @BindView(R.id.id_msg_content_tv2)
    public TextView msgContentTv2;

    @BindView(R.id.id_msg_content_opretate_tv)
    public TextView msgOperateTv;

    @BindView(R.id.id_user_avatar_iv)
    public MicoImageView userAvatar;

    @BindView(R.id.id_game_msg_split_view)
    public TextView gameMsgSplitTv;

    @BindView(R.id.id_user_game_grade_icon_iv1)
    public MicoImageView gameGradeIconIv1;

    @BindView(R.id.id_user_game_grade_icon_iv2)
    public MicoImageView gameGradeIconIv2;

    @BindView(R.id.id_user_game_grade_icon_iv3)
    public MicoImageView gameGradeIconIv3;

    @BindView(R.id.id_user_game_grade_icon_iv4)
    public MicoImageView gameGradeIconIv4;

    @BindView(R.id.id_vip_img)
    ImageView vipImg;

    /**
     * Read only when a plain-text message is bound, to decide through GameRoomType.isShowLookerTag
     * whether the on-looker mark may show.
     */
    private GameRoomType roomType;
    /**
     * Pre-draw listener added by the last bind. The field is not cleared when the listener removes
     * itself, so the next bind removes it (a no-op if it is already gone) before a stale split can
     * overwrite the new text.
     */
    private ViewTreeObserver.OnPreDrawListener contentSplitListener;
    public GameRoomMsgViewHolder(View itemView, int gameMsgLayoutId, View.OnClickListener onClickListener, View.OnClickListener onClickListener1, GameRoomType roomType) {
        ButterKnife.bind(this, itemView);
        if (gameMsgLayoutId == 1) {
            ViewUtil.setOnClickListener(this.msgOperateTv, onClickListener);
        } else {
            ViewUtil.setOnClickListener(this.userNameTv, onClickListener);
        }
        if (ObjectUtils.isNotNull(onClickListener1)) {
            ViewUtil.setOnClickListener(this.msgOperateTv, onClickListener1);
        }
        this.roomType = roomType;
    }

    /**
     * A null entity returns at once and leaves the views and any pending listener from the last
     * bind as they were. Any msgType outside the three branches only removes the old listener and
     * leaves the views as the last bind set them.
     */
    public void bindMessage(GameMsgEntity gameMsgEntity, GameMsgHostContext gameMsgHostContext) {
        if (ObjectUtils.isNull(gameMsgEntity)) {
            return;
        }
        // Must run before new text is set: the previous listener captured the old content and
        // would otherwise split it into these views on the next draw.
        if (ObjectUtils.isNotNull(this.contentSplitListener)) {
            msgContentTv1.getViewTreeObserver().removeOnPreDrawListener(this.contentSplitListener);
            this.contentSplitListener = null;
        }
        GameMsgType msgTypeAny = GameMsgType.LIVE_PLAIN_TEXT;
        GameMsgType msgType = gameMsgEntity.msgType;
        if (msgTypeAny == msgType) {
            // Click listeners receive only the View, so the entity is attached to userNameTv under
            // R.id.info_tag for them to read.
            ViewUtil.setTag(this.userNameTv, gameMsgEntity, R.id.info_tag);
            // Shows the sender's title icons when there are any; otherwise all four icon views are
            // hidden so icons from an earlier message do not linger.
            if (ObjectUtils.isNotNull(gameMsgEntity.senderInfo) && ObjectUtils.isNotEmptyCollection(gameMsgEntity.senderInfo.userTitleIcons)) {
                GradeFormatter.showTitleIcons(gameMsgEntity.senderInfo.userTitleIcons,gameGradeIconIv1, gameGradeIconIv2, gameGradeIconIv3, gameGradeIconIv4);
            } else {
                ViewVisibleUtils.setVisibleGone(gameGradeIconIv1, false);
                ViewVisibleUtils.setVisibleGone(gameGradeIconIv2, false);
                ViewVisibleUtils.setVisibleGone(gameGradeIconIv3, false);
                ViewVisibleUtils.setVisibleGone(gameGradeIconIv4, false);
            }
            GameAvatarLoader.displayAvatar(gameMsgEntity.avatar, GameImageSource.SMALL, this.userAvatar);
            String name = gameMsgEntity.fromName;
            // LIVE_PLAIN_TEXT entities must carry a GameMsgTextEntity, or this cast throws
            // ClassCastException. The string is final because the split listener below reads it.
            final String content = ((GameMsgTextEntity) gameMsgEntity.content).content;
            // The sender name is shown as the hint of userNameTv, not its text; the VIP check
            // below picks the hint colour.
            TextViewUtils.setHint(this.userNameTv, name);
            TextViewUtils.setTextColor(this.gameMsgSplitTv, ResUtils.getColor2(R.color.color1D212C));

            int vip = gameMsgEntity.vipLevel;
            // Any positive vipLevel shows its icon and a red name hint; zero or a negative level
            // hides the icon and uses blue.
            if (vip > 0) {
                vipImg.setImageResource(QuarterVipHelper.getVipLevelIcon(vip));
                ViewVisibleUtils.setVisibleGone(vipImg, true);
                TextViewUtils.setHintTextColor(userNameTv, ResUtils.getColor2(R.color.colorF64B5D));
            } else {
                ViewVisibleUtils.setVisibleGone(vipImg, false);
                TextViewUtils.setHintTextColor(userNameTv, ResUtils.getColor2(R.color.color3E93FD));
            }


            // The full text goes into msgContentTv1 first so its layout measures all of it; the
            // listener below splits it after that layout.
            TextViewUtils.setText(this.msgContentTv1, content);
            TextViewUtils.setTextColor(this.msgContentTv1, ResUtils.getColor2(R.color.color1D212C));
            TextViewUtils.setTextColor(this.msgContentTv2, ResUtils.getColor2(R.color.color1D212C));
            // The on-looker mark needs both a room type that allows it and a sender flagged as
            // looking on.
            ViewVisibleUtils.setVisibleGone(this.onLookerView, GameRoomType.isShowLookerTag(this.roomType) && gameMsgEntity.isOnLook);
            // Both extra views start hidden on each bind; only the checks below may show them
            // again.
            ViewVisibleUtils.setVisibleGone(this.msgContentTv2, false);
            ViewVisibleUtils.setVisibleGone(this.msgOperateTv, false);
            CharSequence content2 = gameMsgEntity.getOperateContent();
            // The operate row stays hidden when there is no operate content, when it is blank, or
            // when the sender is the current user.
            if (!ObjectUtils.isNotNull(content2) || MeService.isMe(gameMsgEntity.fromId) || !ObjectUtils.isNotBlank(content2.toString())) {
                ViewVisibleUtils.setVisibleGone(this.msgOperateTv, false);
            } else {
                ViewVisibleUtils.setVisibleGone(this.msgOperateTv, true);
                TextViewUtils.setText(this.msgOperateTv, content2);
                // Tagged the same way as userNameTv so the operate click listener can reach the
                // entity from the View.
                ViewUtil.setTag(this.msgOperateTv, gameMsgEntity, R.id.info_tag);
            }

            // Once laid out, keep the first line in msgContentTv1 (broken at a space) and move the rest to msgContentTv2
            msgContentTv1.getViewTreeObserver().addOnPreDrawListener(contentSplitListener = new ViewTreeObserver.OnPreDrawListener() {
                @Override
                public boolean onPreDraw() {
                    // All work sits inside this check, including the self-removal at the end.
                    if (ObjectUtils.isNotNull(GameRoomMsgViewHolder.this.msgContentTv1)) {
                        try {
                            // getLayout is null until the view has been laid out; then nothing is
                            // split for this bind, and the listener still removes itself below.
                            Layout layout = GameRoomMsgViewHolder.this.msgContentTv1.getLayout();
                            if (ObjectUtils.isNotNull(layout)) {
                                // Index just past the last character of line one, e.g. 10 for
                                // "hello big world" when "hello big " fits on the first line.
                                int firstLine = layout.getLineEnd(0);

                                String firstTxt = "";
                                String secondTxt = "";
                                int len = layout.getLineCount();

                                // Text that fits on one line stays whole in msgContentTv1, with
                                // msgContentTv2 still hidden from the reset above.
                                if (ObjectUtils.isNotNull(content) && len > 1) {
                                    // Breaks at the last space inside line one so no word is cut:
                                    // with that example index is 9, giving firstTxt "hello big "
                                    // and secondTxt "world".
                                    int index = content.substring(0, firstLine).lastIndexOf(" ");
                                    try {
                                        if (index >= 0) {

                                            firstTxt = content.substring(0, index + 1);
                                            secondTxt = content.substring(index + 1, content.length());
                                        } else {
                                            // With no space in line one, firstTxt stays empty, so
                                            // below msgContentTv1 is set to empty text and the
                                            // whole message moves to msgContentTv2.
                                            secondTxt = content;
                                        }
                                    } catch (Throwable e) {
                                        GameLogger.e(e);
                                        // Fallback split one character before the line end: with
                                        // firstLine 10 the first 9 characters stay and the rest
                                        // moves down.
                                        firstTxt = content.substring(0, firstLine - 1);
                                        secondTxt = content.substring(firstLine - 1, content.length());
                                    }
                                    // An empty remainder, as when the last space is the final
                                    // character, hides msgContentTv2 and leaves the full text in
                                    // msgContentTv1.
                                    if (TextUtils.isEmpty(secondTxt)) {
                                        ViewVisibleUtils.setVisibleGone(GameRoomMsgViewHolder.this.msgContentTv2, false);
                                        TextViewUtils.setText(GameRoomMsgViewHolder.this.msgContentTv2, null);
                                    } else {
                                        TextViewUtils.setText(GameRoomMsgViewHolder.this.msgContentTv1, firstTxt);
                                        ViewVisibleUtils.setVisibleGone(GameRoomMsgViewHolder.this.msgContentTv2, true);
                                        TextViewUtils.setText(GameRoomMsgViewHolder.this.msgContentTv2, secondTxt);
                                    }
                                }
                            }
                        } catch (Throwable e2) {
                            GameLogger.e(e2);
                            // On any error the full text stays in msgContentTv1 and msgContentTv2
                            // is hidden and cleared.
                            ViewVisibleUtils.setVisibleGone(GameRoomMsgViewHolder.this.msgContentTv2, false);
                            TextViewUtils.setText(GameRoomMsgViewHolder.this.msgContentTv2, null);
                        }
                        // Removing itself makes the split run once per bind; left in place it
                        // would split the already shortened text again on every draw.
                        GameRoomMsgViewHolder.this.msgContentTv1.getViewTreeObserver().removeOnPreDrawListener(this);
                    }
                    // Returning false cancels this drawing pass, so the unsplit text is not drawn;
                    // the next pass draws the changed views.
                    return false;
                }
            });
        } else if (GameMsgType.TEXT == msgType) {
            // A bare text line: the avatar is left as it was, the name hint is cleared, the extra
            // views are hidden and no split listener is added.
            TextViewUtils.setHintTextColor(this.userNameTv, ResUtils.getColor2(R.color.colorF64B5D));
            ViewVisibleUtils.setVisibleGone(this.onLookerView, false);
            ViewVisibleUtils.setVisibleGone(this.msgContentTv2, false);
            ViewVisibleUtils.setVisibleGone(this.msgOperateTv, false);
            TextViewUtils.setHint(this.userNameTv, null);
            // TEXT entities carry their content as a plain String; any other content type throws
            // ClassCastException here.
            String textMsgContent = (String) gameMsgEntity.content;

            TextViewUtils.setTextColor(msgContentTv1, ResUtils.getColor2(R.color.color1D212C));
            TextViewUtils.setText(this.msgContentTv1, textMsgContent);
        } else if (GameMsgType.GAME_BEGIN == msgType || GameMsgType.GAME_SEAT_ON_OFF == msgType
                || GameMsgType.GAME_END == msgType
                || GameMsgType.GAME_END_TAKE_A_BREAK == msgType
                || GameMsgType.GAME_FRIENDS_APPLY == msgType
                || GameMsgType.GAME_FRIENDS_AGREE == msgType
                || GameMsgType.GAME_ROOM_GRADE_UP == msgType
                || GameMsgType.GAME_ROOM_SHIELDED_ADD == msgType
                || GameMsgType.GAME_ROOM_SHIELDED_REMOVE == msgType
                || GameMsgType.PRIVATE_CHAT_ROOM_MODIFY_TYPE_AND_TOPIC == msgType
                || GameMsgType.VIP_LEVEL_CHANGE == msgType
                || GameMsgType.GAME_USER_NEW_COMING == msgType
                || GameMsgType.ROOM_SNATCH_LANTERN_COUNT == msgType
                || GameMsgType.USE_FIRECRACKER_OR_SWEET_FOOD_MSG == msgType
                || GameMsgType.ROOM_SPRINKLE_KILL_VIRUS == msgType
                || GameMsgType.ROOM_SNATCH_OVER_LANTERN == msgType
                || GameMsgType.ROOM_NO_KILL_VIRUS == msgType
                || GameMsgType.ROOM_SNATCH_NO_OVER_LANTERN == msgType
                || GameMsgType.ROOM_GUARD_SUCCESS == msgType
                || GameMsgType.ROOM_GOODS_CONSUME == msgType
                || GameMsgType.ROOM_EID_AL_ADHA == msgType
                || GameMsgType.ROOM_KICK_OUT_SHIELD_GUARD == msgType
                || GameMsgType.PUBLIC_GAME_ROOM_TOPTOP_MSG == msgType
                || GameMsgType.ROOM_SHIELD_OR_GUARD_PROTECT == msgType
                || GameMsgType.NOTIFY_ADD_OIL_IN_ROOM == msgType
                || GameMsgType.ROOM_BUY_TIME_THIEF_OR_STRENGTHEN == msgType
                || GameMsgType.ROOM_GIVE_GIFT == msgType
                || GameMsgType.ROOM_USER_COMING_BY_CAR == msgType
                || GameMsgType.NOTIFY_FRIEND_APPLY_FRIEND_COUNT_ZERO == msgType
                || GameMsgType.ROOM_GOODS_LESS_THAN_72_HOURS == msgType
                || GameMsgType.PASS_THROUGH_TEXT_MSG == msgType) {
            String name;
            // Friend-apply notices carry a GameNotifyMsg whose extendInfo must be a
            // FriendRequestInfo.
            if (GameMsgType.GAME_FRIENDS_APPLY == gameMsgEntity.msgType) {
                GameNotifyMsg msg = (GameNotifyMsg) gameMsgEntity.content;
                FriendRequestInfo friendRequestInfo = (FriendRequestInfo)msg.extendInfo;
                // Only a request with a non-blank name whose uid is a sweet-food or firecracker
                // goods type shows the sender's own avatar and name; every other case falls back
                // to the ic_toptop_head_game avatar and the string_game_toppy name.
                if(ObjectUtils.isNotBlank(friendRequestInfo.name) && (GoodsType.isSweetFood(friendRequestInfo.uid) || GoodsType.isFireCracker(friendRequestInfo.uid))){
                    TestLog.d("xq_mdasdadc gameMsgEntity.avatar: " + gameMsgEntity.avatar);
                    GameAvatarLoader.displayAvatar(gameMsgEntity.avatar, GameImageSource.SMALL, this.userAvatar);
                    name = gameMsgEntity.fromName;
                    TextViewUtils.setHint(this.userNameTv, name);
                }else{
                    ImageLoader.displayResource(R.drawable.ic_toptop_head_game, this.userAvatar);
                    name = ResUtils.getStringOrEmpty(R.string.string_game_toppy);
                    TextViewUtils.setHint(this.userNameTv, name);
                }
            } else {
                // Every other notice type uses the same fallback avatar and name.
                ImageLoader.displayResource(R.drawable.ic_toptop_head_game, this.userAvatar);
                name = ResUtils.getStringOrEmpty(R.string.string_game_toppy);
                TextViewUtils.setHint(this.userNameTv, name);
            }

            // Notice rows use one grey for the name hint, both content views and the split mark.
            TextViewUtils.setHintTextColor(this.userNameTv, ResUtils.getColor2(R.color.colorA6B0BD));
            TextViewUtils.setTextColor(this.msgContentTv1, ResUtils.getColor2(R.color.colorA6B0BD));
            TextViewUtils.setTextColor(this.msgContentTv2, ResUtils.getColor2(R.color.colorA6B0BD));
            TextViewUtils.setTextColor(this.gameMsgSplitTv, ResUtils.getColor2(R.color.colorA6B0BD));

            // Extra views are reset as in the plain-text branch before the content checks below.
            ViewVisibleUtils.setVisibleGone(this.onLookerView, false);
            ViewVisibleUtils.setVisibleGone(this.msgContentTv2, false);
            ViewVisibleUtils.setVisibleGone(this.msgOperateTv, false);
            // The value is final because the listener captures it. When it is null the listener
            // only removes itself.
            final CharSequence content = gameMsgEntity.getShowContent(gameMsgHostContext, msgContentTv1, msgContentTv2);
            // Set whole before the split, as in the plain-text branch, so the layout measures the
            // full text.
            TextViewUtils.setText(this.msgContentTv1, content);
            CharSequence content2 = gameMsgEntity.getOperateContent();
            // Unlike the plain-text branch, the operate row shows here even when the sender is the
            // current user.
            if (!ObjectUtils.isNotNull(content2) || !ObjectUtils.isNotBlank(content2.toString())) {
                ViewVisibleUtils.setVisibleGone(this.msgOperateTv, false);
            } else {
                ViewVisibleUtils.setVisibleGone(this.msgOperateTv, true);
                TextViewUtils.setText(this.msgOperateTv, content2);
                ViewUtil.setTag(this.msgOperateTv, gameMsgEntity, R.id.info_tag);

            }
            // Once laid out, keep the first line in msgContentTv1 and move the rest to msgContentTv2
            msgContentTv1.getViewTreeObserver().addOnPreDrawListener(contentSplitListener = new ViewTreeObserver.OnPreDrawListener() {
                @Override
                public boolean onPreDraw() {
                    if (ObjectUtils.isNotNull(GameRoomMsgViewHolder.this.msgContentTv1)) {
                        try {
                            Layout layout = GameRoomMsgViewHolder.this.msgContentTv1.getLayout();
                            // A null layout or null content skips the split; the listener still
                            // removes itself below.
                            if (ObjectUtils.isNotNull(layout) && ObjectUtils.isNotNull(content)) {
                                int firstLine = layout.getLineEnd(0);
                                // Cuts exactly at the end of line one, even in the middle of a
                                // word: with 25 characters and firstLine 12, 12 stay and 13 move
                                // to msgContentTv2.
                                CharSequence firstTxt = content.subSequence(0, firstLine);
                                CharSequence secondTxt = content.subSequence(firstLine, content.length());
                                // A single-line text makes getLineEnd(0) equal its length, so
                                // secondTxt is empty and msgContentTv2 stays hidden.
                                if (TextUtils.isEmpty(secondTxt)) {
                                    ViewVisibleUtils.setVisibleGone(GameRoomMsgViewHolder.this.msgContentTv2, false);
                                    TextViewUtils.setText(GameRoomMsgViewHolder.this.msgContentTv2, null);
                                } else {
                                    TextViewUtils.setText(GameRoomMsgViewHolder.this.msgContentTv1, firstTxt);
                                    ViewVisibleUtils.setVisibleGone(GameRoomMsgViewHolder.this.msgContentTv2, true);
                                    TextViewUtils.setText(GameRoomMsgViewHolder.this.msgContentTv2, secondTxt);
                                }
                            }
                        } catch (Throwable e2) {
                            // On error the whole text stays in msgContentTv1.
                            GameLogger.e(e2);
                            ViewVisibleUtils.setVisibleGone(GameRoomMsgViewHolder.this.msgContentTv2, false);
                            TextViewUtils.setText(GameRoomMsgViewHolder.this.msgContentTv2, null);
                        }
                        // One split per bind, as in the first listener.
                        GameRoomMsgViewHolder.this.msgContentTv1.getViewTreeObserver().removeOnPreDrawListener(this);
                    }
                    // Cancels this draw so the next pass draws the split text.
                    return false;
                }
            });
        }
    }
}
