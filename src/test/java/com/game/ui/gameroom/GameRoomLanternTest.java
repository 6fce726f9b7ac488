/*
 * Robolectric tests that run a game room against a local game server and check how lanterns are
 * sprinkled and caught. Each test gets a fresh server, a signed-in user and a peer who has already
 * opened room 200, all set in signIn. The test then enters that room through RoomEntry, and
 * stopServer closes it again. The first test lets the peer sprinkle lanterns, taps one and draws
 * frames by hand until all have fallen. The other two open the lantern dialog themselves: one buys
 * and sprinkles through the dialog, and the other has its sprinkle refused by the server.
 */
package com.game.ui.gameroom;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.game.friends.android.R;
import com.game.model.room.GameRoomIdentity;
import com.game.ui.dialog.SprinkleLanternGameRoomFragment;
import com.game.widget.FallObject;
import com.game.widget.FallingView;
import com.lanvalix.AppTestSupport;
import com.lanvalix.model.protobuf.PbGameRoom;

import gameserver.GameServer;
import gameserver.ServerState;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Ramadan lanterns in a game room: caught as they fall, and sprinkled from the room's lantern dialog. */
@RunWith(RobolectricTestRunner.class)
public class GameRoomLanternTest {
    /**
     * Started anew for each test, so coins, goods and rooms never carry over from one test to the
     * next.
     */
    private GameServer server;
    private ServerState.User me;
    private ServerState.User peer;

    @Before
    public void signIn() throws Exception {
        server = AppTestSupport.startServer();
        me = AppTestSupport.signIn(server, 777405L);
        peer = AppTestSupport.signUpAsPeer(server, "Peer");
        // Room 200 exists before any test enters it, with the peer already in it.
        AppTestSupport.openRoomAsPeer(server, peer, 200, false, 0);
    }

    @After
    public void stopServer() {
        // The room is left before the server stops.
        RoomEntry.close();
        server.stop();
    }

