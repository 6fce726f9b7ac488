/*
 * Covers a player's time inside a matched Ludo room: entering and leaving, room chat, taking a
 * seat and going on mic, the first-seat guide, the spectator list, sharing from the toolbar, and
 * hearing another player's voice stream. Every test enters through RoomEntry.enter with game 200,
 * after setup has started the test server and signed in. Most steps wait on both the server's room
 * state and the views on screen. Static helpers walk view trees: chatShows searches chat rows
 * through the adapter, assertReadable compares text and background luminance, and
 * collectOptionIcons gathers visible toolbar icons in tree order. chatShows is public and
 * GameRoomChatCardsTest calls it too.
 */
package com.game.ui.gameroom;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Environment;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import androidx.fragment.app.DialogFragment;

import app.share.sheet.ShareSheetDialog;


import com.game.friends.android.R;
import com.game.sys.share.ShareLoadingActivity;
import com.game.ui.dialog.GameUserInfoBaseDialog;
import com.game.widget.GameViewerLayout;
import com.lanvalix.AppTestSupport;
import com.zego.zegoliveroom.ZegoLiveRoom;

import gameserver.GameServer;
import gameserver.ServerState;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowEnvironment;

@RunWith(RobolectricTestRunner.class)
public class GameRoomActivityTest {
    private GameServer server;
    private ServerState.User me;

    @Before
    public void startServer() throws Exception {
        server = AppTestSupport.startServer();
        me = AppTestSupport.signIn(server, 777401L);
    }

    @After
    public void stopServer() {
        server.stop();
    }

    /** Plays a public Ludo game from home the way the home screen starts it, and opens the room it is matched into. */
    private GameRoomActivity enterRoom() throws Exception {
        // Game id 200 is the value the share text below ends with as game=200.
        return RoomEntry.enter(200);
    }

    @Test
    public void enterTheMatchedRoomAndLeaveIt() throws Exception {
        GameRoomActivity room = enterRoom();
        assertFalse(room.isFinishing());
        assertNotNull(server.getState().roomOf(me.uid));

        // Leaving takes the navigation action followed by an explicit unbind of the entry's
        // service; the wait then needs both the screen finishing and the server no longer placing
        // me in a room.
        room.onNavigationClick();
        RoomEntry.service.unbind();
        AppTestSupport.waitFor(() -> room.isFinishing() && server.getState().roomOf(me.uid) == null);
        assertTrue(room.isFinishing());
        assertNull(server.getState().roomOf(me.uid));
    }

    @Test
    public void textSentInRoomChatShowsInTheChat() throws Exception {
        GameRoomActivity room = enterRoom();
        room.findViewById(R.id.id_game_room_input_et).performClick();
        AppTestSupport.runFor(500);
        // Tapping the input opens a dialog fragment tagged UserFilterFragment; its own input and
        // send views live in the dialog's window, not in the room's view tree.
        View bar = ((DialogFragment) room.getSupportFragmentManager().findFragmentByTag("UserFilterFragment")).getDialog().getWindow().getDecorView();
        ((EditText) bar.findViewById(R.id.id_game_room_input_et)).setText("hello room");
        bar.findViewById(R.id.id_game_room_input_send).performClick();
        // chatShows walks the adapter rather than only attached children, so the message is found
        // even if its row is not on screen.
        AppTestSupport.waitFor(() -> chatShows(room.findViewById(R.id.chatting_messages_lv), "hello room"));

        assertTrue(chatShows(room.findViewById(R.id.chatting_messages_lv), "hello room"));
    }

