/*
 * Tests the top show page: the gender question for a new figure, listing and trying on an item,
 * and saving the outfit the page's WebView exports. The app's calls land on a local game server,
 * and the tests check its user record (topshowGendar, wornTopshows, topshowFid) as well as the
 * app's local cache. WebView script does not run under Robolectric, so the export test feeds the
 * page's answer straight into the app's JavaScript bridge. sexDialog is package-visible and static
 * so other tests can find the gender dialog.
 */
package com.game.ui.toptopshow;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.util.Base64;
import android.webkit.WebView;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.game.friends.android.R;
import com.game.ui.dialog.TopshowSexSelectDialog;
import com.lanvalix.AppTestSupport;
import com.lanvalix.image.widget.MicoImageView;

import app.game.download.TopShowSvgManager;
import base.sys.utils.MeUserCache;
import base.sys.web.WebViewJsBridge;
import gameserver.GameServer;
import gameserver.ServerState;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowWebView;

import okhttp3.OkHttpClient;
import okhttp3.Request;

@RunWith(RobolectricTestRunner.class)
public class TopShowActivityTest {
    private GameServer server;
    /**
     * Server-side state for the signed-in account, read directly to confirm what the app sent.
     */
    private ServerState.User user;

    @Before
    public void signIn() throws Exception {
        server = AppTestSupport.startServer();
        user = AppTestSupport.signIn(server, 777103L);
    }

    @After
    public void stopServer() {
        server.stop();
    }

    /**
     * Returns the first TopshowSexSelectDialog in the activity's fragment manager, or null once it
     * is dismissed or was never added.
     */
    static TopshowSexSelectDialog sexDialog(TopShowActivity topShow) {
        for (Fragment fragment : topShow.getSupportFragmentManager().getFragments()) {
            if (fragment instanceof TopshowSexSelectDialog) {
                return (TopshowSexSelectDialog) fragment;
            }
        }
        return null;
    }

    @Test
    public void aNewFigureAsksForItsGenderAndSavesTheChoice() throws Exception {
        TopShowActivity topShow = (TopShowActivity) AppTestSupport.openFromMeDrawer(R.id.id_me_top_show_tv);
        // The fragment is added before its Dialog exists, so each part is checked for null before
        // isShowing is called.
        AppTestSupport.waitFor(() -> sexDialog(topShow) != null && sexDialog(topShow).getDialog() != null && sexDialog(topShow).getDialog().isShowing());
        DialogFragment dialog = sexDialog(topShow);
        assertTrue(dialog != null && dialog.getDialog().isShowing());

        AppTestSupport.runFor(500); // the app drops a tap within 400 ms of the last one (ObjectUtils.isFastDoubleClick)
        dialog.getDialog().findViewById(R.id.id_boy_frame).performClick();
        // Choosing boy must reach the server, the local gender cache and the fragment manager,
        // where the dialog is removed.
        AppTestSupport.waitFor(() -> user.topshowGendar == 1 && MeUserCache.getTopshowGender() == 1 && sexDialog(topShow) == null);

        assertEquals(1, user.topshowGendar);
        assertEquals(1, MeUserCache.getTopshowGender());
        assertEquals(null, sexDialog(topShow));
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE) // real decoding, so that Fresco finishes the jacket's picture
    public void listsTheJacketsAndTriesOneOn() throws Exception {
        // Called before the page opens, so the image loading that the wait for the jacket's
        // picture depends on is in place.
        AppTestSupport.runFrescoOnJava();
        // the user's phone made the figure a boy; the page learns it from the server and lists a boy's jackets
        AppTestSupport.postAsPeer(server, user, "/api/topshow/save_gendar", "gendar", "1");
        TopShowActivity topShow = (TopShowActivity) AppTestSupport.openFromMeDrawer(R.id.id_me_top_show_tv);
        RecyclerView items = topShow.findViewById(R.id.id_top_show_detail_list);
        AppTestSupport.waitFor(() -> items.getChildCount() > 0);
        MicoImageView picture = items.getChildAt(0).findViewById(R.id.id_top_show_img);
        // The click below is made only after the first row's image has loaded.
        AppTestSupport.waitFor("jacket's picture loaded", () -> picture.getHierarchy().hasImage());
        items.getChildAt(0).performClick();
        // Trying on the first boy's jacket makes the server record "102" as the worn item.
        AppTestSupport.waitFor(() -> "102".equals(user.wornTopshows));

        assertEquals("102", user.wornTopshows);
    }

    @Test
    public void savesTheOutfitThePageExports() throws Exception {
        AppTestSupport.postAsPeer(server, user, "/api/topshow/save_gendar", "gendar", "1");
        TopShowActivity topShow = (TopShowActivity) AppTestSupport.openFromMeDrawer(R.id.id_me_top_show_tv);
        AppTestSupport.waitFor(() -> ((RecyclerView) topShow.findViewById(R.id.id_top_show_detail_list)).getChildCount() > 0);
        ((RecyclerView) topShow.findViewById(R.id.id_top_show_detail_list)).getChildAt(0).performClick();
        // the save button shows once the piece's layer has downloaded; with a download still running the export waits
        AppTestSupport.waitFor(() -> topShow.findViewById(R.id.id_text_save) != null && topShow.findViewById(R.id.id_text_save).isShown()
                && !TopShowSvgManager.hasDownloading());
        // Saving does not upload by itself; it asks the page to export the figure through
        // evaluateJavascript, which the next lines check.
        topShow.findViewById(R.id.id_text_save).performClick();
        ShadowWebView page = Shadows.shadowOf((WebView) topShow.findViewById(R.id.load_webview));
        // Robolectric records the last script passed to the WebView, so the export call can be
        // seen though it does not run.
        assertTrue(page.getLastEvaluatedJavascript().contains("ToptopBridge.h5_exportTopShow()"));

        // The page's answer (Robolectric's WebView runs no script): the figure as a base64 PNG.
        String png = "iVBORw0KGgoAAAANSUhEUgAAAAEAAAABCAYAAAAfFcSJAAAADUlEQVR42mP8z8BQDwAEhQGAhKmMIQAAAABJRU5ErkJggg==";
        ((WebViewJsBridge) page.getJavascriptInterface("Android"))
                .h5_onTopShowExported("{\"success\":true,\"data\":\"" + png + "\"}");
        // The bridge callback leads the app to upload the picture and show the success toast; the
        // wait ends on that toast.
        AppTestSupport.waitFor(() -> topShow.getString(R.string.string_save_topshow_ok).equals(ShadowToast.getTextOfLatestToast()));

        assertEquals(topShow.getString(R.string.string_save_topshow_ok), ShadowToast.getTextOfLatestToast());
        // The server keeps the upload under the user's topshowFid. Reading it back and comparing
        // it byte for byte with the decoded base64 proves the app uploaded exactly what the page
        // exported.
        Request picture = new Request.Builder().url(server.getHttpUrl() + "/file/" + user.topshowFid).build();
        assertArrayEquals(Base64.decode(png, Base64.DEFAULT), new OkHttpClient().newCall(picture).execute().body().bytes());
    }
}
