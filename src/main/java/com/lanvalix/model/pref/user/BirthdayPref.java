/*
 * Keeps birthday flags for the current uid in the "BirthdayPref" store through the UidPref
 * helpers. It covers three features: whether a wish was sent to a friend, a one-time birthday
 * message insert per chat, and a conversation birthday icon. setShowBirthday and isShowBirthday
 * work as a pair. The first raises the icon flag only while the animation key for that
 * conversation is still unmarked, and the second reports the flag once and clears it. Wish and
 * animation keys end with the month-day text of a birthday, so a different birthday date gives a
 * fresh flag.
 */
package com.lanvalix.model.pref.user;

import base.common.time.TimeFormat;

import app.prefs.PrefUtils;
import app.util.ObjectUtils;

import com.lanvalix.model.pref.basic.UidPref;
import com.lanvalix.model.service.MeService;
import com.lanvalix.model.vo.user.UserInfo;
import com.lanvalix.model.vo.user.UserProfileVO;

public class BirthdayPref extends UidPref {

    private static final String BIRTHDAY_PREF = "BirthdayPref";
    private static final String IS_INSERT = "isInsert";
    private static final String SHOW_BIRTHDAY = "showBirthday";
    private static final String BIRTHDAY_WISH_SEND = "birthdayWishSend";
    private static final String BIRTHDAY_WISH_ANIMATE_SHOW = "birthdayWishAnimateShow";

    // 自己是否向好友发送过生日祝福
    public static boolean isBirthdayWishAlreadySend(UserInfo userInfo) {
        // A null user reports true, so callers see the wish as already sent.
        if (!ObjectUtils.isNull(userInfo)) {
            // This formats the friend's birthday, not the current date, and the key is the
            // friend's uid followed by that text.
            String today = TimeFormat.formatMonthDay(userInfo.getBirthday());
            return getBooleanUid(
                BIRTHDAY_PREF,
                PrefUtils.genKey(BIRTHDAY_WISH_SEND, userInfo.getUid() + today),
                false
            );
        } else {
            return true;
        }
    }

    // 在本次会话生日祝福动画是否已经展示过
    private static boolean isBirthdayWishAnimateShow(final long conversationID) {
        UserProfileVO mine = MeService.getThisUser();
        if (!ObjectUtils.isNull(mine)) {
            String today = TimeFormat.formatMonthDay(mine.getBirthday());
            boolean show = getBooleanUid(
                BIRTHDAY_PREF,
                PrefUtils.genKey(BIRTHDAY_WISH_ANIMATE_SHOW, conversationID + today),
                false
            );
            // Read-then-mark: the first call for a key returns false and stores true, so every
            // later call with the same conversation and birthday text returns true.
            if (!show) {
                saveBooleanUid(
                    BIRTHDAY_PREF,
                    PrefUtils.genKey(BIRTHDAY_WISH_ANIMATE_SHOW, conversationID + today),
                    true
                );
            }
            return show;
        } else {
            // With no current user this answers true, which makes setShowBirthday skip the icon.
            return true;
        }
    }

    // 是否已发送过插入生日消息
    public static boolean isInsertBirthdayMsg(long biChatId) {
        // Asks the quota helper with a count of 1 and a window of 604,800,000 ms (7 days). When it
        // passes, the quota is consumed before true is returned.
        if (hasQuota(
            BIRTHDAY_PREF,
            PrefUtils.genKey(IS_INSERT, String.valueOf(biChatId)),
            1,
            1000 * 60 * 60 * 24 * 7
        )) {
            consumeQuota(BIRTHDAY_PREF, PrefUtils.genKey(IS_INSERT, String.valueOf(biChatId)));
            return true;
        } else {
            return false;
        }
    }

    // 是否显示会话生日图标
    public static boolean isShowBirthday(long convId) {
        boolean showBirthday = getBooleanUid(
            BIRTHDAY_PREF,
            PrefUtils.genKey(SHOW_BIRTHDAY, String.valueOf(convId)),
            false
        );
        // One-shot read: a true flag is cleared before returning, so only the first caller after
        // setShowBirthday sees it.
        if (showBirthday) {
            saveBooleanUid(BIRTHDAY_PREF, PrefUtils.genKey(SHOW_BIRTHDAY, String.valueOf(convId)), false);
            return true;
        } else {
            return false;
        }
    }

    // 自己已向好友发送生日祝福
    public static void setBirthdayWishAlreadySend(UserInfo userInfo) {
        if (!ObjectUtils.isNull(userInfo)) {
            String today = TimeFormat.formatMonthDay(userInfo.getBirthday());
            saveBooleanUid(
                BIRTHDAY_PREF,
                PrefUtils.genKey(BIRTHDAY_WISH_SEND, userInfo.getUid() + today),
                true
            );
        }
    }

    // 需要显示会话生日图标
    public static void setShowBirthday(long biChatId) {
        // isBirthdayWishAnimateShow marks its key as shown, so only the first call per
        // conversation and birthday text sets the icon flag.
        if (!isBirthdayWishAnimateShow(biChatId)) {
            saveBooleanUid(BIRTHDAY_PREF, PrefUtils.genKey(SHOW_BIRTHDAY, String.valueOf(biChatId)), true);
        }
    }

}
