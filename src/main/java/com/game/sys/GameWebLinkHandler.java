/*
 * Routes gameweb links coming from web pages to screens in the app, and builds such links plus a
 * few language-dependent web page addresses. openGameLink parses the link with Uri, matches its
 * path case-insensitively against the path constants, reads the query parameters that route needs
 * and hands them to MainNavigator, GameNavigator, GameCoinNavigator or ActivityNavigator.
 * isSupportedGameLink and getGameTypeFromLink inspect the same paths without navigating, and
 * resolveGameLink pulls a link out of a hyphen-separated message. The room and main routes also
 * write the sharing platform, and sometimes a phone, into the static OutPageLinkState fields.
 */
package com.game.sys;

import android.app.Activity;
import android.net.Uri;
import android.text.TextUtils;

import app.util.ObjectUtils;
import app.link.WebLinkChecker;

import base.common.app.AppInfoUtils;
import base.common.logger.AppLogger;

import com.game.model.GoodsType;
import com.game.model.goods.TopshowClassificationIdEnum;
import com.game.ui.activity.RamadanSendCoinActivity;
import com.game.util.log.GameLogger;
import com.game.util.navigation.GameCoinNavigator;
import com.game.util.navigation.GameNavigator;
import com.lanvalix.constants.UrlConstants;
import com.lanvalix.data.model.GameType;
import com.lanvalix.md.base.ui.navigation.ActivityNavigator;
import com.lanvalix.md.main.utils.MainLinkType;
import com.lanvalix.model.pref.basic.GameDevPref;
import com.lanvalix.model.pref.dev.LangPref;
import com.lanvalix.sys.outpage.AppLinkLogger;
import com.lanvalix.sys.outpage.OutPageLinkState;
import com.lanvalix.navigation.MainNavigator;

import app.pref.GameTipPointApkPref;

import java.net.URLDecoder;
import java.util.Arrays;

/**
 * 用于H5跟客户端交互：解析 gameweb://com.game.friends/页面路径?参数 形式的链接，
 * 根据页面路径跳转到对应的界面。
 */

public class GameWebLinkHandler extends WebLinkChecker {

    /**
     * Paths are compared whole with equalsIgnoreCase, so a longer path such as GAME_TYPE_GUIDE
     * never matches the shorter GAME_TYPE.
     */
    private static final String GAME_ROOM = "/game/room";
    private static final String GAME_PROP_GUIDE_ROOM = "/game/prop/guideroom";
    private static final String AUDIO_ROOM = "/audio/room";
    private static final String GAME_FRIENDS_LIST = "/game/friends/list";
    private static final String GAME_FRIENDS_APPLY = "/game/friends/apply";
    private static final String GAME_TYPE = "/game/type";
    private static final String GAME_TYPE_GUIDE = "/game/type/guide";
    private static final String GAME_MAIN = "/game/main";
    private static final String GAME_MAIN_PROFILE_API = "/game/main/profileapi";
    private static final String GAME_CHAT = "/game/chat";
    private static final String GAME_WEB = "/game/web";
    private static final String GAME_SELECT = "/game/select";
    private static final String TOPSHOW_FRAGMENTS = "/topshow/fragments";
    private static final String TOPSHOW_EDIT = "/topshow/edit";
    private static final String TOPSHOW_CARD = "/topshow/card";
    private static final String GAME_COINS = "/game/coins";
    private static final String GAME_BLACKSTREET = "/game/blackstreet";
    private static final String GAME_BLACKSTREET_STRONG = "/game/blackstreet/strong";
    private static final String GAME_BLACKSTREET_TIMETHIEF = "/game/blackstreet/timethief";
    private static final String GAME_BLACKSTREET_INVISIBLE = "/game/blackstreet/invisible";
    private static final String GAME_BLACKSTREET_BACKTIME = "/game/blackstreet/backtime";
    private static final String GAME_RESSETPASSWORD = "/game/resetpassword";
    private static final String GAEM_SEND_COIN = "/game/sendCoin";
    private static final String GAEM_INVITE_HOME = "/game/inviteHome";

