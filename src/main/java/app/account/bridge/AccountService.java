package app.account.bridge;

import android.app.Activity;

import androidx.appcompat.app.AppCompatActivity;

import base.auth.model.AuthUser;
import base.auth.model.LoginType;
import base.sys.share.model.ShareSource;
import base.sys.share.model.ShareTarget;

import com.lanvalix.md.base.ui.navigation.ActivityNavigator;
import com.lanvalix.model.vo.user.UserInfo;
import com.lanvalix.net.handler.PropTicketCountHandler;

import java.util.List;

/**
 * 账号功能接口: what the base screens ask of the app (navigation after login, account screens,
 * notification icons), implemented by com.lanvalix.misc.login.LoginNavigator.
 */
public interface AccountService {
    /**
     * 获取登录界面
     */
    Class getLoginClass(LoginType loginType);

    /**
     * The name of the game with this id. Through AccountServiceLocator this returns null when no
     * service is set.
     */
    String getGameName(long gameId);

    /**
     * The media source of the deep link the app was installed or opened from.
     */
    String getMediaSource();

    /**
     * After a login: home screen, then the login pages are closed.
     */
    void enterHome(Activity from);

    /**
     * 手机号码验证码页
     */
    void openPhoneVcodeVerify(Activity from, ActivityNavigator.IntentSetter navigator);

    /**
     * 手机号码区号选择页, for a result
     */
    void openPhoneAreaSelect(Activity from, int requestCode, ActivityNavigator.IntentSetter navigator);

    /**
     * 手机号码密码页
     */
    void openPhonePassword(Activity from, ActivityNavigator.IntentSetter navigator);

    /**
     * Opens an in-app game link; false when it was not handled.
     */
    boolean openGameLink(Activity activity, String link);

    /**
     * Home screen, then the login pages are closed. The locator forwards this only when a
     * service is set; otherwise the call is dropped.
     */
    void closeLoginPage(Activity activity, boolean isNotifyGameEvent);

    void launchAccountBanned(Activity activity, String userName, long userId);

    void shareContent(AppCompatActivity activity, String originLink, String imageUrl, ShareSource source, String topTitle, List<ShareTarget> shareTargetList, String webActivitySource);

    void openImageBrowser(Activity activity, List<String> imageUrls, String currentUrl);

    void showPayDialog(AppCompatActivity activity, long coins);

    void showRechargeRemind(AppCompatActivity activity, List<Long> uids);

    void handlePropTicketResult(AppCompatActivity activity, PropTicketCountHandler.Result result);

    void requestUserInfo(Object tag, long uid);

    void onLoginSuccess(UserInfo userInfo);

    void openSignUpComplete(Activity activity, AuthUser authUser);

    void openWealthInvite(Activity activity);

    /**
     * Home screen without the close-login-page event.
     */
    void leaveLogin(Activity activity);

    void openWealthRecentFriends(Activity activity);

    void openContactUs(Activity activity);

    /**
     * Through the locator, getAppName falls back to an empty string and both icons fall back to 0
     * when no service is set.
     */
    String getAppName();

    int getNotifySmallIcon();

    int getNotifyLargeIcon();
}
