/*
 * Tests gifts bought for a player seated in room 200, through that player's card dialog: flowers,
 * the recharge offered when coins run short, and guards. Setup creates `me` and a peer and raises
 * my level with ten won rounds. It then signs the app in and has the peer open room 200.
 * `openPeerCard` enters the room and stores it in `room`, then calls `tapPeerSeat`, which clicks
 * the peer's avatar and waits until the card is bound. `sendTenFlowers` builds on that card to
 * confirm a flower send. The tests then check coins, orders and dialogs on the server and in the
 * room. Teardown closes the room before stopping the server.
 */
package com.game.ui.gameroom;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.game.friends.android.R;
import com.game.msg.GameMsgType;
import com.game.msg.model.GameMsgEntity;
import com.game.ui.dialog.BuyGuardianDialog;
import com.game.ui.dialog.FightGuardDialog;
import com.game.ui.dialog.GameUserInfoBaseDialog;
import com.game.ui.dialog.GiveFlowerDialog;
import com.game.ui.dialog.GuardInformationDialog;
import com.game.ui.dialog.PayBroadcastDialogFragment;
import com.lanvalix.AppTestSupport;
import com.lanvalix.library.pay.google.utils.GooglePayService;

import gameserver.GameServer;
import gameserver.ServerState;
import library.pay.google.model.Purchase;

import java.util.stream.IntStream;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/** Gifts to a player seated in the room, from the player's card: flowers (and the recharge they may need) and guards. */
@RunWith(RobolectricTestRunner.class)
public class GameRoomGiftsTest {
    private GameServer server;
    private ServerState.User me;
    private ServerState.User peer;
    /**
     * Set only by `openPeerCard`; `tapPeerSeat` and every dialog lookup read it, so `openPeerCard`
     * must run before them in each test.
     */
    private GameRoomActivity room;

    @Before
    public void enterRoomWithPeer() throws Exception {
        server = AppTestSupport.startServer();
        me = AppTestSupport.signUpAsPeer(server, "Tester", 777402L, "secret1");
        peer = AppTestSupport.signUpAsPeer(server, "Peer");
        // flowers are offered from user level 3: my phone plays ten rounds (20 exp each) that the peer leaves
        AppTestSupport.winRoundsAsPeer(server, me, peer, 10);
        // The app signs in only after the rounds were played on the server with the same id and
        // password used at sign-up.
        AppTestSupport.signInWithTopId(777402L, "secret1");
        // The peer opens the same room id that `openPeerCard` enters, which is why its seat can be
        // found there.
        AppTestSupport.openRoomAsPeer(server, peer, 200, false, 2);
    }

    @After
    public void stopServer() {
        RoomEntry.close();
        server.stop();
    }

    /** Enters the room and opens the seated peer's card from its seat. */
    private View openPeerCard() throws Exception {
        room = RoomEntry.enter(200);
        return tapPeerSeat();
    }

    private View tapPeerSeat() {
        ViewGroup seats = room.findViewById(R.id.id_game_user_view);
        // Every seat whose name text is "Peer" gets its avatar clicked; seats of other users are
        // skipped.
        for (int i = 0; i < seats.getChildCount(); i++) {
            if ("Peer".equals(((TextView) seats.getChildAt(i).findViewById(R.id.id_user_name_tv)).getText().toString())) {
                seats.getChildAt(i).findViewById(R.id.id_game_user_avatar_iv).performClick();
            }
        }
        // the card's answers, the player's profile and how we are related, bind its guard frame
        AppTestSupport.waitFor(() -> RoomEntry.dialog(room, GameUserInfoBaseDialog.class) != null
                && RoomEntry.dialog(room, GameUserInfoBaseDialog.class).findViewById(R.id.id_shield_frame).hasOnClickListeners());
        AppTestSupport.runFor(500); // the app drops a tap within 400 ms of the last one (ObjectUtils.isFastDoubleClick)
        // The dialog is looked up again, since the lambda above only tested for it.
        return RoomEntry.dialog(room, GameUserInfoBaseDialog.class);
    }

    private void sendTenFlowers() throws Exception {
        View flowers = openPeerCard().findViewById(R.id.id_flower_img);
        AppTestSupport.waitFor(() -> flowers.isShown());
        assertTrue(flowers.isShown());
        flowers.performClick();
        AppTestSupport.waitFor(() -> RoomEntry.dialog(room, GiveFlowerDialog.class) != null);
        // Coins are read before confirming, so the wait below notices any change made by the send.
        long coins = me.coins;
        assertEquals("Send", ((TextView) RoomEntry.dialog(room, GiveFlowerDialog.class).findViewById(R.id.id_confirm_tv)).getText().toString());
        RoomEntry.dialog(room, GiveFlowerDialog.class).findViewById(R.id.id_confirm_tv).performClick();
        // the flowers go, or the recharge that they need is offered
        AppTestSupport.waitFor(() -> me.coins != coins || RoomEntry.dialog(room, PayBroadcastDialogFragment.class) != null);
    }

    @Test
    public void giveFlowersToASeatedPlayer() throws Exception {
        // With 1000 coins the send is affordable, so the flower path is taken rather than the
        // recharge.
        AppTestSupport.buyCoins(server, me, 1000);
        sendTenFlowers();
        AppTestSupport.waitFor(() -> RoomEntry.dialog(room, GiveFlowerDialog.class) == null);

        // Ten flowers at the price of goods 41 are charged; for example, a price of 5 would leave
        // 1000 - 50 = 950.
        assertEquals(1000 - 10 * server.getState().goods(41).price, me.coins);
        assertNull(RoomEntry.dialog(room, GiveFlowerDialog.class));
    }

