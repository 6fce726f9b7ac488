/*
 * Holds one game-room chat message and turns its typed payload into styled text for display. The
 * payload's runtime type is expected to match msgType. getViewType sorts messages into two layout
 * codes. getShowContent works in two stages: a first pass keyed on msgType either builds a
 * SpannableString directly (bold names, colours, inline images found through marker text) or
 * records a notice type, user name, topic and gender; a second pass uses those values for join,
 * leave and game-end templates. getOperateContent builds a separate trailing " >" action text for
 * three message types. Both text methods catch any Throwable and log it through GameLogger.
 */
package com.game.msg.model;

import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.text.style.StyleSpan;
import android.text.style.UnderlineSpan;
import android.widget.TextView;

import app.util.ObjectUtils;
import app.util.ResUtils;

import com.game.friends.android.R;
import com.game.model.KickPeopleWithShieldGuardBean;
import com.game.model.RoomEidAlAdhaBean;
import com.game.model.RoomGoodsIsDueBean;
import com.game.model.UseFirecrackerOrSweetFoodBean;
import com.game.model.goods.AddOilInRoomBean;
import com.game.model.goods.GuardSuccessBean;
import com.game.model.goods.RoomBuyGoodsBean;
import com.game.model.goods.RoomGiveGoodsBean;
import com.game.model.goods.ShieldProtectInRoomBean;
import com.game.model.prop.RoomGoodsConsumeBean;
import com.game.model.room.ChatTopicType;
import com.game.model.room.GameUpgradeInfo;
import com.game.model.user.GameCarInfo;
import com.game.msg.GameMsgType;
import com.game.msg.GameRoomMsgNtyType;
import com.game.msg.GameMsgSpanBuilder;
import com.game.net.rspmodel.GameRoomSnatchVirusEndResp;
import com.game.net.rspmodel.KickVirusRsp;
import com.game.net.rspmodel.VipLevelChangeRsp;
import com.game.ui.gameroom.service.GameRoomManager;
import com.game.util.log.GameLogger;
import com.game.widget.span.RemoteImageDrawable;
import com.lanvalix.MimiApplication;
import com.lanvalix.ui.game.action.GameMsgHostContext;
import com.lanvalix.data.model.GameType;
import com.lanvalix.md.sso.GameNotifyMsg;
import com.lanvalix.model.vo.newmsg.MsgSenderInfo;
import com.lanvalix.model.vo.newmsg.TalkType;
import com.lanvalix.model.vo.user.Gendar;

import java.io.Serializable;
import java.util.Objects;

import widget.ui.view.CenterImageSpan;

/**
 * The entity is Serializable, but content is a plain Object, so serializing an instance succeeds
 * only when the payload held in content (and senderInfo) is itself serializable; otherwise Java
 * serialization throws NotSerializableException.
 */
public class GameMsgEntity implements Serializable {
    public long fromId;
    public String fromName;
    public String avatar;
    public boolean isVip;
    public long convId;
    public int seq;
    /**
     * Selects the branch taken in getViewType, getShowContent and getOperateContent; a null
     * msgType matches no branch, so getViewType gives 0, getShowContent gives "" and
     * getOperateContent gives null.
     */
    public GameMsgType msgType;
    public TalkType talkType;
    public long timestamp;
    /**
     * Untyped payload whose class must fit msgType. Most branches check instanceof before casting,
     * but a few cast directly (lantern counts, firecrackers, virus messages, plain strings); a
     * mismatched payload there throws ClassCastException, which getShowContent's outer catch turns
     * into "".
     */
    public Object content;
    public MsgSenderInfo senderInfo;

    public boolean isOnLook; // 是否是在围观里的消息
    /**
     * Besides being set from outside, this is overwritten by getShowContent when it renders a seat
     * on/off payload, and the second stage of that method reads it to decide whether the game is a
     * voice room, so rendering can change this entity's state.
     */
    public int gameId;
    public int vipLevel;

    /**
     * Returns 1 for every type in this list and 0 for any other, including a null msgType.
     * ROOM_KICK_OUT_SHIELD_GUARD and LIVE_PLAIN_TEXT are handled by the text methods but are
     * absent here, so they report 0; a new notice type needs both an entry here and a branch in
     * getShowContent to be shown with layout 1.
     */
    public int getViewType() {
        if (GameMsgType.GAME_USER_NEW_COMING == msgType || GameMsgType.GAME_BEGIN == msgType
                || GameMsgType.GAME_SEAT_ON_OFF == msgType || GameMsgType.GAME_FRIENDS_APPLY == msgType
                || GameMsgType.GAME_FRIENDS_AGREE == msgType || GameMsgType.GAME_ROOM_GRADE_UP == msgType
                || GameMsgType.GAME_END == msgType || GameMsgType.GAME_ROOM_SHIELDED_REMOVE == msgType
                || GameMsgType.GAME_ROOM_SHIELDED_ADD == msgType
                || GameMsgType.PRIVATE_CHAT_ROOM_MODIFY_TYPE_AND_TOPIC == msgType
                || GameMsgType.VIP_LEVEL_CHANGE == msgType || GameMsgType.ROOM_SNATCH_LANTERN_COUNT == msgType
                || GameMsgType.USE_FIRECRACKER_OR_SWEET_FOOD_MSG == msgType
                || GameMsgType.ROOM_SPRINKLE_KILL_VIRUS == msgType || GameMsgType.ROOM_SNATCH_OVER_LANTERN == msgType
                || GameMsgType.ROOM_NO_KILL_VIRUS == msgType || GameMsgType.ROOM_SNATCH_NO_OVER_LANTERN == msgType
                || GameMsgType.ROOM_GUARD_SUCCESS == msgType
                || GameMsgType.ROOM_GOODS_CONSUME == msgType
                || GameMsgType.ROOM_EID_AL_ADHA == msgType
                || GameMsgType.ROOM_BUY_TIME_THIEF_OR_STRENGTHEN == msgType
                || GameMsgType.NOTIFY_FRIEND_APPLY_FRIEND_COUNT_ZERO == msgType
                || GameMsgType.ROOM_GIVE_GIFT == msgType
                || GameMsgType.ROOM_USER_COMING_BY_CAR == msgType
                || GameMsgType.ROOM_SHIELD_OR_GUARD_PROTECT == msgType
                || GameMsgType.NOTIFY_ADD_OIL_IN_ROOM == msgType
                || GameMsgType.PUBLIC_GAME_ROOM_TOPTOP_MSG == msgType
                || GameMsgType.GAME_END_TAKE_A_BREAK == msgType
                || GameMsgType.PASS_THROUGH_TEXT_MSG == msgType
                || GameMsgType.ROOM_GOODS_LESS_THAN_72_HOURS == msgType
        ) {
            return 1;
        }
        return 0;
    }