    /** Robolectric draws no frames: the lanterns fall as the screen would draw them, until none is left. */
    @Test
    public void catchALanternAnotherUserSprinkles() throws Exception {
        // the peer's phone buys five lanterns
        AppTestSupport.buyCoins(server, peer, 5 * 20);
        // The 5 × 20 = 100 coins bought just above are spent on these five lanterns.
        AppTestSupport.postAsPeer(server, peer, "/api/goods/purchase_lantern", "goodsCount", "5");
        // The app is in the room before the sprinkle is sent, so the room's push of the falling
        // lanterns reaches it.
        GameRoomActivity room = RoomEntry.enter(200);
        // The peer asks for good 2 to be strewn five times, sent as raw protobuf bytes under that
        // command number.
        AppTestSupport.requestAsPeer(server, peer, 2162719, PbGameRoom.GameRoomStrewGiftReq.newBuilder().setGoodId(2)
                .setQuantity(5).build().toByteArray());
        AppTestSupport.waitFor(() -> room.findViewById(R.id.id_fall_gift_view) != null
                && !((FallingView) room.findViewById(R.id.id_fall_gift_view)).fallObjects.isEmpty());
        FallingView fall = room.findViewById(R.id.id_fall_gift_view);
        FallObject lantern = fall.fallObjects.get(0);
        // A tap at the lantern's centre, its left edge plus half its width: a lantern at x 100 and
        // 40 wide is tapped at x 120.
        fall.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN,
                lantern.presentX + lantern.objectWidth / 2f, lantern.presentY + lantern.objectHeight / 2f, 0));
        AppTestSupport.runFor(2000);
        // Bitmap.createBitmap throws if either side is zero, so the view must already be laid out
        // here.
        Canvas screen = new Canvas(Bitmap.createBitmap(fall.getWidth(), fall.getHeight(), Bitmap.Config.ARGB_8888));
        // Each draw moves every lantern one frame on. The cap of 5000 frames ends the loop even if
        // a lantern never clears, and the waitFor below then fails.
        for (int frame = 0; frame < 5000 && !fall.fallObjects.isEmpty(); frame++) {
            fall.draw(screen);
        }
        ListView chat = room.findViewById(R.id.chatting_messages_lv);
        // The count of at least 2 keeps the index count - 2 valid. The tally of catches is the
        // second-last chat row, and the falling view hides once every lantern is gone.
        AppTestSupport.waitFor(() -> chat.getAdapter().getCount() >= 2 && fall.getVisibility() == View.GONE
                && (room.getString(R.string.string_game_room_private_msg) + " You killed 1 viruses").equals(((TextView) chat.getAdapter()
                .getView(chat.getAdapter().getCount() - 2, null, chat).findViewById(R.id.id_msg_content_tv1)).getText().toString()));

        // getView with a null convertView inflates a new row from the adapter, so the same row can
        // be read again.
        View tally = chat.getAdapter().getView(chat.getAdapter().getCount() - 2, null, chat);
        assertEquals(room.getString(R.string.string_game_room_private_msg) + " You killed 1 viruses",
                ((TextView) tally.findViewById(R.id.id_msg_content_tv1)).getText().toString());
        assertEquals(View.GONE, fall.getVisibility());
    }

    /** Nothing in the app opens the dialog: it is opened in the room as its newInstance asks. */
    @Test
    public void lanternsBoughtInTheDialogAreSprinkledInTheRoom() throws Exception {
        AppTestSupport.buyCoins(server, me, 100);
        GameRoomActivity room = RoomEntry.enter(200);
        SprinkleLanternGameRoomFragment.newInstance(room.getSupportFragmentManager(),
                GameRoomIdentity.buildGameRoomIdentity(server.getState().roomOf(me.uid).roomId));
        AppTestSupport.waitFor(() -> RoomEntry.dialog(room, SprinkleLanternGameRoomFragment.class) != null);
        RoomEntry.dialog(room, SprinkleLanternGameRoomFragment.class).findViewById(R.id.id_add_layout).performClick();
        // The 500 ms pass so the confirm tap is not dropped as a fast double tap of the add tap.
        AppTestSupport.runFor(500);
        // confirm is on once the dialog's balance answer has told the lantern's price
        AppTestSupport.waitFor(() -> RoomEntry.dialog(room, SprinkleLanternGameRoomFragment.class).findViewById(R.id.id_confirm).isEnabled());
        RoomEntry.dialog(room, SprinkleLanternGameRoomFragment.class).findViewById(R.id.id_confirm).performClick();
        // Integer.valueOf(0).equals keeps a missing entry for good 2 from throwing. One lantern is
        // bought and sprinkled in the same step, so coins fall by one lantern's price and the
        // count of good 2 returns to 0.
        AppTestSupport.waitFor(() -> me.coins == 100 - server.getState().goods(2).price && Integer.valueOf(0).equals(me.goods.get(2L))
                && RoomEntry.dialog(room, SprinkleLanternGameRoomFragment.class) == null && room.findViewById(R.id.id_fall_gift_view) != null
                && room.findViewById(R.id.id_fall_gift_view).getVisibility() == View.VISIBLE);

        assertEquals(100 - server.getState().goods(2).price, me.coins);
        assertEquals(Integer.valueOf(0), me.goods.get(2L));
        assertNull(RoomEntry.dialog(room, SprinkleLanternGameRoomFragment.class));
        assertEquals(View.VISIBLE, room.findViewById(R.id.id_fall_gift_view).getVisibility());
    }

    /** The lantern the dialog counted is sprinkled meanwhile from the user's other phone: the room refuses, the dialog stays. */
    @Test
    public void aRefusedSprinkleKeepsTheDialogOpen() throws Exception {
        AppTestSupport.buyCoins(server, me, 100);
        // The server holds one lantern for me before the dialog opens.
        AppTestSupport.postAsPeer(server, me, "/api/goods/purchase_lantern", "goodsCount", "1");
        GameRoomActivity room = RoomEntry.enter(200);
        SprinkleLanternGameRoomFragment.newInstance(room.getSupportFragmentManager(),
                GameRoomIdentity.buildGameRoomIdentity(server.getState().roomOf(me.uid).roomId));
        AppTestSupport.waitFor(() -> RoomEntry.dialog(room, SprinkleLanternGameRoomFragment.class) != null);
        View dialog = RoomEntry.dialog(room, SprinkleLanternGameRoomFragment.class);
        dialog.findViewById(R.id.id_add_layout).performClick();
        // The count is shown with a leading space, so " 1" is matched exactly.
        AppTestSupport.waitFor(() -> " 1".equals(((TextView) dialog.findViewById(R.id.id_lantern_nums)).getText().toString())
                && dialog.findViewById(R.id.id_confirm).isEnabled());
        // The same user sprinkles the lantern by a direct request, so the server's count drops to
        // zero while the dialog still shows one.
        AppTestSupport.requestAsPeer(server, me, 2162719, PbGameRoom.GameRoomStrewGiftReq.newBuilder().setGoodId(2)
                .setQuantity(1).build().toByteArray());
        AppTestSupport.runFor(500);
        dialog.findViewById(R.id.id_confirm).performClick();
        // The progress view hiding marks the end of the refused request.
        AppTestSupport.waitFor(() -> dialog.findViewById(R.id.id_progress).getVisibility() != View.VISIBLE);

        // The dialog stays open after the refusal, with confirm still enabled for another try.
        assertNotNull(RoomEntry.dialog(room, SprinkleLanternGameRoomFragment.class));
        assertTrue(dialog.findViewById(R.id.id_confirm).isEnabled());
    }
}
