/*
 * Describes one game's catalogue entry: id and derived GameType, localized names and share images,
 * logo, package URL and MD5, test and online addresses, and version limits. Localized values are
 * looked up in language-keyed maps for the current normalized language, falling back to "en".
 * Share images for Instagram come from a separate map first and otherwise from the general one.
 * Share links are built as a query string from the room id, platform, current user, language and
 * game id.
 */
package com.game.model.room;

import base.sys.share.lib.GameShareType;
import base.sys.share.model.SharePlatform;
import base.sys.utils.BaseLanguageUtils;

import app.util.ObjectUtils;

import com.game.util.log.GameLogger;

import com.lanvalix.data.model.GameType;
import com.lanvalix.model.service.MeService;

import java.io.Serializable;
import java.util.HashMap;

public class GameInfo implements Serializable {
    //游戏id
    private int id;
    private GameType gameType;

    /**
     * A public mutable flag with no accessor, so any holder can flip it directly.
     */
    public boolean isSelected = false;
    //游戏名
    private HashMap<String,String> gameNames = new HashMap<>();
    private int selectTypeBg;
    private String preBg;
    //游戏logo图
    private String gameLogo;
    //分享图
    private HashMap<String,String> shareImgs = new HashMap<>();
    /**
     * Initialised empty so getCurrentLangAttr never receives null for it when the constructor is
     * given null.
     */
    private HashMap<String,String> shareInsImgs = new HashMap<>();
    private String url;
    //md5值
    private String md5;
    private String addressTest;
    private String addressOnline;
    private long version;
    private long minApp;
    private HashMap<String,String> shareLinks = new HashMap<>();

    /**
     * gameType comes from GameType.valueOf(id). The maps gameNames, shareLinks and shareImgs are
     * stored by reference, so a null argument replaces their empty defaults with null.
     */
    public GameInfo(int id, HashMap<String,String> gameNames, String preBg, String gameLogo, HashMap<String,String> shareLinks, HashMap<String,String> shareImgs,HashMap<String,String> shareInsImgs, String url , String md5, String addressTest, String addressOnline, long version,long minApp){
        this.id = id;
        this.gameType = GameType.valueOf(id);
        this.gameNames = gameNames;
        this.preBg = preBg;
        this.gameLogo = gameLogo;
        this.shareLinks = shareLinks;
        this.shareImgs = shareImgs;
        if (ObjectUtils.isNotNull(shareInsImgs)) {//shareInsImgs为空时默认取shareImgs
            this.shareInsImgs = shareInsImgs;
        }
        this.url = url;
        this.md5 = md5;
        this.addressTest = addressTest;
        this.addressOnline = addressOnline;
        this.version = version;
        this.minApp = minApp;
    }

    /**
     * attrs must be non-null. If the current language maps to a blank or missing value, the "en"
     * entry is used instead. For example, a lookup for "fr" when only "en" exists returns the "en"
     * string. The result is null when neither key has a value.
     */
    private String getCurrentLangAttr(HashMap<String,String> attrs) {
        String lang = BaseLanguageUtils.normalizeLanguage();
        String attr = attrs.get(lang);
        if (ObjectUtils.isBlank(attr)) {
            attr = attrs.get("en");
        }
        return attr;
    }

    public String getGameAddress(boolean isTest){
        // The flag alone picks which address is returned, and the choice is logged.
        String gameAddress = isTest ? addressTest : addressOnline;
        GameLogger.debug("GameInfo gameAddress:" + gameAddress +",isTest:"+isTest);
        return gameAddress;
    }

    public String getGameLogo() {
        return gameLogo;
    }

    public String getGameName() {
        return getCurrentLangAttr(gameNames);
    }

    public GameType getGameType() {
        return gameType;
    }

    public String getGameZipName(){
        // Builds the name from the id, so id 3 gives "game-3".
        return "game-"+this.id;
    }

    public int getId() {
        return id;
    }

    public String getMd5() {
        return md5;
    }

    public long getMinApp() { return minApp; }

    public String getPreBg() {
        GameLogger.debug("GameInfo getPreBg:" + preBg);
        return preBg;
    }

    public int getSelectTypeBg() {
        return selectTypeBg;
    }

    public String getShareImg(SharePlatform platform) {
        String shareImg = null;
        // Only INSTAGRAM tries shareInsImgs. Every platform falls back to shareImgs when that
        // result is blank, and the result may still be null.
        if (SharePlatform.INSTAGRAM == platform) {
            shareImg = getCurrentLangAttr(shareInsImgs);
        }
        if (ObjectUtils.isBlank(shareImg)) {
            shareImg = getCurrentLangAttr(shareImgs);
        }
        GameLogger.debug("GameInfo getShareImg:" + shareImg);
        return shareImg;
    }

    public String getShareLink(long roomId, SharePlatform platform) {
        // platform must be non-null because shareName is read from it. The result is only the
        // parameter string, for example
        // "shareType=...&roomid=42&platform=...&uid=...&lang=en&game=3".
        String params = "shareType=" + GameShareType.GAME_ROOM_SHARE.value
                + "&roomid=" + roomId
                + "&platform=" + platform.shareName
                + "&uid=" + MeService.getMeUid()
                + "&lang=" + BaseLanguageUtils.normalizeLanguage()
                + "&game=" + id;
        String shareLink = params;
        GameLogger.debug("GameInfo getShareLink:" + shareLink);
        return shareLink;
    }

    public String getUrl() {
        return url;
    }

    public long getVersion() {
        return version;
    }

    /**
     * selectTypeBg is set only here, because the constructor leaves it at 0.
     */
    public void setSelectTypeBg(int selectTypeBg) {
        this.selectTypeBg = selectTypeBg;
    }
}
