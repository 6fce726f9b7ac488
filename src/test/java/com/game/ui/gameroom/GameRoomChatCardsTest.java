package com.game.ui.gameroom;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.os.SystemClock;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;

import com.game.friends.android.R;
import com.game.msg.GameMsgType;
import com.game.msg.model.GameMsgTextEntity;
import com.game.msg.model.GameToptopMsgEntity;
import com.game.ui.dialog.GameUserInfoBaseDialog;
import com.lanvalix.AppTestSupport;

import gameserver.GameServer;
import gameserver.ServerState;

import java.util.stream.IntStream;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

/** What a seated player says in the room chat: their line opens their card, their welcome card lets me greet them, her lines fill the chat a finger scrolls. */
@RunWith(RobolectricTestRunner.class)
public class GameRoomChatCardsTest {
    private GameServer server;
    private ServerState.User peer;
    private GameRoomActivity room;

    @Before
    public void enterRoomWithPeer() throws Exception {
        server = AppTestSupport.startServer();
        AppTestSupport.signIn(server, 777415L);
        peer = AppTestSupport.signUpAsPeer(server, "Peer");
        AppTestSupport.openRoomAsPeer(server, peer, 200, false, 2);
        room = RoomEntry.enter(200);
    }

    @After
    public void stopServer() {
        RoomEntry.close();
        server.stop();
    }

    /** The peer's phone sends a room message of this type; it comes to the room's chat with the text {@code shown}. */
    private void peerSays(GameMsgType type, Object content, String shown) throws Exception {
        AppTestSupport.sayInRoomAsPeer(server, peer, server.getState().roomOf(peer.uid).roomId, type, content);
        AppTestSupport.waitFor(() -> row(room.findViewById(R.id.chatting_messages_lv), shown) != null);
    }

