package com.game.ui.gameroom;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.game.friends.android.R;
import com.game.model.room.GameRoomInfo;
import com.game.model.room.GameStatus;
import com.game.ui.dialog.AdmitDefeatDialog;
import com.game.ui.dialog.NoContinueParticipatePropDialog;
import com.game.ui.dialog.RoomPropVictoryDialog;
import com.lanvalix.AppTestSupport;
import com.lanvalix.model.pref.extend.MeExtendPref;

import gameserver.GameServer;
import gameserver.ServerState;

import org.cocos2dx.javascript.CocosGameApi;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** A prop (candy) round beside another player: the engine's lottery and prop use, and playing again after a win. */
@RunWith(RobolectricTestRunner.class)
public class GameRoomPropRoundTest {
    private GameServer server;
    private ServerState.User me;
    private ServerState.User peer;
    private long joined;
    private long balance;
    private GameRoomActivity room;

    @Before
    public void sitBesideAPlayer() throws Exception {
        server = AppTestSupport.startServer();
        me = AppTestSupport.signIn(server, 777412L);
        // my phone buys coins, a candy ticket and two shields (goods 11)
        AppTestSupport.buyCoins(server, me, 1000 + 20 + 2 * 50);
        AppTestSupport.postAsPeer(server, me, "/api/goods/candy_ticket");
        AppTestSupport.postAsPeer(server, me, "/api/goods/purchase", "goodsId", "11");
        AppTestSupport.postAsPeer(server, me, "/api/goods/purchase", "goodsId", "11");
        balance = me.coins;
        peer = AppTestSupport.signUpAsPeer(server, "Peer");
        // the peer's phone buys a candy ticket too: the round's winner takes both
        AppTestSupport.buyCoins(server, peer, 20);
        AppTestSupport.postAsPeer(server, peer, "/api/goods/candy_ticket");
        joined = AppTestSupport.openRoomAsPeer(server, peer, 504, false, 2);
        room = RoomEntry.enter(504);
        ViewGroup seats = room.findViewById(R.id.id_prop_game_user_view);
        seats.getChildAt(0).findViewById(R.id.id_game_user_default_view).performClick();
        // the round begins after the server's count-down: the room keeps its status in the room info it was opened with
        AppTestSupport.waitFor(() -> ((GameRoomInfo) room.getIntent().getSerializableExtra("tag")).getGameStatus() == GameStatus.Ongoing);
    }

    @After
    public void stopServer() {
        RoomEntry.close();
        server.stop();
    }

    @Test
    public void playAgainAfterAWinBuysTheNextTicket() throws Exception {
        assertEquals(0, me.candyTickets);
        AppTestSupport.sitAsPeer(server, peer, joined, 2, false);
        AppTestSupport.waitFor(() -> RoomEntry.dialog(room, RoomPropVictoryDialog.class) != null);
        View victory = RoomEntry.dialog(room, RoomPropVictoryDialog.class);
        // I win both tickets' coins, and the next ticket's purchase answers the balance with them
        assertEquals("40", ((TextView) victory.findViewById(R.id.id_win_coin_num_text)).getText().toString());
        // the server tells my phone its coins changed, and the phone's balance takes them before the next ticket
        AppTestSupport.waitFor("my phone's balance with the round's 40 coins", () -> MeExtendPref.getMicoCoin() == balance + 40);
        victory.findViewById(R.id.id_confirm_tv).performClick();
        AppTestSupport.waitFor(() -> MeExtendPref.getMicoCoin() == balance + 40 - 20 && me.candyTickets == 0
                && RoomEntry.dialog(room, RoomPropVictoryDialog.class) == null);

        assertEquals(balance + 40 - 20, me.coins);
        assertEquals(balance + 40 - 20, (long) MeExtendPref.getMicoCoin());
        assertEquals(0, me.candyTickets);
        assertNull(RoomEntry.dialog(room, RoomPropVictoryDialog.class));
    }

    /** Back from my seat asks first (admit defeat once the round runs, or no longer take part before it); agreeing leaves. */
    @Test
    public void leavingFromASeatAsksFirstThenLeavesTheRoom() {
        room.onNavigationClick();
        AppTestSupport.runFor(1000);
        View admitDefeat = RoomEntry.dialog(room, AdmitDefeatDialog.class);
        if (admitDefeat != null) {
            admitDefeat.findViewById(R.id.id_no_tv).performClick();
        } else {
            RoomEntry.dialog(room, NoContinueParticipatePropDialog.class).findViewById(R.id.id_yes_tv).performClick();
        }
        AppTestSupport.waitFor(() -> room.isFinishing());
        assertTrue(room.isFinishing());
    }

    @Test
    public void onMyTurnAPropIsUsedThroughTheEngine() {
        RoomEntry.engineCalls("roundChange", "{\"showUsePropUI\":true}");
        CocosGameApi.takeSentMessages();
        View addHp = room.findViewById(R.id.id_prop_add_hp_view);
        addHp.performClick();
        assertTrue(CocosGameApi.takeSentMessages().toString().contains("\"selectProp\""));

        RoomEntry.engineCalls("propGetAnimationEnd", "{\"goodsId\":11,\"count\":1,\"changeCount\":-1}");
        assertEquals("x1", ((TextView) addHp.findViewById(R.id.id_prop_count_text)).getText().toString());
    }

    @Test
    public void theEngineLotteryClosesWhenACupIsPicked() {
        RoomEntry.engineCalls("selectRandomProp", "{\"left_time\":5}");
        View cup = room.findViewById(R.id.id_prop_lottery_cup_img_1);
        assertTrue(cup.isShown());
        cup.performClick();
        AppTestSupport.waitFor(() -> !cup.isShown());
        assertFalse(cup.isShown());
    }
}