    /**
     * Guide-room links read game_id (FIELD_GAME_ID) while the game type routes read gameId
     * (FIELD_GAME_ID_PARAM); the two keys are not interchangeable.
     */
    private static final String FIELD_ROOMID = "roomid";
    private static final String FIELD_UID = "uid";
    private static final String FIELD_GAME_ID = "game_id";
    private static final String FIELD_GAME_ID_PARAM = "gameId";
    private static final String FIELD_LINK = "link";
    private static final String FIELD_SHAER_TIME = "shareTime";
    private static final String IS_SHOW_PAY_DIALOG = "isShowPayDialog";
    private static final String FIELD_SHARE_PLATFORM_NAME = "sharePlatformName";
    private static final String FIELD_PHONE = "phone";

    public static String getGameMainUrl() {
        return buildAppUrl(GAME_MAIN);
    }

    /**
     * Appends the path to the fixed scheme and host with no separator, so appendPath must begin
     * with a slash as the path constants do.
     */
    public static String buildAppUrl(String appendPath) {
        return "gameweb://com.game.friends" + appendPath;
    }

    public static String buildRoomUrl(String roomId) {
        return buildAppUrl(GAME_ROOM) + "?roomid=" + roomId;
    }

    /**
     * Values are appended without URL encoding; for roomId "12" and uid 5 the result ends in
     * /game/room?roomid=12&uid=5, which getRoomIdParam and getUidParam read back.
     */
    public static String buildRoomUrlWithUid(String roomId, long uid) {
        return buildAppUrl(GAME_ROOM) + "?roomid=" + roomId + "&uid=" + uid;
    }

    public static String buildAudioRoomUrl(String roomId) {
        return buildAppUrl(AUDIO_ROOM) + "?roomid=" + roomId;
    }

    public static String buildGuideRoomUrl(int gameId) {
        return buildAppUrl(GAME_PROP_GUIDE_ROOM) + "?game_id=" + gameId;
    }

    public static String buildGameTypeGuideUrl(int gameId) {
        return buildAppUrl(GAME_TYPE_GUIDE) + "?gameId=" + gameId;
    }

    public static String buildChatUrl(long uid) {
        return buildAppUrl(GAME_CHAT) + "?uid=" + uid;
    }

    /**
     * getBooleanQueryParameter treats a present value as true unless it is "false" or "0"; a
     * missing parameter or any exception from the lookup gives false.
     */
    private static boolean isShowPayDialog(Uri uri) {
        boolean isShowPayDialog = false;
        try {
            isShowPayDialog = uri.getBooleanQueryParameter(IS_SHOW_PAY_DIALOG, false);
        } catch (Throwable e) {
            AppLogger.e(e);
        }
        return isShowPayDialog;
    }

    /**
     * True when the stored activity token is not blank.
     */
    public static boolean hasActivityToken() {
        return ObjectUtils.isNotBlank(GameDevPref.getActivityToken());
    }

    /**
     * Returns 0 when roomid is missing, blank or not a valid long, because the parse exception is
     * logged and swallowed; callers treat 0 as no room. getUidParam and getShareTimeParam follow
     * the same pattern for uid and shareTime.
     */
    private static long getRoomIdParam(Uri uri) {
        long roomId = 0L;
        try {
            String roomIdStr = uri.getQueryParameter(FIELD_ROOMID);
            if (ObjectUtils.isNotBlank(roomIdStr)) {
                roomId = Long.valueOf(roomIdStr);
            }
        } catch (Throwable e) {
            AppLogger.e(e);
        }
        return roomId;
    }

    private static long getUidParam(Uri uri) {
        long uid = 0L;
        try {
            String roomIdStr = uri.getQueryParameter(FIELD_UID);
            if (ObjectUtils.isNotBlank(roomIdStr)) {
                uid = Long.valueOf(roomIdStr);
            }
        } catch (Throwable e) {
            AppLogger.e(e);
        }
        return uid;
    }

    private static long getShareTimeParam(Uri uri) {
        long shareTime = 0L;
        try {
            String roomIdStr = uri.getQueryParameter(FIELD_SHAER_TIME);
            if (ObjectUtils.isNotBlank(roomIdStr)) {
                shareTime = Long.valueOf(roomIdStr);
            }
        } catch (Throwable e) {
            AppLogger.e(e);
        }
        return shareTime;
    }

