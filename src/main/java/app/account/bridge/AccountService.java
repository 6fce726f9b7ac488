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
 * 账号功能接口
 */
public interface AccountService {
    /**
     * 获取登录界面
     */
    Class getLoginClass(LoginType loginType);

    /**
     * Through AccountServiceLocator this returns null when no service is set.
     */
    String getUserNameById(long userId);

    /**
     * Get session token
     */
    String getSessionToken();

    /**
     * Launch login activity
     *
     * @param from the from activity
     */
    void launchLogin(Activity from);


    /**
     * 手机号码绑定验证
     */
    void launchPhoneAuth(Activity from, ActivityNavigator.IntentSetter navigator);

    /**
     * 手机号码绑定验证
     */
    void launchPhoneAuthForResult(Activity from, int requestCode, ActivityNavigator.IntentSetter navigator);

    /**
     * 手机号码验证
     */
    void launchDialogAuth(Activity from, ActivityNavigator.IntentSetter navigator);

    /**
     * 检查手机绑定
     */
    boolean checkPhoneAuth(Activity activity, String authTag);

    /**
     * The locator forwards this only when a service is set; otherwise the call is dropped.
     */
    void setLoginRequired(Activity activity, boolean required);

    void shareToUser(Activity activity, String dialogTitle, long receiveUserId);

    void shareContent(AppCompatActivity activity, String title, String content, ShareSource source, String url, List<ShareTarget> shareTargetList, String url_title);

    /**
     * The locator passes its targetList and url arguments in as hints and phone, in that order.
     */
    void sendInvite(Activity activity, List<String> hints,String phone);

    void showUserProfile(AppCompatActivity activity, long uid);

    void followUsers(AppCompatActivity activity, List<Long> uid);

    void handlePropTicketResult(AppCompatActivity activity, PropTicketCountHandler.Result result);

    void notifyUserChanged(Object type, long uid);

    void updateUserInfo(UserInfo userInfo);

    void bindAuthUser(Activity activity, AuthUser authUser);

    void launchAccountDialog(Activity activity);

    void launchProfile(Activity activity);

    void launchLogout(Activity activity);

    void launchSecurityCheck(Activity activity);

    /**
     * Through the locator, getAuthTag falls back to an empty string and both counts fall back to 0
     * when no service is set.
     */
    String getAuthTag();
    int getUnreadCount();
    int getPendingCount();
}