    /** The row of the chat list whose texts contain this text. */
    private static View row(ListView list, String text) {
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            View row = list.getAdapter().getView(i, null, list);
            if (GameRoomActivityTest.chatShows(row, text)) {
                return row;
            }
        }
        return null;
    }

    /** The row on screen in the chat list whose texts contain this text. */
    private static View shownRow(ListView list, String text) {
        for (int i = 0; i < list.getChildCount(); i++) {
            if (GameRoomActivityTest.chatShows(list.getChildAt(i), text)) {
                return list.getChildAt(i);
            }
        }
        return null;
    }

    @Test
    public void aPlayersLineInTheKeyboardBarOpensTheirCard() throws Exception {
        GameMsgTextEntity line = new GameMsgTextEntity();
        line.content = "hi all";
        peerSays(GameMsgType.LIVE_PLAIN_TEXT, line, "hi all");
        room.findViewById(R.id.id_game_room_input_et).performClick();
        AppTestSupport.runFor(500);
        View bar = ((DialogFragment) room.getSupportFragmentManager().findFragmentByTag("UserFilterFragment")).getDialog().getWindow().getDecorView();
        ListView barChat = bar.findViewById(R.id.chatting_messages_lv);
        AppTestSupport.waitFor(() -> shownRow(barChat, "hi all") != null);
        shownRow(barChat, "hi all").findViewById(R.id.id_msg_username_tv).performClick();
        AppTestSupport.waitFor(() -> RoomEntry.dialog(room, GameUserInfoBaseDialog.class) != null
                && "Peer".equals(((TextView) RoomEntry.dialog(room, GameUserInfoBaseDialog.class).findViewById(R.id.id_user_name_tv)).getText().toString()));

        View card = RoomEntry.dialog(room, GameUserInfoBaseDialog.class);
        assertEquals("Peer", ((TextView) card.findViewById(R.id.id_user_name_tv)).getText().toString());
    }

    /** A line that comes while a finger holds the keyboard bar's chat shows there once the finger is off and her next line comes. */
    @Test
    public void aLineThatCameWhileAFingerHeldTheBarsChatShowsWithHerNextLine() throws Exception {
        room.findViewById(R.id.id_game_room_input_et).performClick();
        AppTestSupport.waitFor(() -> room.getSupportFragmentManager().findFragmentByTag("UserFilterFragment") != null
                && ((DialogFragment) room.getSupportFragmentManager().findFragmentByTag("UserFilterFragment")).getDialog() != null);
        Dialog bar = ((DialogFragment) room.getSupportFragmentManager().findFragmentByTag("UserFilterFragment")).getDialog();
        ListView barChat = bar.getWindow().getDecorView().findViewById(R.id.chatting_messages_lv);
        AppTestSupport.waitFor(() -> barChat.isShown() && barChat.getHeight() > 0);
        float x = barChat.getWidth() / 2f;
        float y = barChat.getHeight() / 2f;
        long down = SystemClock.uptimeMillis();
        barChat.dispatchTouchEvent(MotionEvent.obtain(down, down, MotionEvent.ACTION_DOWN, x, y, 0));
        peerWrites("while held"); // the room's own chat shows it, and the bar has it too
        barChat.dispatchTouchEvent(MotionEvent.obtain(down, down + 100, MotionEvent.ACTION_UP, x, y, 0));
        peerWrites("after release");
        AppTestSupport.waitFor(() -> row(barChat, "after release") != null);

        assertNotNull(row(barChat, "while held"));
    }

    @Test
    public void greetANewPlayerFromTheirWelcomeCard() throws Exception {
        GameToptopMsgEntity welcome = new GameToptopMsgEntity();
        welcome.type = 1;
        welcome.content = "{\"en\":\"Peer is new here, say hi\",\"ar\":\"Peer\"}";
        welcome.clickStr = "{\"en\":\"say hi\",\"ar\":\"Peer\"}";
        peerSays(GameMsgType.PUBLIC_GAME_ROOM_TOPTOP_MSG, welcome, "say hi");
        ListView chat = room.findViewById(R.id.chatting_messages_lv);
        clickSpans(row(chat, "say hi"));
        AppTestSupport.waitFor(() -> IntStream.of(R.string.string_welcome_1, R.string.string_welcome_2, R.string.string_welcome_3, R.string.string_welcome_4)
                .anyMatch(welcomeText -> row(chat, room.getString(welcomeText, "Peer")) != null));

        boolean greeted = false;
        for (int welcomeText : new int[]{R.string.string_welcome_1, R.string.string_welcome_2, R.string.string_welcome_3, R.string.string_welcome_4}) {
            greeted |= row(chat, room.getString(welcomeText, "Peer")) != null;
        }
        assertTrue(greeted);
    }

    /**
     * Her lines fill the 160dp chat, and a line of two rows stands whole at its end with no "New messages"; a drag on it
     * goes back through them while the page stays; her next line shows "New messages" by the list, and a touch on it
     * brings the list to its end, the last line whole.
     */
    @Test
    @Config(qualifiers = "w360dp-h640dp")
    @GraphicsMode(GraphicsMode.Mode.NATIVE) // real text measures, so that rows and the page stand as on a phone
    public void dragTheChatBackThenTouchNewMessagesForHerNextLine() throws Exception {
        AppTestSupport.runFrescoOnJava();
        ListView chat = room.findViewById(R.id.chatting_messages_lv);
        View page = (View) room.findViewById(R.id.id_common_toolbar).getParent().getParent();
        View newMsg = room.findViewById(R.id.have_new_msg);
        // she stands up first, which the room tells in its chat too
        AppTestSupport.sitAsPeer(server, peer, server.getState().roomOf(peer.uid).roomId, 2, false);
        for (int i = 1; i <= 9; i++) {
            peerWrites("line " + i);
        }
        drag(page, 0.2f, -200); // the page up, so that the list is all in sight
        // the list follows her lines while its end is in sight
        AppTestSupport.waitFor(() -> chat.getLastVisiblePosition() == chat.getCount() - 1);
        assertFalse(newMsg.isShown());
        assertTrue(chat.getChildCount() + " lines in sight", chat.getChildCount() >= 5);

        // a line that takes two rows stands whole at the end, and her next one follows it with no hint
        peerWrites("line 10" + TWO_ROWS);
        AppTestSupport.waitFor(() -> endStandsWhole(chat));
        peerWrites("line 11" + TWO_ROWS);
        AppTestSupport.waitFor(() -> endStandsWhole(chat));
        assertFalse(newMsg.isShown());

        int pageAt = page.getScrollY();
        drag(chat, 0.5f, 100);
        assertEquals(pageAt, page.getScrollY());
        assertTrue("the list went back", chat.getLastVisiblePosition() < chat.getCount() - 1);

        peerWrites("line 12" + TWO_ROWS);
        AppTestSupport.waitFor(newMsg::isShown);
        assertTrue("the list stayed back", chat.getLastVisiblePosition() < chat.getCount() - 1);
        assertTrue(AppTestSupport.inSight(newMsg) && AppTestSupport.inSight(chat));
        AppTestSupport.touch(room, newMsg);
        AppTestSupport.waitFor(() -> endStandsWhole(chat) && !newMsg.isShown());
    }

    /** Whether the list's last line is in sight with its text split into two rows, all of it above the list's bottom. */
    private static boolean endStandsWhole(ListView list) {
        View last = list.getChildAt(list.getChildCount() - 1);
        return list.getLastVisiblePosition() == list.getCount() - 1 && last.findViewById(R.id.id_msg_content_tv2).isShown()
                && last.getBottom() <= list.getHeight() - list.getPaddingBottom();
    }

    /** Words enough for a second row at 360dp. */
    private static final String TWO_ROWS = " and some more words, so that it takes two rows";

    private void peerWrites(String text) throws Exception {
        GameMsgTextEntity line = new GameMsgTextEntity();
        line.content = text;
        peerSays(GameMsgType.LIVE_PLAIN_TEXT, line, text);
    }

    /** A finger's slow drag by dy from the view's shown part (at this share of its height). */
    private void drag(View view, float share, int dy) {
        int[] at = new int[2];
        view.getLocationOnScreen(at);
        AppTestSupport.drag(room, at[0] + view.getWidth() / 2f, at[1] + view.getHeight() * share, dy);
    }

    private static void clickSpans(View view) {
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                clickSpans(((ViewGroup) view).getChildAt(i));
            }
        } else if (view instanceof TextView && ((TextView) view).getText() instanceof Spanned) {
            Spanned text = (Spanned) ((TextView) view).getText();
            for (ClickableSpan span : text.getSpans(0, text.length(), ClickableSpan.class)) {
                span.onClick(view);
            }
        }
    }
}