    /**
     * Returns whether the link was handled. A blank path counts as handled though nothing opens,
     * and an unknown path returns false. A matched path returns true even when a required
     * parameter is missing or fails to parse and so nothing opens.
     */
    public static boolean openGameLink(Activity activity, String linkUrl) {
        boolean processed = false;
        Uri uri = Uri.parse(linkUrl);
        String path = uri.getPath();
        AppLogger.d("startGameWeb path:" + path + ",query:" + uri.getQuery());
        // The do-while(false) lets any break skip the final processed = true, so every break means
        // not handled.
        do {
            if (ObjectUtils.isBlank(path)) {
                processed = true;
                break;
            }

            if (GAME_ROOM.equalsIgnoreCase(path)) {
                try {
                    // The sharing platform is recorded before the room id is checked, so it is
                    // kept even when the link carries no valid room.
                    OutPageLinkState.sourcePlatform = uri.getQueryParameter(FIELD_SHARE_PLATFORM_NAME);
                    long roomId = GameWebLinkHandler.getRoomIdParam(uri);
                    // Example: roomid=abc becomes 0 through getRoomIdParam, so no room opens, yet
                    // the link still counts as handled.
                    if (roomId > 0) {
                        long uid = GameWebLinkHandler.getUidParam(uri);
                        long shareTime = GameWebLinkHandler.getShareTimeParam(uri);
                        AppLinkLogger.logAppLink("startGameWeb path:" + path + ",roomid:" + roomId + ",uid:" + uid + ",shareTime:" + shareTime);
                        MainNavigator.openMainLinkExtended(activity, MainLinkType.GAME_ROOM, roomId, uid,
                                shareTime);
                    }
                } catch (Throwable e) {
                    GameLogger.e(e);
                }
            } else if (GAME_PROP_GUIDE_ROOM.equalsIgnoreCase(path)) {
                try {
                    String gameIdStr = uri.getQueryParameter(FIELD_GAME_ID);
                    if (ObjectUtils.isNotBlank(gameIdStr)) {
                        int gameId = Integer.parseInt(gameIdStr);
                        AppLinkLogger.logAppLink("startGameWeb path:" + path + ",gameId:" + gameId);
                        MainNavigator.openMainLinkGame(activity, MainLinkType.GAME_PROP_GUIDE_ROOM,
                                gameId);
                    }
                } catch (Throwable e) {
                    GameLogger.e(e);
                }
            } else if (AUDIO_ROOM.equalsIgnoreCase(path)) {
                try {
                    long roomId = GameWebLinkHandler.getRoomIdParam(uri);
                    if (roomId > 0) {
                        long uid = GameWebLinkHandler.getUidParam(uri);
                        long shareTime = GameWebLinkHandler.getShareTimeParam(uri);
                        AppLinkLogger.logAppLink("startGameWeb path:" + path + ",roomId:" + roomId + ",uid:" + uid + ",shareTime:" + shareTime);
                        MainNavigator.openMainLinkExtended(activity, MainLinkType.VOICE_ROOM, roomId, uid,
                                shareTime);
                    }
                } catch (Throwable e) {
                    GameLogger.e(e);
                }
            } else if (GAME_FRIENDS_LIST.equalsIgnoreCase(path)) {
                MainNavigator.openMainLink(activity, MainLinkType.GAME_FRIENDS_AGREE);
            } else if (GAME_FRIENDS_APPLY.equalsIgnoreCase(path)) {
                MainNavigator.openMainLink(activity, MainLinkType.GAME_FRIENDS_APPLY);
            } else if (GAME_TYPE.equalsIgnoreCase(path)) {
                try {
                    String gameIdStr = uri.getQueryParameter(FIELD_GAME_ID_PARAM);
                    if (ObjectUtils.isNotBlank(gameIdStr)) {
                        int gameId = Integer.parseInt(gameIdStr);
                        AppLinkLogger.logAppLink("startGameWeb path:" + path + ",gameId:" + gameId);
                        MainNavigator.openMainLinkGame(activity, MainLinkType.GAME_TYPE, gameId);
                    }
                } catch (Throwable e) {
                    GameLogger.e(e);
                }
            } else if (GAME_TYPE_GUIDE.equalsIgnoreCase(path)) {
                //进入匹配界面
                boolean isNewUserNewGuide = GameTipPointApkPref.isShowTipPoint("GAME_NEW_USER_NEW_GUIDE")
                        || GameTipPointApkPref.isShowTipPoint("GAME_OLD_USER_NEW_GUIDE");
                // While either new-guide tip point is still set, this break leaves the link
                // unhandled and openGameLink returns false.
                if (isNewUserNewGuide) {
                    break;
                }
                // Past the guide check, this route opens the same GAME_TYPE screen as the plain
                // /game/type path.
                try {
                    String gameIdStr = uri.getQueryParameter(FIELD_GAME_ID_PARAM);
                    if (ObjectUtils.isNotBlank(gameIdStr)) {
                        int gameId = Integer.parseInt(gameIdStr);
                        AppLinkLogger.logAppLink("startGameWeb path:" + path + ",gameId:" + gameId);
                        MainNavigator.openMainLinkGame(activity, MainLinkType.GAME_TYPE, gameId);
                    }
                } catch (Throwable e) {
                    GameLogger.e(e);
                }
            } else if (GAME_MAIN.equalsIgnoreCase(path)) {
                // Unlike the room routes, this one navigates even without a uid: uid stays 0 and
                // the call after the try always runs.
                long uid = 0;
                long shareTime = GameWebLinkHandler.getShareTimeParam(uri);
                try {
                    String uidStr = uri.getQueryParameter(FIELD_UID);
                    if (ObjectUtils.isNotBlank(uidStr)) {
                        uid = Long.parseLong(uidStr);
                        AppLinkLogger.logAppLink("startGameWeb path:" + path + ",uid:" + uid + ",shareTime:" + shareTime);
                    }

                    OutPageLinkState.sourcePlatform = uri.getQueryParameter(FIELD_SHARE_PLATFORM_NAME);
                    // The phone parameter is stored only when the platform is exactly "note";
                    // otherwise sourcePhone keeps whatever it held before.
                    if ("note".equals(OutPageLinkState.sourcePlatform)) {
                        OutPageLinkState.sourcePhone = uri.getQueryParameter(FIELD_PHONE);
                    }
                } catch (Throwable e) {
                    GameLogger.e(e);
                }

                MainNavigator.openMainLinkExtended(activity, MainLinkType.GAME_MAIN, 0, uid,
                        shareTime);
            } else if (GAME_CHAT.equalsIgnoreCase(path)) {
                try {
                    // The uid string is passed through unparsed as the conversation identifier.
                    String uidStr = uri.getQueryParameter(FIELD_UID);
                    if (ObjectUtils.isNotBlank(uidStr)) {
                        AppLinkLogger.logAppLink("startGameWeb path:" + path + ",convIdStr:" + uidStr);
                        MainNavigator.openMainLinkInfo(activity, MainLinkType.MSG_CONV_CHAT, uidStr);
                    }
                } catch (Throwable e) {
                    GameLogger.e(e);
                }
            } else if (GAME_WEB.equalsIgnoreCase(path)) {
                try {
                    String toLinkUrl = uri.getQueryParameter(FIELD_LINK);
                    // uidStr feeds only the log line; navigation uses the link alone.
                    String uidStr = uri.getQueryParameter(FIELD_UID);
                    if (ObjectUtils.isNotBlank(toLinkUrl)) {
                        AppLinkLogger.logAppLink("startGameWeb path:" + path + ",toLinkUrl:" + toLinkUrl + ",uidStr:" + uidStr);
                        MainNavigator.openMainLinkInfo(activity, MainLinkType.GAME_WEB, toLinkUrl);
                    }
                } catch (Throwable e) {
                    GameLogger.e(e);
                }
            } else if (GAME_SELECT.equalsIgnoreCase(path)) {
                try {
                    MainNavigator.openMainLink(activity, MainLinkType.GAME_SELECT);
                } catch (Throwable e) {
                    GameLogger.e(e);
                }
            } else if (TOPSHOW_FRAGMENTS.equalsIgnoreCase(path)) {
                try {
                    GameNavigator.openTopShowSynthesis(activity, false);
                } catch (Throwable e) {
                    GameLogger.e(e);
                }
            } else if (TOPSHOW_EDIT.equalsIgnoreCase(path)) {
                // This route always opens the HEADWEAR classification.
                GameNavigator.openTopShowByClassification(activity, TopshowClassificationIdEnum.HEADWEAR.code);
            } else if (TOPSHOW_CARD.equalsIgnoreCase(path)) {
                GameNavigator.openTopShowCard(activity);
            } else if (GAME_COINS.equalsIgnoreCase(path)) {
                GameCoinNavigator.openCoinStore(activity);
            } else if (GAME_BLACKSTREET.equalsIgnoreCase(path)) {
                GameNavigator.openBlackStreet(activity);
            } else if (GAME_BLACKSTREET_STRONG.equalsIgnoreCase(path)) {
                // The four black-street item routes honour the optional isShowPayDialog flag; the
                // plain /game/blackstreet route ignores it.
                GameNavigator.openTimeThief(activity, GoodsType.STRONG, isShowPayDialog(uri));
            } else if (GAME_BLACKSTREET_TIMETHIEF.equalsIgnoreCase(path)) {
                GameNavigator.openTimeThief(activity, GoodsType.TIME_THIEF, isShowPayDialog(uri));
            } else if (GAME_BLACKSTREET_INVISIBLE.equalsIgnoreCase(path)) {
                GameNavigator.openVisibleOnLine(activity, isShowPayDialog(uri));
            } else if (GAME_BLACKSTREET_BACKTIME.equalsIgnoreCase(path)) {
                GameNavigator.openTimeBack(activity, isShowPayDialog(uri));
            } else if (GAME_MAIN_PROFILE_API.equalsIgnoreCase(path)) {
                try {
                    MainNavigator.openMainLink(activity, MainLinkType.GAME_MAIN_PROFILE_API);
                } catch (Throwable e) {
                    GameLogger.e(e);
                }
            } else if (GAME_RESSETPASSWORD.equalsIgnoreCase(path)) {
                try {
                    MainNavigator.openResetPassword(activity);
                } catch (Throwable e) {
                    GameLogger.e(e);
                }
            } else if (GAEM_INVITE_HOME.equalsIgnoreCase(path)) {
                MainNavigator.openMainLink(activity, MainLinkType.INVITE_HOME);
            } else if (GAEM_SEND_COIN.equalsIgnoreCase(path)) {
                // Starts RamadanSendCoinActivity directly through ActivityNavigator instead of a
                // route helper.
                ActivityNavigator.startActivity(activity, RamadanSendCoinActivity.class);
            } else {
                // Unmatched paths break out and return false.
                break;
            }

            processed = true;
        } while (false);

        return processed;
    }

