/*
 * Tests using goods from inside room 200. The goods covered are oil from a chat notice, Ramadan
 * sweets, firecrackers, renewing a time thief, the top-show gift box and a VIP upgrade. Each test
 * gets a fresh server and a signed-in user `me`, and admin posts set sale periods or end times.
 * `tapTheSweetInTheDessertList` opens a sweet period lasting from one hour before to one hour
 * after now. It then enters the room, opens the dessert list and taps its single entry; three of
 * the sweet tests build on it. Results are checked against the server's user fields (coins, goods
 * counts, oil, black-goods end times, orders), often after waiting for the asynchronous round
 * trip.
 */
package com.game.ui.gameroom;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;

import app.pref.BlackStoreGoodsPref;

import com.game.friends.android.R;
import com.game.model.GoodsType;
import com.game.ui.dialog.AddOilSuccessInRoomDialog;
import com.game.ui.dialog.GameUserInfoBaseDialog;
import com.game.ui.dialog.RoomVipUpgradeDialog;
import com.game.ui.dialog.SelectTopshowGiftDialog;
import com.game.ui.dialog.ShareRamadanGoodsDialog;
import com.game.ui.dialog.TimeThiefChargeConfirmDialog;
import com.game.ui.dialog.TopshowSurpriseGiftDialog;
import com.lanvalix.AppTestSupport;

import gameserver.GameServer;
import gameserver.ServerState;

import java.util.stream.IntStream;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/** Goods used from the room itself: oil from a room notice, Ramadan sweets and firecrackers, a time thief's renewal, the top-show gift box, a VIP upgrade. */
@RunWith(RobolectricTestRunner.class)
public class GameRoomGoodsTest {
    private GameServer server;
    private ServerState.User me;

    @Before
    public void signIn() throws Exception {
        server = AppTestSupport.startServer();
        me = AppTestSupport.signIn(server, 777403L);
    }

    @After
    public void stopServer() {
        RoomEntry.close();
        server.stop();
    }

    @Test
    public void addOilToTheCarFromTheRoomNotice() throws Exception {
        // 500 coins pay for goods 61, which is the car that the add_oil call below targets by
        // `carId`.
        AppTestSupport.buyCoins(server, me, 500);
        AppTestSupport.postAsPeer(server, me, "/api/goods/purchase", "goodsId", "61");
        // the garage's daily oil, taken as the app's garage takes it, goes into the drum
        AppTestSupport.postAsPeer(server, me, "/api/car/receive_oil");
        // another phone of mine puts 4 of it in the car: the room's fill adds what is left in the drum
        AppTestSupport.postAsPeer(server, me, "/api/car/add_oil", "carId", "61", "count", "4");
        // Asserted below as 6. With the 4 already in the car, the car's final 10 equals 4 plus
        // these 6 moved by the room's fill.
        int inDrum = me.oilDrum;
        GameRoomActivity room = RoomEntry.enter(200);
        ListView chat = room.findViewById(R.id.chatting_messages_lv);
        // The notice's operate text is the string resource followed by " >", and that full text is
        // what identifies the row.
        String addOil = room.getString(R.string.string_click_to_add_oil) + " >";
        // the rows on screen
        AppTestSupport.waitFor(() -> IntStream.range(0, chat.getChildCount()).anyMatch(i -> addOil.equals(
                ((TextView) chat.getChildAt(i).findViewById(R.id.id_msg_content_opretate_tv)).getText().toString())));
        // On-screen children are used rather than views rendered from the adapter, so the click
        // reaches a row attached to the list.
        for (int i = 0; i < chat.getChildCount(); i++) {
            TextView operate = chat.getChildAt(i).findViewById(R.id.id_msg_content_opretate_tv);
            if (addOil.equals(operate.getText().toString())) {
                operate.performClick();
            }
        }
        // the success dialog lists what the fill did, a row per car
        AppTestSupport.waitFor(() -> me.carOil == 10 && me.oilDrum == 0 && RoomEntry.dialog(room, AddOilSuccessInRoomDialog.class) != null
                && RoomEntry.dialog(room, AddOilSuccessInRoomDialog.class).findViewById(R.id.id_add_oil_count_tv) != null);

        assertEquals(6, inDrum);
        assertEquals(10, me.carOil);
        assertEquals(0, me.oilDrum);
        TextView added = RoomEntry.dialog(room, AddOilSuccessInRoomDialog.class).findViewById(R.id.id_add_oil_count_tv);
        // The success row's text is the count string formatted with the drum amount, e.g. 6.
        assertEquals(room.getString(R.string.string_add_oil_count, inDrum), added.getText().toString());
    }