    @Test
    public void takeASeatAndGoOnMic() throws Exception {
        // Granted before entering, so the mic step later runs with recording already allowed.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.RECORD_AUDIO);
        GameRoomActivity room = enterRoom();
        ViewGroup seats = room.findViewById(R.id.id_game_user_view);
        seats.getChildAt(0).findViewById(R.id.id_game_user_default_view).performClick();
        // A seatOf result of zero or more counts as seated, so the wait needs the server to have
        // placed me as well as the seat to show the name.
        AppTestSupport.waitFor(() -> server.getState().roomOf(me.uid).seatOf(me.uid) >= 0
                && "Tester".equals(((TextView) seats.getChildAt(0).findViewById(R.id.id_user_name_tv)).getText().toString()));
        ServerState.Room joined = server.getState().roomOf(me.uid);
        assertTrue(joined.seatOf(me.uid) >= 0);
        assertEquals("Tester", ((TextView) seats.getChildAt(0).findViewById(R.id.id_user_name_tv)).getText().toString());
        // Both the seat's name and the room title have to contrast with whatever colour lies
        // behind them.
        assertReadable(seats.getChildAt(0).findViewById(R.id.id_user_name_tv));
        assertReadable(room.findViewById(R.id.id_game_title_tv));

        AppTestSupport.runFor(500); // the app drops a tap within 400 ms of the last one (ObjectUtils.isFastDoubleClick)
        room.findViewById(R.id.id_game_mic_up_view).findViewById(R.id.id_mic_content_view).performClick();
        // The seat index is looked up again on each poll, so the check follows my current seat.
        AppTestSupport.waitFor(() -> joined.seats[joined.seatOf(me.uid)].mic);
        assertTrue(joined.seats[joined.seatOf(me.uid)].mic);
    }

    /** The first time I sit down a seat guide shows; "got it" closes it and points at the mic. */
    @Test
    public void theSeatGuideGivesWayToTheMicTip() throws Exception {
        GameRoomActivity room = enterRoom();
        ((ViewGroup) room.findViewById(R.id.id_game_user_view)).getChildAt(0).findViewById(R.id.id_game_user_default_view).performClick();
        // The got-it view is looked up again on every poll because it is null until the guide is
        // shown.
        AppTestSupport.waitFor(() -> room.findViewById(R.id.id_guide_tip_time_got_it_tv) != null && room.findViewById(R.id.id_guide_tip_time_got_it_tv).isShown());
        // The mic tip stays hidden while the guide is up; the half-second run that follows gets
        // past the double-tap guard before the got-it tap.
        assertFalse(room.findViewById(R.id.id_game_mic_up_tip_view).isShown());
        AppTestSupport.runFor(500);
        room.findViewById(R.id.id_guide_tip_time_got_it_tv).performClick();

        assertFalse(room.findViewById(R.id.id_guide_tip_time_got_it_tv).isShown());
        assertTrue(room.findViewById(R.id.id_game_mic_up_tip_view).isShown());
    }

    @Test
    public void viewerAreaShowsTheSpectators() throws Exception {
        GameRoomActivity room = enterRoom();
        room.findViewById(R.id.id_game_room_title_viewer_view).performClick();
        // A count of "1" is me as the only spectator; the wait also needs the first child of the
        // viewer container to list my uid and be visible.
        AppTestSupport.waitFor(() -> "1".equals(((TextView) room.findViewById(R.id.id_game_room_title_view_num_tv)).getText().toString())
                && ((ViewGroup) room.findViewById(R.id.id_game_room_viewer_layout_vs)).getChildCount() > 0
                && ((GameViewerLayout) ((ViewGroup) room.findViewById(R.id.id_game_room_viewer_layout_vs)).getChildAt(0)).isContainViewr(me.uid)
                && ((ViewGroup) room.findViewById(R.id.id_game_room_viewer_layout_vs)).getChildAt(0).isShown());

        assertEquals("1", ((TextView) room.findViewById(R.id.id_game_room_title_view_num_tv)).getText().toString());
        GameViewerLayout viewers = (GameViewerLayout) ((ViewGroup) room.findViewById(R.id.id_game_room_viewer_layout_vs)).getChildAt(0);
        assertTrue(viewers.isContainViewr(me.uid));
        assertTrue(viewers.isShown());

        // A tap on a spectator opens the card of that user.
        AppTestSupport.runFor(500);
        ((ViewGroup) viewers.getChildAt(0)).getChildAt(0).performClick();
        // RoomEntry.dialog gives the view of an open dialog of the given class in the room; it is
        // polled until the card shows Tester.
        AppTestSupport.waitFor(() -> RoomEntry.dialog(room, GameUserInfoBaseDialog.class) != null
                && "Tester".equals(((TextView) RoomEntry.dialog(room, GameUserInfoBaseDialog.class).findViewById(R.id.id_user_name_tv)).getText().toString()));
        View card = RoomEntry.dialog(room, GameUserInfoBaseDialog.class);
        assertEquals("Tester", ((TextView) card.findViewById(R.id.id_user_name_tv)).getText().toString());
    }