    /**
     * Checks, without opening anything, whether a link is a game-room or game-type link worth
     * acting on. Only GAME_ROOM, GAME_TYPE and GAME_TYPE_GUIDE can pass, and any exception yields
     * false. The new-guide tip points that can stop openGameLink are not checked here.
     */
    public static boolean isSupportedGameLink(String linkUrl) {
        boolean processed = false;
        try {
            Uri uri = Uri.parse(linkUrl);
            String path = uri.getPath();
            AppLogger.d("checkGameWeb path:" + path + ",query:" + uri.getQuery());
            do {
                if (ObjectUtils.isBlank(path)) {
                    break;
                }

                if (GAME_ROOM.equalsIgnoreCase(path)) {
                    try {
                        String roomIdStr = uri.getQueryParameter(FIELD_ROOMID);
                        // A blank or missing roomid rejects the link; a non-numeric value throws
                        // in parseLong and is rejected through the catch.
                        if (!ObjectUtils.isNotBlank(roomIdStr)) {
                            break;
                        }

                        long roomId = Long.parseLong(roomIdStr);
                        AppLinkLogger.logAppLink("checkGameWeb path:" + path + ",roomid:" + roomId + ",uid:" + GameWebLinkHandler.getUidParam(uri));
                        if (ObjectUtils.isZeroLong(roomId)) {
                            break;
                        }
                    } catch (Throwable e) {
                        GameLogger.e(e);
                        break;
                    }

                } else if (GAME_TYPE.equalsIgnoreCase(path) ||
                        GAME_TYPE_GUIDE.equalsIgnoreCase(path)) {
                    try {
                        String gameIdStr = uri.getQueryParameter(FIELD_GAME_ID_PARAM);
                        if (!ObjectUtils.isNotBlank(gameIdStr)) {
                            break;
                        }
                        int gameId = Integer.parseInt(gameIdStr);
                        AppLinkLogger.logAppLink("checkGameWeb path:" + path + ",gameId:" + gameId);
                        // The link is rejected when GameType.valueOf returns NotSupport for the
                        // parsed id.
                        if (GameType.NotSupport == GameType.valueOf(gameId)) {
                            break;
                        }

                    } catch (Throwable e) {
                        GameLogger.e(e);
                        break;
                    }
                } else {
                    break;
                }

                processed = true;
            } while (false);
        } catch (Throwable e) {
            AppLogger.e(e);
        }

        return processed;
    }

