package com.game.ui.gameroom;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.view.ViewGroup;

import com.game.friends.android.R;
import com.game.ui.dialog.JoinPropActivityRoomDialog;
import com.lanvalix.AppTestSupport;

import gameserver.GameServer;
import gameserver.ServerState;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The prop (candy) game room: props bought from the room's prop bar, tickets bought to take a seat. */
@RunWith(RobolectricTestRunner.class)
public class GameRoomPropGameTest {
    private GameServer server;
    private ServerState.User me;

    @Before
    public void signIn() throws Exception {
        server = AppTestSupport.startServer();
        me = AppTestSupport.signIn(server, 777404L);
    }

    @After
    public void stopServer() {
        RoomEntry.close();
        server.stop();
    }

    @Test
    public void buyAPropFromThePropBar() throws Exception {
        me.coins = 1000;
        GameRoomActivity room = RoomEntry.enter(504);
        room.findViewById(R.id.id_prop_add_hp_view).performClick();
        AppTestSupport.runFor(3000);

        assertEquals(1000 - server.getState().goods(11).price, me.coins);
        assertEquals(Integer.valueOf(1), me.goods.get(11L));
    }

    @Test
    public void aSeatWithoutATicketSellsOne() throws Exception {
        me.coins = 1000;
        GameRoomActivity room = RoomEntry.enter(504);
        ViewGroup seats = room.findViewById(R.id.id_prop_game_user_view);
        seats.getChildAt(0).findViewById(R.id.id_game_user_default_view).performClick();
        AppTestSupport.runFor(3000);
        RoomEntry.dialog(room, JoinPropActivityRoomDialog.class).findViewById(R.id.id_confirm_tv).performClick();
        AppTestSupport.runFor(3000);

        assertEquals(1000 - 20, me.coins);
        assertEquals(1, me.candyTickets);
        assertNull(RoomEntry.dialog(room, JoinPropActivityRoomDialog.class));
    }
}
