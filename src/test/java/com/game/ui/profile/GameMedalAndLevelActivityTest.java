/*
 * Checks the medal and level page reached from the signed-in user's own drawer, using a fresh
 * local GameServer and account 777161 in each test. Before the page opens, playLudoRounds sends
 * raw protobuf requests as the user and as a peer. These create a room, seat both players and have
 * the peer sit down and stand up five times. The test then opens the level-titles and medals
 * screens from the page and waits until the titles show Lv.1/10 and the medals list shows its
 * empty state.
 */
package com.game.ui.profile;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.game.friends.android.R;
import com.lanvalix.AppTestSupport;
import com.lanvalix.model.protobuf.PbGameRoom;
import com.lanvalix.model.protobuf.PbGameRoomMgr;
import com.lanvalix.model.protobuf.PbLiveCommon;
import com.lanvalix.md.main.widget.PullRefreshLayout;

import gameserver.GameServer;
import gameserver.ServerState;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import widget.nice.swipe.MultiSwipeRefreshLayout;

@RunWith(RobolectricTestRunner.class)
public class GameMedalAndLevelActivityTest {
    private GameServer server;
    private ServerState.User me;

    @Before
    public void signIn() throws Exception {
        server = AppTestSupport.startServer();
        me = AppTestSupport.signIn(server, 777161L);
    }

    @After
    public void stopServer() {
        server.stop();
    }

    /**
     * From the user's other phone, sits in a Ludo room of their own; a peer sits down beside them (a round starts)
     * and stands up again (it ends, won by the one still seated) {@code rounds} times.
     */
    private void playLudoRounds(int rounds) throws Exception {
        // A new peer account is signed up on each call.
        ServerState.User peer = AppTestSupport.signUpAsPeer(server, "Peer");
        // The create request goes out under command 2097165, and its reply is parsed as
        // GameRoomCreateRsp to get the room id that every later request names.
        long roomId = PbGameRoomMgr.GameRoomCreateRsp.parseFrom(AppTestSupport.requestAsPeer(server, me, 2097165,
                PbGameRoomMgr.GameRoomCreateReq.newBuilder().setGameid(200).build().toByteArray()))
                .getRoomElem().getRoomSession().getRoomId();
        PbLiveCommon.RoomIdentity room = PbLiveCommon.RoomIdentity.newBuilder().setRoomId(roomId).build();
        // One enter payload serves both the user and the peer, because it carries only the room
        // identity.
        byte[] enter = PbGameRoom.GameRoomInOutReq.newBuilder().setRoomSession(room).build().toByteArray();
        AppTestSupport.requestAsPeer(server, me, 2162689, enter);
        // The user takes seat 1 before the peer enters, so each round begins when the peer takes
        // seat 2.
        AppTestSupport.requestAsPeer(server, me, 2162695, seat(room, 1, true));
        AppTestSupport.requestAsPeer(server, peer, 2162689, enter);
        // Each pass is one sit-down and one stand-up by the peer; with rounds = 5 that makes ten
        // seat requests after the setup.
        for (int i = 0; i < rounds; i++) {
            AppTestSupport.requestAsPeer(server, peer, 2162695, seat(room, 2, true));
            AppTestSupport.requestAsPeer(server, peer, 2162695, seat(room, 2, false));
        }
    }

    /**
     * act true asks to sit in seatNo, and false asks to leave it.
     */
    private static byte[] seat(PbLiveCommon.RoomIdentity room, int seatNo, boolean act) {
        return PbGameRoom.GameSeatOnoffReq.newBuilder().setRoomSession(room).setSeatNo(seatNo).setAct(act).build().toByteArray();
    }

    @Test
    public void medalAndLevelPageOpensGradeTitlesAndMedalsFromOwnProfile() throws Exception {
        playLudoRounds(5);
        GameMedalAndLevelActivity page = (GameMedalAndLevelActivity) AppTestSupport.openFromMeDrawer(R.id.id_me_medal_level_tv);
        page.findViewById(R.id.id_level_view).performClick();
        Activity titles = AppTestSupport.openNextScreen(page);
        page.findViewById(R.id.id_medal_view).performClick();
        Activity medals = AppTestSupport.openNextScreen(page);
        // A single wait covers both screens because they load independently; the null check
        // handles the titles layout before its grade view exists.
        AppTestSupport.waitFor(() -> titles.findViewById(R.id.id_game_grade_tv) != null
                && "Lv.1/10".equals(((TextView) titles.findViewById(R.id.id_game_grade_tv)).getText().toString())
                && ((PullRefreshLayout) medals.findViewById(R.id.id_refresh_layout)).getStatusView(MultiSwipeRefreshLayout.ViewStatus.Empty).isShown());

        assertTrue(titles instanceof GameRankTitleActivity);
        assertTrue(medals instanceof GameActivityMedalActivity);
        // The grade is read again from inside the refresh layout's list, which ties it to the
        // listed row.
        RecyclerView grades = ((PullRefreshLayout) titles.findViewById(R.id.id_refresh_layout)).getRecyclerView();
        assertEquals("Lv.1/10", ((TextView) grades.findViewById(R.id.id_game_grade_tv)).getText().toString());
        // No medals yet: the profile loaded, so the empty state shows, not the retry.
        PullRefreshLayout medalList = medals.findViewById(R.id.id_refresh_layout);
        assertTrue(medalList.getStatusView(MultiSwipeRefreshLayout.ViewStatus.Empty).isShown());
    }
}