    /**
     * The host context and both TextViews are not used to lay out text here; they are only handed
     * on to GameMsgSpanBuilder and to RemoteImageDrawable. Most paths end in the final blank check
     * and yield "" rather than null, but the early returns in the second stage can return a null
     * result.
     */
    public CharSequence getShowContent(GameMsgHostContext msgHostContext, TextView nameTv, TextView contentTv) {
        CharSequence result = null;
        // These locals carry data from the first stage to the second. With the default UNKNOWN
        // notice type and a null uName, none of the second-stage template branches fire, so types
        // that set neither keep only their first-stage result.
        GameRoomMsgNtyType gameRoomMsgNtyType = GameRoomMsgNtyType.UNKNOWN;
        String uName = null, cTopic = null;
        Gendar gendar = Gendar.UNKNOWN;
        // Any Throwable in this first stage returns "" at once, dropping a partly built result and
        // skipping the second stage entirely.
        try {
            if (GameMsgType.GAME_USER_NEW_COMING == msgType) {
                // Only the notice type and the user name are taken here; the text itself is
                // produced by the second stage from gameRoomMsgNtyType and uName.
                if (ObjectUtils.isNotNull(content) && content instanceof GameMsgUserNewComingNty) {
                    GameMsgUserNewComingNty msgBody = (GameMsgUserNewComingNty) content;
                    gameRoomMsgNtyType = msgBody.gameRoomMsgNtyType;
                    if (ObjectUtils.isNotNull(msgBody.gameUserInfo)) uName = msgBody.gameUserInfo.userName;
                }
            } else if (GameMsgType.GAME_BEGIN == msgType) {
                // A game-begin message sets only the notice type, so whether any text appears
                // depends entirely on the second stage.
                if (ObjectUtils.isNotNull(content) && content instanceof GameMsgBeginNty) {
                    GameMsgBeginNty msgBody = (GameMsgBeginNty) content;
                    gameRoomMsgNtyType = msgBody.gameRoomMsgNtyType;
                }
            } else if (GameMsgType.GAME_SEAT_ON_OFF == msgType) {
                if (content instanceof GameMsgSeatOnOffNty) {
                    GameMsgSeatOnOffNty msgBody = (GameMsgSeatOnOffNty) content;
                    gameRoomMsgNtyType = msgBody.gameRoomMsgNtyType;
                    // Copies the payload's game id into the entity field so the voice-room check
                    // just below, and the one in the second stage, test this message's game.
                    gameId = msgBody.gameId;
                    if (ObjectUtils.isNotNull(msgBody.gameSeatInfo) && ObjectUtils.isNotNull(msgBody.gameSeatInfo.gameUserInfo))
                        uName = msgBody.gameSeatInfo.gameUserInfo.userName;
                    // The topic is kept for the three-player and four-or-more templates in the
                    // second stage, which return early when it is blank.
                    cTopic = msgBody.chatTopicStr;

                    //如果是2人上麦，特殊提示
                    if (GameRoomMsgNtyType.One2Two == gameRoomMsgNtyType) {
                        String TEMPLATE_MSG = ResUtils.getStringOrEmpty(R.string.string_game_room_nty_in_room_two);
                        int start = TEMPLATE_MSG.indexOf("%1$s");
                        // The bold range is measured in the raw template, so it lines up with the
                        // formatted text only when no other placeholder comes before "%1$s".
                        // Example: template "%1$s is waiting %2$s" and uName "Ann" give start 0,
                        // end 3, bolding "Ann" in "Ann is waiting …". A null uName throws here,
                        // and the outer catch returns "".
                        int end = start + uName.length();
                        SpannableString spannableString = new SpannableString(ResUtils.getFormattedString(R.string.string_game_room_nty_in_room_two, uName, msgBody.countDown));
                        spannableString.setSpan(new StyleSpan(Typeface.BOLD), start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                        result = spannableString;
                    }

                    // voice room: someone took a seat and joined the conversation
                    try {
                        if (GameType.isVoiceRoomType(GameType.valueOf(gameId)) && msgBody.isSeat) {
                            String TEMPLATE_MSG = ResUtils.getStringOrEmpty(R.string.notice_private_chat_room_join_conversation);
                            int start = TEMPLATE_MSG.indexOf("%s");
                            // Uses the plain "%s" placeholder of this template, with the same
                            // raw-template offset rule as above.
                            int end = start + uName.length();
                            SpannableString spannableString = new SpannableString(ResUtils.getFormattedString(R.string.notice_private_chat_room_join_conversation, uName));
                            spannableString.setSpan(new StyleSpan(Typeface.BOLD), start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                            result = spannableString;
                        }
                    } catch (Throwable e) {
                        GameLogger.e(e);
                        return ObjectUtils.isBlank(Objects.toString(result, null)) ? "" : result;
                    }
                }

            } else if (GameMsgType.GAME_END == msgType) {
                // The notice type is set even when the payload is missing or has no ranks; the
                // second stage then finds uName blank and returns result unchanged, which is still
                // null at that point.
                gameRoomMsgNtyType = GameRoomMsgNtyType.GAME_END_WINDER;
                if (content instanceof GameMsgEndNty) {
                    GameMsgEndNty msgBody = (GameMsgEndNty) content;
                    // The first entry of the rank list is taken as the winner for both name and
                    // gender; get(0) is reached only after the list is checked to be non-empty.
                    if (ObjectUtils.isNotNull(msgBody) && ObjectUtils.isNotEmptyCollection(msgBody.gameRankList) && ObjectUtils.isNotNull(msgBody.gameRankList.get(0).gameUserInfo)) {
                        uName = msgBody.gameRankList.get(0).gameUserInfo.userName;
                        gendar = msgBody.gameRankList.get(0).gendar;
                    }
                }

            } else if (GameMsgType.GAME_FRIENDS_APPLY == msgType) {
                // Friend-request text is built entirely by GameMsgSpanBuilder; this branch only
                // narrows the payload type.
                if (content instanceof GameNotifyMsg) {
                    GameNotifyMsg msgBody = (GameNotifyMsg) content;
                    if (ObjectUtils.isNotNull(msgBody)) {
                        result = GameMsgSpanBuilder.buildFriendRequestText(msgHostContext, msgBody, nameTv, contentTv);
                    }
                }
            } else if (GameMsgType.NOTIFY_FRIEND_APPLY_FRIEND_COUNT_ZERO == msgType) {
                if (content instanceof GameNotifyMsg) {
                    GameNotifyMsg msgBody = (GameNotifyMsg) content;
                    if (ObjectUtils.isNotNull(msgBody)) {
                        result = GameMsgSpanBuilder.buildFriendCountZeroText(msgHostContext, msgBody, nameTv, contentTv);
                    }
                }
            } else if (GameMsgType.VIP_LEVEL_CHANGE == msgType) {
                if (content instanceof VipLevelChangeRsp) {
                    VipLevelChangeRsp msgBody = (VipLevelChangeRsp) content;
                    if (ObjectUtils.isNotNull(msgBody)) {
                        String TEMPLATE_MSG = ResUtils.getStringOrEmpty(R.string.string_vip_upgrade_tips);
                        int start = TEMPLATE_MSG.indexOf("%1$s");
                        // A null msgBody.name throws here and yields "" through the outer catch.
                        int end = start + msgBody.name.length();
                        SpannableString spannableString = new SpannableString(
                                ResUtils.getFormattedString(R.string.string_vip_upgrade_tips, msgBody.name, ResUtils.getStringOrEmpty(R.string.string_vip) + msgBody.quarterVipLevel));
                        // Located in the formatted text, not the template. If the marker is
                        // absent, endIndex is -1 and the image span below throws, so the whole
                        // message becomes "".
                        int endIndex = spannableString.toString().indexOf("***s");
                        spannableString.setSpan(new StyleSpan(Typeface.BOLD), start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                        // Name is bold and red over [start, end), the same raw-template offsets
                        // used elsewhere.
                        spannableString.setSpan(new ForegroundColorSpan(Color.parseColor("#F64B5D")), start, end,
                                Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
                        // The amber colour starts at end + 1, skipping one character after the
                        // name, and runs to the end of the text. Example: name "Bo" at offset 0
                        // gives end 2, so amber covers offset 3 onward.
                        spannableString.setSpan(new ForegroundColorSpan(Color.parseColor("#F7B500")), end + 1, spannableString.toString().length(),
                                Spanned.SPAN_INCLUSIVE_EXCLUSIVE);

                        Drawable imgIdToDrawable = MimiApplication.getAppContext().getResources().getDrawable(R.drawable.ic_toppy_vip_con);
                        // A Drawable starts with empty bounds, and an image span draws using those
                        // bounds, so without this size (16 × 11 dp) the VIP icon would take no
                        // space.
                        imgIdToDrawable.setBounds(0, 0, ResUtils.dpToPx(16F), ResUtils.dpToPx(11F));
                        // The image replaces four characters starting at the "***s" marker
                        // ("@@@@".length() is 4), so the marker text is hidden behind the icon.
                        spannableString.setSpan(new CenterImageSpan(imgIdToDrawable), endIndex, endIndex + "@@@@".length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
                        result = spannableString;
                    }
                }
            } else if (GameMsgType.ROOM_EID_AL_ADHA == msgType) {
                if (content instanceof RoomEidAlAdhaBean) {
                    RoomEidAlAdhaBean msgBody = (RoomEidAlAdhaBean) content;
                    if (ObjectUtils.isNotNull(msgBody)) {
                        result = GameMsgSpanBuilder.buildEidAlAdhaText(msgHostContext, msgBody, nameTv, contentTv);
                    }
                }
            } else if (GameMsgType.ROOM_GIVE_GIFT == msgType) {
                if (content instanceof RoomGiveGoodsBean) {
                    RoomGiveGoodsBean msgBody = (RoomGiveGoodsBean) content;
                    if (ObjectUtils.isNotNull(msgBody)) {
                        result = GameMsgSpanBuilder.buildGiveGoodsText(msgBody, nameTv, contentTv);
                    }
                }
            } else if (GameMsgType.ROOM_USER_COMING_BY_CAR == msgType) {
                if (content instanceof GameCarInfo) {
                    GameCarInfo msgBody = (GameCarInfo) content;
                    if (ObjectUtils.isNotNull(msgBody)) {
                        result = GameMsgSpanBuilder.buildCarInfoText(msgBody, nameTv, contentTv);
                    }
                }
            } else if (GameMsgType.ROOM_BUY_TIME_THIEF_OR_STRENGTHEN == msgType) {
                if (content instanceof RoomBuyGoodsBean) {
                    RoomBuyGoodsBean msgBody = (RoomBuyGoodsBean) content;
                    if (ObjectUtils.isNotNull(msgBody)) {
                        result = GameMsgSpanBuilder.buildBuyGoodsText(msgBody, nameTv, contentTv);
                    }
                }
            } else if (GameMsgType.ROOM_GUARD_SUCCESS == msgType) {
                if (content instanceof GuardSuccessBean) {
                    GuardSuccessBean msgBody = (GuardSuccessBean) content;
                    if (ObjectUtils.isNotNull(msgBody)) {

                        String toName;
                        // When GameRoomManager reports the uid through containsUserId, the real
                        // name is replaced by the string_game_blocked_user_name text; the same
                        // rule is applied to both the receiver and the sender.
                        if (GameRoomManager.getInstance().containsUserId(msgBody.toUid)) {
                            toName = ResUtils.getStringOrEmpty(R.string.string_game_blocked_user_name);
                        } else {
                            toName = msgBody.toName;
                        }

                        String fromName;
                        if (GameRoomManager.getInstance().containsUserId(msgBody.fromUid)) {
                            fromName = ResUtils.getStringOrEmpty(R.string.string_game_blocked_user_name);
                        } else {
                            fromName = msgBody.fromName;
                        }

                        // Each name is located by formatting with the other name filled in and
                        // this slot's own placeholder passed back in as literal text, so the index
                        // matches the final string even if the other name comes first. Example:
                        // template "%1$s guarded %2$s @@@", fromName "Al", toName "Bea": the
                        // second probe gives "Al guarded %2$s @@@", index 11, end 14, matching
                        // "Bea" in "Al guarded Bea @@@".
                        String TEMPLATE_MSG_ONE = ResUtils.getFormattedString(R.string.string_guard_success_tips, "%1$s", toName);
                        int startTemplateOne = TEMPLATE_MSG_ONE.indexOf("%1$s");
                        // A null fromName or toName throws while measuring lengths and makes the
                        // message "".
                        int endTemplateOne = startTemplateOne + fromName.length();

                        String TEMPLATE_MSG_TWO = ResUtils.getFormattedString(R.string.string_guard_success_tips, fromName, "%2$s");
                        int startTemplateTwo = TEMPLATE_MSG_TWO.indexOf("%2$s");
                        int endTemplateTwo = startTemplateTwo + toName.length();

                        SpannableString spannableString = new SpannableString(
                                ResUtils.getFormattedString(R.string.string_guard_success_tips, fromName, toName));
                        // 文字颜色
                        spannableString.setSpan(new ForegroundColorSpan(
                                        ResUtils.getColor2(R.color.colorF7B500)),
                                0, spannableString.toString().length() - 1,
                                Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

                        spannableString.setSpan(new StyleSpan(Typeface.BOLD), startTemplateOne, endTemplateOne, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                        spannableString.setSpan(new StyleSpan(Typeface.BOLD), startTemplateTwo, endTemplateTwo, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

                        // The icon is loaded from msgBody.guardIcon at 16 dp; the TextViews are
                        // passed to the drawable together with that size, and explicit 16 × 16 dp
                        // bounds are set so the span has a size.
                        BitmapDrawable imgIdToDrawable = new RemoteImageDrawable(msgBody.guardIcon, nameTv, contentTv, ResUtils.dpToPx(16F));
                        imgIdToDrawable.setBounds(0, 0, ResUtils.dpToPx(16F), ResUtils.dpToPx(16F));

                        CenterImageSpan imgSpan = new CenterImageSpan(imgIdToDrawable);
                        // The icon covers exactly the three marker characters; if "@@@" is
                        // missing, indexOf gives -1, setSpan throws and the message becomes "".
                        int startIndex = spannableString.toString().indexOf("@@@");
                        spannableString.setSpan(imgSpan, startIndex, startIndex + 3,
                                Spanned.SPAN_INCLUSIVE_EXCLUSIVE);

                        result = spannableString;
                    }
                }
            } else if (GameMsgType.ROOM_GOODS_CONSUME == msgType) {
                // instanceof also rules out null, so the builders below are never handed a null
                // payload in these branches.
                if (content instanceof RoomGoodsConsumeBean) {
                    result = GameMsgSpanBuilder.buildGoodsConsumeText(msgHostContext, (RoomGoodsConsumeBean) content, nameTv, contentTv);
                }
            } else if (GameMsgType.ROOM_GOODS_LESS_THAN_72_HOURS == msgType) {
                if (content instanceof RoomGoodsIsDueBean) {
                    result = GameMsgSpanBuilder.buildGoodsIsDueText(msgHostContext, (RoomGoodsIsDueBean) content, nameTv, contentTv);
                }
            } else if (GameMsgType.ROOM_KICK_OUT_SHIELD_GUARD == msgType) {
                if (content instanceof KickPeopleWithShieldGuardBean) {
                    result = GameMsgSpanBuilder.buildShieldBrokenText((KickPeopleWithShieldGuardBean) content, nameTv, contentTv);
                }
            } else if (GameMsgType.PUBLIC_GAME_ROOM_TOPTOP_MSG == msgType) {
                if (content instanceof TopTopMsgBean) {
                    result = GameMsgSpanBuilder.buildTopTopText(msgHostContext, (TopTopMsgBean) content, nameTv, contentTv);
                }
            } else if (GameMsgType.ROOM_SHIELD_OR_GUARD_PROTECT == msgType) {
                if (content instanceof GameNotifyMsg) {
                    GameNotifyMsg msgBody = (GameNotifyMsg) content;
                    // extendInfo is cast without a type check: a different class throws
                    // ClassCastException (outer catch gives ""), while a null extendInfo is passed
                    // on to the builder as null.
                    result = GameMsgSpanBuilder.buildShieldProtectText((ShieldProtectInRoomBean) msgBody.extendInfo, nameTv, contentTv);
                }
            } else if (GameMsgType.NOTIFY_ADD_OIL_IN_ROOM == msgType) {
                if (content instanceof GameNotifyMsg) {
                    GameNotifyMsg msgBody = (GameNotifyMsg) content;
                    // Same unchecked extendInfo cast as the shield branch, here expecting
                    // AddOilInRoomBean.
                    result = GameMsgSpanBuilder.buildAddOilText((AddOilInRoomBean) msgBody.extendInfo, nameTv, contentTv);
                }
            } else if (GameMsgType.PRIVATE_CHAT_ROOM_MODIFY_TYPE_AND_TOPIC == msgType) {
                if (content instanceof PrivateChatRoomModifyTypeEntity) {
                    PrivateChatRoomModifyTypeEntity msgBody = (PrivateChatRoomModifyTypeEntity) content;
                    if (ObjectUtils.isNotNull(msgBody)) {
                        SpannableString spannableString = null;
                        // A topic notice is built only for a non-blank topic; the nickname offset
                        // uses the same literal-placeholder probe as the guard message.
                        if (ObjectUtils.isNotBlank(msgBody.topic)) {
                            String TEMPLATE_MSG_ONE = ResUtils.getFormattedString(R.string.notice_modify_private_chat_room_topic, "%1$s", msgBody.topic);
                            int startTemplateOne = TEMPLATE_MSG_ONE.indexOf("%1$s");
                            int endTemplateOne = startTemplateOne + msgBody.nickName.length();
                            spannableString = new SpannableString(ResUtils.getFormattedString(R.string.notice_modify_private_chat_room_topic, msgBody.nickName, msgBody.topic));

                            spannableString.setSpan(new StyleSpan(Typeface.BOLD), startTemplateOne, endTemplateOne, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                            result = spannableString;
                        }
                        // a room type change replaces the topic notice
                        try {
                            // Zero is treated as "type unchanged"; any other value is resolved
                            // through ChatTopicType.valueOf and its topic string resource.
                            if (msgBody.roomTypeValue != 0) {
                                String TEMPLATE_MSG_ONE = ResUtils.getFormattedString(R.string.notice_modify_private_chat_room_type, "%1$s",
                                        ResUtils.getStringOrEmpty(ChatTopicType.valueOf(msgBody.roomTypeValue).topic));
                                int startTemplateOne = TEMPLATE_MSG_ONE.indexOf("%1$s");
                                int endTemplateOne = startTemplateOne + msgBody.nickName.length();
                                spannableString = new SpannableString(ResUtils.getFormattedString(R.string.notice_modify_private_chat_room_type, msgBody.nickName,
                                        ResUtils.getStringOrEmpty(ChatTopicType.valueOf(msgBody.roomTypeValue).topic)));

                                spannableString.setSpan(new StyleSpan(Typeface.BOLD), startTemplateOne, endTemplateOne, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                                result = spannableString;
                            }
                        } catch (Throwable e) {
                            GameLogger.e(e);
                            return ObjectUtils.isBlank(Objects.toString(result, null)) ? "" : result;
                        }

                    }
                }
            } else if (GameMsgType.GAME_FRIENDS_AGREE == msgType) {
                if (content instanceof GameNotifyMsg) {
                    GameNotifyMsg msgBody = (GameNotifyMsg) content;
                    if (ObjectUtils.isNotNull(msgBody)) {
                        String TEMPLATE_MSG = ResUtils.getStringOrEmpty(R.string.string_game_room_private_msg) + ResUtils.getStringOrEmpty(R.string.string_friends_apply_agree_content);
                        // The offset is searched in the concatenation of prefix and unformatted
                        // content, so start already includes the prefix length. Example: a
                        // 6-character prefix and content "%s agreed" give start 6, and a 3-letter
                        // name gives end 9. This holds only while the prefix itself has no "%s".
                        int start = TEMPLATE_MSG.indexOf("%s");
                        int end = start + msgBody.name.length();
                        SpannableString spannableString = new SpannableString(
                                ResUtils.getStringOrEmpty(R.string.string_game_room_private_msg) + ResUtils.getFormattedString(R.string.string_friends_apply_agree_content, msgBody.name));
                        spannableString.setSpan(new StyleSpan(Typeface.BOLD), start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                        result = spannableString;
                    }
                }

            } else if (GameMsgType.GAME_ROOM_SHIELDED_ADD == msgType || GameMsgType.GAME_ROOM_SHIELDED_REMOVE == msgType) {
                // This branch reads the entity's own fromName, not content, so it works for any
                // payload; a null fromName throws and gives "".
                String TEMPLATE_MSG = ResUtils.getStringOrEmpty(R.string.string_game_room_private_msg)
                        + ResUtils.getStringOrEmpty((GameMsgType.GAME_ROOM_SHIELDED_ADD == msgType) ? R.string.string_game_room_shielded_user_add : R.string.string_game_room_shielded_user_remove);
                int start = TEMPLATE_MSG.indexOf("%s");
                int end = start + fromName.length();
                SpannableString spannableString = new SpannableString(ResUtils.getStringOrEmpty(R.string.string_game_room_private_msg) + ResUtils.getFormattedString(
                        (GameMsgType.GAME_ROOM_SHIELDED_ADD == msgType) ? R.string.string_game_room_shielded_user_add : R.string.string_game_room_shielded_user_remove, fromName));
                spannableString.setSpan(new StyleSpan(Typeface.BOLD), start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                result = spannableString;

            } else if (GameMsgType.GAME_ROOM_GRADE_UP == msgType) {
                if (content instanceof GameUpgradeInfo) {
                    GameUpgradeInfo msgBody = (GameUpgradeInfo) content;
                    if (ObjectUtils.isNotNull(msgBody)) {
                        String userName = msgBody.getUserName();
                        SpannableString spannableString;
                        // A positive titleRank adds a title image at the end of the message;
                        // otherwise the medal template is used with no image.
                        if (msgBody.titleRank > 0) {
                            // control character 17 marks where the title icon goes
                            String img = String.format("%c", 17);
                            String TEMPLATE_MSG = ResUtils.getStringOrEmpty(R.string.string_game_room_user_game_grade_up);
                            int start = TEMPLATE_MSG.indexOf("%1$s");
                            // A blank userName gives a zero-length bold span instead of failing; a
                            // null name is formatted as literal text by the format call.
                            int end = start + (ObjectUtils.isNotBlank(userName) ? userName.length() : 0);

                            RemoteImageDrawable gameTitleBgDrawable = new RemoteImageDrawable(msgBody.titleIcon, nameTv, contentTv);
                            //居中显示
                            final CenterImageSpan titleImgSpan = new CenterImageSpan(gameTitleBgDrawable);

                            // This local String shadows the content field for the rest of the
                            // block, so content here is the formatted text, not the payload.
                            String content = ResUtils.getFormattedString(R.string.string_game_room_user_game_grade_up, userName, String.valueOf(msgBody.grade)) + img;
                            // The marker is appended after formatting, so its first occurrence is
                            // the appended one unless the formatted text already holds that
                            // character; the span covers one character ("@".length() is 1).
                            int imgStart = content.indexOf(17);
                            int imgEnd = imgStart + "@".length();
                            spannableString = new SpannableString(content);
                            spannableString.setSpan(new StyleSpan(Typeface.BOLD), start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                            spannableString.setSpan(titleImgSpan, imgStart, imgEnd, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
                        } else {
                            String TEMPLATE_MSG = ResUtils.getStringOrEmpty(R.string.string_game_room_user_game_grade_up_medal);
                            int start = TEMPLATE_MSG.indexOf("%1$s");
                            int end = start + (ObjectUtils.isNotBlank(userName) ? userName.length() : 0);

                            spannableString = new SpannableString(ResUtils.getFormattedString(R.string.string_game_room_user_game_grade_up_medal,
                                    userName, String.valueOf(msgBody.grade)));
                            spannableString.setSpan(new StyleSpan(Typeface.BOLD), start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                        }
                        result = spannableString;
                    }
                }
            } else if (GameMsgType.ROOM_SNATCH_LANTERN_COUNT == msgType) {
                // Cast without an instanceof check: a null content reaches the builder as null,
                // and a wrong type throws and gives "".
                GameRoomSnatchVirusEndResp msgBody = (GameRoomSnatchVirusEndResp) content;
                result = GameMsgSpanBuilder.buildSnatchVirusEndText(msgBody, nameTv, contentTv);

            } else if (GameMsgType.USE_FIRECRACKER_OR_SWEET_FOOD_MSG == msgType) {
                UseFirecrackerOrSweetFoodBean msgBody = (UseFirecrackerOrSweetFoodBean) content;
                result = GameMsgSpanBuilder.buildFirecrackerText(msgBody, nameTv, contentTv);

            } else if (GameMsgType.ROOM_SPRINKLE_KILL_VIRUS == msgType) {
                KickVirusRsp msgBody = (KickVirusRsp) content;
                result = GameMsgSpanBuilder.buildKickVirusText(msgBody, nameTv, contentTv);

            } else if (GameMsgType.ROOM_SNATCH_OVER_LANTERN == msgType) {
                // The payload is already the final text; any non-String content throws
                // ClassCastException, which ends in "".
                result = (String) content;
            }else if (GameMsgType.ROOM_SNATCH_NO_OVER_LANTERN == msgType) {
                result = (String) content;
            }else if (GameMsgType.ROOM_NO_KILL_VIRUS == msgType) {
                result = (String) content;
            } else if (GameMsgType.GAME_END_TAKE_A_BREAK == msgType) {
                // Only Gendar.Female picks the female text; Male, UNKNOWN or any other value gets
                // the male text.
                if (content instanceof Gendar) {
                    Gendar gendar1 = (Gendar) content;
                    if (Gendar.Female == gendar1)
                        result = ResUtils.getStringOrEmpty(R.string.string_take_a_break_female);
                    else
                        result = ResUtils.getStringOrEmpty(R.string.string_take_a_break_male);
                }
            }else if (GameMsgType.PASS_THROUGH_TEXT_MSG == msgType) {
                    if (content instanceof GameNotifyMsg) {
                        GameNotifyMsg msgBody = (GameNotifyMsg) content;
                        if (msgBody.extendInfo instanceof String) {
                            String extendInfo = (String) msgBody.extendInfo;
                            // The forwarded text follows the shared private-message prefix and is
                            // shown in red; the prefix keeps its default styling.
                            String content = ResUtils.getStringOrEmpty(R.string.string_game_room_private_msg) + extendInfo;
                            SpannableString spannableString = new SpannableString(content);
                            // start normally equals the prefix length, since this takes the first
                            // occurrence of extendInfo in the joined string.
                            int start = content.indexOf(extendInfo);
                            int end = start +extendInfo.length();
                            spannableString.setSpan(new ForegroundColorSpan(Color.parseColor("#F64B5D")), start, end,
                                    Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
                            result = spannableString;
                        }
                    }

            }
        } catch (Throwable e) {
            // A failure in the first stage discards everything and never reaches the second stage.
            GameLogger.e(e);
            return "";
        }

        // The second stage builds text from the notice type, name, topic and gender collected
        // above. A failure here is logged and the first-stage result is kept.
        try {
            // Notice values 13 and 14 are compared as raw numbers and pick the first-person and
            // other-person entry templates; a null uName throws here, and the catch below keeps
            // the earlier result.
            if (gameRoomMsgNtyType.value == 13) {
                String TEMPLATE_MSG = ResUtils.getStringOrEmpty(R.string.notice_private_chat_room_first_prople_enter);
                int start = TEMPLATE_MSG.indexOf("%s");
                int end = start + uName.length();
                SpannableString spannableString = new SpannableString(ResUtils.getFormattedString(R.string.notice_private_chat_room_first_prople_enter, uName));
                spannableString.setSpan(new StyleSpan(Typeface.BOLD), start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                result = spannableString;
            } else if (gameRoomMsgNtyType.value == 14) {
                String TEMPLATE_MSG = ResUtils.getStringOrEmpty(R.string.notice_private_chat_room_other_prople_enter);
                int start = TEMPLATE_MSG.indexOf("%s");
                int end = start + uName.length();
                SpannableString spannableString = new SpannableString(ResUtils.getFormattedString(R.string.notice_private_chat_room_other_prople_enter, uName));
                spannableString.setSpan(new StyleSpan(Typeface.BOLD), start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                result = spannableString;
            }

            // Voice-room games stop here, so the template branches below apply only to other
            // games; gameId may just have been set from a seat payload.
            if (GameType.isVoiceRoomType(GameType.valueOf(gameId))) {
                return ObjectUtils.isBlank(Objects.toString(result, null)) ? "" : result;
            }

            // These six notice types share a one-name template chosen by type and gender.
            if (GameRoomMsgNtyType.OnePlayer == gameRoomMsgNtyType || GameRoomMsgNtyType.ViewerEnterInPlaying == gameRoomMsgNtyType
                    || GameRoomMsgNtyType.PlayerLeaveInPlaying == gameRoomMsgNtyType || GameRoomMsgNtyType.ViewerEnterInLastCD == gameRoomMsgNtyType
                    || GameRoomMsgNtyType.MaxPlayerEnter == gameRoomMsgNtyType || GameRoomMsgNtyType.GAME_END_WINDER == gameRoomMsgNtyType) {
                // A blank name returns result as is, which can be null because this return skips
                // the final blank-to-empty step.
                if (ObjectUtils.isBlank(uName))
                    return result;
                int TEMPLATE_MSG_ID = R.string.string_game_room_nty_in_room_one_waiting;

                if (GameRoomMsgNtyType.OnePlayer == gameRoomMsgNtyType) {
                    boolean isFemale = false;
                    // Gender is read from whichever of the two payload types is present;
                    // gameUserInfo and gameSeatInfo are dereferenced without null checks, so a
                    // missing one throws and the catch keeps the earlier result.
                    if (content instanceof GameMsgUserNewComingNty && ((GameMsgUserNewComingNty) content).gameUserInfo.gendar == Gendar.Female)
                        isFemale = true;
                    else if (content instanceof GameMsgSeatOnOffNty && ((GameMsgSeatOnOffNty) content).gameSeatInfo.gameUserInfo.gendar == Gendar.Female)
                        isFemale = true;

                    if (isFemale) {
                        TEMPLATE_MSG_ID = R.string.string_game_room_nty_in_room_one_female;
                    } else {
                        TEMPLATE_MSG_ID = R.string.string_game_room_nty_in_room_one_male;
                    }
                } else if (GameRoomMsgNtyType.ViewerEnterInPlaying == gameRoomMsgNtyType || GameRoomMsgNtyType.MaxPlayerEnter == gameRoomMsgNtyType
                        || GameRoomMsgNtyType.ViewerEnterInLastCD == gameRoomMsgNtyType) {
                    boolean isFemale = false;
                    // Only a new-coming payload is checked for gender; a viewer notice carried by
                    // any other payload uses the male template.
                    if (content instanceof GameMsgUserNewComingNty && ((GameMsgUserNewComingNty) content).gameUserInfo.gendar == Gendar.Female)
                        isFemale = true;

                    if (isFemale) {
                        TEMPLATE_MSG_ID = R.string.string_game_room_nty_room_in_looker_female;
                    } else {
                        TEMPLATE_MSG_ID = R.string.string_game_room_nty_room_in_looker_male;
                    }
                } else if (GameRoomMsgNtyType.PlayerLeaveInPlaying == gameRoomMsgNtyType) {
                    // Unlike the branches above, this one checks the seat info and user info for
                    // null, so a missing user falls back to the male template instead of throwing.
                    boolean isFemale = false;
                    if (content instanceof GameMsgSeatOnOffNty) {
                        GameMsgSeatOnOffNty seatOnOffNty = (GameMsgSeatOnOffNty) content;
                        if (ObjectUtils.isNotNull(seatOnOffNty.gameSeatInfo) && ObjectUtils.isNotNull(seatOnOffNty.gameSeatInfo.gameUserInfo)) {
                            if (Gendar.Female == seatOnOffNty.gameSeatInfo.gameUserInfo.gendar)
                                isFemale = true;
                        }
                    }

                    if (isFemale) {
                        TEMPLATE_MSG_ID = R.string.string_game_room_nty_room_game_going_user_out_female;
                    } else {
                        TEMPLATE_MSG_ID = R.string.string_game_room_nty_room_game_going_user_out_male;
                    }
                } else if (GameRoomMsgNtyType.GAME_END_WINDER == gameRoomMsgNtyType) {
                    // gendar was set only by the game-end branch from the first-ranked entry; in
                    // every other case it stays UNKNOWN and the male text is chosen.
                    if (Gendar.Female == gendar)
                        TEMPLATE_MSG_ID = R.string.string_game_room_nty_start_game_end_female;
                    else
                        TEMPLATE_MSG_ID = R.string.string_game_room_nty_start_game_end_male;
                }

                String TEMPLATE_MSG = ResUtils.getStringOrEmpty(TEMPLATE_MSG_ID);
                // The name offset again comes from the raw template, valid only while "%s" is the
                // first substitution in it.
                int start = TEMPLATE_MSG.indexOf("%s");
                int end = start + uName.length();
                SpannableString spannableString = new SpannableString(ResUtils.getFormattedString(TEMPLATE_MSG_ID, uName));
                spannableString.setSpan(new StyleSpan(Typeface.BOLD), start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

                result = spannableString;

            } else if (GameRoomMsgNtyType.ThreePlayerEnter == gameRoomMsgNtyType) {
                // Both a name and a topic are required; otherwise result is returned unchanged and
                // can be null.
                if (ObjectUtils.isBlank(uName) || ObjectUtils.isBlank(cTopic))
                    return result;

                String TEMPLATE_MSG = ResUtils.getStringOrEmpty(R.string.string_game_room_nty_in_room_three);
                String type_nickName = "%1$s";
                int start = TEMPLATE_MSG.indexOf(type_nickName);
                int end = start + uName.length();
                String content = ResUtils.getFormattedString(R.string.string_game_room_nty_in_room_three, uName, cTopic);
                // The topic is found by its first occurrence in the formatted text, so it is
                // highlighted wherever that text first appears.
                int topic_start = content.indexOf(cTopic);
                int topic_end = topic_start + cTopic.length();
                SpannableString spannableString = new SpannableString(content);
                spannableString.setSpan(new StyleSpan(Typeface.BOLD), start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

                // The topic is grey (#636B82) and bold; the two spans are independent, so the
                // reversed order in the next branch gives the same look.
                spannableString.setSpan(new ForegroundColorSpan(Color.parseColor("#636B82")), topic_start, topic_end, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
                spannableString.setSpan(new StyleSpan(Typeface.BOLD), topic_start, topic_end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

                result = spannableString;
            } else if (GameRoomMsgNtyType.FourOrMorePlayerEnter == gameRoomMsgNtyType) {
                if (ObjectUtils.isBlank(uName) || ObjectUtils.isBlank(cTopic))
                    return result;

                String TEMPLATE_MSG = ResUtils.getStringOrEmpty(R.string.string_game_room_nty_in_room_four_or_more);
                String type_nickName = "%1$s";
                int start = TEMPLATE_MSG.indexOf(type_nickName);
                int end = start + uName.length();
                String content = ResUtils.getFormattedString(R.string.string_game_room_nty_in_room_four_or_more, uName, cTopic);
                int topic_start = content.indexOf(cTopic);
                int topic_end = topic_start + cTopic.length();
                SpannableString spannableString = new SpannableString(content);
                spannableString.setSpan(new StyleSpan(Typeface.BOLD), start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

                spannableString.setSpan(new StyleSpan(Typeface.BOLD), topic_start, topic_end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                spannableString.setSpan(new ForegroundColorSpan(Color.parseColor("#636B82")), topic_start, topic_end, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);

                result = spannableString;
            }
        } catch (Throwable e) {
            // Only logged: the result built before the failure is still returned after the blank
            // check.
            GameLogger.e(e);
        }

        // Turns a null or blank result into "", so callers on this path receive a non-null value.
        if (ObjectUtils.isBlank(Objects.toString(result, null))) result = "";

        return result;
    }

    /**
     * Builds the trailing action text shown next to some messages, always ending in " >". It
     * returns null for any other type, on a missing payload and after a logged failure; unlike
     * getShowContent it never turns null into "".
     */
    public CharSequence getOperateContent() {
        CharSequence result = null;
        try {
            if (GameMsgType.LIVE_PLAIN_TEXT == msgType) {
                // A text message without a GameMsgTextEntity payload yields null.
                if (!(content instanceof GameMsgTextEntity)) {
                    return result;
                }
                GameMsgTextEntity msgTextEntity = (GameMsgTextEntity) content;
                if (ObjectUtils.isNotNull(msgTextEntity)) {
                    // Only a message flagged sensitive gets the blue blocked-user action; other
                    // text messages return null.
                    if (msgTextEntity.isSensitive) {
                        // 有敏感字
                        SpannableString spannableString = new SpannableString(ResUtils.getStringOrEmpty(R.string.string_game_room_user_blocked) + " >");
                        spannableString.setSpan(new ForegroundColorSpan(Color.parseColor("#3E93FD")), 0, spannableString.length(),
                                Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
                        result = spannableString;
                    }
                }

            } else if (GameMsgType.ROOM_KICK_OUT_SHIELD_GUARD == msgType) {
                if (content instanceof KickPeopleWithShieldGuardBean) {
                    KickPeopleWithShieldGuardBean bean = (KickPeopleWithShieldGuardBean) content;
                    if (ObjectUtils.isNotNull(bean)) {
                        SpannableString spannableString = new SpannableString(ResUtils.getStringOrEmpty(R.string.string_room_buy_shield_tips) + " >");
                        spannableString.setSpan(new ForegroundColorSpan(Color.parseColor("#3E93FD")), 0, spannableString.length(),
                                Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
                        result = spannableString;
                    }
                }
            } else if (GameMsgType.NOTIFY_ADD_OIL_IN_ROOM == msgType) {
                if (content instanceof GameNotifyMsg) {
                    GameNotifyMsg msgBody = (GameNotifyMsg) content;
                    // extendInfo is cast without a type check; a wrong class throws, is logged,
                    // and the method returns null.
                    AddOilInRoomBean bean = (AddOilInRoomBean) msgBody.extendInfo;
                    if (ObjectUtils.isNotNull(bean)) {
                        SpannableString spannableString = new SpannableString(ResUtils.getStringOrEmpty(R.string.string_click_to_add_oil) + " >");
                        // When the bean allows it, the text is blue and underlined; otherwise it
                        // is grey (colorA6B0BD) with no underline.
                        if (bean.isCanAddOil()) {
                            spannableString.setSpan(new ForegroundColorSpan(Color.parseColor("#3E93FD")), 0, spannableString.length(),
                                    Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
                            spannableString.setSpan(new UnderlineSpan(), 0, spannableString.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                        }else{
                            spannableString.setSpan(new ForegroundColorSpan(ResUtils.getColor2(R.color.colorA6B0BD)), 0, spannableString.length(),
                                    Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
                        }

                        result = spannableString;
                    }
                }
            }
        } catch (Throwable e) {
            GameLogger.e(e);
        }

        return result;
    }

    @Override
    public String toString() {
        return "GameMsgEntity{" +
                "fromId=" + fromId +
                ", fromName='" + fromName + '\'' +
                ", avatar='" + avatar + '\'' +
                ", isVip=" + isVip +
                ", convId=" + convId +
                ", seq=" + seq +
                ", msgType=" + msgType +
                ", talkType=" + talkType +
                ", timestamp=" + timestamp +
                ", content=" + content +
                ", senderInfo=" + senderInfo +
                ", isOnLook=" + isOnLook +
                ", gameId=" + gameId +
                ", vipLevel=" + vipLevel +
                '}';
    }
}