    /** Taps the toolbar's share icon, then the platform in the share sheet, and opens the share screen it starts. */
    private static Activity shareTo(GameRoomActivity room, View shareIcon, String platform) throws Exception {
        // One second of simulated time after the tap lets the share sheet appear before its
        // platform list is read.
        shareIcon.performClick();
        AppTestSupport.runFor(1000);
        ViewGroup platforms = RoomEntry.dialog(room, ShareSheetDialog.class).findViewById(R.id.recyclerView);
        // Every row whose label equals the platform name is clicked; if no row matches, nothing is
        // clicked and the wait below has no share screen to find.
        for (int i = 0; i < platforms.getChildCount(); i++) {
            if (platform.equals(((TextView) platforms.getChildAt(i).findViewById(R.id.text)).getText().toString())) {
                platforms.getChildAt(i).performClick();
            }
        }
        AppTestSupport.waitFor(() -> shadowOf(room).peekNextStartedActivity() != null
                && ShareLoadingActivity.class.getName().equals(shadowOf(room).peekNextStartedActivity().getComponent().getClassName()));
        // The share screen is opened so the caller can read the intent that it starts in turn.
        return AppTestSupport.openNextScreen(room);
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE) // real decoding, so that Fresco finishes the game's share picture
    public void toolbarIconsShareTheRoomOnWhatsAppAndInstagramAndShowTheViewers() throws Exception {
        // Fresco is set to run on the JVM and, with native graphics mode, the game's share picture
        // is really decoded.
        AppTestSupport.runFrescoOnJava();
        GameRoomActivity room = enterRoom();
        List<View> icons = new ArrayList<>();
        collectOptionIcons(room.findViewById(R.id.id_common_toolbar), icons);
        // Exactly two visible option icons are expected: the first is used as the share button and
        // the second opens the viewers.
        assertEquals(2, icons.size());

        for (String app : new String[] {"com.whatsapp", "com.instagram.android"}) {
            // Each package is added to the shadow package manager so both apps show as installed
            // during the share flow.
            android.content.pm.PackageInfo installed = new android.content.pm.PackageInfo();
            installed.packageName = app;
            shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).installPackage(installed);
        }
        // Clicks go to the icon's parent, the clickable toolbar item; nextStartedIntent reads what
        // the share screen itself starts.
        String text = AppTestSupport.nextStartedIntent(shareTo(room, (View) icons.get(0).getParent(), "WhatsApp"))
                .getStringExtra(Intent.EXTRA_TEXT);
        // the room's short link (share type 2), once: the text's "[link]" holds it
        assertEquals("Come and play Ludo with me! " + server.getHttpUrl() + "/share/2?shareType=2&roomid=" + server.getState().roomOf(me.uid).roomId
                + "&platform=whatsapp&uid=" + me.uid + "&lang=en&game=200 ", text);

        // Instagram gets the game's share picture, saved for it as the shared stream
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        // Half a second between the two shares is longer than the double-tap guard.
        AppTestSupport.runFor(500);
        Intent instagram = AppTestSupport.nextStartedIntent(shareTo(room, (View) icons.get(0).getParent(), "Instagram"));
        assertNotNull("no \"Sharing failed\"", instagram);
        assertEquals("com.instagram.android", instagram.getPackage());
        Uri picture = instagram.getParcelableExtra(Intent.EXTRA_STREAM);
        // Opening the stream through the content resolver and decoding it checks that a real
        // bitmap was saved; the URI string serves as the failure message.
        assertNotNull(picture.toString(), BitmapFactory.decodeStream(room.getContentResolver().openInputStream(picture)));

