/*
 * Implements the account service that the login and account layer calls back into. Each method
 * hands off to one app-level navigator, dialog factory, resource lookup or request helper, so this
 * class holds almost no logic. The only state is the last prop-room dialog, which keeps a second
 * copy from stacking on top of a visible one. Methods that show dialogs take an AppCompatActivity
 * because the dialogs are attached through its support fragment manager.
 */
package com.lanvalix.misc.login;

import android.app.Activity;

import androidx.appcompat.app.AppCompatActivity;

import base.auth.model.AuthUser;
import base.auth.model.LoginType;
import base.auth.utils.AuthLogger;
import base.sys.share.model.ShareSource;
import base.sys.share.model.ShareTarget;

import app.account.bridge.AccountService;
import app.util.ObjectUtils;
import app.util.ResUtils;
import app.game.info.GameInfoManager;

import com.game.friends.android.R;
import com.game.model.room.GameInfo;
import com.game.sys.GameWebLinkHandler;
import com.game.sys.share.ShareDialogs;
import com.game.ui.dialog.JoinPropActivityRoomDialog;
import com.game.ui.dialog.MDBasePayDialogFragment;
import com.game.ui.dialog.activity.WealthRechargeRemindDialog;
import com.game.util.navigation.GameNavigator;
import com.lanvalix.login.ui.LoginFlow;
import com.lanvalix.md.base.ui.navigation.ActivityNavigator;
import com.lanvalix.md.login.ui.MicoPhoneAreaSelectActivity;
import com.lanvalix.md.login.ui.MicoPhonePasswordActivity;
import com.lanvalix.md.login.ui.MicoPhoneVcodeVerifyActivity;
import com.lanvalix.model.vo.pay.PaySource;
import com.lanvalix.model.vo.user.UserInfo;
import com.lanvalix.net.handler.PropTicketCountHandler;
import com.lanvalix.api.UserProfileRequests;
import com.lanvalix.sys.outpage.OutPageLinkState;
import com.lanvalix.dialog.AlertDialogLauncher;
import com.lanvalix.navigation.WealthNavigator;

import java.util.List;

public class LoginNavigator implements AccountService {
    /**
     * Last dialog created by handlePropTicketResult. It stays set after the dialog closes, so its
     * showing state, not null, decides whether a new one is built.
     */
    private JoinPropActivityRoomDialog propRoomDialog;

    @Override
    public int getNotifyLargeIcon() {
        // Returns drawable resource ids, not bitmaps. The fully qualified R names the game
        // module's resources.
        return com.game.friends.android.R.drawable.toptop_logo;
    }

    @Override
    public String getAppName() {
        // Returns an empty string rather than null if the name cannot be resolved.
        return ResUtils.getStringOrEmpty(R.string.app_name);
    }

    @Override
    public int getNotifySmallIcon() {
        return com.game.friends.android.R.drawable.notify_logo_toptop;
    }

    @Override
    public void onLoginSuccess(UserInfo info) {
        LoginFlow.onLoginSuccess(info);
    }

    @Override
    public boolean openGameLink(Activity activity, String link) {
        return GameWebLinkHandler.openGameLink(activity, link);
    }

    @Override
    public Class getLoginClass(LoginType type) {
        return null;
    }

    @Override
    public void closeLoginPage(final Activity activity, boolean isNotifyGameEvent) {
        LoginFlow.closeLoginPage(activity, isNotifyGameEvent);
    }

    @Override
    public void openSignUpComplete(Activity activity, AuthUser authUser) {
        // The fully qualified name is needed because the navigator it calls has the same simple
        // name as this class.
        com.lanvalix.navigation.LoginNavigator.openSignUpComplete(activity, authUser);
    }

    @Override
    public String getMediaSource() {
        return OutPageLinkState.getUrlMediaSource();
    }

    @Override
    public void openImageBrowser(Activity activity, List<String> imageUrls, String currentUrl) {
        GameNavigator.openImageBrowser(activity, imageUrls, currentUrl);
    }

