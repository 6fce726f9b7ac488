/*
 * Exposes methods that page JavaScript can call (WebViewHelper registers them as "Android"). Each
 * annotated method logs the call and parses any JSON argument it takes. It then turns the request
 * into a WebViewEvent or TopShowEvent post, so none of them returns data to the page directly.
 * Methods that want an answer post their own name as jsCallBack. Parse failures are caught and
 * logged, so a bad argument simply drops the request. The two static methods build JSON strings
 * describing the device and this bridge.
 */
package base.sys.web;

import android.webkit.JavascriptInterface;

import base.common.app.AppInfoUtils;
import base.common.device.DeviceIds;
import base.common.logger.AppLogger;
import base.sys.share.model.SharePlatform;
import base.sys.share.model.ShareSource;
import base.sys.share.model.ShareTarget;
import base.sys.utils.BaseLanguageUtils;

import app.share.util.ShareUtils;
import core.lib.json.JsonObjectWrapper;
import app.util.ObjectUtils;

import com.lanvalix.event.TopShowEvent;
import com.lanvalix.event.TopShowEventType;
import com.lanvalix.model.pref.basic.GameDevPref;
import com.lanvalix.dialog.ToastUtils;

import java.util.ArrayList;

import com.game.friends.android.R;

public class WebViewJsBridge {

    /**
     * The constructor argument is not stored, so the bridge carries no state and each call depends
     * only on its arguments.
     */
    public WebViewJsBridge(Object target) {
    }

    public static String getDeviceInfoJson() {
        String deviceInfoJson = "";
        try {
            // The JSON is built by string concatenation, for example
            // {"language":"en","token":"abc"}; on an exception the empty string is returned rather
            // than partial JSON.
            deviceInfoJson = "{\"language\":\"" + BaseLanguageUtils.normalizeLanguage() + "\",\"token\":\""
                    + GameDevPref.getActivityToken() + "\"}";
        } catch (Throwable e) {
            WebViewLogger.logError(e);
        }
        WebViewLogger.logDebug("getDeviceInfo json:" + deviceInfoJson);
        return deviceInfoJson;

    }

    public static String getSupportedMethodsJson() {
        String supportMethodJson = "";
        try {
            // version holds the package id unquoted while did is quoted; the methods array names
            // each @JavascriptInterface method below and must change along with them.
            supportMethodJson = "{\"version\":" + AppInfoUtils.INSTANCE.getPackageId() + ",\"did\":\""
                    + DeviceIds.getAndroidId()
                    + "\",\"methods\":[\"h5_obtainToken\",\"h5_obtainNewToken\",\"h5_obtainProfile\",\"h5_previewImage\",\"h5_share\",\"h5_openLink\",\"h5_exit\",\"h5_support\",\"h5_onTopShowDrew\",\"h5_onTopShowExported\",\"h5_onTopShowColorChanged\",\"h5_obtainDeviceInfo\",\"h5_toPayDialog\",\"h5_wealthRecentFriend\",\"h5_wealthCoin\",\"h5_wealthInvite\",\"h5_mail\",\"h5_propPay\",\"h5_playPropRoom\"]}";
        } catch (Throwable e) {
            WebViewLogger.logError(e);
        }
        WebViewLogger.logDebug("getSupportMethod json:" + supportMethodJson);
        return supportMethodJson;
    }

    // 获取新的Facebook token
    @JavascriptInterface
    public void h5_obtainNewToken() {
        // Posts FACEBOOK_AUTH_TOKEN with this method's own name as jsCallBack; like every bridge
        // method it returns nothing, so any answer has to come from whoever handles the event.
        WebViewLogger.logDebug("GameWebViewJSBridge, h5_obtainNewToken");
        WebViewEvent.postEventWithCallback("h5_obtainNewToken", WebViewEventType.FACEBOOK_AUTH_TOKEN);
    }

