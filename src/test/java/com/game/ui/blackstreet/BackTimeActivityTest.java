/*
 * Checks that the Time Rewind item restores a friendship the other side ended. Setup builds that
 * history on the server from other devices. Both users sign up, each sends a buddy request, and
 * then the friend removes the user. Setup also registers a Google Play purchase for the rewind
 * goods with the test billing service and has the server verify it, and only then does the user
 * sign in on this phone. The test reaches the rewind screen through top show, home land, shopping
 * and black street, then taps the first row. It expects the server to report the two as friends
 * again and a success dialog to be shown.
 */
package com.game.ui.blackstreet;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.game.friends.android.R;
import com.game.model.GoodsType;
import com.game.ui.dialog.BackTimeSuccessDialog;
import com.game.ui.toptopshow.TopShowActivity;
import com.lanvalix.AppTestSupport;
import com.lanvalix.library.pay.google.utils.GooglePayService;
import com.lanvalix.md.main.widget.PullRefreshLayout;
import com.lanvalix.model.protobuf.PbGameBuddy;

import app.pref.BlackStoreGoodsPref;
import base.sys.utils.MeUserCache;
import gameserver.GameServer;
import gameserver.ServerState;
import library.pay.google.model.Purchase;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class BackTimeActivityTest {
    private GameServer server;
    private ServerState.User user;
    /**
     * The friend who removed the user; as the one broken relation from setup, it is the row tapped
     * on the rewind screen.
     */
    private ServerState.User friend;

    @Before
    public void signIn() throws Exception {
        server = AppTestSupport.startServer();
        // The user and a friend sign up on other phones; they became friends, then the friend deleted the user.
        AppTestSupport.postAsOtherDevice(server, "/api/connect/topid/signup", "userId", "777116", "password", "secret1",
                "displayName", "Tester");
        AppTestSupport.postAsOtherDevice(server, "/api/connect/topid/signup", "userId", "777117", "password", "secret2",
                "displayName", "Lost");
        user = server.getState().userByTopId(777116L);
        friend = server.getState().userByTopId(777117L);
        // Requests from both sides make the two friends; the friend's kUnbuddy afterwards ends it,
        // leaving the relation the rewind is meant to restore.
        relation(user, friend, PbGameBuddy.GameBuddyRelationOpt.kApply);
        relation(friend, user, PbGameBuddy.GameBuddyRelationOpt.kApply);
        relation(friend, user, PbGameBuddy.GameBuddyRelationOpt.kUnbuddy);
        // The user's Time Rewind subscription, bought on Google Play and verified by the server.
        Purchase rewind = new Purchase("black_street_4", "GPA.4", "rewind-token-1", "");
        GooglePayService.INSTANCE.addTestPurchase(rewind);
        AppTestSupport.postAsOtherDevice(server, "/api/goods/black_subscription", "uid", String.valueOf(user.uid),
                "goodsId", "4", "token", "rewind-token-1");
        // Once the server has the subscription, the purchase is consumed from the test billing
        // service, so only the server's record of it remains when the user signs in.
        GooglePayService.INSTANCE.consumeAsync(rewind, (result, purchase) -> { });
        // Then the user signs in on this phone.
        AppTestSupport.signInWithTopId(777116L, "secret1");
    }

    /**
     * Sends one buddy-relation request on the peer channel as `from`, a protobuf message carrying
     * the target's uid and the operation; all three setup calls use the same fixed number.
     */
    private void relation(ServerState.User from, ServerState.User to, PbGameBuddy.GameBuddyRelationOpt opt) throws Exception {
        AppTestSupport.requestAsPeer(server, from, 2293761,
                PbGameBuddy.GameBuddyRelationOptReq.newBuilder().setToUin(to.uid).setOpt(opt).build().toByteArray());
    }

    @After
    public void stopServer() {
        server.stop();
    }

    @Test
    public void timeRewindBringsALostFriendBack() throws Exception {
        // Home -> own avatar (the "me" drawer) -> top show, back to the home land -> go shopping -> black street.
        // the user's phone made the figure a boy; the page learns it from the server and lists its jackets
        AppTestSupport.postAsPeer(server, user, "/api/topshow/save_gendar", "gendar", "1");
        TopShowActivity topShow = (TopShowActivity) AppTestSupport.openFromMeDrawer(R.id.id_me_top_show_tv);
        RecyclerView items = topShow.findViewById(R.id.id_top_show_detail_list);
        AppTestSupport.waitFor(() -> MeUserCache.getTopshowGender() == 1 && items.getChildCount() > 0);
        assertEquals(1, MeUserCache.getTopshowGender());
        // Backing out of top show is the route to the home land, which is taken as the next
        // started screen.
        topShow.onPageBack();
        Activity homeLand = AppTestSupport.openNextScreen(topShow);
        homeLand.findViewById(R.id.id_go_shopping_view).performClick();
        Activity shopping = AppTestSupport.openNextScreen(homeLand);
        shopping.findViewById(R.id.id_black_street_view).performClick();
        BlackStreetActivity street = (BlackStreetActivity) AppTestSupport.openNextScreen(shopping);
        // The rewind screen relies on the TimeBack goods cached from the street's store answer; an
        // entry whose endTime lies past its currentTime shows the verified subscription reached
        // the app before the tile is tapped.
        AppTestSupport.waitFor(() -> BlackStoreGoodsPref.getGoodsByType(GoodsType.TimeBack) != null
                && BlackStoreGoodsPref.getGoodsByType(GoodsType.TimeBack).endTime > BlackStoreGoodsPref.getGoodsByType(GoodsType.TimeBack).currentTime);
        street.findViewById(R.id.id_back_time_view).performClick();
        BackTimeActivity rewind = (BackTimeActivity) AppTestSupport.openNextScreen(street);

        RecyclerView list = ((PullRefreshLayout) rewind.findViewById(R.id.id_recycler_view_pull)).getRecyclerView();
        // Waits until a row with a status button is bound; row 0 is then tapped, the friend setup
        // left removed.
        AppTestSupport.waitFor(() -> list.findViewById(R.id.id_back_time_status_tv) != null);
        list.getChildAt(0).findViewById(R.id.id_back_time_status_tv).performClick();
        // The server friendship and the success dialog appear independently, so both are awaited
        // before asserting.
        AppTestSupport.waitFor(() -> server.getState().areFriends(user.uid, friend.uid)
                && rewind.getSupportFragmentManager().getFragments().stream().anyMatch(BackTimeSuccessDialog.class::isInstance));

        assertTrue(server.getState().areFriends(user.uid, friend.uid));
        // After the wait the fragments are scanned once more, OR-ing each check into shown, so any
        // BackTimeSuccessDialog among them makes it true.
        boolean shown = false;
        for (Fragment fragment : rewind.getSupportFragmentManager().getFragments()) {
            shown |= fragment instanceof BackTimeSuccessDialog;
        }
        assertTrue(shown);
    }
}
