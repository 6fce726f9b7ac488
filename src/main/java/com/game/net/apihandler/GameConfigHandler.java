/*
 * Turns a config response into stored app settings and then reports completion. onSuccess writes
 * server URLs, CDN and legal links, an activity token, the socket server list, banner, popup and
 * activityNew JSON, a welcome delay, Android update info and the wealth prize flag into preference
 * stores, and then refreshes server URLs. For a logged-in user it also updates free-card tip
 * points and reports rechargeLevel to analytics. Every exception in that work is caught, so
 * onSuccess always ends in notifyResult(true, ...), while onFailure ends in notifyResult(false,
 * false).
 */
package com.game.net.apihandler;

import app.util.ObjectUtils;

import app.game.net.InviteApi;
import app.pref.ApkUpdatePref;
import app.pref.GameActivityPref;
import app.pref.GameTimeUidPref;
import app.pref.GameTipPointPref;

import core.lib.json.JsonObjectWrapper;

import com.game.sys.ApkUpdateInfo;
import com.game.sys.analytics.AnalyticsReporter;
import com.game.util.log.GameLogger;
import com.lanvalix.common.logger.SocketLog;
import com.lanvalix.constants.UrlConstants;
import com.lanvalix.event.model.MDUpdateTipType;
import com.lanvalix.event.update.TipUpdateUtils;
import com.lanvalix.model.pref.basic.GameDevPref;
import com.lanvalix.model.pref.data.UserPref;
import com.lanvalix.model.pref.dev.NewSocketServiceStore;
import com.lanvalix.model.vo.setting.NioServer;
import com.lanvalix.net.utils.BaseResult;
import com.lanvalix.net.utils.RetrofitResponseHandler;

import java.util.ArrayList;
import java.util.List;

public class GameConfigHandler extends RetrofitResponseHandler {

    /**
     * Whether notifyResult posts a Result; only the single-argument constructor can set it false,
     * and the other two always set it true.
     */
    private boolean postResult;
    /**
     * Logged and echoed back in Result; stays null unless the constructor taking a language was
     * used.
     */
    private String localeCurrentLanguage;
    /**
     * When true, onSuccess stamps the config refresh time and notifyResult chains
     * InviteApi.getFlowerConfig with the parsed prize flag.
     */
    private boolean postWealthUnionPrize;

    /**
     * Uses the fixed tag "DEFAULT_NET_TAG" and leaves postWealthUnionPrize false, so with
     * postResult false notifyResult does nothing.
     */
    public GameConfigHandler(boolean postResult) {
        super("DEFAULT_NET_TAG");
        this.postResult = postResult;
    }

    public GameConfigHandler(Object tag, String localeCurrentLanguage) {
        super(tag);
        this.postResult = true;
        this.localeCurrentLanguage = localeCurrentLanguage;
    }

    public GameConfigHandler(Object tag, boolean postWealthUnionPrize) {
        super(tag);
        this.postResult = true;
        this.postWealthUnionPrize = postWealthUnionPrize;
    }