    /**
     * Only GAME_TYPE_GUIDE links yield a game type; any other path, a missing gameId or a parse
     * failure leaves NotSupport.
     */
    public static GameType getGameTypeFromLink(String linkUrl) {
        GameType gameType = GameType.NotSupport;
        try {
            Uri uri = Uri.parse(linkUrl);
            String path = uri.getPath();
            AppLogger.d("checkGameWeb path:" + path + ",query:" + uri.getQuery());
            do {
                if (ObjectUtils.isBlank(path)) {
                    break;
                }

                if (GAME_TYPE_GUIDE.equalsIgnoreCase(path)) {
                    try {
                        String gameIdStr = uri.getQueryParameter(FIELD_GAME_ID_PARAM);
                        if (ObjectUtils.isNotBlank(gameIdStr)) {
                            int gameId = Integer.parseInt(gameIdStr);
                            AppLinkLogger.logAppLink("checkGameWeb path:" + path + ",gameId:" + gameId);
                            gameType = GameType.valueOf(gameId);
                        }
                    } catch (Throwable e) {
                        GameLogger.e(e);
                    }
                }
            } while (false);
        } catch (Throwable e) {
            AppLogger.e(e);
        }

        return gameType;
    }

    /**
     * Extracts a link from a message whose parts are joined by hyphens, URL-decodes it as UTF-8,
     * and returns null when none is found. Example: "Join-gameweb:X-Y" splits into three pieces;
     * scanning from index 1 finds "gameweb:X" and rejoins it with "Y", so a hyphen inside the link
     * survives. The first piece is never scanned, and a message without a hyphen gives one piece
     * and extracts nothing.
     */
    public static String resolveGameLink(String msgs) {
        String resolveMsgs = null;
        try {
            String[] menuList = msgs.split("-");
            if (menuList.length > 1) {
                // Starts as the last piece; if the scan finds no prefix, the check below fails on
                // it and resolveMsgs stays null.
                String linkString = menuList[menuList.length - 1];
                for (int i = 1; i < menuList.length; i++) {
                    if (menuList[i].startsWith("gameweb") || menuList[i].startsWith("http")) {
                        linkString = TextUtils.join("-", Arrays.copyOfRange(menuList, i, menuList.length));
                        break;
                    }
                }
                if (linkString.startsWith("gameweb") || linkString.startsWith("http")) {
                    // Decoding turns escapes such as %3F back into ?, so an encoded query becomes
                    // readable by Uri again.
                    resolveMsgs = URLDecoder.decode(linkString, "UTF-8");
                }
            }
        } catch (Throwable e) {
            AppLogger.e(e);
        }

        try {
            // Fallback: when no link was extracted, a game name found in the text selects that
            // game's type-guide link, and the first match in this order wins. A null msgs throws
            // in both blocks and the method returns null.
            if (ObjectUtils.isBlank(resolveMsgs)) {
                // 未解析出链接时，按文本中的游戏名称生成引导链接
                if (msgs.contains("飞行棋")) {
                    resolveMsgs = GameWebLinkHandler.buildGameTypeGuideUrl(GameType.Ludo.value);
                } else if (msgs.contains("多米诺")) {
                    resolveMsgs = GameWebLinkHandler.buildGameTypeGuideUrl(GameType.Domino.value);
                } else if (msgs.contains("三消")) {
                    resolveMsgs = GameWebLinkHandler.buildGameTypeGuideUrl(GameType.CandyBoom.value);
                } else if (msgs.contains("UNO")) {
                    resolveMsgs = GameWebLinkHandler.buildGameTypeGuideUrl(GameType.GameUnfo.value);
                }
            }
        } catch (Throwable e) {
            AppLogger.e(e);
        }
        return resolveMsgs;
    }

