/*
 * Checks private chat from inside a game room: a peer's message is stored on the local server
 * before the room opens, found in the room's message drawer, and answered from the single-chat
 * screen. fragmentView finds a screen by fragment type among the room's fragments, and messages
 * reaches the recycler list inside it. The waits use both to poll while fragments are still being
 * added.
 */
package com.game.ui.gameroom;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;

import com.game.friends.android.R;
import com.game.ui.chat.room.GameChatConvFragment;
import com.game.ui.chat.room.GameRoomSingleChatFragment;
import com.lanvalix.AppTestSupport;
import com.lanvalix.model.protobuf.PbMessage;

import gameserver.GameServer;
import gameserver.ServerState;

import widget.md.view.swiperefresh.RecyclerSwipeLayout;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class GameRoomSingleChatTest {
    private GameServer server;
    private ServerState.User me;
    private ServerState.User peer;

    @Before
    public void startServer() throws Exception {
        server = AppTestSupport.startServer();
        me = AppTestSupport.signIn(server, 777414L);
        peer = AppTestSupport.signUpAsPeer(server, "Peer");
    }

    @After
    public void stopServer() {
        server.stop();
    }

    /** A friend's message waits in the room's message drawer; I open the chat there, see it and answer. */
    @Test
    public void answerAChatFromInsideTheRoom() throws Exception {
        // Sent before the room opens, so it is already waiting when the drawer is opened.
        AppTestSupport.sendAsPeer(server, peer, me.uid, "hello from peer");
        GameRoomActivity room = RoomEntry.enter(200);
        AppTestSupport.openMessagesDrawer(room, R.id.id_game_room_msg_drag_layout);
        AppTestSupport.waitFor(() -> fragmentView(room, GameChatConvFragment.class) != null && messages(fragmentView(room, GameChatConvFragment.class)).getChildCount() > 0);
        AppTestSupport.runFor(500); // the app drops a tap within 400 ms of the last one (ObjectUtils.isFastDoubleClick)
        // The first row of the conversation list is the peer's chat, the only one this test
        // creates.
        messages(fragmentView(room, GameChatConvFragment.class)).getChildAt(0).performClick();
        AppTestSupport.waitFor(() -> fragmentView(room, GameRoomSingleChatFragment.class) != null
                && GameRoomActivityTest.chatShows(messages(fragmentView(room, GameRoomSingleChatFragment.class)), "hello from peer"));
        View chat = fragmentView(room, GameRoomSingleChatFragment.class);
        assertTrue(GameRoomActivityTest.chatShows(messages(chat), "hello from peer"));

        ((EditText) chat.findViewById(R.id.editText)).setText("hi back");
        AppTestSupport.runFor(500);
        chat.findViewById(R.id.id_send_iv).performClick();
        // The wait also checks the server: the newest message of the first stored conversation
        // must come from me, so the reply has reached the server and not only the screen.
        AppTestSupport.waitFor(() -> GameRoomActivityTest.chatShows(messages(chat), "hi back") && !server.getState().conversations.isEmpty()
                && server.getState().conversations.values().iterator().next().get(server.getState().conversations.values().iterator().next().size() - 1).fromUid == me.uid);
        assertTrue(GameRoomActivityTest.chatShows(messages(chat), "hi back"));
        List<ServerState.StoredMsg> stored = server.getState().conversations.values().iterator().next();
        ServerState.StoredMsg answer = stored.get(stored.size() - 1);
        assertEquals(me.uid, answer.fromUid);
        // The stored bytes parse as a Msg, whose content parses as a Text, whose own content is
        // the UTF-8 reply.
        assertEquals("hi back", PbMessage.Text.parseFrom(PbMessage.Msg.parseFrom(answer.msg).getContent()).getContent().toStringUtf8());
    }

    private static ViewGroup messages(View screen) {
        // The list lives inside the swipe layout, so its rows are read from the inner
        // RecyclerView.
        return ((RecyclerSwipeLayout) screen.findViewById(R.id.id_swipe_recycler_layout)).getRecyclerView();
    }

    private static View fragmentView(GameRoomActivity room, Class<?> type) {
        for (Fragment fragment : room.getSupportFragmentManager().getFragments()) {
            if (type.isInstance(fragment)) {
                // A dialog fragment's content sits in its dialog's window, so the decor view is
                // returned instead of getView(); the first fragment of the type wins.
                return fragment instanceof DialogFragment ? ((DialogFragment) fragment).getDialog().getWindow().getDecorView() : fragment.getView();
            }
        }
        // Null means no fragment of that type is attached yet, which the waits treat as not ready.
        return null;
    }
}
