/*
 * Covers sending coins as a present to a friend from the coin-present screen, which is reached
 * through a home activity tile. The set-up starts a GameServer, signs up Friend as a peer, signs
 * the user in and makes the two friends. tapPresent opens the screen, finds Friend's row and taps
 * its present button. It returns the pay sheet once the sheet's first product row is bound, and it
 * also fills page and present for the tests. An unpaid purchase must leave Friend's coins and the
 * button as they were. A paid one must move 100 coins, close the sheet, show the sent count and
 * store a chat message to Friend.
 */
package com.game.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.game.friends.android.R;
import com.game.ui.dialog.PayRechargeDialogFragment;
import com.lanvalix.AppTestSupport;
import com.lanvalix.library.pay.google.utils.GooglePayService;
import com.lanvalix.md.main.widget.PullRefreshLayout;
import com.lanvalix.model.protobuf.PbMessage;

import gameserver.GameServer;
import gameserver.ServerState;

import java.util.List;

import library.pay.google.model.Purchase;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import widget.nice.rv.NiceRecyclerView;

@RunWith(RobolectricTestRunner.class)
public class RamadanSendCoinActivityTest {
    private GameServer server;
    private ServerState.User friend;
    private ServerState.User me;

    @Before
    public void signIn() throws Exception {
        server = AppTestSupport.startServer();
        friend = AppTestSupport.signUpAsPeer(server, "Friend");
        me = AppTestSupport.signIn(server, 777112L);
        AppTestSupport.befriend(server, me, friend);
    }

    @After
    public void stopServer() {
        server.stop();
    }

    /**
     * Both are set by tapPresent and read by the tests after it returns.
     */
    private RamadanSendCoinActivity page;
    private TextView present;

    /** The operators' home tile links the coin presents; home, the tile, then Friend's present button. */
    private PayRechargeDialogFragment tapPresent() throws Exception {
        Activity home = AppTestSupport.tapActivityTile(server, "gameweb://com.game.friends/game/sendCoin");
        page = (RamadanSendCoinActivity) AppTestSupport.openNextScreen(home);
        NiceRecyclerView list = ((PullRefreshLayout) page.findViewById(R.id.id_recycler_view)).getRecyclerView();
        AppTestSupport.waitFor(() -> {
            // Scans only the rows laid out so far; present stays null until Friend's row appears,
            // so the wait keeps polling.
            for (int i = 0; i < list.getChildCount(); i++) {
                TextView name = list.getChildAt(i).findViewById(R.id.id_user_name_tv);
                if (name != null && "Friend".contentEquals(name.getText())) {
                    present = list.getChildAt(i).findViewById(R.id.id_action_tv);
                }
            }
            return present != null;
        });
        present.performClick();
        // The sheet counts as ready only when it is showing and its first product row has been
        // bound with its info_tag, because the tests tap that row.
        AppTestSupport.waitFor(() -> page.getSupportFragmentManager().getFragments().stream().anyMatch(fragment -> fragment instanceof PayRechargeDialogFragment
                && ((PayRechargeDialogFragment) fragment).getDialog() != null && ((PayRechargeDialogFragment) fragment).getDialog().isShowing()
                && ((PayRechargeDialogFragment) fragment).extendRecycleView.getChildCount() > 0
                && ((PayRechargeDialogFragment) fragment).extendRecycleView.getChildAt(0).getTag(R.id.info_tag) != null));
        AppTestSupport.runFor(500); // the app drops a tap within 400 ms of the last one (ObjectUtils.isFastDoubleClick)
        PayRechargeDialogFragment pay = null;
        // Takes the last PayRechargeDialogFragment among the page's fragments.
        for (Fragment fragment : page.getSupportFragmentManager().getFragments()) {
            pay = fragment instanceof PayRechargeDialogFragment ? (PayRechargeDialogFragment) fragment : pay;
        }
        assertTrue(pay.getDialog().isShowing());
        // Compares the two window widths, so a sheet narrower than the page fails with this
        // message.
        assertEquals("the pay sheet spans the screen", page.getWindow().getDecorView().getWidth(), pay.getDialog().getWindow().getDecorView().getWidth());
        return pay;
    }

    @Test
    public void listsFriendsAndAPresentPaysFirstWhichEndsUnpaid() throws Exception {
        PayRechargeDialogFragment pay = tapPresent();
        // No test purchase has been added, so billing ends this flow unpaid.
        pay.extendRecycleView.getChildAt(0).performClick();
        AppTestSupport.waitFor(() -> "Payment not completed".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("Payment not completed", ShadowToast.getTextOfLatestToast());
        // friend.coins is the server's own record, so 0 shows that nothing was sent.
        assertEquals(0L, friend.coins);
        // After the failed payment, the row's button still reads Present.
        assertEquals("Present", present.getText().toString());
    }

    @Test
    public void aPaidPresentSendsTheCoinsShowsTheCountAndTellsTheFriend() throws Exception {
        PayRechargeDialogFragment pay = tapPresent();
        // the test's own purchase: billing ends the flow for this product as paid
        GooglePayService.INSTANCE.addTestPurchase(new Purchase("coins_100", "GPA.9", "token-ramadan-1", ""));
        pay.extendRecycleView.getChildAt(0).performClick();
        // Waits for all four effects at once, because the coin transfer, the closing of the sheet,
        // the text and the chat message can arrive separately.
        AppTestSupport.waitFor(() -> friend.coins == 100L && !pay.isAdded()
                && "You sent 100 [Coin]\nto Friend".equals(((TextView) page.findViewById(R.id.id_present_desc_tv)).getText().toString())
                && server.getState().conversations.get(Math.min(me.uid, friend.uid) + ":" + Math.max(me.uid, friend.uid)) != null);

        assertEquals(100L, friend.coins);
        assertFalse(pay.isAdded());
        assertEquals("You sent 100 [Coin]\nto Friend", ((TextView) page.findViewById(R.id.id_present_desc_tv)).getText().toString());
        List<ServerState.StoredMsg> chat = server.getState().conversations.get(Math.min(me.uid, friend.uid) + ":" + Math.max(me.uid, friend.uid));
        // The newest stored message is decoded as a protobuf Msg, and its content bytes are read
        // as UTF-8.
        PbMessage.Msg msg = PbMessage.Msg.parseFrom(chat.get(chat.size() - 1).msg);
        assertTrue(msg.getContent().toStringUtf8().contains("I sent you 100 coins for Ramadan!"));
    }
}
