/*
 * Builds the styled text for game-room chat and notice messages. Each static method takes a
 * message bean and two TextViews. It formats a localized string resource, wraps the result in a
 * SpannableString, and attaches color, underline, bold, size, rounded-background, image and click
 * spans at positions it finds by searching the text. Icons go where the resource text has a marker
 * substring ("***", "*$*$" or "*#*#"); a CenterImageSpan covers that marker and draws either a
 * local drawable or a RemoteImageDrawable bound to both views. Methods that attach clickable spans
 * also give both views LinkMovementMethod and a transparent highlight. Several methods swap a
 * user's name for the blocked-user string when GameRoomManager holds that uid.
 */
package com.game.msg;

import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.method.LinkMovementMethod;
import android.text.style.ForegroundColorSpan;
import android.text.style.RelativeSizeSpan;
import android.text.style.StyleSpan;
import android.text.style.UnderlineSpan;
import android.widget.TextView;

import app.util.ObjectUtils;
import app.util.ResUtils;

import com.game.friends.android.R;
import com.game.model.EidAlAdhaEnum;
import com.game.model.FriendCountZeroNotify;
import com.game.model.FriendRequestEnum;
import com.game.model.FriendRequestInfo;
import com.game.model.GoodsType;
import com.game.model.KickPeopleWithShieldGuardBean;
import com.game.model.RoomEidAlAdhaBean;
import com.game.model.RoomGoodsIsDueBean;
import com.game.model.UseFirecrackerOrSweetFoodBean;
import com.game.model.goods.AddOilInRoomBean;
import com.game.model.goods.GuardOrShield;
import com.game.model.goods.RoomBuyGoodsBean;
import com.game.model.goods.RoomGiveGoodsBean;
import com.game.model.goods.ShieldProtectInRoomBean;
import com.game.model.prop.RoomGoodsConsumeBean;
import com.game.model.user.GameCarInfo;
import com.game.msg.model.TopTopMsgBean;
import com.game.net.rspmodel.GameRoomSnatchVirusEndResp;
import com.game.net.rspmodel.KickVirusRsp;
import com.game.ui.gameroom.service.GameRoomManager;
import com.game.widget.span.RemoteImageDrawable;
import com.lanvalix.md.sso.GameNotifyMsg;
import com.lanvalix.model.vo.user.Gendar;
import com.lanvalix.ui.game.action.GameMsgHostContext;
import com.lanvalix.ui.game.action.GameNotifyAckSpan;
import com.lanvalix.ui.game.action.GameNotifySpan;
import com.lanvalix.ui.game.action.ParamSendSpan;
import com.lanvalix.ui.game.action.TopTopMsgSpan;
import com.lanvalix.ui.span.ClickListenerSpan;

import widget.ui.view.CenterImageSpan;
import widget.ui.view.RoundBackgroundColorSpan;

import static app.util.ResUtils.getColor2;
import static app.util.ResUtils.getFormattedString;
import static app.util.ResUtils.getStringOrEmpty;

/**
 * Stateless holder of static builders; the class has no fields, so calls do not depend on each
 * other. Callers pass the views that will show the result because remote icons and movement
 * methods are set up against those views.
 */
public class GameMsgSpanBuilder {