    /** During the Ramadan sweets period: opens the room's dessert list and taps the first goods (the sweet). */
    private GameRoomActivity tapTheSweetInTheDessertList() throws Exception {
        // The sweet period starts one hour before now and ends one hour after, so it is open for
        // the whole test.
        AppTestSupport.postAsOtherDevice(server, "/admin/sweet_period", "startTime", String.valueOf(System.currentTimeMillis() - 3600000L),
                "endTime", String.valueOf(System.currentTimeMillis() + 3600000L));
        GameRoomActivity room = RoomEntry.enter(200);
        // the room's answer with the Ramadan period puts up the dessert entry
        AppTestSupport.waitFor(() -> room.findViewById(R.id.id_game_dessert_enter_frame) != null);
        room.findViewById(R.id.id_game_dessert_enter_frame).performClick();
        AppTestSupport.waitFor(() -> room.findViewById(R.id.id_dessert_recycler_view) != null
                && ((ViewGroup) room.findViewById(R.id.id_dessert_recycler_view)).getChildCount() > 0);
        // The list must hold exactly one entry, which is then tapped as the sweet.
        assertEquals(1, ((ViewGroup) room.findViewById(R.id.id_dessert_recycler_view)).getChildCount());
        AppTestSupport.runFor(500); // the app drops a tap within 400 ms of the last one (ObjectUtils.isFastDoubleClick)
        ((ViewGroup) room.findViewById(R.id.id_dessert_recycler_view)).getChildAt(0).performClick();
        return room;
    }

    @Test
    public void aSweetNotHeldIsBoughtAndUsedAtOnce() throws Exception {
        // With 100 coins and no sweet held, the tap buys one and uses it at once, leaving a count
        // of 0 and the price deducted.
        AppTestSupport.buyCoins(server, me, 100);
        tapTheSweetInTheDessertList();
        AppTestSupport.waitFor(() -> Integer.valueOf(0).equals(me.goods.get(31L)) && me.coins == 100 - server.getState().goods(31).price);

        assertEquals(Integer.valueOf(0), me.goods.get(31L));
        assertEquals(100 - server.getState().goods(31).price, me.coins);
    }

    @Test
    public void aHeldSweetIsUsedFromTheDessertList() throws Exception {
        // Two purchases of goods 31 from 20 coins leave two held; the tap uses one, so the count
        // drops to 1.
        AppTestSupport.buyCoins(server, me, 20);
        AppTestSupport.postAsPeer(server, me, "/api/goods/purchase", "goodsId", "31");
        AppTestSupport.postAsPeer(server, me, "/api/goods/purchase", "goodsId", "31");
        tapTheSweetInTheDessertList();
        AppTestSupport.waitFor(() -> Integer.valueOf(1).equals(me.goods.get(31L)));

        assertEquals(Integer.valueOf(1), me.goods.get(31L));
    }

