package com.game.ui.gameroom;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.game.friends.android.R;
import com.game.ui.dialog.room.GameUpgradeDialogFragment;
import com.lanvalix.AppTestSupport;
import com.lanvalix.model.protobuf.PbGameRoom;
import com.lanvalix.model.protobuf.PbLiveCommon;

import gameserver.GameServer;
import gameserver.ServerState;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class GameRoomRoundTest {
    private GameServer server;
    private ServerState.User me;
    private ServerState.User peer;
    private ServerState.Room joined;

    @Before
    public void startServer() throws Exception {
        server = AppTestSupport.startServer();
        me = AppTestSupport.signIn(server, 777411L);
        peer = server.getState().createUser("Peer");
        joined = server.getState().createRoom(peer.uid, 200, 0, false, 0, "");
        joined.members.add(peer.uid);
        joined.seats[1] = new ServerState.Seat();
        joined.seats[1].uid = peer.uid;
    }

    @After
    public void stopServer() {
        server.stop();
    }

    /** I sit beside a seated player and the round counts down and starts; the other player stands up, I win and go up a grade. */
    @Test
    public void playARoundToItsResultAndUpgrade() throws Exception {
        me.gameExp.put(200, 90);
        GameRoomActivity room = RoomEntry.enter(200);
        ViewGroup seats = room.findViewById(R.id.id_game_user_view);
        seats.getChildAt(0).findViewById(R.id.id_game_user_default_view).performClick();
        AppTestSupport.runFor(7000);
        assertEquals(View.GONE, seats.getChildAt(2).findViewById(R.id.id_game_user_default_add_icon_iv).getVisibility());

        AppTestSupport.requestAsPeer(server, peer, 2162695, PbGameRoom.GameSeatOnoffReq.newBuilder().setAct(false)
                .setRoomSession(PbLiveCommon.RoomIdentity.newBuilder().setRoomId(joined.roomId)).setSeatNo(2).build().toByteArray());
        AppTestSupport.runFor(3000);
        View upgrade = null;
        for (Fragment fragment : room.getSupportFragmentManager().getFragments()) {
            if (fragment instanceof GameUpgradeDialogFragment) {
                upgrade = fragment.getView();
            }
        }
        assertEquals("1", ((TextView) upgrade.findViewById(R.id.id_game_grade_tv)).getText().toString());
        View chat = room.findViewById(R.id.chatting_messages_lv);
        assertTrue(GameRoomActivityTest.chatShows(chat, "Tester reached level 1"));
        assertTrue(GameRoomActivityTest.chatShows(chat, "taking a break"));
    }
}