    // 获取Facebook token
    @JavascriptInterface
    public void h5_obtainToken() {
        WebViewLogger.logDebug("GameWebViewJSBridge, h5_obtainToken");
        // Same pattern as h5_obtainNewToken with FACEBOOK_TOKEN; the obtain methods differ only in
        // their event type.
        WebViewEvent.postEventWithCallback("h5_obtainToken", WebViewEventType.FACEBOOK_TOKEN);
    }

    // 获取设备信息
    @JavascriptInterface
    public void h5_obtainDeviceInfo() {
        WebViewLogger.logDebug("GameWebViewJSBridge, h5_obtainDeviceInfo");
        WebViewEvent.postEventWithCallback("h5_obtainDeviceInfo", WebViewEventType.OBTAIN_DEVICE_INFO);
    }

    // 获取用户资料
    @JavascriptInterface
    public void h5_obtainProfile() {
        WebViewLogger.logDebug("GameWebViewJSBridge, h5_obtainProfile");
        WebViewEvent.postEventWithCallback("h5_obtainProfile", WebViewEventType.H5_OBTAINPROFILE);
    }

    // 预览图片,参数: {"image": ""}
    @JavascriptInterface
    public void h5_previewImage(String json) {
        WebViewLogger.logDebug("GameWebViewJSBridge, h5_previewImage json:" + json);
        // A blank JSON argument, a missing or blank image, or a parse error all end without an
        // event.
        if (ObjectUtils.isBlank(json)) {
            return;
        }

        try {
            JsonObjectWrapper jsonObjectWrapper = new JsonObjectWrapper(json);
            String image = jsonObjectWrapper.getString("image");
            if (ObjectUtils.isNotBlank(image)) {
                WebViewEvent.postImagePreview(image);
            }
        } catch (Throwable e) {
            AppLogger.e(e);
        }
    }

    // 分享
    @JavascriptInterface
    public void h5_share(String json) {
        WebViewLogger.logDebug("GameWebViewJSBridge, h5_share json:" + json);
        if (ObjectUtils.isBlank(json)) {
            return;
        }

        //参数解析
        // {"params":{"image":"<图片url>","url":"<链接url>","source":"<来源>","list":[{"type":"<分享平台类型>",
        // "title":"<显示的文案>"}]}}

        try {
            JsonObjectWrapper jsonObjectWrapper = new JsonObjectWrapper(json);

            JsonObjectWrapper paramsJsonObjectWrapper = jsonObjectWrapper.getJsonObject("params");
            // params must be a JSON object and list a JSON array; otherwise the call is dropped
            // with nothing logged beyond the debug line.
            if (!ObjectUtils.isNotNull(paramsJsonObjectWrapper) || !paramsJsonObjectWrapper.isJsonObject()) return;


            String image = paramsJsonObjectWrapper.getString("image");
            String url = paramsJsonObjectWrapper.getString("url");
            String source = paramsJsonObjectWrapper.getString("source");

            JsonObjectWrapper listJsonObjectWrapper = paramsJsonObjectWrapper.getJsonArray("list");
            if (!ObjectUtils.isNotNull(listJsonObjectWrapper) || !listJsonObjectWrapper.isJsonArray()) return;


            int len = listJsonObjectWrapper.size();
            String title = null;
            String type;
            ArrayList<ShareTarget> shareTargetList = new ArrayList<>();

            // Null items and types that SharePlatform.which cannot map are skipped; each mapped
            // platform's item is added through ShareUtils.addAllowedItems.
            for (int i = 0; i < len; i++) {
                JsonObjectWrapper item = listJsonObjectWrapper.getItem(i);
                if (!ObjectUtils.isNotNull(item)) {
                    continue;
                }
                type = item.getString("type");
                // title is overwritten for every non-null item, before the type check, so the
                // content posted is the last such item's title even when its type was skipped. For
                // example, [{type:A,title:"x"},{type:unknown,title:"y"}] posts "y".
                title = item.getString("title");

                SharePlatform sharePlatform = SharePlatform.which(type);
                if (!ObjectUtils.isNotNull(sharePlatform)) {
                    continue;
                }

                ShareUtils.addAllowedItems(shareTargetList, ShareUtils.getShareItem(sharePlatform));
            }

            // Nothing is posted unless some target was collected; the page's source string travels
            // as shareSourceName, while the source enum is fixed to GAME_WEB_SHARE.
            if (ObjectUtils.isNotEmptyCollection(shareTargetList)) {
                WebViewEvent.postShare(image, url, ShareSource.GAME_WEB_SHARE, title, shareTargetList, source);
            }

        } catch (Throwable e) {
            AppLogger.e(e);
        }
    }