    @Test
    public void aSweetNotAffordedIsSharedFreeWithAUserOutsideTheRoom() throws Exception {
        // No coins are bought, so the sweet cannot be afforded and the share dialog opens; its
        // first share view is expected to give the sweet to this user.
        ServerState.User other = AppTestSupport.signUpAsPeer(server, "Other");
        GameRoomActivity room = tapTheSweetInTheDessertList();
        AppTestSupport.waitFor(() -> RoomEntry.dialog(room, ShareRamadanGoodsDialog.class) != null);
        AppTestSupport.runFor(500);
        RoomEntry.dialog(room, ShareRamadanGoodsDialog.class).findViewById(R.id.id_user_dessert_share_view_1).performClick();
        AppTestSupport.waitFor(() -> Integer.valueOf(1).equals(other.goods.get(31L)) && RoomEntry.dialog(room, ShareRamadanGoodsDialog.class) == null);

        assertEquals(Integer.valueOf(1), other.goods.get(31L));
        assertNull(RoomEntry.dialog(room, ShareRamadanGoodsDialog.class));
    }

    @Test
    public void aSweetSharedFromOutsideTheRoomIsShownAndUsed() throws Exception {
        // Same window as in the helper, but the list is not opened: the sweet arrives as a notice
        // instead.
        AppTestSupport.postAsOtherDevice(server, "/admin/sweet_period", "startTime", String.valueOf(System.currentTimeMillis() - 3600000L),
                "endTime", String.valueOf(System.currentTimeMillis() + 3600000L));
        ServerState.User other = AppTestSupport.signUpAsPeer(server, "Giver");
        GameRoomActivity room = RoomEntry.enter(200);
        // the room shows a shared sweet once its answer with the Ramadan period has put up the dessert views
        AppTestSupport.waitFor(() -> room.findViewById(R.id.id_game_dessert_enter_frame) != null);
        // the other user's own phone shares a free sweet with me
        AppTestSupport.postAsPeer(server, other, "/api/goods/present_sweet", "toUid", String.valueOf(me.uid), "goodsId", "31", "roomId", "0");
        AppTestSupport.waitFor(() -> room.findViewById(R.id.id_dessert_notice_view) != null
                && "Giver".equals(((TextView) room.findViewById(R.id.id_dessert_notice_view).findViewById(R.id.id_user_name_tv)).getText().toString()));
        ViewGroup notice = room.findViewById(R.id.id_dessert_notice_view);
        assertEquals("Giver", ((TextView) notice.findViewById(R.id.id_user_name_tv)).getText().toString());

        notice.findViewById(R.id.id_use_btn).performClick();
        // Using the shared sweet leaves my count of goods 31 at 0.
        AppTestSupport.waitFor(() -> Integer.valueOf(0).equals(me.goods.get(31L)));
        assertEquals(Integer.valueOf(0), me.goods.get(31L));
    }

    @Test
    public void aHeldFirecrackerIsListedAndUsedDuringTheFirecrackerPeriod() throws Exception {
        AppTestSupport.buyCoins(server, me, 30);
        AppTestSupport.postAsPeer(server, me, "/api/goods/purchase", "goodsId", "21");
        // Coins after buying the firecracker; using it must cost nothing, as the final assertion
        // checks.
        long coinsLeft = me.coins;
        // Only the firecracker period is opened, yet the same dessert entry frame lists the
        // firecracker.
        AppTestSupport.postAsOtherDevice(server, "/admin/fire_period", "startTime", String.valueOf(System.currentTimeMillis() - 3600000L),
                "endTime", String.valueOf(System.currentTimeMillis() + 3600000L));
        GameRoomActivity room = RoomEntry.enter(200);
        AppTestSupport.waitFor("Ramadan period answered", () -> room.findViewById(R.id.id_game_dessert_enter_frame) != null);
        assertEquals(View.VISIBLE, room.findViewById(R.id.id_game_dessert_enter_frame).getVisibility());
        room.findViewById(R.id.id_game_dessert_enter_frame).performClick();
        // Exactly one row is expected, the firecracker held.
        AppTestSupport.waitFor("firecracker listed", () -> room.findViewById(R.id.id_dessert_recycler_view) != null
                && ((ViewGroup) room.findViewById(R.id.id_dessert_recycler_view)).getChildCount() == 1);
        ((ViewGroup) room.findViewById(R.id.id_dessert_recycler_view)).getChildAt(0).performClick();

        AppTestSupport.waitFor("firecracker used", () -> Integer.valueOf(0).equals(me.goods.get(21L)));
        assertEquals(coinsLeft, me.coins);
    }

