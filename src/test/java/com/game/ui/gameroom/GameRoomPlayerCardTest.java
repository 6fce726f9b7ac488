package com.game.ui.gameroom;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.text.Spanned;
import android.text.style.ImageSpan;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.game.friends.android.R;
import com.game.ui.MDMainActivity;
import com.game.ui.dialog.BuyShieldTipsDialog;
import com.game.ui.dialog.EquipmentDialog;
import com.game.ui.dialog.GameUserInfoBaseDialog;
import com.game.ui.dialog.KickPeopleConfirmDialog;
import com.game.ui.util.event.GameEvent;
import com.game.ui.util.event.GameEventType;
import com.game.ui.weaponshop.WeaponShopActivity;
import com.lanvalix.AppTestSupport;
import com.lanvalix.eventbus.EventBusHelper;
import com.squareup.otto.Subscribe;

import gameserver.GameServer;
import gameserver.ServerState;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowChoreographer;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class GameRoomPlayerCardTest {
    private GameServer server;
    private ServerState.User me;
    private ServerState.User peer;

    @Before
    public void startServer() throws Exception {
        server = AppTestSupport.startServer();
        me = AppTestSupport.signIn(server, 777412L);
        peer = AppTestSupport.signUpAsPeer(server, "Peer");
        AppTestSupport.openRoomAsPeer(server, peer, 200, false, 2);
    }

    @After
    public void stopServer() {
        RoomEntry.close();
        server.stop();
    }

    /** I open the card of the player on seat 2, ask to be friends, then pay to kick the player out of the room. */
    @Test
    public void openAPlayersCardAddFriendAndKick() throws Exception {
        AppTestSupport.buyCoins(server, me, 100);
        GameRoomActivity room = RoomEntry.enter(200);
        ViewGroup seats = room.findViewById(R.id.id_game_user_view);
        seats.getChildAt(1).findViewById(R.id.id_game_user_avatar_iv).performClick();
        // the add button shows once the relation's answer has come (the card drops a tap on it before)
        AppTestSupport.waitFor(() -> dialog(room, GameUserInfoBaseDialog.class) != null
                && "Peer".equals(((TextView) dialog(room, GameUserInfoBaseDialog.class).findViewById(R.id.id_user_name_tv)).getText().toString())
                && dialog(room, GameUserInfoBaseDialog.class).findViewById(R.id.id_user_info_add_tv).isShown());
        View card = dialog(room, GameUserInfoBaseDialog.class);
        assertEquals("Peer", ((TextView) card.findViewById(R.id.id_user_name_tv)).getText().toString());
        AppTestSupport.runFor(500); // the app drops a tap within 400 ms of the last one (ObjectUtils.isFastDoubleClick)
        card.findViewById(R.id.id_user_info_add_tv).performClick();
        AppTestSupport.waitFor(() -> server.getState().pendingApply(me.uid, peer.uid) != null);
        assertNotNull(server.getState().pendingApply(me.uid, peer.uid));

        AppTestSupport.runFor(500);
        card.findViewById(R.id.id_kick_people_frame).performClick();
        AppTestSupport.waitFor(() -> dialog(room, KickPeopleConfirmDialog.class) != null
                && ((TextView) dialog(room, KickPeopleConfirmDialog.class).findViewById(R.id.id_tips_text)).getText().toString().contains("20"));
        // two in the room: twice the kick price of 10
        assertTrue(((TextView) dialog(room, KickPeopleConfirmDialog.class).findViewById(R.id.id_tips_text)).getText().toString().contains("20"));
        // the confirm button has its word, and the coin icon sits on the slot the tip keeps for it after the amount
        assertEquals("Kick out", ((TextView) dialog(room, KickPeopleConfirmDialog.class).findViewById(R.id.id_confirm_view)).getText().toString());
        Spanned tip = (Spanned) ((TextView) dialog(room, KickPeopleConfirmDialog.class).findViewById(R.id.id_tips_text)).getText();
        assertEquals("Pay 20 \u00a4 coins to kick Peer out of the room", tip.toString());
        ImageSpan coin = tip.getSpans(0, tip.length(), ImageSpan.class)[0];
        assertEquals("\u00a4", tip.subSequence(tip.getSpanStart(coin), tip.getSpanEnd(coin)).toString());
        AppTestSupport.runFor(500);
        dialog(room, KickPeopleConfirmDialog.class).findViewById(R.id.id_confirm_view).performClick();
        AppTestSupport.waitFor(() -> server.getState().roomOf(peer.uid) == null && !seats.getChildAt(1).findViewById(R.id.id_user_name_tv).isShown() && me.coins == 80L);
        assertNull(server.getState().roomOf(peer.uid));
        assertFalse(seats.getChildAt(1).findViewById(R.id.id_user_name_tv).isShown());
        assertEquals(80L, me.coins);
    }

    /** The player's equipped rebound shield takes my kick and bounces it back: I am kicked out, told so on home, and the player stays. */
    @Test
    public void aShieldTakesTheKick() throws Exception {
        // a buyer's phone gives the peer its coins: paid coins of its own would raise its VIP level and so the kick price
        ServerState.User buyer = AppTestSupport.signUpAsPeer(server, "Buyer");
        AppTestSupport.buyCoins(server, buyer, 50);
        AppTestSupport.postAsPeer(server, buyer, "/api/activity/present_coins", "toUid", String.valueOf(peer.uid), "count", "50");
        AppTestSupport.postAsPeer(server, peer, "/api/goods/shield_purchase", "shieldId", "11");
        AppTestSupport.postAsPeer(server, peer, "/api/goods/equip_shield", "bid", "11");
        AppTestSupport.buyCoins(server, me, 100);
        GameRoomActivity room = kickThePlayerOnSeat2();
        View kicks = room.findViewById(R.id.id_game_room_kickout_animation_vs);
        // the room's news of the kick shows the shield in its frame, and rows that name it; the bounced kick takes me
        // out of the room, and home tells me why
        AppTestSupport.waitFor(() -> shownShield(kicks) != null);
        AppTestSupport.waitFor(() -> room.isFinishing() && reboundPrompt() != null);
        assertTrue(kickRows(kicks).toString(), kickRows(kicks).contains(me.name + " triggered a rebound with Rebound shield"));
        assertTrue(kickRows(kicks).toString(), kickRows(kicks).contains("Peer used Rebound shield"));
        assertFalse(kickRows(kicks).toString(), kickRows(kicks).toString().contains("null"));
        assertEquals(server.getState().goods(11).price * 10 - 20, peer.shieldHp);
        assertEquals("A rebound bounced your kick back and put you out of the room: " + me.name,
                ((TextView) reboundPrompt().findViewById(R.id.id_being_kicked_tips)).getText().toString());
        assertNull(server.getState().roomOf(me.uid));
        assertNotNull(server.getState().roomOf(peer.uid));
        assertEquals(80L, me.coins);

        // I tick "Don't show again" and close the prompt: the next bounced kick takes me out of the room without it
        reboundPrompt().findViewById(R.id.id_checkbox_view).performClick();
        reboundPrompt().findViewById(R.id.id_cancel).performClick();
        AppTestSupport.waitFor(() -> reboundPrompt() == null);
        RoomEntry.close(); // the bounced room is gone, and its messenger service with it
        List<GameEvent> bounces = new ArrayList<>();
        Object bounceListener = new Object() {
            @Subscribe
            public void onGameEvent(GameEvent event) {
                if (event.isMatchEvent(GameEventType.BEING_KICK_OUT_BY_REBOUND)) {
                    bounces.add(event);
                }
            }
        };
        EventBusHelper.register(bounceListener);
        GameRoomActivity again = kickThePlayerOnSeat2();
        AppTestSupport.waitFor(() -> again.isFinishing() && !bounces.isEmpty());
        EventBusHelper.unregister(bounceListener);
        // home has heard of the bounce; a prompt it opened would show once the next frame lets the looper on
        AppTestSupport.runFor(500);
        assertNull("home opened the rebound prompt again after \"Don't show again\" was ticked", reboundPrompt());
    }

    /** Enters game 200's room from home, opens the card of the player on seat 2 and pays to kick the player out. */
    private static GameRoomActivity kickThePlayerOnSeat2() throws Exception {
        GameRoomActivity room = RoomEntry.enter(200);
        ViewGroup seats = room.findViewById(R.id.id_game_user_view);
        seats.getChildAt(1).findViewById(R.id.id_game_user_avatar_iv).performClick();
        AppTestSupport.waitFor(() -> dialog(room, GameUserInfoBaseDialog.class) != null);
        AppTestSupport.runFor(500);
        dialog(room, GameUserInfoBaseDialog.class).findViewById(R.id.id_kick_people_frame).performClick();
        AppTestSupport.waitFor(() -> dialog(room, KickPeopleConfirmDialog.class) != null);
        AppTestSupport.runFor(500);
        // animations take their time on the clock, as on a phone, instead of ending at once
        ShadowChoreographer.setPaused(true);
        dialog(room, KickPeopleConfirmDialog.class).findViewById(R.id.id_confirm_view).performClick();
        return room;
    }

    /** The rebound prompt that home shows when a bounced kick took me out of a room, if it is showing. */
    private static Dialog reboundPrompt() {
        for (Dialog shown : ShadowDialog.getShownDialogs()) {
            if (shown.isShowing() && shown.findViewById(R.id.id_being_kicked_tips) != null
                    && shown.getOwnerActivity() instanceof MDMainActivity) {
                return shown;
            }
        }
        return null;
    }

    /** My own card, opened from the spectators, shows no shield yet: confirming the tip leads to the weapon shop. */
    @Test
    public void myCardWithoutAShieldLeadsToTheWeaponShop() throws Exception {
        GameRoomActivity room = openMyCardFromTheViewers();
        // the shield frame takes a tap once my profile's answer has come
        AppTestSupport.waitFor(() -> dialog(room, GameUserInfoBaseDialog.class) != null
                && dialog(room, GameUserInfoBaseDialog.class).findViewById(R.id.id_shield_frame).hasOnClickListeners());
        AppTestSupport.runFor(500);
        dialog(room, GameUserInfoBaseDialog.class).findViewById(R.id.id_shield_frame).performClick();
        AppTestSupport.waitFor(() -> dialog(room, BuyShieldTipsDialog.class) != null);
        AppTestSupport.runFor(500);
        dialog(room, BuyShieldTipsDialog.class).findViewById(R.id.id_confirm_view).performClick();
        AppTestSupport.waitFor(() -> shadowOf(room).peekNextStartedActivity() != null);

        assertEquals(WeaponShopActivity.class.getName(), shadowOf(room).getNextStartedActivity().getComponent().getClassName());
    }

    /** With a shield bought (as the weapon shop buys it), my own card opens the equipment instead. */
    @Test
    public void myCardWithAShieldOpensTheEquipment() throws Exception {
        AppTestSupport.buyCoins(server, me, 50);
        AppTestSupport.postAsPeer(server, me, "/api/goods/shield_purchase", "shieldId", "11");
        GameRoomActivity room = openMyCardFromTheViewers();
        // the shield frame takes a tap once my profile's answer has come
        AppTestSupport.waitFor(() -> dialog(room, GameUserInfoBaseDialog.class) != null
                && dialog(room, GameUserInfoBaseDialog.class).findViewById(R.id.id_shield_frame).hasOnClickListeners());
        AppTestSupport.runFor(500);
        dialog(room, GameUserInfoBaseDialog.class).findViewById(R.id.id_shield_frame).performClick();
        AppTestSupport.waitFor(() -> dialog(room, EquipmentDialog.class) != null);

        assertNotNull(dialog(room, EquipmentDialog.class));
        assertNull(dialog(room, BuyShieldTipsDialog.class));
        assertEquals("Equip", ((TextView) dialog(room, EquipmentDialog.class).findViewById(R.id.id_confirm_tv)).getText().toString());
    }

    /** The shield image in the room's shield frame (the kick rows hold an image of that id too). */
    private static View shownShield(View kicks) {
        View frame = kicks.findViewById(R.id.id_shield_frame);
        return frame == null ? null : frame.findViewById(R.id.id_shield_img);
    }

    /** The words of the kick rows in the room's kick area. */
    private static List<String> kickRows(View kicks) {
        List<String> rows = new ArrayList<>();
        ViewGroup area = kicks.findViewById(R.id.id_game_area_layout);
        for (int i = 0; i < area.getChildCount(); i++) {
            TextView row = area.getChildAt(i).findViewById(R.id.id_flourish_tv);
            if (row != null) {
                rows.add(row.getText().toString());
            }
        }
        return rows;
    }

    /** Enters game 200's room, opens its viewers and taps the first, me: my own card opens. */
    private static GameRoomActivity openMyCardFromTheViewers() throws Exception {
        GameRoomActivity room = RoomEntry.enter(200);
        room.findViewById(R.id.id_game_room_title_viewer_view).performClick();
        AppTestSupport.waitFor(() -> ((ViewGroup) room.findViewById(R.id.id_game_room_viewer_layout_vs)).getChildCount() > 0
                && ((ViewGroup) ((ViewGroup) room.findViewById(R.id.id_game_room_viewer_layout_vs)).getChildAt(0)).getChildCount() > 0
                && ((ViewGroup) ((ViewGroup) ((ViewGroup) room.findViewById(R.id.id_game_room_viewer_layout_vs)).getChildAt(0)).getChildAt(0)).getChildCount() > 0);
        ViewGroup viewers = (ViewGroup) ((ViewGroup) room.findViewById(R.id.id_game_room_viewer_layout_vs)).getChildAt(0);
        AppTestSupport.runFor(500);
        ((ViewGroup) viewers.getChildAt(0)).getChildAt(0).performClick();
        return room;
    }

    private static View dialog(GameRoomActivity room, Class<?> type) {
        for (Fragment fragment : room.getSupportFragmentManager().getFragments()) {
            if (type.isInstance(fragment)) {
                return ((DialogFragment) fragment).getDialog().getWindow().getDecorView();
            }
        }
        return null;
    }

    /** The console granted me two head frames: my card, opened from my seat, lists them, and tapping the second wears it: my seat shows it at once. */
    @Test
    public void myCardWearsAHeadFrame() throws Exception {
        AppTestSupport.postAsOtherDevice(server, "/admin/headframe", "userId", "777412", "hid", "1", "link", "");
        AppTestSupport.postAsOtherDevice(server, "/admin/headframe", "userId", "777412", "hid", "2", "link", "");
        GameRoomActivity room = RoomEntry.openOwnCard();
        ViewGroup seats = room.findViewById(R.id.id_game_user_view);
        dialog(room, GameUserInfoBaseDialog.class).findViewById(R.id.id_headframe_img).performClick();
        // the list: wearing none (worn), my two frames, and the VIP upgrade's entry
        AppTestSupport.waitFor(() -> dialog(room, GameUserInfoBaseDialog.class).findViewById(R.id.id_headframe_recycler) != null
                && ((RecyclerView) dialog(room, GameUserInfoBaseDialog.class).findViewById(R.id.id_headframe_recycler)).getChildCount() == 4);
        RecyclerView frames = dialog(room, GameUserInfoBaseDialog.class).findViewById(R.id.id_headframe_recycler);
        assertTrue(frames.getChildAt(0).findViewById(R.id.id_equipment_tv).isShown());
        assertFalse(frames.getChildAt(2).findViewById(R.id.id_equipment_tv).isShown());
        AppTestSupport.runFor(500);
        frames.getChildAt(2).performClick();
        AppTestSupport.waitFor(() -> frames.getChildAt(2).findViewById(R.id.id_equipment_tv).isShown() && me.headframeHid == 2L);

        assertFalse(frames.getChildAt(0).findViewById(R.id.id_equipment_tv).isShown());
        assertEquals(2L, me.headframeHid);
        // the room's news of the change puts the frame's picture on my seat
        SimpleDraweeView seatFrame = seats.getChildAt(0).findViewById(R.id.id_headframe_img);
        AppTestSupport.waitFor("my seat to show the frame I wore", () -> seatFrame.getController() != null && seatFrame.getController().toString().contains("/file/" + me.headframe()));
        assertTrue(String.valueOf(seatFrame.getController()), seatFrame.isShown() && seatFrame.getController().toString().contains("/file/" + me.headframe()));
    }

    /** My second head frame runs out while my card's list is open: tapping it tells me it failed, and the list keeps the frame I wear. */
    @Test
    public void aHeadFrameThatRanOutIsNotMarkedWorn() throws Exception {
        AppTestSupport.postAsOtherDevice(server, "/admin/headframe", "userId", "777412", "hid", "1", "link", "");
        AppTestSupport.postAsOtherDevice(server, "/admin/headframe", "userId", "777412", "hid", "2", "link", "");
        GameRoomActivity room = RoomEntry.openOwnCard();
        dialog(room, GameUserInfoBaseDialog.class).findViewById(R.id.id_headframe_img).performClick();
        AppTestSupport.waitFor(() -> dialog(room, GameUserInfoBaseDialog.class).findViewById(R.id.id_headframe_recycler) != null
                && ((RecyclerView) dialog(room, GameUserInfoBaseDialog.class).findViewById(R.id.id_headframe_recycler)).getChildCount() == 4);
        RecyclerView frames = dialog(room, GameUserInfoBaseDialog.class).findViewById(R.id.id_headframe_recycler);
        // the console ends the second frame
        AppTestSupport.postAsOtherDevice(server, "/admin/headframe", "userId", "777412", "hid", "2", "link", "", "endTime", "1");
        AppTestSupport.runFor(500);
        ShadowToast.reset();
        frames.getChildAt(2).performClick();
        AppTestSupport.waitFor(() -> ShadowToast.getLatestToast() != null || frames.getChildAt(2).findViewById(R.id.id_equipment_tv).isShown());

        assertNotNull(ShadowToast.getLatestToast());
        assertFalse(frames.getChildAt(2).findViewById(R.id.id_equipment_tv).isShown());
        assertTrue(frames.getChildAt(0).findViewById(R.id.id_equipment_tv).isShown());
        assertEquals(0L, me.headframeHid);
    }
}
