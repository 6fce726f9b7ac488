/*
 * Walks the invite event from home: the event's tile, the invited-friends list, the verify screen
 * where the user asks a newcomer, and the list again after the newcomer confirms from their own
 * device. Setup starts a server, signs in and calls startEventAndSignUpANewcomer, which configures
 * the event and its home tile, then signs a newcomer up. openInviteHome and openInvitedFriends are
 * static so MyInviteFriendActivityTest reuses them with its own server.
 */
package com.game.ui.inviteactivity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;

import com.game.friends.android.R;
import com.game.model.HomePageTypeEnum;
import com.game.model.room.HomePageListInfo;
import com.game.ui.MDMainActivity;
import com.lanvalix.AppTestSupport;

import gameserver.GameServer;
import gameserver.ServerState;
import widget.md.view.layout.VzonePullRefreshLayout;

import widget.md.view.swiperefresh.RecyclerSwipeLayout;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

@RunWith(RobolectricTestRunner.class)
public class InviteActivityMainActivityTest {
    private GameServer server;
    private ServerState.User me;
    private ServerState.User newcomer;

    @Before
    public void signIn() throws Exception {
        server = AppTestSupport.startServer();
        me = AppTestSupport.signIn(server, 777108L);
        newcomer = startEventAndSignUpANewcomer(server);
    }

    /** The operators' config (an invite event of three days and its tile on the home page), then a user signs up. */
    static ServerState.User startEventAndSignUpANewcomer(GameServer server) throws Exception {
        // The event window runs from now minus 60000 ms, one minute ago, so it has already begun,
        // to now plus 3 × 86400000 ms, three days ahead.
        AppTestSupport.postAsOtherDevice(server, "/admin/invite_campaign", "startTime", String.valueOf(System.currentTimeMillis() - 60000L),
                "endTime", String.valueOf(System.currentTimeMillis() + 3L * 86400000L));
        // The tile's link points at this test server's invite home page; position and type place
        // it on home as an activity tile.
        AppTestSupport.postAsOtherDevice(server, "/admin/home_activity", "activityId", "7", "name", "Invite friends",
                "link", server.getHttpUrl() + "/game/inviteHome", "fid", "", "position", "1", "type", "1");
        // Returns the server's record of the newcomer, whose uid the tests post with later.
        return AppTestSupport.signUpAsPeer(server, "Newcomer");
    }

    @After
    public void stopServer() {
        server.stop();
    }

    /** From home, the invite event's tile: the event's home page. */
    static ActivityController<InviteActivityMainActivity> openInviteHome() throws Exception {
        // This home is separate from the event page built later; only its tile is used.
        MDMainActivity home = Robolectric.buildActivity(MDMainActivity.class).setup().get();
        // the operators' tile comes with home's answer, between the friend-room and recharge tiles
        RecyclerView grid = ((VzonePullRefreshLayout) home.findViewById(R.id.id_refresh_layout)).getRecyclerView();
        // The tile must sit at adapter position 2, third on home, and be an ACTIVITY tile before
        // it is tapped; on timeout the message names the expected tile.
        AppTestSupport.waitFor("the operators' tile third on home", () -> grid.findViewHolderForAdapterPosition(2) != null
                && grid.findViewHolderForAdapterPosition(2).itemView.getTag(R.id.info_tag) instanceof HomePageListInfo
                && ((HomePageListInfo) grid.findViewHolderForAdapterPosition(2).itemView.getTag(R.id.info_tag)).homePageTypeEnum == HomePageTypeEnum.ACTIVITY);
        // The empty loop drains every intent home started on its own, so the intent read after the
        // tap is the tile's.
        while (shadowOf(home).getNextStartedActivity() != null) {
            // screens the home started before the tap
        }
        grid.findViewHolderForAdapterPosition(2).itemView.performClick();
        AppTestSupport.waitFor(() -> shadowOf(home).peekNextStartedActivity() != null
                && InviteActivityMainActivity.class.getName().equals(shadowOf(home).peekNextStartedActivity().getComponent().getClassName()));
        Intent next = shadowOf(home).getNextStartedActivity();
        assertEquals(InviteActivityMainActivity.class.getName(), next.getComponent().getClassName());
        // The event page is built from the tile's intent, so it gets whatever extras home put on
        // it.
        return Robolectric.buildActivity(InviteActivityMainActivity.class, next).setup();
    }

