/*
 * Drives the prop room of game 504 against a local game server started for each test, reading the
 * signed-in user's coins, goods and candy tickets straight from server state. Each test taps a
 * view, polls with waitFor until the screen and the server agree, then asserts the same values
 * again. The web-page tests share playFromAWebPage, which opens a web screen from home, posts the
 * play event and waits for either a join dialog or a LoadGameActivity start; what was bought
 * beforehand decides which one appears.
 */
package com.game.ui.gameroom;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.ViewGroup;

import base.sys.web.WebViewActivity;
import base.sys.web.WebViewEvent;
import base.sys.web.WebViewEventType;

import com.game.friends.android.R;
import com.game.model.room.GameRoomInfo;
import com.game.ui.MDMainActivity;
import com.game.ui.dialog.JoinPropActivityRoomDialog;
import com.lanvalix.AppTestSupport;
import com.lanvalix.data.model.GameType;
import com.lanvalix.model.pref.extend.MeExtendPref;

import gameserver.GameServer;
import gameserver.ServerState;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The prop (candy) game room: props bought from the room's prop bar, tickets bought to take a seat or to join from a web page. */
@RunWith(RobolectricTestRunner.class)
public class GameRoomPropGameTest {
    private GameServer server;
    private ServerState.User me;
    /**
     * Set only by playFromAWebPage, so it stays null in the tests that enter the room directly.
     */
    private MDMainActivity home;

    @Before
    public void signIn() throws Exception {
        server = AppTestSupport.startServer();
        me = AppTestSupport.signIn(server, 777404L);
    }

    @After
    public void stopServer() {
        // Closes the room opened through RoomEntry before the server it talks to is stopped.
        RoomEntry.close();
        server.stop();
    }

    @Test
    public void buyAPropFromThePropBar() throws Exception {
        AppTestSupport.buyCoins(server, me, 1000);
        GameRoomActivity room = RoomEntry.enter(504);
        room.findViewById(R.id.id_prop_add_hp_view).performClick();
        // Both parts must land before the wait ends: with a price of p, coins drop from 1000 to
        // 1000 - p and goods 11 goes from absent to one. The equals on Integer.valueOf(1) stays
        // false while the map still returns null.
        AppTestSupport.waitFor(() -> me.coins == 1000 - server.getState().goods(11).price && Integer.valueOf(1).equals(me.goods.get(11L)));

        assertEquals(1000 - server.getState().goods(11).price, me.coins);
        assertEquals(Integer.valueOf(1), me.goods.get(11L));
    }

    @Test
    public void aSeatWithoutATicketSellsOneAndIsTaken() throws Exception {
        AppTestSupport.buyCoins(server, me, 1000);
        GameRoomActivity room = RoomEntry.enter(504);
        ViewGroup seats = room.findViewById(R.id.id_prop_game_user_view);
        // Tapping the empty view of the first seat with no ticket held brings up the join dialog
        // instead of seating me.
        seats.getChildAt(0).findViewById(R.id.id_game_user_default_view).performClick();
        AppTestSupport.waitFor(() -> RoomEntry.dialog(room, JoinPropActivityRoomDialog.class) != null);
        AppTestSupport.runFor(500); // the app drops a tap within 400 ms of the last one (ObjectUtils.isFastDoubleClick)
        RoomEntry.dialog(room, JoinPropActivityRoomDialog.class).findViewById(R.id.id_confirm_tv).performClick();
        // The wait ends only once the 20-coin ticket leaves 980 coins, one ticket is held, the
        // dialog has closed and the server puts me on seat index 0, the seat tapped above.
        AppTestSupport.waitFor(() -> me.coins == 1000 - 20 && me.candyTickets == 1 && RoomEntry.dialog(room, JoinPropActivityRoomDialog.class) == null
                && server.getState().roomOf(me.uid).seatOf(me.uid) == 0);

        assertEquals(1000 - 20, me.coins);
        assertEquals(1, me.candyTickets);
        assertNull(RoomEntry.dialog(room, JoinPropActivityRoomDialog.class));
        assertEquals(0, server.getState().roomOf(me.uid).seatOf(me.uid));
    }

    /** A web page's "play the prop room" call (this build's bridge answers h5_playPropRoom with an update tip). */
    private WebViewActivity playFromAWebPage() throws Exception {
        // The page of a home activity tile that the operators put up.
        home = (MDMainActivity) AppTestSupport.tapActivityTile(server, "https://web.example/candy");
        WebViewActivity page = (WebViewActivity) AppTestSupport.openNextScreen(home);
        WebViewEvent.postEvent(WebViewEventType.PLAY_PROP_ROOM);
        // without a ticket the page offers one; with one, home opens the game
        AppTestSupport.waitFor(() -> page.getSupportFragmentManager().getFragments().stream().anyMatch(JoinPropActivityRoomDialog.class::isInstance)
                || shadowOf(home).peekNextStartedActivity() != null
                && LoadGameActivity.class.getName().equals(shadowOf(home).peekNextStartedActivity().getComponent().getClassName()));
        return page;
    }

    @Test
    public void aWebPageWithoutATicketSellsOneAndOpensThePropRoom() throws Exception {
        AppTestSupport.buyCoins(server, me, 1000);
        WebViewActivity page = playFromAWebPage();
        // Takes the page's first fragment as the join dialog, the one the wait in playFromAWebPage
        // saw there.
        JoinPropActivityRoomDialog join = (JoinPropActivityRoomDialog) page.getSupportFragmentManager().getFragments().get(0);
        // the confirm checks the balance that home's coin answer gave the app
        AppTestSupport.waitFor(() -> MeExtendPref.getMicoCoin() == 1000);
        join.getDialog().findViewById(R.id.id_confirm_tv).performClick();
        AppTestSupport.waitFor(() -> me.coins == 1000 - 20 && me.candyTickets == 1 && shadowOf(page).peekNextStartedActivity() != null
                && LoadGameActivity.class.getName().equals(shadowOf(page).peekNextStartedActivity().getComponent().getClassName()));

        assertEquals(1000 - 20, me.coins);
        assertEquals(1, me.candyTickets);
        Intent next = shadowOf(page).getNextStartedActivity();
        assertEquals(LoadGameActivity.class.getName(), next.getComponent().getClassName());
        // The room info rides in the intent's tag extra, and its game type must be the candy prop
        // game.
        assertEquals(GameType.PropCandyBoom, ((GameRoomInfo) next.getSerializableExtra("tag")).gameType);
    }

    @Test
    public void aWebPageWithATicketOpensThePropGameFromHome() throws Exception {
        // my phone buys a candy ticket
        AppTestSupport.buyCoins(server, me, 20);
        // The ticket uses up the 20 coins just bought, so a ticket is already held when the page
        // posts its event and home opens the game without a dialog.
        AppTestSupport.postAsPeer(server, me, "/api/goods/candy_ticket");
        playFromAWebPage();
        // getNextStartedActivity removes the intent from the queue that playFromAWebPage only
        // peeked at.
        Intent next = shadowOf(home).getNextStartedActivity();
        assertEquals(LoadGameActivity.class.getName(), next.getComponent().getClassName());
        // Home passes the game id as a plain int extra; 0 is the fallback if the extra is missing.
        assertEquals(504, next.getIntExtra("game_id", 0));
    }
}
