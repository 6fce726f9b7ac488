/*
 * Static front for the single AccountService registered through setService, to which every other
 * method forwards. Most forwarders first check for a service; without one they do nothing or
 * return a fallback (null, false, an empty string or 0). A few call the service directly and need
 * setService to have run. The phone launchers wrap their arguments in an
 * ActivityNavigator.IntentSetter that writes them as extras under PHONE_AUTH_TAG, code, num and
 * userId, then pass it to one of the service's phone-page openers. The field is static, so the
 * latest setService call applies to every caller.
 */
package app.account.bridge;

import android.app.Activity;
import android.content.Intent;

import androidx.appcompat.app.AppCompatActivity;

import base.auth.model.AuthUser;
import base.auth.model.LoginType;
import base.sys.share.model.ShareSource;
import base.sys.share.model.ShareTarget;

import app.util.ObjectUtils;

import com.lanvalix.md.base.ui.navigation.ActivityNavigator;
import com.lanvalix.model.vo.user.UserInfo;
import com.lanvalix.net.handler.PropTicketCountHandler;

import java.util.List;

/**
 * 账号相关
 */
public class AccountServiceLocator {
    /**
     * Holds at most one service. Setting it to null sends every guarded method back to its
     * fallback and makes the unguarded ones throw NullPointerException.
     */
    private static AccountService service;

    public static void setService(AccountService accountService) {
        service = accountService;
    }


    /**
     * Without a service the call is dropped silently, so no screen changes and the caller gets no
     * signal.
     */
    public static void enterHome(Activity from) {
        if (ObjectUtils.isNotNull(service)) {
            service.enterHome(from);
        }
    }

    /**
     * No null check here: calling this before setService throws NullPointerException.
     */
    public static void openWealthRecentFriends(Activity from) {
        service.openWealthRecentFriends(from);
    }

    public static String getAppName() {
        if (ObjectUtils.isNotNull(service)) {
            return service.getAppName();
        }
        return "";
    }

    public static void leaveLogin(Activity from) {
        if (ObjectUtils.isNotNull(service)) {
            service.leaveLogin(from);
        }
    }

    public static void openContactUs(Activity from) {
        if (ObjectUtils.isNotNull(service)) {
            service.openContactUs(from);
        }
    }

    /**
     * Like openWealthRecentFriends, this needs a service to be set already.
     */
    public static void openWealthInvite(Activity from) {
        service.openWealthInvite(from);
    }

    /**
     * Without a service this returns false, the same answer as a link the service did not handle.
     */
    public static boolean openGameLink(Activity activity, String authTag) {
        if (!ObjectUtils.isNull(service)) {
            return service.openGameLink(activity, authTag);
        }
        return false;
    }

    /**
     * Get the login class
     *
     * @param loginType the login type
     * @return the login class
     */
    public static Class getLoginClass(LoginType loginType) {
        // Null means no service is set, so callers must handle a null class before using it.
        if (ObjectUtils.isNotNull(service)) {
            return service.getLoginClass(loginType);
        }
        return null;
    }

    public static void closeLoginPage(Activity activity, boolean isRequired) {
        if (ObjectUtils.isNotNull(service)) {
            service.closeLoginPage(activity, isRequired);
        }
    }

    public static String getGameName(long userId) {
        if (ObjectUtils.isNotNull(service)) {
            return service.getGameName(userId);
        }
        return null;
    }

    /**
     * The media source of the deep link the app came from
     *
     * @return the media source
     */
    public static String getMediaSource() {
        // Callers cannot tell this null apart from a service that itself returns null.
        if (ObjectUtils.isNotNull(service)) {
            return service.getMediaSource();
        }
        return null;
    }

    public static void launchAccountBanned(Activity activity, String userName, long userId) {
        if (ObjectUtils.isNotNull(service)) {
            service.launchAccountBanned(activity, userName, userId);
        }
    }

    public static void shareContent(AppCompatActivity activity, String originLink, String imageUrl, ShareSource source, String topTitle, List<ShareTarget> targetList, String webActivitySource) {
        if (ObjectUtils.isNotNull(service)) {
            service.shareContent(activity, originLink, imageUrl, source, topTitle, targetList, webActivitySource);
        }
    }

    public static void openImageBrowser(Activity activity, List<String> targetList, String url) {
        if (ObjectUtils.isNotNull(service)) {
            service.openImageBrowser(activity, targetList, url);
        }
    }

    /**
     * showPayDialog, showRechargeRemind and handlePropTicketResult call the service with no null
     * check, so each needs setService first. Here the long is passed on as the service's coins
     * argument.
     */
    public static void showPayDialog(AppCompatActivity activity, long uid) {
        service.showPayDialog(activity, uid);
    }

    public static void showRechargeRemind(AppCompatActivity activity, List<Long> uid) {
        service.showRechargeRemind(activity, uid);
    }

    public static void handlePropTicketResult(AppCompatActivity activity, PropTicketCountHandler.Result result) {
        service.handlePropTicketResult(activity, result);
    }