    /** "Earn wheels": the friends the user invited. */
    static InviteActivityInviteFriendActivity openInvitedFriends(InviteActivityMainActivity main) throws Exception {
        AppTestSupport.runFor(500); // the app drops a tap within 400 ms of the last one (ObjectUtils.isFastDoubleClick)
        main.findViewById(R.id.id_earn_wheel_tv).performClick();
        AppTestSupport.waitFor(() -> shadowOf(main).peekNextStartedActivity() != null
                && InviteActivityInviteFriendActivity.class.getName().equals(shadowOf(main).peekNextStartedActivity().getComponent().getClassName()));
        // The cast fails if the tap opened any screen other than the invited-friends list.
        InviteActivityInviteFriendActivity invited = (InviteActivityInviteFriendActivity) AppTestSupport.openNextScreen(main);
        return invited;
    }

    @Test
    public void aNewUserAskedFromTheEventAndConfirmingIsListedAsInvited() throws Exception {
        ActivityController<InviteActivityMainActivity> home = openInviteHome();
        InviteActivityMainActivity main = home.get();
        // A freshly signed-in user starts with no wheels.
        assertEquals("I have 0 wheels", ((TextView) main.findViewById(R.id.id_wheel_count_tv)).getText().toString());

        InviteActivityInviteFriendActivity invited = openInvitedFriends(main);
        // no share app on this phone: the one share control is the Invite now button, with its word
        ArrayList<View> inviteNow = new ArrayList<>();
        // findViewsWithText collects every view under the frame whose text matches; exactly one
        // shown match means the button is the frame's only share control.
        invited.findViewById(R.id.id_invite_now_frame).findViewsWithText(inviteNow, "Invite now", View.FIND_VIEWS_WITH_TEXT);
        assertEquals(1, inviteNow.size());
        assertTrue(inviteNow.get(0).isShown());
        invited.findViewById(R.id.id_invite_question_tv).performClick();
        AppTestSupport.waitFor(() -> shadowOf(invited).peekNextStartedActivity() != null
                && VerifyInviteActivity.class.getName().equals(shadowOf(invited).peekNextStartedActivity().getComponent().getClassName()));
        VerifyInviteActivity verify = (VerifyInviteActivity) AppTestSupport.openNextScreen(invited);
        ViewGroup rows = ((RecyclerSwipeLayout) verify.findViewById(R.id.id_recycler_view_pull)).getRecyclerView();
        TextView ask = null;
        // ask ends as the action button of the last row named Newcomer, and stays null when no row
        // has that name, which makes the click below throw.
        for (int i = 0; i < rows.getChildCount(); i++) {
            TextView name = rows.getChildAt(i).findViewById(R.id.id_user_name_tv);
            ask = name != null && "Newcomer".equals(name.getText().toString()) ? rows.getChildAt(i).findViewById(R.id.id_action_tv) : ask;
        }
        AppTestSupport.runFor(500);
        ask.performClick();
        TextView asked = ask;
        // Asking turns the button into a disabled "Answered", so the same newcomer cannot be asked
        // twice from this row.
        AppTestSupport.waitFor(() -> "Answered".equals(asked.getText().toString()) && !asked.isEnabled());
        assertEquals("Answered", ask.getText().toString());
        assertFalse(ask.isEnabled());

        // the newcomer's own phone confirms the question that reached the chat
        AppTestSupport.postAsPeer(server, newcomer, "/api/invite/pass_checking", "friendUid", String.valueOf(me.uid));
        // Closing the list and pausing then resuming the event page before reopening the list
        // makes the new list load after the newcomer's confirmation.
        invited.finish();
        home.pause().resume();
        InviteActivityInviteFriendActivity again = openInvitedFriends(main);
        ViewGroup list = ((RecyclerSwipeLayout) again.findViewById(R.id.id_refresh_layout)).getRecyclerView();
        assertEquals("Newcomer", ((TextView) list.getChildAt(0).findViewById(R.id.id_invite_friend_name_tv)).getText().toString());
        // The visible receive image marks the confirmed friend's reward as ready to claim.
        assertEquals(View.VISIBLE, list.getChildAt(0).findViewById(R.id.id_can_receive_img).getVisibility());
        // the list's footer (after the friend and the invite-more row) is its link alone, no second page
        assertNull(((RecyclerView) list).findViewHolderForAdapterPosition(2).itemView.findViewById(R.id.id_common_toolbar));
    }
}
