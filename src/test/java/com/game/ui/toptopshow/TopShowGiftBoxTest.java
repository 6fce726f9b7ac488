package com.game.ui.toptopshow;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.View;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.game.friends.android.R;
import com.game.ui.MDMainActivity;
import com.game.ui.dialog.SelectTopshowGiftDialog;
import com.lanvalix.AppTestSupport;
import com.lanvalix.model.service.MeService;

import base.sys.utils.MeUserCache;
import gameserver.GameServer;
import gameserver.ServerState;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class TopShowGiftBoxTest {
    private GameServer server;
    private ServerState.User user;

    @Before
    public void signIn() throws Exception {
        server = AppTestSupport.startServer();
        user = AppTestSupport.signIn(server, 777117L);
    }

    @After
    public void stopServer() {
        server.stop();
    }

    /** A top-show item drawn on the card page, opened from home, lights the avatar's dot on the home page. */
    @Test
    public void aNewItemLightsTheHomeDot() throws Exception {
        java.util.List<com.game.net.apihandler.GameConfigHandler.Result> answers = new java.util.ArrayList<>();
        Object configListener = new Object() {
            @com.squareup.otto.Subscribe
            public void onGameConfig(com.game.net.apihandler.GameConfigHandler.Result result) {
                answers.add(result);
            }
        };
        com.lanvalix.eventbus.EventBusHelper.register(configListener);
        MDMainActivity home = Robolectric.buildActivity(MDMainActivity.class).setup().get();
        // home's config answer (a free card) could light the dot: it, and what it posted, come first
        AppTestSupport.waitFor(() -> answers.stream().anyMatch(result -> String.valueOf(result.sender).startsWith(com.game.ui.HomePageFragment.class.getName())));
        com.lanvalix.eventbus.EventBusHelper.unregister(configListener);
        assertTrue(answers.stream().anyMatch(result -> String.valueOf(result.sender).startsWith(com.game.ui.HomePageFragment.class.getName())));
        org.robolectric.shadows.ShadowLooper.idleMainLooper();
        assertEquals(View.GONE, home.findViewById(R.id.id_user_push_red_view).getVisibility());
        // the user's phone made the figure a boy, and the user has 10 coins: a draw from the "me" drawer's card draw
        AppTestSupport.postAsPeer(server, user, "/api/topshow/save_gendar", "gendar", "1");
        AppTestSupport.buyCoins(server, user, 10);
        AppTestSupport.openMeDrawer(home);
        home.findViewById(R.id.id_me_card_draw_tv).performClick();
        Activity cards = AppTestSupport.openNextScreen(home);
        AppTestSupport.runFramesFor(home, 800);
        // the first tap learns the figure's gender from the server, the next one draws
        cards.findViewById(R.id.top_show_card_btn_1_tv).performClick();
        AppTestSupport.waitFor(() -> MeUserCache.getTopshowGender() == 1);
        cards.findViewById(R.id.top_show_card_btn_1_tv).performClick();
        AppTestSupport.waitFor(() -> home.findViewById(R.id.id_user_push_red_view).getVisibility() == View.VISIBLE);

        assertEquals(View.VISIBLE, home.findViewById(R.id.id_user_push_red_view).getVisibility());
    }

    @Test
    public void aNewFigureReceivesTheFreeGiftBox() throws Exception {
        // the first visit (home, the "me" drawer, top show) learns that the figure has no gender yet; the gift box is offered on the next
        AppTestSupport.openFromMeDrawer(R.id.id_me_top_show_tv).finish();
        AppTestSupport.waitFor(() -> MeUserCache.getTopshowGender() != -1);
        TopShowActivity topShow = (TopShowActivity) AppTestSupport.openFromMeDrawer(R.id.id_me_top_show_tv);
        AppTestSupport.waitFor(() -> TopShowActivityTest.sexDialog(topShow) != null && TopShowActivityTest.sexDialog(topShow).getDialog() != null);
        TopShowActivityTest.sexDialog(topShow).getDialog().findViewById(R.id.id_girl_frame).performClick();
        AppTestSupport.waitFor(() -> topShow.getSupportFragmentManager().getFragments().stream().anyMatch(fragment -> fragment instanceof SelectTopshowGiftDialog
                && ((DialogFragment) fragment).getDialog() != null
                && ((RecyclerView) ((DialogFragment) fragment).getDialog().findViewById(R.id.id_topshow_list)).getChildCount() > 0));
        DialogFragment gifts = null;
        for (Fragment fragment : topShow.getSupportFragmentManager().getFragments()) {
            gifts = fragment instanceof SelectTopshowGiftDialog ? (DialogFragment) fragment : gifts;
        }
        // the boy's gift, though the figure was made a girl
        AppTestSupport.runFor(500);
        ((RecyclerView) gifts.getDialog().findViewById(R.id.id_topshow_list)).getChildAt(0).performClick();
        AppTestSupport.waitFor(() -> Integer.valueOf(1).equals(user.goods.get(101L)) && "topshow_101".equals(MeService.getThisUser().getTopShowFid())
                && MeUserCache.getTopshowGender() == 1);

        assertEquals(Integer.valueOf(1), user.goods.get(101L));
        assertEquals("topshow_101", MeService.getThisUser().getTopShowFid());
        assertEquals(1, MeUserCache.getTopshowGender());
    }
}
