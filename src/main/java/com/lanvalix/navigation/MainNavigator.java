/*
 * Opens the main screen and the invite-activity screens. Main-screen openers all target
 * MDMainActivity and differ only in extras. Tab openers write an int "mainTag" through
 * openMainTab, and deep-link openers write "action" from MainLinkType.value() plus an optional
 * payload. openMainWithUser writes tag 3 with a user. Invite openers pass Parcelable lists or
 * objects mostly under "tag", so each receiving screen reads that key as its own expected type.
 */
package com.lanvalix.navigation;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.game.model.activity.ActivityTaskBean;
import com.game.model.activity.InviteCheckExtendFriend;
import com.game.model.activity.InviteFriend;
import com.game.model.activity.InviteHome;
import com.game.model.activity.InviteRewardGoods;
import com.game.ui.MDMainActivity;
import com.game.ui.inviteactivity.InviteActivityInviteFriendActivity;
import com.game.ui.inviteactivity.InviteActivityMainActivity;
import com.game.ui.inviteactivity.MyInviteFriendActivity;
import com.game.ui.inviteactivity.PrizeListActivity;
import com.game.ui.inviteactivity.VerifyInviteActivity;
import com.game.ui.setting.GameUserSettingActivity;
import com.lanvalix.md.base.ui.navigation.ActivityNavigator;
import com.lanvalix.md.login.ui.ResetPasswordActivity;
import com.lanvalix.md.main.utils.MainLinkType;

import java.util.ArrayList;

public class MainNavigator extends ActivityNavigator {


    /**
     * The gender icon URL is stored under "avatar", not under a key of its own name, together with
     * the task list under "tag".
     */
    public static void openMyInviteFriend(Activity act, ArrayList<ActivityTaskBean> tag, String name, String genderIconUrl, long uid) {
        IntentSetter tSetter = (intent) -> {

            intent.putParcelableArrayListExtra("tag", tag);
            intent.putExtra("name", name);
            intent.putExtra("avatar", genderIconUrl);
            intent.putExtra("uid", uid);
        };

        startActivity(act, MyInviteFriendActivity.class, tSetter);
    }

    public static void openVerifyInvite(Activity act, ArrayList<InviteCheckExtendFriend> tag) {
        // Unlike the other invite openers, this wraps the list in a Bundle under "data" and puts
        // the Bundle under "tag". The receiver must read the Bundle first and then the list from
        // it.
        IntentSetter tSetter = (intent) -> {
            Bundle bundle = new Bundle();
            bundle.putParcelableArrayList("data", tag);
            intent.putExtra("tag", bundle);
        };
        startActivity(act, VerifyInviteActivity.class, tSetter);
    }

    /**
     * Home, discover and profile are tags 0, 1 and 2 in "mainTag"; openMainWithUser uses 3.
     */
    public static void openHomeTab(Activity act) {
        openMainTab(act, 0);
    }

    public static void openResetPassword(Activity act) {
        startActivity(act, ResetPasswordActivity.class);
    }

    public static void openUserSettings(Activity act) {
        startActivity(act, GameUserSettingActivity.class, new IntentSetter() {
            @Override
            public void setIntent(Intent intent) {
                // setFlags overwrites any flags already on the Intent with CLEAR_TOP. If the
                // settings screen is already in the task, the activities above it are finished and
                // it comes to the front.
                intent.setFlags(
                        Intent.FLAG_ACTIVITY_CLEAR_TOP);
            }
        });
    }

    public static void openDiscoverTab(Activity act) {
        openMainTab(act, 1);
    }

    public static void openInviteFriend(Activity activity, ArrayList<InviteFriend> inviteFriendList) {

        IntentSetter tSetter = (intent) -> {
            intent.putParcelableArrayListExtra("tag", inviteFriendList);
        };

        startActivity(activity, InviteActivityInviteFriendActivity.class, tSetter);
    }

    /**
     * The remaining count travels as a long under "count" beside the prize list in "tag".
     */
    public static void openPrizeList(Activity act, ArrayList<InviteRewardGoods> tag, long remainCount) {
        IntentSetter tSetter = (intent) -> {
            intent.putParcelableArrayListExtra("tag", tag);
            intent.putExtra("count", remainCount);
        };
        startActivity(act, PrizeListActivity.class, tSetter);
    }

    public static void openInviteHome(Activity act, InviteHome tag) {
        IntentSetter tSetter = (intent) -> {

            intent.putExtra("tag", tag);
        };
        startActivity(act, InviteActivityMainActivity.class, tSetter);
    }

    public static void openProfileTab(Activity act) {
        openMainTab(act, 2);
    }

    public static void openMainWithUser(Activity activity, String name, long userId) {
        startActivity(activity, MDMainActivity.class, new IntentSetter() {
            @Override
            public void setIntent(Intent intent) {
                // Uses tag 3 with a user id and name, under the same "userId" and "name" keys the
                // regular login screen gets.
                intent.putExtra("mainTag", 3);
                intent.putExtra("userId", userId);
                intent.putExtra("name", name);
            }
        });
    }

    /**
     * Writes only "action"; the game, info and extended variants below add one or three more keys
     * to the same action.
     */
    public static void openMainLink(Activity activity, MainLinkType linkType) {

        startActivity(activity, MDMainActivity.class, new IntentSetter() {
            @Override
            public void setIntent(Intent intent) {
                intent.putExtra("action", linkType.value());
            }
        });
    }

    public static void openMainLinkGame(Activity activity, MainLinkType linkType, int gameId) {

        startActivity(activity, MDMainActivity.class, new IntentSetter() {
            @Override
            public void setIntent(Intent intent) {
                intent.putExtra("action", linkType.value());
                intent.putExtra("mainLinkGameId", gameId);
            }
        });
    }

    public static void openMainLinkInfo(Activity activity, MainLinkType linkType, String info) {

        startActivity(activity, MDMainActivity.class, new IntentSetter() {
            @Override
            public void setIntent(Intent intent) {
                intent.putExtra("action", linkType.value());
                intent.putExtra("info", info);
            }
        });
    }

    /**
     * The uid goes under "mainLinkUid" rather than "uid", alongside the long extendsInfo and
     * shareTime values.
     */
    public static void openMainLinkExtended(Activity activity, MainLinkType linkType, long extendsInfo, long uid, long shareTime) {
        IntentSetter stter = new IntentSetter() {
            @Override
            public void setIntent(Intent intent) {
                intent.putExtra("action", linkType.value());
                intent.putExtra("extendsInfo", extendsInfo);
                intent.putExtra("mainLinkUid", uid);
                intent.putExtra("shareTime", shareTime);
            }
        };

        startActivity(activity, MDMainActivity.class, stter);
    }

    /**
     * Shared by the three tab openers, it writes tag as an int under "mainTag" and nothing else.
     */
    private static void openMainTab(Activity activity, int tag) {
        startActivity(activity, MDMainActivity.class, new IntentSetter() {
            @Override
            public void setIntent(Intent intent) {
                intent.putExtra("mainTag", tag);
            }
        });
    }

}