    public static String getIntroductionUrl() {
        String language = LangPref.getCurrentLanguage();
        // Only a current language of "ar", in any case, selects the Arabic page; blank or any
        // other language gets the default.
        if (ObjectUtils.isNotBlank(language) && language.equalsIgnoreCase("ar")) {
            return "https://www.gameapp.example/introduction_ar.html";
        } else {
            return "https://www.gameapp.example/introduction.html";
        }
    }

    public static String getCommunityGuidelinesUrl() {
        String language = LangPref.getCurrentLanguage();
        if (ObjectUtils.isNotBlank(language) && language.equalsIgnoreCase("ar")) {
            return "https://m.gameapp.example/community_guidelines.html?lang=ar";
        } else {
            return "https://m.gameapp.example/community_guidelines.html";
        }
    }

    public static String getSurveyUrl() {
        String language = LangPref.getCurrentLanguage();
        // The test-server page needs both a debug build and the test API switch; with either one
        // off, the production page is used.
        if (AppInfoUtils.INSTANCE.isDebug() && UrlConstants.isTestApiEnabled()) {
            if (ObjectUtils.isNotBlank(language) && language.equalsIgnoreCase("ar")) {
                return "https://m-test.gameapp.example/survey.html?lang=ar&fullPage=true";
            } else {
                return "https://m-test.gameapp.example/survey.html?lang=en&fullPage=true";
            }
        } else {
            if (ObjectUtils.isNotBlank(language) && language.equalsIgnoreCase("ar")) {
                return "https://m.gameapp.example/survey.html?lang=ar&fullPage=true";
            } else {
                return "https://m.gameapp.example/survey.html?lang=en&fullPage=true";
            }
        }
    }

