/*
 * Tests the card-draw page for single and ten-card draws. Setup builds the account on "another
 * phone": signup, a female figure, and 100 coins from a recorded Google Play purchase. Only then
 * does this device sign in, so the page finds a funded account. openCardDraw brings the page to
 * the point where the next tap draws. The tests then follow coin balances, drawn goods and the
 * overlay's controls, pressing the overlay's buttons through AppTestSupport.touch.
 */
package com.game.ui.toptopshow;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.view.View;

import com.game.friends.android.R;
import com.game.ui.toptopshow.animation.TopShowCardController;
import com.lanvalix.AppTestSupport;
import com.lanvalix.library.pay.google.utils.GooglePayService;
import com.lanvalix.model.pref.extend.MeExtendPref;

import base.sys.utils.MeUserCache;

import gameserver.GameServer;
import gameserver.ServerState;
import library.pay.google.model.Purchase;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class TopShowCardActivityTest {
    private GameServer server;
    private ServerState.User user;

    @Before
    public void signIn() throws Exception {
        server = AppTestSupport.startServer();
        // On another phone the user signed up, chose a female figure and bought 100 coins; then signs in here.
        AppTestSupport.postAsOtherDevice(server, "/api/connect/topid/signup", "userId", "777113", "password", "secret1",
                "displayName", "Tester");
        // The account was created through a signup post, so its server record is looked up by top
        // id.
        user = server.getState().userByTopId(777113L);
        String uid = String.valueOf(user.uid);
        AppTestSupport.postAsOtherDevice(server, "/api/topshow/save_gendar", "uid", uid, "gendar", "2");
        Purchase coins = new Purchase("coins_100", "GPA.13", "token-card-1", "");
        // The purchase is first registered with the billing service, then credited on the server
        // by its token, then consumed. The resulting 100 coins pay for the draws: 10 per single
        // draw (100 → 90 → 80), and the ten-card draw takes the balance to 0.
        GooglePayService.INSTANCE.addTestPurchase(coins);
        AppTestSupport.postAsOtherDevice(server, "/api/payment/recharge", "uid", uid, "purchaseToken", "token-card-1");
        GooglePayService.INSTANCE.consumeAsync(coins, (result, purchase) -> { });
        // Signing in here last means the app loads a profile that already has its gender and
        // coins.
        AppTestSupport.signInWithTopId(777113L, "secret1");
    }

    @After
    public void stopServer() {
        server.stop();
    }

    /**
     * Returns the card page once lottery info and a positive coin balance have loaded and the
     * first tap has fetched gender 2. The next tap on a draw button then spends coins.
     */
    private TopShowCardActivity openCardDraw() throws Exception {
        // Home -> own avatar (the "me" drawer) -> card draw, as a user gets there.
        TopShowCardActivity cards = (TopShowCardActivity) AppTestSupport.openFromMeDrawer(R.id.id_me_card_draw_tv);
        AppTestSupport.waitFor(() -> TopShowCardController.getInstance().lotteryInfo != null && MeExtendPref.getMicoCoin() > 0);
        // the first tap learns the figure's gender from the server, the next one draws
        cards.findViewById(R.id.top_show_card_btn_1_tv).performClick();
        AppTestSupport.waitFor(() -> MeUserCache.getTopshowGender() == 2);
        // More than 400 ms passes so the caller's next tap is not dropped as a fast double click.
        AppTestSupport.runFor(500);
        return cards;
    }

    @Test
    public void drawsOneCardForCoinsAndShowsTheBox() throws Exception {
        TopShowCardActivity cards = openCardDraw();
        cards.findViewById(R.id.top_show_card_btn_1_tv).performClick();
        // One draw costs 10 coins, and the server records the drawn item under goods id 201 with
        // count 1.
        AppTestSupport.waitFor(() -> user.coins == 90L && Integer.valueOf(1).equals(user.goods.get(201L))
                && cards.findViewById(R.id.top_show_shopping_animation_view).getVisibility() == View.VISIBLE);

        assertEquals(90L, user.coins);
        assertEquals(Integer.valueOf(1), user.goods.get(201L));
        assertEquals(View.VISIBLE, cards.findViewById(R.id.top_show_shopping_animation_view).getVisibility());
        // once the box opens, the single card shows with its Draw again, not the ten-card list's buttons
        AppTestSupport.waitFor("card shown", () -> cards.findViewById(R.id.id_continue_lottery_text_1).isShown());
        // After a single draw, the controls of the ten-card result must stay hidden.
        assertFalse(cards.findViewById(R.id.id_continue_lottery_text_10).isShown());
        assertFalse(cards.findViewById(R.id.id_close_text_10).isShown());
        // the result overlays the page: Draw again and Close, under the card, take a touch on the screen
        AppTestSupport.touch(cards, cards.findViewById(R.id.id_continue_lottery_text_1));
        // Draw again spends 10 more coins (90 → 80) and hides the card until the new one is shown.
        AppTestSupport.waitFor("drawn again", () -> user.coins == 80L && !cards.findViewById(R.id.id_continue_lottery_text_1).isShown());
        AppTestSupport.waitFor("card shown again", () -> cards.findViewById(R.id.id_continue_lottery_text_1).isShown());
        AppTestSupport.touch(cards, cards.findViewById(R.id.id_close_text_1));
        AppTestSupport.waitFor("overlay closed", () -> !cards.findViewById(R.id.top_show_shopping_animation_view).isShown());
    }

    @Test
    public void drawsTenCardsAndSkipsToTheirList() throws Exception {
        TopShowCardActivity cards = openCardDraw();
        AppTestSupport.touch(cards, cards.findViewById(R.id.top_show_card_btn_2_tv));
        // The ten-card draw spends the whole 100, and its Skip control appears while the cards
        // play.
        AppTestSupport.waitFor("Skip shown", () -> user.coins == 0L && cards.findViewById(R.id.id_top_show_card_jump_over_view).isShown());
        AppTestSupport.touch(cards, cards.findViewById(R.id.id_top_show_card_jump_over_view));
        // Skip goes straight to the list of all ten results, whose own Close button ends the
        // overlay.
        AppTestSupport.waitFor("the ten cards' list", () -> cards.findViewById(R.id.id_top_show_card_result_all_view).isShown());
        AppTestSupport.touch(cards, cards.findViewById(R.id.id_close_text_10));
        AppTestSupport.waitFor("overlay closed", () -> !cards.findViewById(R.id.top_show_shopping_animation_view).isShown());
    }
}