    @Test
    public void rechargeInsideTheRoomStaysUnpaid() throws Exception {
        // No coins are bought here, so the send leads to the recharge dialog that the next line
        // reads.
        sendTenFlowers();
        ViewGroup products = RoomEntry.dialog(room, PayBroadcastDialogFragment.class).findViewById(R.id.id_recycler_view);
        // A row counts as ready only once its info tag is set, so the click below reaches a bound
        // product.
        AppTestSupport.waitFor(() -> products.getChildCount() > 0 && products.getChildAt(0).getTag(R.id.info_tag) != null);
        AppTestSupport.runFor(500);
        products.getChildAt(0).performClick();
        // No test purchase is registered in this test, so the order is created but the
        // payment-cancel toast follows.
        AppTestSupport.waitFor(() -> server.getState().orders.size() == 1 && room.getString(R.string.string_payment_cancel).equals(ShadowToast.getTextOfLatestToast()));

        assertEquals(1, server.getState().orders.size());
        assertFalse(server.getState().orders.values().iterator().next().paid);
        // My coins stay at zero because the only order is unpaid.
        assertEquals(0L, me.coins);
    }

    @Test
    public void aPaidRechargeInsideTheRoomResumesTheFlowers() throws Exception {
        sendTenFlowers();
        // the test's own purchase: billing ends the flow for this product as paid
        GooglePayService.INSTANCE.addTestPurchase(new Purchase("coins_100", "GPA.3", "token-room-1", ""));
        AppTestSupport.waitFor(() -> ((ViewGroup) RoomEntry.dialog(room, PayBroadcastDialogFragment.class).findViewById(R.id.id_recycler_view)).getChildCount() > 0
                && ((ViewGroup) RoomEntry.dialog(room, PayBroadcastDialogFragment.class).findViewById(R.id.id_recycler_view)).getChildAt(0).getTag(R.id.info_tag) != null);
        AppTestSupport.runFor(500);
        ((ViewGroup) RoomEntry.dialog(room, PayBroadcastDialogFragment.class).findViewById(R.id.id_recycler_view)).getChildAt(0).performClick();
        // After the paid recharge of 100 coins, the pending flower send goes through, leaving 100
        // minus ten flowers' price with both dialogs closed.
        AppTestSupport.waitFor(() -> !server.getState().orders.isEmpty() && server.getState().orders.values().iterator().next().paid
                && me.coins == 100 - 10 * server.getState().goods(41).price && RoomEntry.dialog(room, PayBroadcastDialogFragment.class) == null
                && RoomEntry.dialog(room, GiveFlowerDialog.class) == null);

        assertTrue(server.getState().orders.values().iterator().next().paid);
        assertEquals(100 - 10 * server.getState().goods(41).price, me.coins);
        assertNull(RoomEntry.dialog(room, PayBroadcastDialogFragment.class));
        assertNull(RoomEntry.dialog(room, GiveFlowerDialog.class));
        // the first payment reached VIP 1: the room is told
        ListAdapter chat = ((ListView) room.findViewById(R.id.chatting_messages_lv)).getAdapter();
        // The chat adapter's items are GameMsgEntity objects; the wait passes once any of them has
        // the VIP_LEVEL_CHANGE type.
        AppTestSupport.waitFor(() -> IntStream.range(0, chat.getCount())
                .anyMatch(i -> ((GameMsgEntity) chat.getItem(i)).msgType == GameMsgType.VIP_LEVEL_CHANGE));
    }

    @Test
    public void buyAGuardForASeatedPlayer() throws Exception {
        // 1000 coins cover one guard of goods 11, charged in full below.
        AppTestSupport.buyCoins(server, me, 1000);
        // a player's card offers a guard only to a friend
        AppTestSupport.befriend(server, me, peer);
        View guard = openPeerCard().findViewById(R.id.id_shield_frame);
        assertTrue(guard.isShown());
        guard.performClick();
        AppTestSupport.waitFor(() -> RoomEntry.dialog(room, BuyGuardianDialog.class) != null
                && ((ViewGroup) RoomEntry.dialog(room, BuyGuardianDialog.class).findViewById(R.id.id_recycler_view)).getChildCount() > 0);
        AppTestSupport.runFor(500);
        ((ViewGroup) RoomEntry.dialog(room, BuyGuardianDialog.class).findViewById(R.id.id_recycler_view)).getChildAt(0).performClick();
        AppTestSupport.waitFor(() -> RoomEntry.dialog(room, GuardInformationDialog.class) != null);
        AppTestSupport.runFor(500);
        RoomEntry.dialog(room, GuardInformationDialog.class).findViewById(R.id.id_confirm_view).performClick();
        // Example: a guard price of 300 would leave 1000 - 300 = 700 coins.
        AppTestSupport.waitFor(() -> me.coins == 1000 - server.getState().goods(11).price && RoomEntry.dialog(room, GuardInformationDialog.class) == null);

        assertEquals(1000 - server.getState().goods(11).price, me.coins);
        assertNull(RoomEntry.dialog(room, GuardInformationDialog.class));
        // the guarded player's card now offers to take the guard over
        tapPeerSeat().findViewById(R.id.id_shield_frame).performClick();
        AppTestSupport.waitFor(() -> RoomEntry.dialog(room, FightGuardDialog.class) != null);
        assertNotNull(RoomEntry.dialog(room, FightGuardDialog.class));
    }
}
