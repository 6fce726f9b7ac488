/*
 * Drives the chat screen end to end under Robolectric, against a GameServer that each test starts
 * with a peer signed up and this device signed in. Nearly every test first has the peer write, so
 * that home's chats tab lists the peer and opens the chat. It then acts on the chat's views and
 * checks both sides: the server's undelivered queue for the peer, and the rows of the message
 * RecyclerView. Helpers find rows by the exact text they show and count the messages waiting on
 * the server for the peer. Tests poll with waitFor because sending, loading history and the
 * server's answers finish off the main thread.
 */
package com.lanvalix.md.chat.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.RecyclerView;

import com.game.friends.android.R;
import com.game.ui.chat.GameChatSettingActivity;
import com.lanvalix.AppTestSupport;
import com.lanvalix.md.chat.adapter.MDChatPicViewHolder;
import com.lanvalix.md.image.select.ui.MDImageFilterChatActivityTest;
import com.lanvalix.model.protobuf.PbMessage;

import gameserver.GameServer;
import gameserver.ServerState;


import widget.md.view.swiperefresh.RecyclerSwipeLayout;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class MDChatActivityTest {
    /**
     * Each test gets its own server from startServer, and stopServer stops it.
     */
    private GameServer server;
    private ServerState.User me;
    private ServerState.User peer;

    /**
     * The peer is signed up before this device signs in with its fixed id, so both accounts exist
     * before any test body runs.
     */
    @Before
    public void signIn() throws Exception {
        server = AppTestSupport.startServer();
        peer = AppTestSupport.signUpAsPeer(server, "Peer");
        me = AppTestSupport.signIn(server, 777201L);
    }

    @After
    public void stopServer() {
        server.stop();
    }

    /** The peer writes first; home's chats tab, then the peer's row: the chat. */
    private MDChatActivity openChat() throws Exception {
        // runFor gives the app two seconds to receive the peer's message before home is opened, so
        // the chats tab already has the peer's row.
        AppTestSupport.sendAsPeer(server, peer, me.uid, "hi from peer");
        AppTestSupport.runFor(2000);
        MDChatActivity chat = (MDChatActivity) AppTestSupport.openChatFromHome("Peer");
        // Callers can rely on the history being on screen, because the row with the peer's text
        // has been found before the chat is returned.
        AppTestSupport.waitFor(() -> rowShowing(messageList(chat), "hi from peer") != null);
        return chat;
    }

    /**
     * Null rows give false. Otherwise the state icon's drawable is matched by the resource it was
     * created from, so a spinner or a sent mark also gives false and waitFor keeps polling.
     */
    private static boolean showsFailMark(View row) {
        android.graphics.drawable.Drawable mark = row == null ? null
                : ((android.widget.ImageView) row.findViewById(R.id.chatting_state_iv)).getDrawable();
        return mark != null && shadowOf(mark).getCreatedFromResId() == R.drawable.ic_msg_send_fail;
    }

    /** The messages to the peer that have reached the server. */
    private int reachedPeer() {
        // The undelivered map is keyed by the recipient's uid. A missing entry means nothing has
        // reached the peer, which is counted as 0.
        java.util.List<ServerState.StoredMsg> sent = server.getState().undelivered.get(peer.uid);
        return sent == null ? 0 : sent.size();
    }

    private static RecyclerView messageList(MDChatActivity chat) {
        return ((RecyclerSwipeLayout) chat.findViewById(R.id.id_swipe_recycler_layout)).getRecyclerView();
    }

    /**
     * A TextView matches only on exact equality, so "hello" does not match "hello peer". A
     * ViewGroup is searched depth first, and any other view gives false because the loop condition
     * fails at once.
     */
    private static boolean shows(View view, String text) {
        if (view instanceof TextView) {
            return text.equals(((TextView) view).getText().toString());
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            if (shows(((ViewGroup) view).getChildAt(i), text)) {
                return true;
            }
        }
        return false;
    }

    /**
     * Only the RecyclerView's attached children are searched, so a row scrolled off screen gives
     * null. The first matching row is returned.
     */
    private static View rowShowing(RecyclerView list, String text) {
        for (int i = 0; i < list.getChildCount(); i++) {
            if (shows(list.getChildAt(i), text)) {
                return list.getChildAt(i);
            }
        }
        return null;
    }

    @Test
    public void openingChatShowsPeerNameAndHistory() throws Exception {
        MDChatActivity chat = openChat();

        assertTrue(shows(chat.findViewById(R.id.id_common_toolbar), "Peer"));
        RecyclerView list = messageList(chat);
        assertNotNull(rowShowing(list, "hi from peer"));
    }

    @Test
    public void sentTextReachesServerAndPeerAndShowsInChat() throws Exception {
        MDChatActivity chat = openChat();
        ((EditText) chat.findViewById(R.id.editText)).setText("hello peer");
        chat.findViewById(R.id.id_send_iv).performClick();
        // The test waits for both the server's copy and the local row, since they arrive
        // independently.
        AppTestSupport.waitFor(() -> reachedPeer() > 0 && rowShowing(messageList(chat), "hello peer") != null);

        // The peer's queue holds only this message, because the peer's own message went the other
        // way, so index 0 is it.
        ServerState.StoredMsg sent = server.getState().undelivered.get(peer.uid).get(0);
        assertEquals(me.uid, sent.fromUid);
        assertTrue(PbMessage.Msg.parseFrom(sent.msg).toString().contains("hello peer"));
        RecyclerView list = messageList(chat);
        assertNotNull(rowShowing(list, "hello peer"));
        // After a send the input is expected to be cleared.
        assertEquals("", ((EditText) chat.findViewById(R.id.editText)).getText().toString());
    }

    @Test
    public void failedMessageIsResentByTappingItsFailMark() throws Exception {
        MDChatActivity chat = openChat();
        // The operators move the peer onto a staff uid: the server refuses sends to its old uid until it is moved back.
        long peerUid = peer.uid;
        // The account is named by the peer's userId, not its uid. peerUid keeps the uid from
        // before the move, and every later lookup uses it.
        AppTestSupport.postAsOtherDevice(server, "/admin/account_uid", "topid", String.valueOf(peer.userId), "staffUid", "3815928615616");
        ((EditText) chat.findViewById(R.id.editText)).setText("try again");
        chat.findViewById(R.id.id_send_iv).performClick();
        // the server's refusal turns the sending spinner into the fail mark
        AppTestSupport.waitFor(() -> showsFailMark(rowShowing(messageList(chat), "try again")));
        // While sends are refused, no entry exists for the old uid.
        assertEquals(null, server.getState().undelivered.get(peerUid));

        // Moving the account back to its old uid lets the resend succeed.
        AppTestSupport.postAsOtherDevice(server, "/admin/account_uid", "topid", String.valueOf(peer.userId), "staffUid", String.valueOf(peerUid));
        RecyclerView list = messageList(chat);
        View failMark = rowShowing(list, "try again").findViewById(R.id.chatting_state_iv);
        // The fail mark is the same state icon that showsFailMark checked, and it must be visible
        // to take the click.
        assertEquals(View.VISIBLE, failMark.getVisibility());
        failMark.performClick();
        AppTestSupport.waitFor(() -> server.getState().undelivered.get(peerUid) != null);

        assertTrue(PbMessage.Msg.parseFrom(server.getState().undelivered.get(peerUid).get(0).msg).toString().contains("try again"));
    }

    @Test
    public void longPressOnASentTextOffersDeleteAndCopy() throws Exception {
        MDChatActivity chat = openChat();
        ((EditText) chat.findViewById(R.id.editText)).setText("copy me");
        chat.findViewById(R.id.id_send_iv).performClick();
        AppTestSupport.waitFor(() -> reachedPeer() > 0 && rowShowing(messageList(chat), "copy me") != null);
        RecyclerView list = messageList(chat);

        // The long press goes to the row's content card, not to the row itself.
        rowShowing(list, "copy me").findViewById(R.id.chatting_card_content).performLongClick();
        ListView options = ((AlertDialog) ShadowDialog.getLatestDialog()).getListView();
        assertEquals("Delete", options.getAdapter().getItem(0).toString());
        // Position 1 of the options list is the copy entry. The check reads the system clipboard's
        // first item.
        options.performItemClick(null, 1, 1);
        ClipboardManager clipboard = (ClipboardManager) chat.getSystemService(Context.CLIPBOARD_SERVICE);
        assertEquals("copy me", clipboard.getPrimaryClip().getItemAt(0).getText().toString());

        // A second long press opens the menu again, and position 0, Delete, removes the row
        // locally.
        rowShowing(list, "copy me").findViewById(R.id.chatting_card_content).performLongClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getListView().performItemClick(null, 0, 0);
        AppTestSupport.waitFor(() -> rowShowing(list, "copy me") == null);
        assertNull(rowShowing(list, "copy me"));
    }

    @Test
    public void settingsIconOpensThisPeersChatSettings() throws Exception {
        MDChatActivity chat = openChat();
        ((View) chat.findViewById(R.id.id_ktb_extra_option_icon).getParent()).performClick();

        // The intent comes from the click on the icon's parent. Its uid extra must equal peer.uid,
        // and a missing extra reads as 0.
        Intent next = shadowOf(chat).getNextStartedActivity();
        assertEquals(GameChatSettingActivity.class.getName(), next.getComponent().getClassName());
        assertEquals(peer.uid, next.getLongExtra("uid", 0));
    }

    @Test
    public void friendInAVoiceRoomIsShownAboveTheChat() throws Exception {
        // Friendship and the peer's room are set up before the chat opens, so the status view can
        // show the room as soon as the chat loads.
        AppTestSupport.befriend(server, me, peer);
        AppTestSupport.openRoomAsPeer(server, peer, 401, true, 0);
        MDChatActivity chat = openChat();
        AppTestSupport.waitFor(() -> shows(chat.findViewById(R.id.id_game_status_view), "Peer is chatting in a private room"));

        assertEquals(View.VISIBLE, chat.findViewById(R.id.id_game_status_view).getVisibility());
        assertTrue(shows(chat.findViewById(R.id.id_game_status_view), "Peer is chatting in a private room"));
    }

    @Test
    public void sentTextsAndPictureAllStayInTheHistoryInOrder() throws Exception {
        MDChatActivity chat = openChat();
        // Each send is confirmed on the server before the next one, so the queue keeps the order
        // of the texts.
        for (String text : new String[]{"hello one", "hello two"}) {
            ((EditText) chat.findViewById(R.id.editText)).setText(text);
            // The count is taken before the click, and the wait requires it to grow by at least
            // one.
            int reached = reachedPeer();
            chat.findViewById(R.id.id_send_iv).performClick();
            AppTestSupport.waitFor(() -> reachedPeer() > reached);
        }
        MDImageFilterChatActivityTest.sendPictureFromAlbum(chat);
        AppTestSupport.waitFor(() -> reachedPeer() >= 3);
        // The two texts and the picture make exactly 3 queued messages for the peer.
        assertEquals(3, server.getState().undelivered.get(peer.uid).size());
        // Leaving the chat lets the next opening load its history again.
        chat.onBackPressed();

        // The app keeps the chats of this process, so earlier tests' messages with the same peer id come first.
        RecyclerView list = messageList((MDChatActivity) AppTestSupport.openChatFromHome("Peer"));
        // the chat loads its history off the main thread
        AppTestSupport.waitFor(() -> list.findViewHolderForAdapterPosition(list.getAdapter().getItemCount() - 1) instanceof MDChatPicViewHolder);
        // The last three positions hold the two texts and then the picture. For example, with 7
        // items, positions 4, 5 and 6.
        int last = list.getAdapter().getItemCount() - 1;
        assertTrue(shows(list.findViewHolderForAdapterPosition(last - 2).itemView, "hello one"));
        assertTrue(shows(list.findViewHolderForAdapterPosition(last - 1).itemView, "hello two"));
        assertTrue(list.findViewHolderForAdapterPosition(last) instanceof MDChatPicViewHolder);
    }
}