        AppTestSupport.runFor(500);
        ((View) icons.get(1).getParent()).performClick();
        AppTestSupport.waitFor(() -> ((ViewGroup) room.findViewById(R.id.id_game_room_viewer_layout_vs)).getChildCount() > 0
                && ((GameViewerLayout) ((ViewGroup) room.findViewById(R.id.id_game_room_viewer_layout_vs)).getChildAt(0)).isContainViewr(me.uid)
                && ((ViewGroup) room.findViewById(R.id.id_game_room_viewer_layout_vs)).getChildAt(0).isShown());
        GameViewerLayout viewers = (GameViewerLayout) ((ViewGroup) room.findViewById(R.id.id_game_room_viewer_layout_vs)).getChildAt(0);
        assertTrue(viewers.isContainViewr(me.uid));
        assertTrue(viewers.isShown());
    }

    /** The text stands out from the nearest background behind it (the light theme's white where none is set). */
    private static void assertReadable(TextView text) {
        // White is the default when no ancestor has a plain colour background; other drawables,
        // such as images or gradients, are passed over.
        int background = Color.WHITE;
        // The loop climbs from the text view through its parents and stops at the first parent
        // that is not a View, such as the view root.
        for (View view = text; view != null; view = view.getParent() instanceof View ? (View) view.getParent() : null) {
            if (view.getBackground() instanceof ColorDrawable) {
                background = ((ColorDrawable) view.getBackground()).getColor();
                break;
            }
        }
        // Luminance runs from 0 to 1, so the gap must exceed half that range: black on white gives
        // 1 and passes, while text at luminance 0.6 on white gives 0.4 and fails.
        assertTrue(text.getText() + " readable", Math.abs(Color.luminance(text.getCurrentTextColor()) - Color.luminance(background)) > 0.5f);
    }

    private static void collectOptionIcons(View view, List<View> icons) {
        // A view is added before its children are searched, so icons come out in tree order; a
        // hidden icon is skipped but its subtree is still searched.
        if (view.getId() == R.id.id_ktb_extra_option_icon && view.isShown()) {
            icons.add(view);
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            collectOptionIcons(((ViewGroup) view).getChildAt(i), icons);
        }
    }

    /** Another player in the room goes on mic (their voice SDK publishes a stream): the room plays it. */
    @Test
    public void hearAPlayerWhoGoesOnMic() throws Exception {
        enterRoom();
        ZegoLiveRoom peerPhone = new ZegoLiveRoom();
        peerPhone.initSDK(0L, new byte[0]);
        peerPhone.loginRoom(String.valueOf(server.getState().roomOf(me.uid).roomId), 2, null);
        peerPhone.startPublishing("peer-voice", "", 0);
        // getPlayingStreamIds is called on the class, not on peerPhone, so it reports what the
        // player side is playing.
        AppTestSupport.waitFor(() -> ZegoLiveRoom.getPlayingStreamIds().contains("peer-voice"));

        assertTrue(ZegoLiveRoom.getPlayingStreamIds().contains("peer-voice"));
        peerPhone.logoutRoom();
    }

    public static boolean chatShows(View view, String text) {
        // Each adapter position is inflated afresh with a null convertView, so rows that are off
        // screen are searched too.
        if (view instanceof ListView) {
            ListView list = (ListView) view;
            for (int i = 0; i < list.getAdapter().getCount(); i++) {
                if (chatShows(list.getAdapter().getView(i, null, list), text)) {
                    return true;
                }
            }
        } else if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                if (chatShows(((ViewGroup) view).getChildAt(i), text)) {
                    return true;
                }
            }
        }
        // Reached only when no child matched; containers are not TextViews, so only leaf text is
        // compared, as a substring.
        return view instanceof TextView && ((TextView) view).getText().toString().contains(text);
    }
}
