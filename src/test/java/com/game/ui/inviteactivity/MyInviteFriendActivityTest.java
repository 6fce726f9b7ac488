/*
 * Covers claiming an invited friend's task reward and spending it on a prize. Setup reuses the
 * invite event config from InviteActivityMainActivityTest, then posts the ask and the confirmation
 * as the two users, so the friend is already invited and verified when the app opens. The test
 * opens the friend's task page from the invited list and claims the first task's wheel. It then
 * exchanges that wheel for the first prize on the event home, checking the wheel count there and
 * the server's goods record.
 */
package com.game.ui.inviteactivity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.game.friends.android.R;
import com.game.ui.dialog.inviteactivity.PrizeExchangeDialog;
import com.game.ui.dialog.inviteactivity.RewardReceiveSuccessDialog;
import com.lanvalix.AppTestSupport;

import gameserver.GameServer;
import gameserver.ServerState;
import widget.md.view.swiperefresh.RecyclerSwipeLayout;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

@RunWith(RobolectricTestRunner.class)
public class MyInviteFriendActivityTest {
    private GameServer server;
    private ServerState.User me;

    @Before
    public void inviteANewcomer() throws Exception {
        server = AppTestSupport.startServer();
        me = AppTestSupport.signIn(server, 777109L);
        ServerState.User newcomer = InviteActivityMainActivityTest.startEventAndSignUpANewcomer(server);
        // the app asks the newcomer (as the verify list does), and the newcomer's phone confirms
        AppTestSupport.postAsPeer(server, me, "/api/invite/checking", "friendUid", String.valueOf(newcomer.uid));
        AppTestSupport.postAsPeer(server, newcomer, "/api/invite/pass_checking", "friendUid", String.valueOf(me.uid));
    }

    @After
    public void stopServer() {
        server.stop();
    }

    @Test
    public void claimsTheWheelsOfTheInvitedFriendsDoneTaskAndTakesAPrizeForThem() throws Exception {
        ActivityController<InviteActivityMainActivity> home = InviteActivityMainActivityTest.openInviteHome();
        InviteActivityMainActivity main = home.get();
        InviteActivityInviteFriendActivity invited = InviteActivityMainActivityTest.openInvitedFriends(main);
        ((ViewGroup) ((RecyclerSwipeLayout) invited.findViewById(R.id.id_refresh_layout)).getRecyclerView()).getChildAt(0).performClick();
        AppTestSupport.waitFor(() -> shadowOf(invited).peekNextStartedActivity() != null
                && MyInviteFriendActivity.class.getName().equals(shadowOf(invited).peekNextStartedActivity().getComponent().getClassName()));
        MyInviteFriendActivity friend = (MyInviteFriendActivity) AppTestSupport.openNextScreen(invited);
        assertEquals("Newcomer", ((TextView) friend.findViewById(R.id.id_friend_name_text)).getText().toString());
        RecyclerView tasks = ((RecyclerSwipeLayout) friend.findViewById(R.id.id_recycler_view_pull)).getRecyclerView();
        // Three tasks: the first is done (1/1) with its claim enabled, the second is not done
        // (0/3) and its claim is disabled.
        assertEquals(3, tasks.getAdapter().getItemCount());
        assertEquals("1/1", ((TextView) tasks.getChildAt(0).findViewById(R.id.id_task_progress_tv)).getText().toString());
        assertTrue(tasks.getChildAt(0).findViewById(R.id.id_task_receive_tv).isEnabled());
        assertEquals("0/3", ((TextView) tasks.getChildAt(1).findViewById(R.id.id_task_progress_tv)).getText().toString());
        assertFalse(tasks.getChildAt(1).findViewById(R.id.id_task_receive_tv).isEnabled());

        AppTestSupport.runFor(500); // the app drops a tap within 400 ms of the last one (ObjectUtils.isFastDoubleClick)
        // The test taps the whole first row; the claim follows from that tap.
        tasks.getChildAt(0).performClick();
        // The wait needs all three results: the success dialog, the disabled claim button, and the
        // event page, still alive behind these screens, showing 1 wheel.
        AppTestSupport.waitFor(() -> friend.getSupportFragmentManager().getFragments().stream().anyMatch(RewardReceiveSuccessDialog.class::isInstance)
                && !tasks.getChildAt(0).findViewById(R.id.id_task_receive_tv).isEnabled()
                && "I have 1 wheels".equals(((TextView) main.findViewById(R.id.id_wheel_count_tv)).getText().toString()));

        RewardReceiveSuccessDialog received = null;
        for (Fragment fragment : friend.getSupportFragmentManager().getFragments()) {
            // The loop keeps the last RewardReceiveSuccessDialog found, or null when none is
            // shown.
            received = fragment instanceof RewardReceiveSuccessDialog ? (RewardReceiveSuccessDialog) fragment : received;
        }
        assertNotNull(received);
        assertFalse(tasks.getChildAt(0).findViewById(R.id.id_task_receive_tv).isEnabled());
        assertEquals("I have 1 wheels", ((TextView) main.findViewById(R.id.id_wheel_count_tv)).getText().toString());

        // back on the event's home: "Collect prizes", the first prize (ten flowers for a wheel)
        friend.finish();
        invited.finish();
        // Pausing then resuming the event page lets it refresh on return before "Collect prizes"
        // is tapped.
        home.pause().resume();
        AppTestSupport.runFor(500);
        main.findViewById(R.id.id_collect_prizes_tv).performClick();
        AppTestSupport.waitFor(() -> shadowOf(main).peekNextStartedActivity() != null
                && PrizeListActivity.class.getName().equals(shadowOf(main).peekNextStartedActivity().getComponent().getClassName()));
        PrizeListActivity prizes = (PrizeListActivity) AppTestSupport.openNextScreen(main);
        ((RecyclerSwipeLayout) prizes.findViewById(R.id.id_recycler_view)).getRecyclerView().getChildAt(0).performClick();
        AppTestSupport.waitFor(() -> prizes.getSupportFragmentManager().getFragments().stream().anyMatch(PrizeExchangeDialog.class::isInstance));
        // The loop keeps the last shown PrizeExchangeDialog; a null here would make the click
        // below throw.
        PrizeExchangeDialog exchange = null;
        for (Fragment fragment : prizes.getSupportFragmentManager().getFragments()) {
            exchange = fragment instanceof PrizeExchangeDialog ? (PrizeExchangeDialog) fragment : exchange;
        }
        AppTestSupport.runFor(500);
        exchange.getDialog().findViewById(R.id.id_exchange_tv).performClick();
        // The exchange is done when the server's goods record for the user holds 10 under id 41
        // and the event page's count falls back to 0 wheels, the one wheel spent.
        AppTestSupport.waitFor(() -> Integer.valueOf(10).equals(me.goods.get(41L))
                && "I have 0 wheels".equals(((TextView) main.findViewById(R.id.id_wheel_count_tv)).getText().toString()));

        assertEquals(Integer.valueOf(10), me.goods.get(41L));
        assertEquals("I have 0 wheels", ((TextView) main.findViewById(R.id.id_wheel_count_tv)).getText().toString());
    }
}
