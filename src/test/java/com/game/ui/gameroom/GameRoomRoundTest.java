/*
 * Plays real rounds of game 200 against a local server, with peers acting through server calls
 * while the room is driven through its views. Setup has a peer open a room and sit, and keeps the
 * returned room id in joined so that later sitAsPeer and enterRoomAsPeer calls target that same
 * room. The tests then wait on the room's chat lines, seat views and the status held in the
 * intent's room info, because each change arrives from the server asynchronously.
 */
package com.game.ui.gameroom;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.game.friends.android.R;
import com.game.model.room.GameRoomInfo;
import com.game.model.room.GameStatus;
import com.game.ui.dialog.room.GameUpgradeDialogFragment;
import com.lanvalix.AppTestSupport;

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
    /**
     * Id of the peer's room from openRoomAsPeer; every later peer call in these tests passes it.
     */
    private long joined;

    @Before
    public void startServer() throws Exception {
        server = AppTestSupport.startServer();
        me = AppTestSupport.signIn(server, 777411L);
        peer = AppTestSupport.signUpAsPeer(server, "Peer");
        joined = AppTestSupport.openRoomAsPeer(server, peer, 200, false, 2);
    }

    @After
    public void stopServer() {
        RoomEntry.close();
        server.stop();
    }

    /** I sit beside a seated player and the round counts down and starts; the other player stands up, I win and go up a grade. */
    @Test
    public void playARoundToItsResultAndUpgrade() throws Exception {
        // Four rounds won before, on my other phone in a room of my own beside a rival who stands up: 80 exp, a round short of grade 1.
        ServerState.User rival = AppTestSupport.signUpAsPeer(server, "Rival");
        AppTestSupport.winRoundsAsPeer(server, me, rival, 4);
        GameRoomActivity room = RoomEntry.enter(200);
        ViewGroup seats = room.findViewById(R.id.id_game_user_view);
        // Tapping the first seat's empty view sits me beside the peer.
        seats.getChildAt(0).findViewById(R.id.id_game_user_default_view).performClick();
        // the round begins after the server's count-down: the room keeps its status in the room info it was opened with
        AppTestSupport.waitFor(() -> ((GameRoomInfo) room.getIntent().getSerializableExtra("tag")).getGameStatus() == GameStatus.Ongoing
                && seats.getChildAt(2).findViewById(R.id.id_game_user_default_add_icon_iv).getVisibility() == View.GONE);
        assertEquals(View.GONE, seats.getChildAt(2).findViewById(R.id.id_game_user_default_add_icon_iv).getVisibility());

        // The peer's call with false is what the next wait expects to end the round with my win,
        // the upgrade dialog and both chat lines.
        AppTestSupport.sitAsPeer(server, peer, joined, 2, false);
        AppTestSupport.waitFor(() -> room.getSupportFragmentManager().getFragments().stream().anyMatch(fragment -> fragment instanceof GameUpgradeDialogFragment
                && fragment.getView() != null) && GameRoomActivityTest.chatShows(room.findViewById(R.id.chatting_messages_lv), "Tester reached level 1")
                && GameRoomActivityTest.chatShows(room.findViewById(R.id.chatting_messages_lv), "taking a break"));
        // The loop keeps the view of the last upgrade fragment it finds; the wait above has
        // already made sure one exists with a view.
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

    /** Players sitting down and lookers coming in while a round counts down or plays are told in the room chat by name. */
    @Test
    public void theChatTellsWhoSitsDownAndWhoComesToWatchTheRound() throws Exception {
        ServerState.User rose = AppTestSupport.signUpAsPeer(server, "Rose");
        ServerState.User lily = AppTestSupport.signUpAsPeer(server, "Lily");
        ServerState.User mia = AppTestSupport.signUpAsPeer(server, "Mia");
        GameRoomActivity room = RoomEntry.enter(200);
        View chat = room.findViewById(R.id.chatting_messages_lv);
        AppTestSupport.sitAsPeer(server, peer, joined, 2, false);
        // The peer's false call followed by a true call is what produces the waiting line checked
        // next.
        AppTestSupport.sitAsPeer(server, peer, joined, 2, true);
        AppTestSupport.waitFor(() -> GameRoomActivityTest.chatShows(chat, "Peer joined and is waiting for"));

        AppTestSupport.enterRoomAsPeer(server, rose, joined);
        // Rose sitting on seat 3 brings the count-down line, while Lily, who only enters, brings a
        // watching line.
        AppTestSupport.sitAsPeer(server, rose, joined, 3, true);
        AppTestSupport.enterRoomAsPeer(server, lily, joined);
        AppTestSupport.waitFor(() -> GameRoomActivityTest.chatShows(chat, "Rose joined. The game starts in 5 seconds")
                && GameRoomActivityTest.chatShows(chat, "Lily is watching"));

        // Waits for the round to be running first, so that Mia's entry and Lily taking seat 4 are
        // announced with the in-round wording checked below.
        AppTestSupport.waitFor(() -> ((GameRoomInfo) room.getIntent().getSerializableExtra("tag")).getGameStatus() == GameStatus.Ongoing);
        AppTestSupport.enterRoomAsPeer(server, mia, joined);
        AppTestSupport.sitAsPeer(server, lily, joined, 4, true);
        AppTestSupport.waitFor(() -> GameRoomActivityTest.chatShows(chat, "Mia is watching")
                && GameRoomActivityTest.chatShows(chat, "Lily joined. Topic:"));
    }
}
