package com.game.ui.gameroom;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.game.friends.android.R;
import com.game.model.sys.ReportEnum;
import com.game.ui.dialog.GameAlertDialog;
import com.game.ui.dialog.GameUserInfoBaseDialog;
import com.game.ui.dialog.ReportReasonDialog;
import com.lanvalix.AppTestSupport;

import gameserver.GameServer;
import gameserver.ServerState;

import java.util.List;
import java.util.Map;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class GameRoomReportTest {
    private GameServer server;
    private ServerState.User me;
    private ServerState.User peer;

    @Before
    public void startServer() throws Exception {
        server = AppTestSupport.startServer();
        me = AppTestSupport.signIn(server, 777414L);
        peer = AppTestSupport.signUpAsPeer(server, "Peer");
        // The peer's own phone picks a room of game 200, enters it and sits on seat 2.
        AppTestSupport.openRoomAsPeer(server, peer, 200, false, 2);
    }

    @After
    public void stopServer() {
        server.stop();
    }

    /**
     * I block the player on seat 2 from the card and agree to report; Confirm stays off until a reason is picked, then
     * sends the report with that reason.
     */
    @Test
    public void reportAPlayerFromTheirCard() throws Exception {
        GameRoomActivity room = RoomEntry.enter(200);
        ViewGroup seats = room.findViewById(R.id.id_game_user_view);
        seats.getChildAt(1).findViewById(R.id.id_game_user_avatar_iv).performClick();
        AppTestSupport.waitFor(() -> RoomEntry.dialog(room, GameUserInfoBaseDialog.class) != null);
        AppTestSupport.runFor(500); // the app drops a tap within 400 ms of the last one (ObjectUtils.isFastDoubleClick)
        TextView block = RoomEntry.dialog(room, GameUserInfoBaseDialog.class).findViewById(R.id.id_user_info_report_iv);
        assertEquals("Block", block.getText().toString());
        block.performClick();
        assertEquals("Unblock", block.getText().toString());
        AppTestSupport.waitFor(() -> RoomEntry.dialog(room, GameAlertDialog.class) != null);
        AppTestSupport.runFor(500);
        RoomEntry.dialog(room, GameAlertDialog.class).findViewById(R.id.id_alert_dialog_confirm_view).performClick();
        AppTestSupport.waitFor(() -> RoomEntry.dialog(room, ReportReasonDialog.class) != null);
        AppTestSupport.runFor(500);

        View report = RoomEntry.dialog(room, ReportReasonDialog.class);
        View confirm = report.findViewById(R.id.id_confirm_view);
        assertFalse(confirm.isEnabled());
        tap(confirm);
        assertNotNull(RoomEntry.dialog(room, ReportReasonDialog.class));
        assertNull(server.getState().reports.get("/api/users/report"));

        report.findViewById(R.id.id_single_election_3).performClick();
        assertTrue(confirm.isEnabled());
        tap(confirm);
        AppTestSupport.waitFor(() -> server.getState().reports.get("/api/users/report") != null && RoomEntry.dialog(room, ReportReasonDialog.class) == null);
        List<Map<String, String>> sent = server.getState().reports.get("/api/users/report");
        assertEquals(1, sent.size());
        assertEquals(String.valueOf(peer.uid), sent.get(0).get("reportUid"));
        assertEquals(String.valueOf(me.uid), sent.get(0).get("uid"));
        assertEquals(String.valueOf(ReportEnum.ADVERTISING.code), sent.get(0).get("code"));
        assertNull(RoomEntry.dialog(room, ReportReasonDialog.class));
        assertFalse(ShadowToast.showedToast(room.getString(R.string.cancel_report)));
    }

    /**
     * I pick Other and write my reason, try another reason and go back to Other: my reason is still there, so Confirm
     * is on and sends the report with Other and my reason.
     */
    @Test
    public void reportWithMyOwnReasonAfterTryingAnother() throws Exception {
        GameRoomActivity room = RoomEntry.enter(200);
        ViewGroup seats = room.findViewById(R.id.id_game_user_view);
        seats.getChildAt(1).findViewById(R.id.id_game_user_avatar_iv).performClick();
        AppTestSupport.waitFor(() -> RoomEntry.dialog(room, GameUserInfoBaseDialog.class) != null);
        AppTestSupport.runFor(500);
        TextView block = RoomEntry.dialog(room, GameUserInfoBaseDialog.class).findViewById(R.id.id_user_info_report_iv);
        if ("Unblock".equals(block.getText().toString())) { // the room keeps an earlier test's block in this JVM
            block.performClick();
            AppTestSupport.runFor(500);
        }
        block.performClick();
        AppTestSupport.waitFor(() -> RoomEntry.dialog(room, GameAlertDialog.class) != null);
        AppTestSupport.runFor(500);
        RoomEntry.dialog(room, GameAlertDialog.class).findViewById(R.id.id_alert_dialog_confirm_view).performClick();
        AppTestSupport.waitFor(() -> RoomEntry.dialog(room, ReportReasonDialog.class) != null);
        AppTestSupport.runFor(500);

        View report = RoomEntry.dialog(room, ReportReasonDialog.class);
        View confirm = report.findViewById(R.id.id_confirm_view);
        report.findViewById(R.id.id_single_election_6).performClick();
        ((TextView) report.findViewById(R.id.id_other_reasons)).setText("Spams the chat");
        AppTestSupport.runFor(300); // a reason's tap right after another is dropped (ButterKnife's debouncing)
        report.findViewById(R.id.id_single_election_3).performClick();
        AppTestSupport.runFor(300);
        report.findViewById(R.id.id_single_election_6).performClick();
        assertTrue(confirm.isEnabled());
        tap(confirm);
        AppTestSupport.waitFor(() -> server.getState().reports.get("/api/users/report") != null);
        List<Map<String, String>> sent = server.getState().reports.get("/api/users/report");
        assertEquals(String.valueOf(ReportEnum.OTHER.code), sent.get(0).get("code"));
        assertEquals("Spams the chat", sent.get(0).get("reason"));
    }

    /** A finger's touch on the view (down, then up), which a disabled view takes without a click. */
    private static void tap(View view) {
        long now = SystemClock.uptimeMillis();
        view.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 1, 1, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, 1, 1, 0));
        AppTestSupport.runFor(2000);
    }
}