    /**
     * 生成宝物/时间大盗 文案
     */
    public static CharSequence buildGoodsConsumeText(GameMsgHostContext hostContext, RoomGoodsConsumeBean bean, TextView textView, TextView placeView) {
        // Stays null unless bean.type is TIME_THIEF or STRONG, so for any other goods type the
        // caller receives null.
        CharSequence sequence = null;

        if (GoodsType.TIME_THIEF == bean.type) {
            // If GameRoomManager lists this uid, the shared blocked-user label is shown instead of
            // the sender's nickname.
            String nickName = GameRoomManager.getInstance().containsUserId(bean.uid)
                    ? getStringOrEmpty(R.string.string_game_blocked_user_name)
                    : bean.nickName;
            String content = getFormattedString(R.string.string_time_thief_notify_1, nickName);
            // The item label is passed as its own format argument so the same label text can be
            // found again in the result and turned into a link.
            String srcString = getFormattedString(R.string.string_black_street_notify,
                    nickName, getStringOrEmpty(R.string.string_time_thief), content);

            SpannableString spannableString = new SpannableString(srcString);// full text

            // The whole message gets the colorF64B5D color first. The color3E93FD span added later
            // over the item label comes after it, so that span draws over the base color for that
            // range.
            spannableString.setSpan(new ForegroundColorSpan(getColor2(R.color.colorF64B5D)),
                    0, spannableString.toString().length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

            // indexOf finds the first occurrence of the label. The link range is that index plus
            // the label's length.
            int startIndex = spannableString.toString().indexOf(getStringOrEmpty(R.string.string_time_thief));
            int endIndex = startIndex + getStringOrEmpty(R.string.string_time_thief).length();

            spannableString.setSpan(new UnderlineSpan(), startIndex, endIndex, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
            spannableString.setSpan(new ForegroundColorSpan(getColor2(R.color.color3E93FD)),
                    startIndex, endIndex, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

            // TIME_THIEF links use the host's primaryListener, while STRONG links use
            // secondaryListener, so a tap goes to different handlers depending on the item.
            spannableString.setSpan(hostContext.primaryListener, startIndex, endIndex, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

            // The remote drawable is created from bean.icon with both views and a 16dp size, then
            // bounded to a 16dp square so the CenterImageSpan knows how much room to take in the
            // line.
            BitmapDrawable drawable = new RemoteImageDrawable(bean.icon, textView, placeView, ResUtils.dpToPx(16.0F));
            drawable.setBounds(0, 0, ResUtils.dpToPx(16.0F), ResUtils.dpToPx(16.0F));
            CenterImageSpan imageSpan = new CenterImageSpan(drawable);

            // The formatted resource text holds the four-character "*$*$" marker where the icon
            // belongs. The image span covers exactly those characters, so they render as the icon
            // instead of as text.
            startIndex = spannableString.toString().indexOf("*$*$");
            endIndex = startIndex + "*$*$".length();
            spannableString.setSpan(imageSpan, startIndex, endIndex, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);

            // Transparent highlight stops a colored block from flashing over the link when it is
            // pressed. LinkMovementMethod is what routes touches on the view to clickable spans in
            // its text.
            textView.setHighlightColor(Color.TRANSPARENT);
            textView.setMovementMethod(LinkMovementMethod.getInstance());
            // The placeholder view gets the same setup as the main view, so links in the text
            // react to taps in either view.
            placeView.setHighlightColor(Color.TRANSPARENT);
            placeView.setMovementMethod(LinkMovementMethod.getInstance());
            sequence = spannableString;

        } else if (GoodsType.STRONG == bean.type) {

            // Uses the same blocked-user rule as the TIME_THIEF branch.
            String nickName = GameRoomManager.getInstance().containsUserId(bean.uid)
                    ? getStringOrEmpty(R.string.string_game_blocked_user_name)
                    : bean.nickName;
            // Unlike TIME_THIEF, the trailing content for STRONG is a fixed string with no
            // nickname formatted into it.
            String content = getStringOrEmpty(R.string.string_black_street_strong_notify_1);

            String srcString = getFormattedString(R.string.string_black_street_notify,
                    nickName, getStringOrEmpty(R.string.string_strengthen), content);

            SpannableString spannableString = new SpannableString(srcString);// full text

            spannableString.setSpan(new ForegroundColorSpan(getColor2(R.color.colorF64B5D)),
                    0, spannableString.toString().length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

            // Searching srcString gives the same index as searching the spannable, because the
            // spannable wraps that exact text.
            int startIndex = srcString.indexOf(getStringOrEmpty(R.string.string_strengthen));
            int endIndex = startIndex + getStringOrEmpty(R.string.string_strengthen).length();

            spannableString.setSpan(new UnderlineSpan(), startIndex, endIndex, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
            spannableString.setSpan(new ForegroundColorSpan(getColor2(R.color.color3E93FD)),
                    startIndex, endIndex, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

            // A strengthen tap goes to secondaryListener, matching how the other strengthen links
            // in this class behave.
            spannableString.setSpan(hostContext.secondaryListener, startIndex, endIndex, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

            BitmapDrawable drawable = new RemoteImageDrawable(bean.icon, textView, placeView, ResUtils.dpToPx(16.0F));
            drawable.setBounds(0, 0, ResUtils.dpToPx(16.0F), ResUtils.dpToPx(16.0F));
            CenterImageSpan imageSpan = new CenterImageSpan(drawable);


            // Uses the same "*$*$" icon marker as the TIME_THIEF branch, with the icon again drawn
            // at 16dp.
            startIndex = spannableString.toString().indexOf("*$*$");
            endIndex = startIndex + "*$*$".length();

            spannableString.setSpan(imageSpan, startIndex, endIndex, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
            textView.setHighlightColor(Color.TRANSPARENT);
            textView.setMovementMethod(LinkMovementMethod.getInstance());

            placeView.setHighlightColor(Color.TRANSPARENT);
            placeView.setMovementMethod(LinkMovementMethod.getInstance());

            sequence = spannableString;
        }

        // Returns the branch's SpannableString, or null for goods types neither branch handles.
        return sequence;
    }

    /**
     * 生成加好友文案
     */
    public static CharSequence buildFriendCountZeroText(GameMsgHostContext hostContext,
                                                        GameNotifyMsg bean, TextView tv_context, TextView placeHolder) {
        // extendInfo must be a FriendCountZeroNotify; any other type fails this cast with a
        // ClassCastException.
        FriendCountZeroNotify extendInfo = (FriendCountZeroNotify) bean.extendInfo;
        int id;
        // The female template is used only when gendarValue matches Gendar.Female; every other
        // value, including unknown ones, gets the male template.
        if (extendInfo.gendarValue == Gendar.Female.value()) {
            id = R.string.string_add_first_friend_female;
        } else {
            id = R.string.string_add_first_friend_male;
        }

        // This unformatted text, with its literal placeholders, exists only so placeholder
        // positions can be measured. The prefix is concatenated rather than formatted, so
        // positions inside the template are the same before and after formatting.
        String srcString = getStringOrEmpty(R.string.string_game_room_private_msg) + getStringOrEmpty(id) + "  ";

        CharSequence sequence;
        // The name replaces "%1$s" in place, so it begins where that placeholder began and ends
        // name-length characters later.
        int nameStart = srcString.indexOf("%1$s");
        int nameEnd = nameStart + bean.name.length();

        if (extendInfo.friendRequestEnum.code == FriendRequestEnum.ISREQUEST.code) {

            // Replacing the 4-character "%1$s" with the name shifts every later character by
            // name.length() - 4, which gives where the "%2$s" text lands. For example, with "%1$s"
            // at 5, "%2$s" at 12 and the name "Ann", the link starts at 12 - 4 + 3 = 11. This only
            // holds if "%1$s" comes before "%2$s".
            int startIndex = (srcString.indexOf("%2$s") - 4) + bean.name.length();
            int endIndex = startIndex + getStringOrEmpty(R.string.string_game_friends_relation_agreed).length();

            // Rebuilds the real text by filling in the name and the agreed label. The ranges
            // computed above apply to this string.
            srcString = getStringOrEmpty(R.string.string_game_room_private_msg) + getFormattedString(id, bean.name,
                    getStringOrEmpty(R.string.string_game_friends_relation_agreed)) + "  ";

            SpannableString spannableString = new SpannableString(srcString);// full text
            spannableString.setSpan(new StyleSpan(Typeface.BOLD),
                    nameStart, nameEnd, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

            // The agreed label becomes a red, underlined link. Its tap is handled by a
            // GameNotifySpan built from the activity and the whole message, wrapped in a
            // ClickListenerSpan.
            spannableString.setSpan(new ForegroundColorSpan(getColor2(R.color.colorF64B5D)),
                    startIndex, endIndex, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            spannableString.setSpan(new ClickListenerSpan(new GameNotifySpan(hostContext.activity, bean)),
                    startIndex, endIndex, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

            spannableString.setSpan(new UnderlineSpan(),
                    startIndex, endIndex, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
            sequence = spannableString;

        } else {
            // Picks the status label for states other than ISREQUEST: ISFRIEND shows the friends
            // label, ISOVERDUE shows request-sent, and any other code falls through to
            // friend-number-exceeded.
            String halfStr;
            if (extendInfo.friendRequestEnum.code == FriendRequestEnum.ISFRIEND.code) {
                halfStr = getStringOrEmpty(R.string.string_game_friends_relation_friends);
            } else if (extendInfo.friendRequestEnum.code == FriendRequestEnum.ISOVERDUE.code) {
                halfStr = getStringOrEmpty(R.string.string_request_sent);
            } else {
                halfStr = getStringOrEmpty(R.string.string_friend_number_exceeded);
            }
            // Uses the same shift of "%2$s" by name length minus 4 as the request branch, but
            // measures the status label's length instead.
            int startIndex = (srcString.indexOf("%2$s") - 4) + bean.name.length();
            int endIndex = startIndex + halfStr.length();
            srcString = getStringOrEmpty(R.string.string_game_room_private_msg) + getFormattedString(id, bean.name, halfStr);

            SpannableString spannableString = new SpannableString(srcString);// full text

            spannableString.setSpan(new StyleSpan(Typeface.BOLD),
                    nameStart, nameEnd, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

            // The status label is drawn at 90% size inside a rounded badge rather than as a link,
            // so this branch adds no click span.
            spannableString.setSpan(new RelativeSizeSpan(0.9f),
                    startIndex, endIndex, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

            // Badge color follows the state: colorF64B5D for friends, color2BCA7E for overdue. The
            // fall-through state uses colorBABABA and the two-argument RoundBackgroundColorSpan
            // constructor.
            if (extendInfo.friendRequestEnum.code == FriendRequestEnum.ISFRIEND.code) {
                spannableString.setSpan(new RoundBackgroundColorSpan(getColor2(R.color.colorF64B5D), Color.WHITE, true),
                        startIndex, endIndex, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            } else if (extendInfo.friendRequestEnum.code == FriendRequestEnum.ISOVERDUE.code) {
                spannableString.setSpan(new RoundBackgroundColorSpan(getColor2(R.color.color2BCA7E), Color.WHITE, true),
                        startIndex, endIndex, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            } else {
                spannableString.setSpan(new RoundBackgroundColorSpan(getColor2(R.color.colorBABABA), Color.WHITE),
                        startIndex, endIndex, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            }
            sequence = spannableString;
        }
        // Both views get a movement method in every branch, including the badge-only ones.
        tv_context.setHighlightColor(Color.TRANSPARENT);
        tv_context.setMovementMethod(LinkMovementMethod.getInstance());

        placeHolder.setHighlightColor(Color.TRANSPARENT);
        placeHolder.setMovementMethod(LinkMovementMethod.getInstance());

        return sequence;
    }

    /**
     * 生成宝物到期文案
     */
    public static CharSequence buildGoodsIsDueText(GameMsgHostContext hostContext,
                                                   RoomGoodsIsDueBean bean, TextView textView, TextView placeView) {
        // Despite its name, this holds the item label: STRONG shows the strengthen label, and any
        // other type shows the time-thief label.
        String nickName;
        if (bean.type == GoodsType.STRONG) {
            nickName = getStringOrEmpty(R.string.string_strengthen);
        } else {
            nickName = getStringOrEmpty(R.string.string_time_thief);
        }

        String srcString = getStringOrEmpty(R.string.sting_goods_is_due);
        // Uses the same placeholder-shift arithmetic as above: the renew link starts at the "%2$s"
        // position minus 4 plus the item label's length. For example, with "%2$s" at 10 and a
        // 6-character label, it starts at 12. The template must put "%1$s" before "%2$s".
        int startIndex = srcString.indexOf("%2$s") - 4 + nickName.length();
        int endIndex = startIndex + getStringOrEmpty(R.string.sting_goods_is_renew).length();

        // Formatting fills in the item label and the renew label, and the range computed above now
        // covers the renew label.
        srcString = getFormattedString(R.string.sting_goods_is_due, nickName,
                getStringOrEmpty(R.string.sting_goods_is_renew));

        SpannableString spannableString = new SpannableString(srcString);// full text

        // The renew label is underlined and colored color3E93FD regardless of goods type.
        spannableString.setSpan(new UnderlineSpan(), startIndex, endIndex, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
        spannableString.setSpan(new ForegroundColorSpan(getColor2(R.color.color3E93FD)),
                startIndex, endIndex, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

        // Only STRONG and TIME_THIEF attach a listener. Any other type still gets a styled renew
        // label, but tapping it does nothing.
        if (bean.type == GoodsType.STRONG) {
            spannableString.setSpan(hostContext.secondaryListener,
                    startIndex, endIndex, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        } else if (bean.type == GoodsType.TIME_THIEF) {
            spannableString.setSpan(hostContext.primaryListener,
                    startIndex, endIndex, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        }

        // Both views get a transparent highlight and LinkMovementMethod so the renew link can
        // receive taps.
        textView.setHighlightColor(Color.TRANSPARENT);
        textView.setMovementMethod(LinkMovementMethod.getInstance());

        placeView.setHighlightColor(Color.TRANSPARENT);
        placeView.setMovementMethod(LinkMovementMethod.getInstance());

        return spannableString;


    }


    /**
     * 生成古尔邦节文案
     */
    public static CharSequence buildEidAlAdhaText(GameMsgHostContext hostContext,
                                                  RoomEidAlAdhaBean bean, TextView textView, TextView placeView) {
        CharSequence sequence;

        // Public messages link the strengthen label and show an icon. Private messages only show a
        // prefix, a count and an icon.
        if (!bean.isPrivate) {
            SpannableString spannableString;
            // BEEF selects the first template, and every other enum value selects the second. Both
            // receive the sender name and the strengthen label.
            if (bean.eidAlAdhaEnum.code == EidAlAdhaEnum.BEEF.code) {
                spannableString = new SpannableString(getFormattedString(R.string.string_room_eid_al_adha_1, bean.name, getStringOrEmpty(R.string.string_strengthen)));
            } else {
                spannableString = new SpannableString(getFormattedString(R.string.string_room_eid_al_adha_2, bean.name, getStringOrEmpty(R.string.string_strengthen)));
            }
            // The whole public message gets the base color colorF64B5D. The strengthen label added
            // after it is recolored and turned into a link.
            spannableString.setSpan(new ForegroundColorSpan(getColor2(R.color.colorF64B5D)),
                    0, spannableString.toString().length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

            int startIndex = spannableString.toString().indexOf(getStringOrEmpty(R.string.string_strengthen));
            int endIndex = startIndex + getStringOrEmpty(R.string.string_strengthen).length();

            spannableString.setSpan(new UnderlineSpan(), startIndex, endIndex, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
            spannableString.setSpan(new ForegroundColorSpan(getColor2(R.color.color3E93FD)),
                    startIndex, endIndex, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

            // Tapping strengthen goes to secondaryListener, the same handler as the other
            // strengthen links.
            spannableString.setSpan(hostContext.secondaryListener, startIndex, endIndex, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

            // The "***" marker in the template is the spot for the beef or lamb icon.
            int startIndexTemp = spannableString.toString().indexOf("***");
            int endIndexTemp = startIndexTemp + "***".length();

            Drawable drawable;
            if (bean.eidAlAdhaEnum.code == EidAlAdhaEnum.BEEF.code) {
                // The icon is a local drawable resource rather than a remote image, so it shows
                // right away without loading.
                drawable = ResUtils.getDrawable2(R.drawable.room_beef);
            } else {
                drawable = ResUtils.getDrawable2(R.drawable.room_lamb);
            }
            drawable.setBounds(0, 0, ResUtils.dpToPx(16.0F), ResUtils.dpToPx(16.0F));
            CenterImageSpan imageSpan = new CenterImageSpan(drawable);

            spannableString.setSpan(imageSpan, startIndexTemp, endIndexTemp, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);

            textView.setHighlightColor(Color.TRANSPARENT);
            textView.setMovementMethod(LinkMovementMethod.getInstance());

            placeView.setHighlightColor(Color.TRANSPARENT);
            placeView.setMovementMethod(LinkMovementMethod.getInstance());

            sequence = spannableString;

        } else {

            // Private wording depends on two flags: isUseStrengthen picks between the use and get
            // templates, and BEEF picks between the beef and lamb versions. Each of the four
            // templates receives bean.num.
            String srcString;
            if (bean.isUseStrengthen) {

                if (bean.eidAlAdhaEnum.code == EidAlAdhaEnum.BEEF.code) {
                    srcString = getFormattedString(R.string.string_room_private_use_strengthen_beef, bean.num);
                } else {
                    srcString = getFormattedString(R.string.string_room_private_use_strengthen_lamb, bean.num);
                }
            } else {

                if (bean.eidAlAdhaEnum.code == EidAlAdhaEnum.BEEF.code) {
                    srcString = getFormattedString(R.string.string_room_private_get_beef, bean.num);
                } else {
                    srcString = getFormattedString(R.string.string_room_private_get_lamb, bean.num);
                }
            }

            // The private-message prefix comes before the body. It holds no marker itself, so the
            // search below lands in the body.
            srcString = getStringOrEmpty(R.string.string_game_room_private_msg) + srcString;
            SpannableString spannableString = new SpannableString(srcString);

            int startIndex = spannableString.toString().indexOf("***");
            int endIndex = startIndex + "***".length();

            Drawable drawable;
            if (bean.eidAlAdhaEnum.code == EidAlAdhaEnum.BEEF.code) {
                drawable = ResUtils.getDrawable2(R.drawable.room_beef);
            } else {
                drawable = ResUtils.getDrawable2(R.drawable.room_lamb);
            }
            drawable.setBounds(0, 0, ResUtils.dpToPx(16.0F), ResUtils.dpToPx(16.0F));
            CenterImageSpan imageSpan = new CenterImageSpan(drawable);

            // This branch adds no color or click spans and leaves the views' movement methods
            // unchanged.
            spannableString.setSpan(imageSpan, startIndex, endIndex, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
            sequence = spannableString;

        }


        // Returns whichever branch's spannable was built.
        return sequence;
    }

    /**
     * 生成护盾破碎文案
     */
    public static CharSequence buildShieldBrokenText(KickPeopleWithShieldGuardBean bean,
                                                     TextView textView, TextView placeView) {
        // The text is the private-message prefix followed by the fixed shield-broken tip, with no
        // spans and nothing taken from the bean.
        String srcString = getStringOrEmpty(R.string.string_game_room_private_msg) + getStringOrEmpty(R.string.string_shield_broken_tips);
        return new SpannableString(srcString);
    }

    /**
     * 置顶消息
     */
    public static CharSequence buildTopTopText(GameMsgHostContext hostContext,
                                               TopTopMsgBean bean, TextView textView, TextView placeView) {
        SpannableString spannableString;
        // Type 2 messages get a space and the clickStr appended to the body. For other types,
        // clickStr is searched for inside the body as given.
        String srcString = getStringOrEmpty(R.string.string_game_room_private_msg) + bean.toptopText;
        //添加好友和更多信息
        if (bean.type == 2) {
            srcString = srcString + " " + bean.clickStr;
        }

        spannableString = new SpannableString(srcString);
        // The contains check keeps indexOf from returning -1 before bolding the nickname. Only the
        // first occurrence is bolded.
        if (bean.type == 2 && srcString.contains(bean.nickname)) {
            int startIndex = srcString.indexOf(bean.nickname);
            int endIndex = startIndex + bean.nickname.length();
            spannableString.setSpan(new StyleSpan(Typeface.BOLD),
                    startIndex, endIndex, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        // The range is the first occurrence of clickStr in the full text. Whenever a span is set
        // on it, clickStr must be present, because setSpan rejects a start of -1.
        int startIndex = srcString.indexOf(bean.clickStr);
        int endIndex = startIndex + bean.clickStr.length();

        //可点击
        if (bean.isClick) {
            spannableString.setSpan(new UnderlineSpan(), startIndex, endIndex, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
            spannableString.setSpan(new ForegroundColorSpan(getColor2(R.color.color3E93FD)),
                    startIndex, endIndex, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            if (bean.type == 1) {
                spannableString.setSpan(new ClickListenerSpan(new ParamSendSpan(hostContext.activity, bean.nickname, bean.uid)),
                        startIndex, endIndex, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            } else {
                spannableString.setSpan(new ClickListenerSpan(new TopTopMsgSpan(hostContext.activity, bean)),
                        startIndex, endIndex, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            }
        } else {
            // Non-clickable type 2 messages show clickStr as a 90%-size badge: color2BCA7E while
            // the request is pending, colorF64B5D once the user is a friend. Other states leave
            // the text plain.
            if (bean.type == 2) {
                if (bean.friendRequestEnum.code == FriendRequestEnum.ISREQUEST.code) {
                    spannableString.setSpan(new RelativeSizeSpan(0.9f),
                            startIndex, endIndex, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                    spannableString.setSpan(new RoundBackgroundColorSpan(getColor2(R.color.color2BCA7E), Color.WHITE, true),
                            startIndex, endIndex, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                } else if (bean.friendRequestEnum.code == FriendRequestEnum.ISFRIEND.code) {
                    spannableString.setSpan(new RelativeSizeSpan(0.9f),
                            startIndex, endIndex, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                    spannableString.setSpan(new RoundBackgroundColorSpan(getColor2(R.color.colorF64B5D), Color.WHITE, true),
                            startIndex, endIndex, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                }
            }
        }

        // Both views are set up for taps even when the message has no link.
        textView.setHighlightColor(Color.TRANSPARENT);
        textView.setMovementMethod(LinkMovementMethod.getInstance());

        placeView.setHighlightColor(Color.TRANSPARENT);
        placeView.setMovementMethod(LinkMovementMethod.getInstance());

        return spannableString;
    }

    /**
     * 生成保护消息
     */
    public static CharSequence buildShieldProtectText(ShieldProtectInRoomBean bean,
                                                      TextView textView, TextView placeView) {
        String srcString;
        // The message is chosen by two things: guard versus shield, then female versus any other
        // gender. All four templates take the display name and the coin count converted to a
        // string.
        if (GuardOrShield.GUARD == bean.getGuardOrShield()) {
            if (bean.getGendar().value() == Gendar.Female.value()) {
                srcString = getFormattedString(R.string.string_kick_failed_guard_tip_female, bean.getDisplayName(), bean.getCoins() + "");
            } else {
                srcString = getFormattedString(R.string.string_kick_failed_guard_tip_male, bean.getDisplayName(), bean.getCoins() + "");
            }
        } else {
            if (bean.getGendar().value() == Gendar.Female.value()) {
                srcString = getFormattedString(R.string.string_kick_failed_tip_female, bean.getDisplayName(), bean.getCoins() + "");
            } else {
                srcString = getFormattedString(R.string.string_kick_failed_tip_male, bean.getDisplayName(), bean.getCoins() + "");
            }
        }

        srcString = getStringOrEmpty(R.string.string_game_room_private_msg) + srcString;
        SpannableString spannableString = new SpannableString(srcString);

        // The whole message, prefix included, is colored colorF7B500.
        spannableString.setSpan(new ForegroundColorSpan(getColor2(R.color.colorF7B500)),
                0, spannableString.toString().length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

        // The shield picture is requested at a 16dp size but bounded at 18dp, so it takes an 18dp
        // square at the "***" marker.
        BitmapDrawable drawable = new RemoteImageDrawable(bean.getShieldPic(), textView, placeView, ResUtils.dpToPx(16.0F));
        drawable.setBounds(0, 0, ResUtils.dpToPx(18.0F), ResUtils.dpToPx(18.0F));
        CenterImageSpan imageSpan = new CenterImageSpan(drawable);

        int startIndex = spannableString.toString().indexOf("***");
        int endIndex = startIndex + "***".length();
        // No click spans are added and the views' movement methods are left as they are.
        spannableString.setSpan(imageSpan, startIndex, endIndex, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
        return spannableString;
    }

    /**
     * 小车跑光了的提示
     */
    public static CharSequence buildAddOilText(AddOilInRoomBean bean,
                                               TextView textView, TextView placeView) {
        String srcString;
        // Code 1 selects the no-oil wording, and any other code selects the about-to-run-out
        // wording.
        if (bean.getCode() == 1) {
            // Only counts above 1 use the counted template. For example, carNum 3 is formatted in
            // as "3", while 1, 0 or a negative count gets the single-car wording.
            if (bean.getCarNum() > 1) {
                srcString = getFormattedString(R.string.string_car_no_oil, bean.getCarNum() + "");
            } else {
                srcString = getStringOrEmpty(R.string.string_car_no_oil_one);
            }
        } else {
            if (bean.getCarNum() > 1) {
                srcString = getFormattedString(R.string.string_car_is_about_no_oil, bean.getCarNum() + "");
            } else {
                srcString = getStringOrEmpty(R.string.string_car_is_about_no_oil_one);
            }
        }
        // The private-message prefix is prepended, and the text is returned without spans.
        srcString = getStringOrEmpty(R.string.string_game_room_private_msg) + srcString;
        return new SpannableString(srcString);
    }

    /**
     * 购买宝物文案
     */
    public static CharSequence buildBuyGoodsText(RoomBuyGoodsBean bean, TextView textView, TextView placeView) {
        // Null is returned for goods types other than TIME_THIEF and STRONG.
        CharSequence sequence = null;

        // The blocked-user check runs once before branching, so both branches use the same
        // displayed name.
        String nickName = GameRoomManager.getInstance().containsUserId(bean.uid)
                ? getStringOrEmpty(R.string.string_game_blocked_user_name)
                : bean.nickName;
        if (GoodsType.TIME_THIEF == bean.type) {
            // Both branches share one template and differ only in the item label passed in.
            String srcString = getFormattedString(R.string.string_buy_black_street_commodity_success, nickName, getStringOrEmpty(R.string.string_time_thief));
            SpannableString spannableString = new SpannableString(srcString);
            spannableString.setSpan(new ForegroundColorSpan(getColor2(R.color.colorF64B5D)),
                    0, spannableString.toString().length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

            // The bought item's icon is loaded remotely from bean.icon and placed at the "***"
            // marker as a 16dp square.
            BitmapDrawable drawable = new RemoteImageDrawable(bean.icon, textView, placeView, ResUtils.dpToPx(16.0F));
            drawable.setBounds(0, 0, ResUtils.dpToPx(16.0F), ResUtils.dpToPx(16.0F));
            CenterImageSpan imageSpan = new CenterImageSpan(drawable);

            int startIndex = spannableString.toString().indexOf("***");
            int endIndex = startIndex + "***".length();
            spannableString.setSpan(imageSpan, startIndex, endIndex, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
            sequence = spannableString;

        } else if (GoodsType.STRONG == bean.type) {
            // The STRONG branch works the same way but inserts the strengthen label.
            String srcString = getFormattedString(R.string.string_buy_black_street_commodity_success, nickName, getStringOrEmpty(R.string.string_strengthen));
            SpannableString spannableString = new SpannableString(srcString);
            spannableString.setSpan(new ForegroundColorSpan(getColor2(R.color.colorF64B5D)),
                    0, spannableString.toString().length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

            BitmapDrawable drawable = new RemoteImageDrawable(bean.icon, textView, placeView, ResUtils.dpToPx(16.0F));
            drawable.setBounds(0, 0, ResUtils.dpToPx(16.0F), ResUtils.dpToPx(16.0F));
            CenterImageSpan imageSpan = new CenterImageSpan(drawable);

            int startIndex = spannableString.toString().indexOf("***");
            int endIndex = startIndex + "***".length();
            spannableString.setSpan(imageSpan, startIndex, endIndex, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);

            sequence = spannableString;
        }

        return sequence;
    }

    /**
     * Builds the gift notice. Both giver and receiver are checked against the blocked list on
     * their own, so either name alone can be replaced. The count is prefixed with a tab before
     * formatting, so it sits apart from the preceding text.
     */
    public static CharSequence buildGiveGoodsText(RoomGiveGoodsBean bean, TextView textView, TextView placeView) {
        String nickName = GameRoomManager.getInstance().containsUserId(bean.uid)
                ? getStringOrEmpty(R.string.string_game_blocked_user_name)
                : bean.uName;
        String receiverName = GameRoomManager.getInstance().containsUserId(bean.bid)
                ? getStringOrEmpty(R.string.string_game_blocked_user_name)
                : bean.bName;
        String srcString = getFormattedString(R.string.string_give_flower_notice, nickName, receiverName, "\t" + bean.count);
        SpannableString spannableString = new SpannableString(srcString);

        // The whole notice gets the base color colorF64B5D.
        spannableString.setSpan(new ForegroundColorSpan(getColor2(R.color.colorF64B5D)),
                0, spannableString.toString().length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

        // The gift icon is a fixed local sunflower drawable, not taken from the bean, and is
        // placed at the "***" marker.
        Drawable drawable = ResUtils.getDrawable2(R.drawable.ic_small_sunflower);
        drawable.setBounds(0, 0, ResUtils.dpToPx(16.0F), ResUtils.dpToPx(16.0F));
        CenterImageSpan imageSpan = new CenterImageSpan(drawable);

        int startIndex = spannableString.toString().indexOf("***");
        int endIndex = startIndex + "***".length();
        spannableString.setSpan(imageSpan, startIndex, endIndex, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
        return spannableString;
    }

    /**
     * 进场文字提醒
     */
    public static CharSequence buildCarInfoText(GameCarInfo bean, TextView textView, TextView placeView) {
        //获取用户名字，如果在黑名单则用户名为被屏蔽状态
        String nickName = GameRoomManager.getInstance().containsUserId(bean.uid)
                ? getStringOrEmpty(R.string.string_game_blocked_user_name)
                : bean.nickName;
        // Entry notices use only the sender name; the number of cars affects wording but no count
        // is shown.
        CharSequence sequence;

        // A list with zero or one car uses the single-car template, and two or more use the fleet
        // template.
        if (bean.carInfos.size() <= 1) {
            //一辆车
            String srcString = getFormattedString(R.string.string_in_room_by_car, nickName);
            SpannableString spannableString = new SpannableString(srcString);
            // The whole entry notice is colored color3E93FD. It has no links and no icon.
            spannableString.setSpan(new ForegroundColorSpan(getColor2(R.color.color3E93FD)),
                    0, spannableString.toString().length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            sequence = spannableString;
        } else {
            //车队
            String srcString = getFormattedString(R.string.string_fleet_notify, nickName);
            SpannableString spannableString = new SpannableString(srcString);
            spannableString.setSpan(new ForegroundColorSpan(getColor2(R.color.color3E93FD)),
                    0, spannableString.toString().length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            sequence = spannableString;
        }
        return sequence;
    }

    /**
     * 好友请求
     */
    public static CharSequence buildFriendRequestText(GameMsgHostContext hostContext,
                                                      GameNotifyMsg bean, TextView textView, TextView placeView) {
        // extendInfo must be a FriendRequestInfo; any other type fails this cast with a
        // ClassCastException.
        FriendRequestInfo extendInfo = (FriendRequestInfo) bean.extendInfo;

        // The trailing status text depends on requestType. ISREQUEST joins the agreed label, "or"
        // and the inner tip, each separated by a space. ISFRIEND, ISOVERDUE and ISBUDDYNUMLIMIT
        // each get a single label. halfStr stays null for any other code.
        String halfStr = null;
        if (extendInfo.requestType.code == FriendRequestEnum.ISREQUEST.code) {
            halfStr = getStringOrEmpty(R.string.string_game_friends_relation_agreed) + " " +
                    getStringOrEmpty(R.string.string_or) + " " + getStringOrEmpty(R.string.string_friends_apply_inner_tip);
        } else if (extendInfo.requestType.code == FriendRequestEnum.ISFRIEND.code) {
            halfStr = getStringOrEmpty(R.string.string_game_friends_relation_friends);
        } else if (extendInfo.requestType.code == FriendRequestEnum.ISOVERDUE.code) {
            halfStr = getStringOrEmpty(R.string.string_request_sent);
        } else if (extendInfo.requestType.code == FriendRequestEnum.ISBUDDYNUMLIMIT.code) {
            halfStr = getStringOrEmpty(R.string.string_friend_number_exceeded);
        }

        // This unformatted template is only measured. The position of "%s", plus the name's
        // length, gives the bold range once bean.name replaces that 2-character placeholder,
        // because nothing before it changes length.
        String startString = getStringOrEmpty(R.string.string_game_room_private_msg) +
                getStringOrEmpty(R.string.string_friends_apply_content) + "  ";
        int startIndex = startString.indexOf("%s");
        int endIndex = startIndex + bean.name.length();

        SpannableStringBuilder builder = new SpannableStringBuilder();
        SpannableString spannableString;
        // When extendInfo.name is non-blank and extendInfo.uid is a sweet-food or firecracker id,
        // the first part is a gift description instead of the name line. In that case
        // extendInfo.name is used as the image source, and bean.name does not appear.
        if (ObjectUtils.isNotBlank(extendInfo.name) && (GoodsType.isSweetFood(extendInfo.uid)
                || GoodsType.isFireCracker(extendInfo.uid))) {
            // A firecracker id picks the bomb description, and any other id that passed the check
            // picks the dessert one. A space is added after either description.
            String desc = GoodsType.isFireCracker(extendInfo.uid) ?
                    getStringOrEmpty(R.string.string_add_friend_with_bomb) + " " : getStringOrEmpty(R.string.string_add_friend_with_dessert) + " ";
            spannableString = new SpannableString(desc);

            // The gift image is requested at 16dp and bounded at 18dp. It replaces the "*#*#"
            // marker in the description.
            BitmapDrawable drawable = new RemoteImageDrawable(extendInfo.name, textView, placeView, ResUtils.dpToPx(16.0F));
            drawable.setBounds(0, 0, ResUtils.dpToPx(18.0F), ResUtils.dpToPx(18.0F));
            CenterImageSpan imageSpan = new CenterImageSpan(drawable);

            int startIndex2 = spannableString.toString().indexOf("*#*#");
            spannableString.setSpan(imageSpan, startIndex2, startIndex2 + "*#*#".length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
            // The whole description gets color1D212C. It has no bold span because no name is
            // inserted.
            spannableString.setSpan(new ForegroundColorSpan(getColor2(R.color.color1D212C)),
                    0, spannableString.toString().length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        } else {
            // The first part is rebuilt with bean.name formatted in and two trailing spaces. The
            // bold range measured from the unformatted template lines up with the name here.
            startString = getStringOrEmpty(R.string.string_game_room_private_msg) +
                    getFormattedString(R.string.string_friends_apply_content, bean.name) + "  ";
            spannableString = new SpannableString(startString);// full text
            spannableString.setSpan(new StyleSpan(Typeface.BOLD),
                    startIndex, endIndex, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        }

        // Spans on the status part are set relative to halfStr alone, before it is appended. The
        // builder shifts them to their final place when it appends.
        SpannableString secondString = new SpannableString(halfStr);
        if (extendInfo.requestType.code == FriendRequestEnum.ISREQUEST.code) {
            // Each label is located within halfStr by its own text. For example, with "Agree or
            // Details", the agreed link covers 0..5 and the tip link starts at 9.
            startIndex = halfStr.indexOf(getStringOrEmpty(R.string.string_game_friends_relation_agreed));
            endIndex = startIndex + getStringOrEmpty(R.string.string_game_friends_relation_agreed).length();

            secondString.setSpan(new ForegroundColorSpan(getColor2(R.color.colorF64B5D)),
                    startIndex, endIndex, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            // Agreed is a red, underlined link handled by GameNotifySpan. The inner tip is a
            // color3E93FD, underlined link handled by GameNotifyAckSpan. Both receive the activity
            // and the whole message.
            secondString.setSpan(new ClickListenerSpan(new GameNotifySpan(hostContext.activity, bean)),
                    startIndex, endIndex, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            secondString.setSpan(new UnderlineSpan(), startIndex, endIndex, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);

            startIndex = halfStr.indexOf(getStringOrEmpty(R.string.string_friends_apply_inner_tip));
            endIndex = startIndex + getStringOrEmpty(R.string.string_friends_apply_inner_tip).length();

            secondString.setSpan(new ForegroundColorSpan(getColor2(R.color.color3E93FD)),
                    startIndex, endIndex, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            secondString.setSpan(new ClickListenerSpan(new GameNotifyAckSpan(hostContext.activity, bean)),
                    startIndex, endIndex, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            secondString.setSpan(new UnderlineSpan(), startIndex, endIndex, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
        } else {
            // Non-request states turn the whole status label into a 90%-size badge.
            if (extendInfo.requestType.code == FriendRequestEnum.ISFRIEND.code) {
                startIndex = 0;
                endIndex = halfStr.length() + startIndex;
                secondString.setSpan(new RelativeSizeSpan(0.9f),
                        startIndex, endIndex, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                // Friends use colorF64B5D, overdue uses color2BCA7E, and the number-limit state
                // uses colorBABABA with the two-argument span constructor.
                secondString.setSpan(new RoundBackgroundColorSpan(getColor2(R.color.colorF64B5D), Color.WHITE, true),
                        startIndex, endIndex, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            } else if (extendInfo.requestType.code == FriendRequestEnum.ISBUDDYNUMLIMIT.code) {
                startIndex = 0;
                endIndex = halfStr.length() + startIndex;
                secondString.setSpan(new RelativeSizeSpan(0.9f),
                        startIndex, endIndex, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                secondString.setSpan(new RoundBackgroundColorSpan(getColor2(R.color.colorBABABA), Color.WHITE),
                        startIndex, endIndex, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            } else if (extendInfo.requestType.code == FriendRequestEnum.ISOVERDUE.code) {
                startIndex = 0;
                endIndex = halfStr.length() + startIndex;
                secondString.setSpan(new RelativeSizeSpan(0.9f),
                        startIndex, endIndex, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                secondString.setSpan(new RoundBackgroundColorSpan(getColor2(R.color.color2BCA7E), Color.WHITE, true),
                        startIndex, endIndex, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            } else if (extendInfo.requestType.code == FriendRequestEnum.ISBUDDYNUMLIMIT.code) {
                startIndex = 0;
                endIndex = halfStr.length() + startIndex;
                secondString.setSpan(new RelativeSizeSpan(0.9f),
                        startIndex, endIndex, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                secondString.setSpan(new RoundBackgroundColorSpan(getColor2(R.color.colorBABABA), Color.WHITE),
                        startIndex, endIndex, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            }
        }

        // SpannableStringBuilder.append keeps the spans of each appended Spanned. The final text
        // is the first part followed by the status part, with the status spans shifted by the
        // first part's length.
        builder.append(spannableString);
        builder.append(secondString);

        // Both views get link handling so the agreed and inner-tip links can be tapped in either
        // view.
        textView.setHighlightColor(Color.TRANSPARENT);
        textView.setMovementMethod(LinkMovementMethod.getInstance());
        placeView.setHighlightColor(Color.TRANSPARENT);
        placeView.setMovementMethod(LinkMovementMethod.getInstance());

        return builder;
    }

    //捉病毒结束消息
    public static CharSequence buildSnatchVirusEndText(GameRoomSnatchVirusEndResp rsp,
                                                       TextView textView, TextView placeView) {
        // A space separates the prefix from the formatted kill count. The count template holds the
        // "*#*#" marker for the country flag.
        String text = getStringOrEmpty(R.string.string_game_room_private_msg) + " " + getFormattedString(R.string.string_kill_virus_counts_tips, rsp.myKillVirusCount);
        SpannableString spannableString = new SpannableString(text);
        CharSequence sequence = spannableString;

        // With a non-blank CountryFlag, the flag is loaded remotely and drawn as a 16dp square
        // over the marker. Because sequence already refers to this spannable, the added span
        // appears in what is returned.
        if (ObjectUtils.isNotBlank(rsp.CountryFlag)) {
            BitmapDrawable drawable = new RemoteImageDrawable(rsp.CountryFlag, textView, placeView, ResUtils.dpToPx(16.0F));
            drawable.setBounds(0, 0, ResUtils.dpToPx(16.0F), ResUtils.dpToPx(16.0F));

            CenterImageSpan imageSpan = new CenterImageSpan(drawable);
            int startIndex = spannableString.toString().indexOf("*#*#");
            spannableString.setSpan(imageSpan, startIndex, startIndex + "*#*#".length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
        } else {
            // Without a flag, the marker is removed and a plain String with no spans is returned
            // instead.
            sequence = spannableString.toString().replace("*#*#", "");
        }

        return sequence;
    }

    //使用鞭炮或甜食消息
    public static CharSequence buildFirecrackerText(UseFirecrackerOrSweetFoodBean bean,
                                                    TextView textView, TextView placeView) {
        String startString;
        // A firecracker goods id selects the fire notice, and every other id selects the second
        // dessert template, which takes only the user name.
        if (GoodsType.isFireCracker(bean.goodsId)) {
            startString = getFormattedString(R.string.string_use_fire_notice, bean.userName);
        } else {
            startString = getFormattedString(R.string.string_use_desert_notice_2, bean.userName);
        }

        SpannableString spannableString = new SpannableString(startString);// full text
        // The full text is colored before the image span is added. The color covers the marker
        // characters too, but the image drawn there is not affected by it.
        spannableString.setSpan(new ForegroundColorSpan(getColor2(R.color.colorF64B5D)),
                0, startString.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

        // The goods image comes remotely from bean.goodsImg. It is requested at 16dp and bounded
        // at 18dp, then placed over the "*#*#" marker.
        BitmapDrawable drawable = new RemoteImageDrawable(bean.goodsImg, textView, placeView, ResUtils.dpToPx(16.0F));
        drawable.setBounds(0, 0, ResUtils.dpToPx(18.0F), ResUtils.dpToPx(18.0F));
        CenterImageSpan imageSpan = new CenterImageSpan(drawable);

        int startIndex = spannableString.toString().indexOf("*#*#");
        spannableString.setSpan(imageSpan, startIndex, startIndex + "*#*#".length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
        return spannableString;
    }

    //杀毒消息
    public static CharSequence buildKickVirusText(KickVirusRsp rsp,
                                                  TextView textView, TextView placeView) {
        String startString;
        // A positive count uses the first template, which takes the name and the count. Zero or a
        // negative count uses the second template with the name only.
        if (rsp.count > 0) {
            startString = getFormattedString(R.string.string_use_desert_notice_1, rsp.name, rsp.count);
        } else {
            startString = getFormattedString(R.string.string_use_desert_notice_2, rsp.name);
        }

        SpannableString spannableString = new SpannableString(startString);// full text

        // The goods image is drawn at 18dp over the "*#*#" marker. That marker must be present in
        // both templates, because setSpan rejects a start of -1.
        BitmapDrawable drawable = new RemoteImageDrawable(rsp.goodsImg, textView, placeView, ResUtils.dpToPx(16.0F));
        drawable.setBounds(0, 0, ResUtils.dpToPx(18.0F), ResUtils.dpToPx(18.0F));
        CenterImageSpan imageSpan = new CenterImageSpan(drawable);

        int startIndex = spannableString.toString().indexOf("*#*#");
        spannableString.setSpan(imageSpan, startIndex, startIndex + "*#*#".length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
        // The whole text gets colorF64B5D after the image span. There are no links, and the views'
        // movement methods are left unchanged.
        spannableString.setSpan(new ForegroundColorSpan(getColor2(R.color.colorF64B5D)),
                0, startString.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        return spannableString;
    }

}