    @Override
    public void showRechargeRemind(AppCompatActivity activity, List<Long> uids) {
        // The dialog goes on the activity's support fragment manager and receives the user id list
        // unchanged.
        WealthRechargeRemindDialog.create(activity.getSupportFragmentManager(), uids);
    }

    @Override
    public void launchAccountBanned(Activity activity, String userName, long userId) {
        AlertDialogLauncher.startForbidActivity(activity, userName, userId);
    }

    @Override
    public void handlePropTicketResult(AppCompatActivity activity, PropTicketCountHandler.Result result) {
        // A new dialog is created only when none is held or the held one is no longer showing, so
        // repeated ticket results while it is open are ignored.
        if (ObjectUtils.isNull(this.propRoomDialog) || !this.propRoomDialog.isDialogShowing()) {
            // The last flag is true only when at least one free ticket exists. For example,
            // freeTicketCount 2 gives true and 0 gives false.
            this.propRoomDialog = JoinPropActivityRoomDialog.newInstance(activity.getSupportFragmentManager(),
                    result.ticketPrice, result.seatNum, false, result.freeTicketCount > 0);
        }
    }

    @Override
    public void openPhoneAreaSelect(Activity from, int requestCode, ActivityNavigator.IntentSetter intentSetter) {
        ActivityNavigator.startActivityForResult(from, MicoPhoneAreaSelectActivity.class, requestCode, intentSetter);
    }

    @Override
    public void showPayDialog(AppCompatActivity activity, long coins) {
        // Opens the pay dialog with the WebActivity pay source and the requested coin amount.
        MDBasePayDialogFragment.create(activity.getSupportFragmentManager(), false, PaySource.WebActivity, coins, null);
    }

    @Override
    public void shareContent(AppCompatActivity activity, String originLink, String imageUrl, ShareSource source, String topTitle, List<ShareTarget> targets, String webActivitySource) {
        // imageUrl is passed before originLink, the reverse of this method's parameter order.
        ShareDialogs.showShareListDialog(activity, imageUrl, originLink, source, topTitle, targets, webActivitySource);
    }

    @Override
    public void openWealthRecentFriends(Activity activity) {
        // Recent-friends and invite both open the same wealth friends list. Only the boolean
        // differs: true here, false in openWealthInvite.
        WealthNavigator.openWealthFriendsList(activity, true);
    }

    @Override
    public void openPhonePassword(Activity from, ActivityNavigator.IntentSetter intentSetter) {
        AuthLogger.d("startPhonePassword");
        ActivityNavigator.startActivity(from, MicoPhonePasswordActivity.class, intentSetter);
    }

    @Override
    public void enterHome(final Activity from) {
        // Entering home uses the close-and-notify path, unlike closeLoginPage, which lets the
        // caller choose whether to notify.
        LoginFlow.closeLoginPageAndNotify(from);
    }

    @Override
    public void openPhoneVcodeVerify(Activity from, ActivityNavigator.IntentSetter intentSetter) {
        ActivityNavigator.startActivity(from, MicoPhoneVcodeVerifyActivity.class, intentSetter);
    }

    @Override
    public void requestUserInfo(Object tag, long userId) {
        // Nothing is returned here. The request is started with the caller's tag and userId.
        UserProfileRequests.loadUserProfile(tag, userId);
    }

    @Override
    public void openContactUs(Activity activity) {
        GameNavigator.openContactUs(activity);
    }

    @Override
    public void leaveLogin(Activity activity) {
        LoginFlow.leaveLogin(activity);
    }

    @Override
    public String getGameName(long gameId) {
        // The id is narrowed to int, so ids outside the int range are truncated before the lookup.
        // Null is returned when no game info is found.
        GameInfo gameInfo = GameInfoManager.getGameInfo((int) gameId);
        if (ObjectUtils.isNotNull(gameInfo)) {
            return gameInfo.getGameName();
        }
        return null;
    }

    @Override
    public void openWealthInvite(Activity activity) {
        // Same friends list as openWealthRecentFriends, opened with the false flag.
        WealthNavigator.openWealthFriendsList(activity, false);
    }
}