    /**
     * Loads the user's profile; the result comes back under the given tag.
     */
    public static void requestUserInfo(Object type, long uid) {
        if (ObjectUtils.isNotNull(service)) {
            service.requestUserInfo(type, uid);
        }
    }

    public static void onLoginSuccess(UserInfo userInfo) {
        if (ObjectUtils.isNotNull(service)) {
            service.onLoginSuccess(userInfo);
        }
    }

    public static void openSignUpComplete(Activity activity, AuthUser authUser) {
        if (ObjectUtils.isNotNull(service)) {
            service.openSignUpComplete(activity, authUser);
        }
    }

    /**
     * 手机号码绑定验证，请求码为 454
     */
    public static void launchPhoneAuth(Activity from, String authTag) {
        // There is only a null check: the String tag goes on the extra as given. The int launchers
        // below instead skip a tag that ObjectUtils.isZero reports as zero.
        if (!ObjectUtils.isNull(service)) {
            service.openPhoneAreaSelect(from, 454, new ActivityNavigator.IntentSetter() {
                @Override
                public void setIntent(Intent intent) {
                    intent.putExtra("PHONE_AUTH_TAG", authTag);
                }
            });
        }
    }

    public static void launchPhoneAuthForResult(Activity from, int authTag) {
        // Nothing opens without a service or with a zero tag. Unlike launchPhoneAuth, this opens
        // the password page and passes no request code.
        if (!ObjectUtils.isNull(service) && !ObjectUtils.isZero(authTag)) {
            service.openPhonePassword(from, new ActivityNavigator.IntentSetter() {
                @Override
                public void setIntent(Intent intent) {
                    // The int overload of putExtra is used, so the page must read PHONE_AUTH_TAG
                    // as an int here, while launchPhoneAuth stores it as a String.
                    intent.putExtra("PHONE_AUTH_TAG", authTag);
                }
            });
        }
    }

    public static void launchPhoneVerify(Activity from, String code, String num, int authTag) {
        // Sends the code and number to the verification-code page together with the int tag,
        // skipped under the same two conditions.
        if (!ObjectUtils.isNull(service) && !ObjectUtils.isZero(authTag)) {
            service.openPhoneVcodeVerify(from, new ActivityNavigator.IntentSetter() {
                @Override
                public void setIntent(Intent intent) {
                    intent.putExtra("code", code);
                    intent.putExtra("num", num);
                    intent.putExtra("PHONE_AUTH_TAG", authTag);
                }
            });
        }
    }

    public static void launchPhoneVerifyForUser(Activity from, String code, String num, Long uid, int authTag) {
        if (!ObjectUtils.isNull(service) && !ObjectUtils.isZero(authTag)) {
            service.openPhoneVcodeVerify(from, new ActivityNavigator.IntentSetter() {
                @Override
                public void setIntent(Intent intent) {
                    intent.putExtra("code", code);
                    intent.putExtra("num", num);
                    // uid is a boxed Long, so Java picks the Serializable overload of putExtra and
                    // stores a null uid as is. launchPhoneVerifyWithUser passes a primitive long
                    // instead.
                    intent.putExtra("userId", uid);
                    intent.putExtra("PHONE_AUTH_TAG", authTag);
                }
            });
        }
    }

    /**
     * Opens the password page rather than the verification-code page, with the same code, num and
     * tag extras as launchPhoneVerify.
     */
    public static void launchPhoneVerifyWithSender(Activity from, String code, String num, int authTag) {
        if (!ObjectUtils.isNull(service) && !ObjectUtils.isZero(authTag)) {
            service.openPhonePassword(from, new ActivityNavigator.IntentSetter() {
                @Override
                public void setIntent(Intent intent) {
                    intent.putExtra("code", code);
                    intent.putExtra("num", num);
                    intent.putExtra("PHONE_AUTH_TAG", authTag);
                }
            });
        }
    }

    /**
     * Password-page counterpart of launchPhoneVerifyForUser. userId goes in as a primitive long,
     * so it cannot be null.
     */
    public static void launchPhoneVerifyWithUser(Activity from, String code, String num, long uid, int authTag) {
        if (!ObjectUtils.isNull(service) && !ObjectUtils.isZero(authTag)) {
            service.openPhonePassword(from, new ActivityNavigator.IntentSetter() {
                @Override
                public void setIntent(Intent intent) {
                    intent.putExtra("code", code);
                    intent.putExtra("num", num);
                    intent.putExtra("userId", uid);
                    intent.putExtra("PHONE_AUTH_TAG", authTag);
                }
            });
        }
    }

    public static int getNotifySmallIcon() {
        if (ObjectUtils.isNotNull(service)) {
            return service.getNotifySmallIcon();
        }
        return 0;
    }

    public static int getNotifyLargeIcon() {
        if (ObjectUtils.isNotNull(service)) {
            return service.getNotifyLargeIcon();
        }
        return 0;
    }

}
