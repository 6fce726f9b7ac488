/*
 * Checks that a friend request sent by another player shows up as a card in room 200's chat, and
 * that accepting it from that card works. Each test gets a fresh server, a signed-in user `me` and
 * a second account `peer`. The peer sends an apply request, and the test waits for the matching
 * card. It then clicks the clickable span that starts where "Accept" appears in the card. Finally
 * it checks that the server records the friendship and that the same card now ends with the
 * friends label.
 */
package com.game.ui.gameroom;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.widget.ListView;
import android.widget.TextView;

import com.game.friends.android.R;
import com.lanvalix.AppTestSupport;
import com.lanvalix.model.protobuf.PbGameBuddy;

import gameserver.GameServer;
import gameserver.ServerState;

import java.util.stream.IntStream;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Friend requests on room chat cards (a class of its own: the room of an earlier test in the JVM would take the card's notice). */
@RunWith(RobolectricTestRunner.class)
public class GameRoomFriendCardTest {
    private GameServer server;
    private ServerState.User me;
    private ServerState.User peer;

    @Before
    public void startServer() throws Exception {
        server = AppTestSupport.startServer();
        me = AppTestSupport.signIn(server, 777413L);
        peer = AppTestSupport.signUpAsPeer(server, "Peer");
    }

    @After
    public void stopServer() {
        server.stop();
    }

    /** The player asks me to be friends; the room chat shows the request and I accept it there. */
    @Test
    public void acceptAFriendRequestFromTheRoomChat() throws Exception {
        GameRoomActivity room = RoomEntry.enter(200);
        // The peer's request is a serialized GameBuddyRelationOptReq with opt kApply, addressed to
        // my uid and sent under the numeric command given as the third argument.
        AppTestSupport.requestAsPeer(server, peer, 2293761, PbGameBuddy.GameBuddyRelationOptReq.newBuilder().setToUin(me.uid)
                .setOpt(PbGameBuddy.GameBuddyRelationOpt.kApply).build().toByteArray());
        ListView chat = room.findViewById(R.id.chatting_messages_lv);
        // The request reaches the chat asynchronously, so the test waits until some row's text
        // starts with the request prefix.
        AppTestSupport.waitFor(() -> IntStream.range(0, chat.getAdapter().getCount())
                .anyMatch(i -> cardText(chat, i).toString().startsWith("[Private] Peer sent you a friend request")));
        String agree = "Accept";
        // The loop keeps the last matching index, so if several cards match, the newest is used;
        // the wait above guarantees at least one match.
        int card = -1;
        for (int i = 0; i < chat.getAdapter().getCount(); i++) {
            if (cardText(chat, i).toString().startsWith("[Private] Peer sent you a friend request")) {
                card = i;
            }
        }
        // The row is rendered afresh from the adapter, so it does not matter whether it is laid
        // out on screen.
        TextView text = chat.getAdapter().getView(card, null, chat).findViewById(R.id.id_msg_content_tv1);
        Spanned shown = (Spanned) text.getText();
        for (ClickableSpan span : shown.getSpans(0, shown.length(), ClickableSpan.class)) {
            // Only the span starting at the first "Accept" in the text is clicked; other clickable
            // spans in the card are left alone.
            if (shown.getSpanStart(span) == shown.toString().indexOf(agree)) {
                span.onClick(text);
            }
        }
        // `card` is reassigned inside the loop, so the lambda below needs this effectively final
        // copy.
        int request = card;
        AppTestSupport.waitFor(() -> server.getState().areFriends(me.uid, peer.uid)
                && cardText(chat, request).toString().contains(room.getString(R.string.string_game_friends_relation_friends)));

        assertTrue(server.getState().areFriends(me.uid, peer.uid));
        // the card itself now shows that we are friends, with nothing left to accept
        String after = cardText(chat, card).toString();
        assertTrue(after, after.endsWith("Friends"));
        assertFalse(after, after.contains(agree));
    }

    /**
     * Each call inflates a new row for the position and reads its content text, so it always
     * reflects the adapter's current data.
     */
    private static CharSequence cardText(ListView chat, int position) {
        return ((TextView) chat.getAdapter().getView(position, null, chat).findViewById(R.id.id_msg_content_tv1)).getText();
    }

}
