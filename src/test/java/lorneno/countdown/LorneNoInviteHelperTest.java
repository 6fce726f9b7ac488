/*
 * Drives game invites between this user and a befriended peer in a chat. One test sends an invite
 * and sees the countdown tick until the peer accepts, one refuses an invite, and one accepts an
 * invite that opens the room after the peer confirms. The peer's side is played by socket requests
 * sent to the local game server in its name, and the chat screen is checked by searching its shown
 * text. Each test starts with a fresh server, an emptied chat store and a signed-in pair of
 * friends. Afterwards the game-room state and the chats are cleared and the server is stopped.
 */
package lorneno.countdown;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.game.friends.android.R;
import com.game.model.room.GameRoomInfo;
import com.game.ui.GameRoomStateUtils;
import com.game.ui.gameroom.LoadGameActivity;
import com.lanvalix.AppTestSupport;
import com.lanvalix.md.chat.ui.MDChatActivity;
import com.lanvalix.model.protobuf.PbGameBuddy;
import com.lanvalix.model.protobuf.PbMessage;
import com.lanvalix.model.service.NewMessageService;
import com.lanvalix.model.service.RelationService;

import gameserver.GameServer;
import gameserver.ServerState;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class LorneNoInviteHelperTest {
    /**
     * All three fields are set anew in signIn before each test. peer is only ever acted for
     * through requests to the server.
     */
    private GameServer server;
    private ServerState.User me;
    private ServerState.User peer;

    @Before
    public void signIn() throws Exception {
        server = AppTestSupport.startServer();
        // A fresh start holds no chats of an earlier test's account.
        NewMessageService.getInstance().clear();
        peer = AppTestSupport.signUpAsPeer(server, "Peer");
        me = AppTestSupport.signIn(server, 777501L);
        AppTestSupport.befriend(server, me, peer);
    }

    @After
    public void stopServer() {
        // The game room a test opens never runs here, so nothing leaves it; its chats go too.
        GameRoomStateUtils.INSTANCE.resetGameRoomState();
        NewMessageService.getInstance().clear();
        server.stop();
    }

    /** Home's chats tab, then the chat with the peer, who wrote first. */
    private MDChatActivity openChat() throws Exception {
        // The app runs for 1000 ms first so the chat list can fill before it is searched for the
        // peer.
        AppTestSupport.runFor(1000);
        MDChatActivity chat = (MDChatActivity) AppTestSupport.openChatFromHome("Peer");
        // the chat's query of the relation: an invite goes only to a friend
        AppTestSupport.waitFor(() -> RelationService.isFriend(peer.uid));
        return chat;
    }

    private static long roomOpenedFrom(MDChatActivity chat) {
        // getNextStartedActivity consumes the intent, unlike peekNextStartedActivity in
        // roomOpening, so this should be called once per started screen.
        Intent next = shadowOf(chat).getNextStartedActivity();
        assertEquals(LoadGameActivity.class.getName(), next.getComponent().getClassName());
        // The room id is read from the GameRoomInfo serialized under the "tag" extra.
        return ((GameRoomInfo) next.getSerializableExtra("tag")).gameRoomIdentity.roomId;
    }

    /** Whether the chat has started the game room's loading screen, the last screen it started. */
    private static boolean roomOpening(MDChatActivity chat) {
        Intent next = shadowOf(chat).peekNextStartedActivity();
        return next != null && LoadGameActivity.class.getName().equals(next.getComponent().getClassName());
    }

    /**
     * Searches depth-first for the first shown TextView whose text starts with the prefix. It
     * returns null when none matches, which lets callers poll on it.
     */
    private static TextView find(View view, String text) {
        if (view instanceof TextView && view.isShown() && ((TextView) view).getText().toString().startsWith(text)) {
            return (TextView) view;
        }
        // The loop condition checks instanceof on every pass, so a plain View never enters the
        // loop.
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            TextView found = find(((ViewGroup) view).getChildAt(i), text);
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    /** Taps the clickable view that holds the shown text starting with the given one. */
    public static void tap(View root, String text) {
        AppTestSupport.waitFor(() -> find(root, text) != null);
        View row = find(root, text);
        // This climbs from the label to the nearest ancestor with a click listener, such as a list
        // row whose text itself is not clickable.
        while (!row.hasOnClickListeners()) {
            row = (View) row.getParent();
        }
        row.performClick();
    }

    @Test
    public void invitedFriendAcceptsAndBothEnterTheGameRoom() throws Exception {
        // The peer writes first so that a chat with it exists in home's chats tab.
        AppTestSupport.sendAsPeer(server, peer, me.uid, "shall we play?");
        MDChatActivity chat = openChat();
        View root = chat.getWindow().getDecorView();
        chat.findViewById(R.id.id_send_iv).performClick();
        AppTestSupport.runFor(500);
        tap(root, "Game");
        tap(root, "Army Chess");
        // The test waits for three things together: the invite queued for the peer on the server,
        // a room created, and the countdown label shown.
        AppTestSupport.waitFor(() -> server.getState().undelivered.get(peer.uid) != null && !server.getState().rooms.isEmpty()
                && find(root, "Waiting for an answer (") != null);

        // The first message held for the peer is the invite. Its seq is echoed back in the accept
        // request below.
        ServerState.StoredMsg invite = server.getState().undelivered.get(peer.uid).get(0);
        ServerState.Room room = server.getState().rooms.values().iterator().next();
        assertEquals(me.uid, room.ownerUid);
        String countdown = find(root, "Waiting for an answer (").getText().toString();
        // A change in the label proves that the countdown ticks rather than staying fixed.
        AppTestSupport.waitFor(() -> !countdown.equals(find(root, "Waiting for an answer (").getText().toString()));
        assertNotEquals(countdown, find(root, "Waiting for an answer (").getText().toString());

        // The peer accepts, quoting the room, this user as the inviter, and the invite's seq.
        AppTestSupport.requestAsPeer(server, peer, 2293775, PbGameBuddy.GameBuddyLorneNoAcceptReq.newBuilder()
                .setRoomid(room.roomId).setFromUin(me.uid).setFromSeq(invite.seq).setToUin(peer.uid).setGameid(302).build().toByteArray());
        // The chat must both start the room's loading screen and mark the invite as Accepted.
        AppTestSupport.waitFor(() -> roomOpening(chat) && find(root, "Accepted") != null);

        assertEquals(room.roomId, roomOpenedFrom(chat));
        assertNotNull(find(root, "Accepted"));
    }

    /** The peer's phone makes a room and sends its invite to this user. */
    private long inviteFromPeer() throws Exception {
        long room = AppTestSupport.openRoomAsPeer(server, peer, 302, true, 0);
        // The invite travels as an ordinary chat message whose content bytes are a
        // LorneNoInviteText naming the room just opened.
        AppTestSupport.requestAsPeer(server, peer, 1281, PbMessage.Msg.newBuilder().setToUin(me.uid).setContentType(40).setLocalId(1)
                .setContent(PbMessage.LorneNoInviteText.newBuilder().setGameid(302).setRoomid(room).setWaitTime(30).build().toByteString())
                .build().toByteArray());
        return room;
    }

    @Test
    public void refusedInviteShowsRefused() throws Exception {
        inviteFromPeer();
        MDChatActivity chat = openChat();
        // Refuse and Accept are buttons that the received invite shows in the chat.
        tap(chat.getWindow().getDecorView(), "Refuse");
        AppTestSupport.waitFor(() -> find(chat.getWindow().getDecorView(), "Refused") != null);
        assertNotNull(find(chat.getWindow().getDecorView(), "Refused"));
    }

    @Test
    public void acceptedInviteFromAFriendOpensTheRoomOnceTheInviterConfirms() throws Exception {
        long room = inviteFromPeer();
        MDChatActivity chat = openChat();
        // Tapping Accept alone is not enough; the room is checked only after the peer's
        // acknowledgement below.
        tap(chat.getWindow().getDecorView(), "Accept");

        AppTestSupport.requestAsPeer(server, peer, 2293777, PbGameBuddy.GameBuddyLorneNoAcceptAckReq.newBuilder()
                .setRoomid(room).setFromUin(peer.uid).setFromSeq(1).setToUin(me.uid).build().toByteArray());
        // The loading screen starts some time after the acknowledgement arrives, so the test polls
        // for it.
        AppTestSupport.waitFor(() -> roomOpening(chat));
        assertEquals(room, roomOpenedFrom(chat));
    }
}