    // h5 主动通知客户端退出webview页面
    @JavascriptInterface
    public void h5_exit(String json) {
        WebViewLogger.logDebug("GameWebViewJSBridge, h5_exit json:" + json);
        // A blank argument posts nothing, not even EXIT.
        if (ObjectUtils.isBlank(json)) {
            return;
        }

        //{"link": "return URL or null if closing webview"}
        try {
            JsonObjectWrapper jsonObjectWrapper = new JsonObjectWrapper(json);
            String returnURL = jsonObjectWrapper.getString("link");

            // A non-blank link turns the exit into an OPENLINK event with that URL; only a missing
            // or blank link posts EXIT.
            if (ObjectUtils.isNotBlank(returnURL)) {
                WebViewEvent.postOpenLink(returnURL);
            } else {
                WebViewEvent.postEvent(WebViewEventType.EXIT);
            }
        } catch (Throwable e) {
            AppLogger.e(e);
        }
    }

    // h5 通知客户端打开链接
    @JavascriptInterface
    public void h5_openLink(String json) {
        WebViewLogger.logDebug("GameWebViewJSBridge, h5_openLink json:" + json);
        if (ObjectUtils.isBlank(json)) {
            return;
        }

        //{"link": "URL to open"}
        try {
            JsonObjectWrapper jsonObjectWrapper = new JsonObjectWrapper(json);
            // Posts the same OPENLINK event that h5_exit posts for a return link.
            String url = jsonObjectWrapper.getString("link");
            if (ObjectUtils.isNotBlank(url)) {
                WebViewEvent.postOpenLink(url);
            }
        } catch (Throwable e) {
            AppLogger.e(e);
        }
    }

    /**
     * Posts SUPPORT with its own name as jsCallBack.
     */
    @JavascriptInterface
    public void h5_support() {
        WebViewLogger.logDebug("GameWebViewJSBridge, h5_support");
        WebViewEvent.postEventWithCallback("h5_support", WebViewEventType.SUPPORT);
    }

    //画布绘制完成
    @JavascriptInterface
    public void h5_onTopShowDrew(String param) {
        WebViewLogger.logDebug("h5_onTopShowDrew");
        // The three TopShow methods pass their string unparsed to TopShowEvent.post with their own
        // event type, forwarding null or blank values too.
        TopShowEvent.post(TopShowEventType.WEB_onTopShowDrew, param);
    }

    //H5导出成功
    @JavascriptInterface
    public void h5_onTopShowExported(String param) {
        WebViewLogger.logDebug("h5_onTopShowExported: " + param);
        TopShowEvent.post(TopShowEventType.WEB_onTopShowExported, param);
    }

    //H5颜色变化
    @JavascriptInterface
    public void h5_onTopShowColorChanged(String param) {
        WebViewLogger.logDebug("h5_onTopShowColorChanged");
        TopShowEvent.post(TopShowEventType.WEB_onTopShowColorChanged, param);
    }