    @Test
    public void renewATimeThiefFromTheRoomNoticeThatItRunsOut() throws Exception {
        AppTestSupport.buyCoins(server, me, 10000);
        // bought in the black street, as a user buys it
        Activity street = AppTestSupport.openShop(R.id.id_black_street_view);
        // the time thief's screen shows the price the black street's goods answer left
        AppTestSupport.waitFor("black street goods loaded", () -> BlackStoreGoodsPref.getGoodsByType(GoodsType.TIME_THIEF) != null);
        street.findViewById(R.id.id_time_thief_view).performClick();
        AppCompatActivity thief = (AppCompatActivity) AppTestSupport.openNextScreen(street);
        AppTestSupport.waitFor("price shown", () -> thief.findViewById(R.id.id_goods_buy_view).getVisibility() == View.VISIBLE);
        thief.findViewById(R.id.id_goods_buy_view).performClick();
        // A one-element array lets the lambda store the dialog. The loop keeps the last
        // TimeThiefChargeConfirmDialog found, and the wait also needs its dialog to exist before
        // the click.
        DialogFragment[] confirm = new DialogFragment[1];
        AppTestSupport.waitFor("purchase confirm shown", () -> {
            for (Fragment fragment : thief.getSupportFragmentManager().getFragments()) {
                confirm[0] = fragment instanceof TimeThiefChargeConfirmDialog ? (DialogFragment) fragment : confirm[0];
            }
            return confirm[0] != null && confirm[0].getDialog() != null;
        });
        confirm[0].getDialog().findViewById(R.id.id_confirm_view).performClick();
        // Key 1 matches goods id "1", whose end time the admin call below rewrites.
        AppTestSupport.waitFor("time thief bought", () -> me.blackEndTimes.get(1) != null);
        // Coins after the first purchase; the renewal must go below this, which is stricter than
        // the wait's 10000 bound.
        long paid = me.coins;
        // time passes: a day is left
        long end = System.currentTimeMillis() + 24 * 3600 * 1000L;
        // The user id is the one signed in at setup, and the end time is set one day ahead, so the
        // room treats the time thief as running out.
        AppTestSupport.postAsOtherDevice(server, "/admin/black_goods", "userId", "777403", "goodsId", "1", "endTime", String.valueOf(end));
        GameRoomActivity room = RoomEntry.enter(200);
        ListView chat = room.findViewById(R.id.chatting_messages_lv);
        // the room tells me that the time thief runs out, with a link to renew it
        AppTestSupport.waitFor(() -> IntStream.range(0, chat.getAdapter().getCount()).mapToObj(i -> ((TextView) chat.getAdapter().getView(i, null, chat)
                .findViewById(R.id.id_msg_content_tv1)).getText()).anyMatch(text -> text instanceof Spanned
                && ((Spanned) text).getSpans(0, text.length(), ClickableSpan.class).length > 0));
        // Every clickable span in every Spanned row is clicked, not only the renew link.
        for (int i = 0; i < chat.getAdapter().getCount(); i++) {
            TextView content = chat.getAdapter().getView(i, null, chat).findViewById(R.id.id_msg_content_tv1);
            if (content.getText() instanceof Spanned) {
                for (ClickableSpan renew : ((Spanned) content.getText()).getSpans(0, content.length(), ClickableSpan.class)) {
                    renew.onClick(content);
                }
            }
        }
        AppTestSupport.waitFor(() -> RoomEntry.dialog(room, TimeThiefChargeConfirmDialog.class) != null);
        AppTestSupport.runFor(500);
        RoomEntry.dialog(room, TimeThiefChargeConfirmDialog.class).findViewById(R.id.id_confirm_view).performClick();
        // The wait requires coins below 10000, an end time later than `end`, and the last chat row
        // equal to the purchase-success string built from my name and the time thief's label.
        AppTestSupport.waitFor(() -> me.coins < 10000 && me.blackEndTimes.get(1) > end && room.getString(R.string.string_buy_black_street_commodity_success, me.name,
                room.getString(R.string.string_time_thief)).equals(((TextView) chat.getAdapter().getView(chat.getAdapter().getCount() - 1, null, chat)
                .findViewById(R.id.id_msg_content_tv1)).getText().toString()));

        assertTrue(me.coins < paid);
        assertTrue(me.blackEndTimes.get(1) > end);
        TextView bought = chat.getAdapter().getView(chat.getAdapter().getCount() - 1, null, chat).findViewById(R.id.id_msg_content_tv1);
        assertEquals(room.getString(R.string.string_buy_black_street_commodity_success, me.name, room.getString(R.string.string_time_thief)),
                bought.getText().toString());
    }

