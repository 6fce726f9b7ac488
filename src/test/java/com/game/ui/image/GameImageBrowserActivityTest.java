/*
 * Opens the image browser the way a web page does, through the page's JavaScript bridge preview
 * call, then long-presses the shown picture and saves it from the options sheet. The test writes a
 * 50x50 JPEG into the cache dir as the picture and mounts external storage so the save can go
 * through. It finally checks the success toast and that the capture folder holds one file.
 */
package com.game.ui.image;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.graphics.Bitmap;
import android.os.Environment;
import android.view.View;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentActivity;
import androidx.viewpager.widget.ViewPager;

import base.sys.web.WebViewJsBridge;

import com.game.friends.android.R;
import com.lanvalix.AppTestSupport;
import com.lanvalix.model.file.ImageLocalService;

import gameserver.GameServer;

import java.io.File;
import java.io.FileOutputStream;
import java.util.stream.IntStream;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;

/** Real bitmap decoding, so that Fresco finishes full images (see AppTestSupport.runFrescoOnJava). */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@RunWith(RobolectricTestRunner.class)
public class GameImageBrowserActivityTest {
    private GameServer server;

    @Before
    public void signIn() throws Exception {
        server = AppTestSupport.startServer();
        AppTestSupport.signIn(server, 777406L);
    }

    @After
    public void stopServer() {
        server.stop();
    }

    @Test
    public void aWebPagesPictureIsBrowsedFullScreenAndSavedFromItsOptions() throws Exception {
        // Must run before the browser opens, so that the browser's image loads run through it.
        AppTestSupport.runFrescoOnJava();
        // The save step needs external storage reported as mounted.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        File picture = new File(RuntimeEnvironment.getApplication().getCacheDir(), "avatar.jpg");
        try (FileOutputStream out = new FileOutputStream(picture)) {
            // A blank ARGB bitmap compressed at quality 90 gives a real JPEG on disk for the
            // decoder to read.
            Bitmap.createBitmap(50, 50, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        // The only opener is a web page's image preview call: the page of a home activity tile makes it.
        Activity page = AppTestSupport.openNextScreen(AppTestSupport.tapActivityTile(server, "https://web.example/gallery"));
        ((WebViewJsBridge) shadowOf((android.webkit.WebView) page.findViewById(R.id.load_webview)).getJavascriptInterface("Android"))
                .h5_previewImage("{\"image\":\"file://" + picture.getPath() + "\"}");
        // The bridge's preview call starts the browser from the web page; openNextScreen returns
        // that started screen.
        FragmentActivity browser = (FragmentActivity) AppTestSupport.openNextScreen(page);
        assertEquals(GameImageBrowserActivity.class, browser.getClass());
        ViewPager pager = browser.findViewById(R.id.id_image_vp);
        // The preview JSON names one image, so the pager has one page and the index bar stays
        // hidden.
        assertEquals(1, pager.getAdapter().getCount());
        assertFalse(browser.findViewById(R.id.id_index_tv).isShown()); // one picture: no "n/m" bar
        // the page's info is tagged before the load; the long press opens options only once the full image loaded (selected)
        AppTestSupport.waitFor(() -> IntStream.range(0, pager.getChildCount())
                .anyMatch(i -> pager.getChildAt(i).findViewById(R.id.item_image_pager_iv).isSelected()));

        // Long-press the shown picture (the page that holds its info), then "save" in the options sheet.
        for (int i = 0; i < pager.getChildCount(); i++) {
            // The pager may hold more than one child view; only the one whose image view carries
            // the info tag is the shown picture, and only it is long-pressed.
            View photo = pager.getChildAt(i).findViewById(R.id.item_image_pager_iv);
            if (photo.getTag(R.id.info_tag) != null) {
                photo.performLongClick();
            }
        }
        AppTestSupport.runFor(500);
        // The options sheet is found by its fragment tag; a null here means the long press opened
        // nothing, and the next line throws.
        DialogFragment options = (DialogFragment) browser.getSupportFragmentManager().findFragmentByTag("GameOptBottomDialog");
        options.getView().findViewById(R.id.id_item_save_picture_view).performClick();
        AppTestSupport.waitFor(() -> browser.getString(R.string.string_save_to_photo_success).equals(ShadowToast.getTextOfLatestToast()));

        assertEquals(browser.getString(R.string.string_save_to_photo_success), ShadowToast.getTextOfLatestToast());
        // One file in the capture folder is the saved copy; the count of one holds only if the
        // folder held nothing before the save.
        assertEquals(1, new File(ImageLocalService.getCommonFullPath("capture")).list().length);
    }
}