    //html掉起app支付框
    @JavascriptInterface
    public void h5_toPayDialog(String json) {
        WebViewLogger.logDebug("GameWebViewJSBridge, h5_toPayDialog json:" + json);
        try {
            // Unlike most JSON methods there is no blank check here, so a blank argument goes
            // straight to the parser and any exception is only logged. The pay dialog event is
            // skipped when isZeroLong reports coins as zero.
            JsonObjectWrapper jsonObjectWrapper = new JsonObjectWrapper(json);
            long coins = jsonObjectWrapper.getLong("coins");
            if (!ObjectUtils.isZeroLong(coins)) {
                WebViewEvent.postToPayDialog(coins);
            }
        } catch (Throwable e) {
            AppLogger.e(e);
        }
    }

    @JavascriptInterface
    public void h5_wealthRecentFriend(String json) {
        WebViewLogger.logDebug("GameWebViewJSBridge, h5_wealthRecentFriend json:" + json);
        try {
            JsonObjectWrapper jsonObjectWrapper = new JsonObjectWrapper(json);
            // The parsed id goes out in extendsLongValue; h5_wealthCoin below does the same with
            // WEALTH_COIN.
            long userId = jsonObjectWrapper.getLong("id");
            if (!ObjectUtils.isZeroLong(userId)) {
                WebViewEvent.postEventWithLong(WebViewEventType.WEALTH_RECENT_FRIENDS,
                        userId);
            }
        } catch (Throwable e) {
            AppLogger.e(e);
        }
    }

    @JavascriptInterface
    public void h5_wealthCoin(String json) {
        WebViewLogger.logDebug("GameWebViewJSBridge, h5_wealthCoin json:" + json);
        try {
            JsonObjectWrapper jsonObjectWrapper = new JsonObjectWrapper(json);
            long userId = jsonObjectWrapper.getLong("id");
            if (!ObjectUtils.isZeroLong(userId)) {
                WebViewEvent.postEventWithLong(WebViewEventType.WEALTH_COIN, userId);
            }
        } catch (Throwable e) {
            AppLogger.e(e);
        }
    }

    @JavascriptInterface
    public void h5_wealthInvite() {
        WebViewLogger.logDebug("GameWebViewJSBridge, h5_wealthInvite");
        try {
            // Takes no argument and carries no data beyond the event type.
            WebViewEvent.postEvent(WebViewEventType.WEALTH_INVITE);
        } catch (Throwable e) {
            AppLogger.e(e);
        }
    }

    //html发邮件
    @JavascriptInterface
    public void h5_mail(String json) {
        WebViewLogger.logDebug("GameWebViewJSBridge, h5_mail json:" + json);
        if (ObjectUtils.isBlank(json)) {
            return;
        }

        try {
            JsonObjectWrapper jsonObjectWrapper = new JsonObjectWrapper(json);
            // Only to must be non-blank; subject and content are passed on exactly as read, blank
            // or not.
            String to = jsonObjectWrapper.getString("to");
            String subject = jsonObjectWrapper.getString("subject");
            String content = jsonObjectWrapper.getString("content");
            if (ObjectUtils.isNotBlank(to)) {
                WebViewEvent.postMail(to, subject, content);

            }
        } catch (Throwable e) {
            AppLogger.e(e);
        }
    }

    // 提示升级到最新版本
    @JavascriptInterface
    public void h5_propPay(String param) {
        WebViewLogger.logDebug("GameWebViewJSBridge, h5_propPay");
        try {
            // h5_propPay and h5_playPropRoom both ignore their argument and only show the
            // update-tip toast, though both are listed in getSupportedMethodsJson.
            ToastUtils.showToast(R.string.string_app_update_tip);
        } catch (Throwable e) {
            AppLogger.e(e);
        }
    }

    // 提示升级到最新版本
    @JavascriptInterface
    public void h5_playPropRoom(String param) {
        WebViewLogger.logDebug("GameWebViewJSBridge, h5_playPropRoom");
        try {
            ToastUtils.showToast(R.string.string_app_update_tip);
        } catch (Throwable e) {
            AppLogger.e(e);
        }
    }
}
