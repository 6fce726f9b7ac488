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

/**
 * Each AccountService call is passed to a navigator, dialog or login-flow helper. The only state
 * kept is the last prop room dialog.
 */
public class LoginNavigator implements AccountService {
    /**
     * The last dialog created by handlePropTicketResult, kept so a new result can tell whether
     * that dialog is still on screen.
     */
    private JoinPropActivityRoomDialog propRoomDialog;

    @Override
    public int getNotifyLargeIcon() {
        // Returns a drawable resource id.
        return com.game.friends.android.R.drawable.toptop_logo;
    }

    @Override
    public String getAppName() {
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
    public boolean openGameLink(Activity a, String i) {
        return GameWebLinkHandler.openGameLink(a, i);
    }

    @Override
    public Class getLoginClass(LoginType type) {
        // Always null, whatever the login type.
        return null;
    }

    @Override
    public void closeLoginPage(final Activity a, boolean b) {
        LoginFlow.closeLoginPage(a, b);
    }

    @Override
    public void openSignUpComplete(Activity a, AuthUser u) {
        com.lanvalix.navigation.LoginNavigator.openSignUpComplete(a, u);
    }

    @Override
    public String getMediaSource() {
        return OutPageLinkState.getUrlMediaSource();
    }

    @Override
    public void openImageBrowser(Activity a, List<String> i, String r) {
        GameNavigator.openImageBrowser(a, i, r);
    }

    @Override
    public void showRechargeRemind(AppCompatActivity a, List<Long> i) {
        WealthRechargeRemindDialog.create(a.getSupportFragmentManager(), i);
    }

    @Override
    public void launchAccountBanned(Activity a, String i, long userId) {
        AlertDialogLauncher.startForbidActivity(a, i, userId);
    }

    @Override
    public void handlePropTicketResult(AppCompatActivity a, PropTicketCountHandler.Result result) {
        // A new dialog is made only when none exists yet or the previous one is no longer showing,
        // so repeated results do not stack dialogs.
        if (ObjectUtils.isNull(this.propRoomDialog) || !this.propRoomDialog.isDialogShowing()) {
            // The last argument is true only when at least one free ticket is left. A zero or
            // negative count gives false.
            this.propRoomDialog = JoinPropActivityRoomDialog.newInstance(a.getSupportFragmentManager(),
                    result.ticketPrice, result.seatNum, false, result.freeTickerCount > 0);
        }
    }

    @Override
    public void openPhoneAreaSelect(Activity a, int i, ActivityNavigator.IntentSetter r) {
        ActivityNavigator.startActivityForResult(a, MicoPhoneAreaSelectActivity.class, i, r);
    }

    @Override
    public void showPayDialog(AppCompatActivity a, long i) {
        MDBasePayDialogFragment.create(a.getSupportFragmentManager(), false, PaySource.WebActivity, i, null);
    }

    @Override
    public void shareContent(AppCompatActivity a, String s, String si, ShareSource source, String i, List<ShareTarget> t, String t1) {
        ShareDialogs.showShareListDialog(a, si, s, source, i, t, t1);
    }

    @Override
    public void openWealthRecentFriends(Activity a) {
        // Opens the same screen as launchAccountDialog; only the boolean passed differs.
        WealthNavigator.openWealthFriendsList(a, true);
    }

    @Override
    public void openPhonePassword(Activity a, ActivityNavigator.IntentSetter r) {
        AuthLogger.d("startPhonePassword");
        ActivityNavigator.startActivity2(a, MicoPhonePasswordActivity.class, r);
    }

    @Override
    public void enterHome(final Activity a) {
        LoginFlow.closeLoginPageAndNotify(a);
    }

    @Override
    public void openPhoneVcodeVerify(Activity a, ActivityNavigator.IntentSetter r) {
        ActivityNavigator.startActivity2(a, MicoPhoneVcodeVerifyActivity.class, r);
    }

    @Override
    public void requestUserInfo(Object i, long userId) {
        UserProfileRequests.loadUserProfile(i, userId);
    }

    @Override
    public void openContactUs(Activity a) {
        GameNavigator.openContactUs(a);
    }

    @Override
    public void leaveLogin(Activity a) {
        LoginFlow.leaveLogin(a);
    }

    @Override
    public String getGameName(long gameId) {
        // The id is narrowed to int, so ids outside the int range wrap before the lookup.
        GameInfo gameInfo = GameInfoManager.getGameInfo((int) gameId);
        // Null is returned when no game info is found for the id.
        if (ObjectUtils.isNotNull(gameInfo)) {
            return gameInfo.getGameName();
        }
        return null;
    }

    @Override
    public void openWealthInvite(Activity a) {
        WealthNavigator.openWealthFriendsList(a, false);
    }
}