    @Override
    public void onSuccess(JsonObjectWrapper json) {
        // Declared outside the try so notifyResult still gets a value when parsing throws; it
        // stays false if the exception comes before wealth_union_prize is read.
        boolean wealthUnionPrize = false;
        try {

            // A null or non-object response skips all storage but is still reported as a success
            // at the end.
            if (ObjectUtils.isNotNull(json) && json.isObject()) {
                GameLogger.d("GameConfigHandler config:" + json.toString() + ",localeCurrentLanguage:" + localeCurrentLanguage);
                if(this.postWealthUnionPrize){
                    GameTimeUidPref.update("GameMainConfigRefreshTime");
                }
                String socketOnline=json.getString("socket_online");
                UrlConstants.applyServerConfig(json);
                GameDevPref.saveCdnImage(json.getString("cdn_image"));
                GameDevPref.saveProtocalUrl(json.getString("privacy"));
                GameDevPref.saveTermsUrl(json.getString("terms"));
                GameDevPref.saveActivityToken(json.getString("activity_token"));
                //(ip:port)
                if(ObjectUtils.isNotBlank(socketOnline)){
                    List<NioServer> list=new ArrayList<>();
                    String[] split=socketOnline.split(",");
                    for(String s:split){
                        String[] split2 = s.split(":");
                        if(split2.length==2){
                            String ip=split2[0];
                            int port=80;
                            try {
                                port= Integer.parseInt(split2[1]);
                            } catch (Throwable e) {
                                SocketLog.e(e);
                            }
                            list.add(new NioServer(ip,port));
                        }
                    }
                    // saveServerList is not called when no entry survived parsing.
                    if(list.size()>0){
                        //保存Socket地址
                        NewSocketServiceStore.saveServerList(list);
                    }
                }
                //save Banner Json
                JsonObjectWrapper banner = json.getObject("banner");
                // Saving an empty string when the banner is absent overwrites a banner stored by
                // an earlier response; popup and activityNew below follow the same rule.
                if (ObjectUtils.isNotNull(banner) && banner.isObject()) {
                    GameActivityPref.saveBannerInfo(banner.toString());
                } else {
                    GameActivityPref.saveBannerInfo("");
                }

                JsonObjectWrapper popup = json.getObject("popup");
                if (ObjectUtils.isNotNull(popup) && popup.isObject()) {
                    GameActivityPref.saveActivityInfoJson(popup.toString());
                } else {
                    GameActivityPref.saveActivityInfoJson("");
                }

                // 2000 is the default passed for a missing delayedTime key.
                GameActivityPref.saveWelcomeMsgDelay(json.getLongOrDefault("delayedTime",2000L));

                //解析升级接口
                JsonObjectWrapper update = json.getObject("update");
                // Only update.android is read; if either object is missing, saveUpdateInfo is not
                // called.
                if (ObjectUtils.isNotNull(update) && update.isObject()) {
                    JsonObjectWrapper object = update.getObject("android");
                    if (ObjectUtils.isNotNull(object) && object.isObject()) {
                        long latestVC = object.getLong("latestVC");
                        long forceUpdateVC = object.getLong("forceUpdateVC");
                        String updateInfo = object.getString("updateInfo");
                        ApkUpdateInfo apkUpdateInfo = new ApkUpdateInfo();
                        apkUpdateInfo.setOptionVersionCode(latestVC);
                        apkUpdateInfo.setForceVersionCode(forceUpdateVC);
                        apkUpdateInfo.setFeature(updateInfo);
                        ApkUpdatePref.saveUpdateInfo(apkUpdateInfo);
                    }
                }
                // Persisted and also handed to notifyResult, which forwards it in Result and to
                // getFlowerConfig.
                wealthUnionPrize = json.getBoolean("wealth_union_prize");
                GameActivityPref.saveWealthPrizeFlag(wealthUnionPrize);
                //解析activityNew
                JsonObjectWrapper activityNew = json.getObject("activityNew");
                if (ObjectUtils.isNotNull(activityNew) && activityNew.isObject()) {
                    GameActivityPref.saveMainNewJson(activityNew.toString());
                } else {
                    GameActivityPref.saveMainNewJson("");
                }
                UrlConstants.refreshServerUrls();
                // Tip points and analytics are handled only for a logged-in user; the settings
                // stored above apply either way.
                if (UserPref.isLogined()) {
                    //解析freeLottery
                    if (GameTipPointPref.isShowTip("TOP_SHOW_CARD_FREE_IS_USED_TAG")) {
                        JsonObjectWrapper freeLottery = json.getOptObject("freeLottery");
                        if (ObjectUtils.isNotNull(freeLottery)) {
                            boolean hasCard = freeLottery.getBoolean("hasActivity");
                            long ttl = freeLottery.getLong("ttl");
                            if (hasCard && ttl <= 0) {
                                GameTipPointPref.dismissTipPoint("TOP_SHOW_CARD_FREE_IS_USED_TAG");
                                if (GameTipPointPref.isShowTip("TOP_SHOW_CARD_FREE_IS_SET_TAG")) {
                                    GameTipPointPref.dismissTipPoint("TOP_SHOW_CARD_FREE_IS_SET_TAG");
                                } else {
                                    TipUpdateUtils.postTipCountAdd(MDUpdateTipType.TIP_NEW_TOP_SHOW_CARD_FREE_MAIN);
                                }
                                TipUpdateUtils.postTipCountAdd(MDUpdateTipType.TIP_NEW_TOP_SHOW_CARD_FREE_ME);
                                TipUpdateUtils.postTipCountAdd(MDUpdateTipType.TIP_NEW_TOP_SHOW_CARD_FREE_MY_HOMELAND);
                                TipUpdateUtils.postTipCountAdd(MDUpdateTipType.TIP_NEW_TOP_SHOW_CARD_FREE_TAILOR);
                                TipUpdateUtils.postTipCountAdd(MDUpdateTipType.TIP_NEW_GO_SHOPPING_TAILOR_SHOP);
                            }
                        }
                    }
                    AnalyticsReporter.reportVirtualCurrencySpend(json.getOptObject("rechargeLevel"));
                }
            }

        } catch (Throwable e) {
            GameLogger.e(e);
        }
        // Outside the try, so success is true even when the response was null or parsing threw
        // part-way.
        notifyResult(true, wealthUnionPrize);
    }

    @Override
    public void onFailure(int errorCode) {
        GameLogger.log("GameConfigHandler, errorCode:" + errorCode);
        notifyResult(false, false);
    }

    /**
     * The two outputs are independent: either, both or neither runs, depending on postResult and
     * postWealthUnionPrize.
     */
    private void notifyResult(boolean success, boolean wealthUnionPrize) {
        if (postResult) {
            new Result(tag, success, 0, localeCurrentLanguage, wealthUnionPrize).post();
        }
        if (postWealthUnionPrize) {
            InviteApi.getFlowerConfig(tag, wealthUnionPrize);
        }
    }

    /**
     * Always posted with errorCode 0; wealthUnionPrize is false after onFailure.
     */
    public static class Result extends BaseResult {

        public String localeCurrentLanguage;
        public boolean wealthUnionPrize;

        protected Result(Object tag, boolean success, int errorCode, String localeCurrentLanguage, boolean wealthUnionPrize) {
            super(tag, success, errorCode);
            this.localeCurrentLanguage = localeCurrentLanguage;
            this.wealthUnionPrize = wealthUnionPrize;
        }
    }
}