    /**
     * The wealth union page, shown in the reward dialog when the union prize is waiting.
     */
    public static String getWealthUnionLink() {
        String language = LangPref.getCurrentLanguage();
        // The language collapses to "ar" or "en"; unlike getSurveyUrl, the server choice depends
        // on the test API switch alone, not on the build type.
        String lang = ObjectUtils.isNotBlank(language) && language.equalsIgnoreCase("ar") ? "ar" : "en";
        if (UrlConstants.isTestApiEnabled()) {
            return "https://m-test.gameapp.example/wealthUnion.html?fullPage=true&lang=" + lang;
        } else {
            return "https://m.gameapp.example/wealthUnion.html?fullPage=true&lang=" + lang;
        }
    }

    /**
     * Always requests the Arabic page whatever the current language; getGameOverUrl uses the same
     * page with the end fragment added.
     */
    public static String getGameUrl() {
        if (UrlConstants.isTestApiEnabled()) {
            return "https://m-test.gameapp.example/GoW.html?fullPage=true&lang=ar";
        } else {
            return "https://m.gameapp.example/GoW.html?fullPage=true&lang=ar";
        }
    }

    public static String getGameOverUrl() {
        if (UrlConstants.isTestApiEnabled()) {
            return "https://m-test.gameapp.example/GoW.html?fullPage=true&lang=ar#/end";
        } else {
            return "https://m.gameapp.example/GoW.html?fullPage=true&lang=ar#/end";
        }
    }
}