    @Test
    public void openTheTopShowGiftBoxFromTheOwnCard() throws Exception {
        // Enters the room with my own card dialog open.
        GameRoomActivity room = RoomEntry.openOwnCard();
        RoomEntry.dialog(room, GameUserInfoBaseDialog.class).findViewById(R.id.id_toptop_show).performClick();
        AppTestSupport.waitFor(() -> RoomEntry.dialog(room, TopshowSurpriseGiftDialog.class) != null);
        AppTestSupport.runFor(500);
        // Tapping the first gift image leads to the list of top-show gifts.
        RoomEntry.dialog(room, TopshowSurpriseGiftDialog.class).findViewById(R.id.id_game_gift_animation_iv_1).performClick();
        AppTestSupport.waitFor(() -> RoomEntry.dialog(room, SelectTopshowGiftDialog.class) != null
                && ((ViewGroup) RoomEntry.dialog(room, SelectTopshowGiftDialog.class).findViewById(R.id.id_topshow_list)).getChildCount() > 0);
        AppTestSupport.runFor(500);
        ((ViewGroup) RoomEntry.dialog(room, SelectTopshowGiftDialog.class).findViewById(R.id.id_topshow_list)).getChildAt(0).performClick();
        // Choosing the first gift adds one of goods 101 and closes the list dialog.
        AppTestSupport.waitFor(() -> Integer.valueOf(1).equals(me.goods.get(101L)) && RoomEntry.dialog(room, SelectTopshowGiftDialog.class) == null);

        assertEquals(Integer.valueOf(1), me.goods.get(101L));
        assertNull(RoomEntry.dialog(room, SelectTopshowGiftDialog.class));
    }

    @Test
    public void vipUpgradeInsideTheRoomStaysUnpaid() throws Exception {
        GameRoomActivity room = RoomEntry.openOwnCard();
        // The head frame on my own card opens the VIP upgrade dialog.
        RoomEntry.dialog(room, GameUserInfoBaseDialog.class).findViewById(R.id.id_headframe_img).performClick();
        // the confirm takes a tap once the product list's answer has come
        AppTestSupport.waitFor(() -> RoomEntry.dialog(room, RoomVipUpgradeDialog.class) != null
                && RoomEntry.dialog(room, RoomVipUpgradeDialog.class).findViewById(R.id.id_confirm_tv).isEnabled());
        assertEquals("Upgrade", ((TextView) RoomEntry.dialog(room, RoomVipUpgradeDialog.class).findViewById(R.id.id_confirm_tv)).getText().toString());
        RoomEntry.dialog(room, RoomVipUpgradeDialog.class).findViewById(R.id.id_confirm_tv).performClick();
        // No test purchase is registered, so, as with the flower recharge, one unpaid order and
        // the payment-cancel toast are expected.
        AppTestSupport.waitFor(() -> server.getState().orders.size() == 1 && room.getString(R.string.string_payment_cancel).equals(ShadowToast.getTextOfLatestToast()));

        assertEquals(1, server.getState().orders.size());
        assertFalse(server.getState().orders.values().iterator().next().paid);
        assertEquals(0L, me.coins);
    }
}
