package com.game.ui.image;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.graphics.Bitmap;
import android.os.Environment;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentActivity;
import androidx.viewpager.widget.ViewPager;

import com.game.friends.android.R;
import com.game.util.navigation.GameNavigator;
import com.lanvalix.AppTestSupport;
import com.lanvalix.model.file.ImageLocalService;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;

/** Real bitmap decoding, so that Fresco finishes full images (see AppTestSupport.runFrescoOnJava). */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@RunWith(RobolectricTestRunner.class)
public class GameImageBrowserActivityTest {

    @Test
    public void avatarsAreBrowsedFullScreenAndOneIsSavedFromItsOptions() throws Exception {
        AppTestSupport.runFrescoOnJava();
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        List<String> avatars = new ArrayList<>();
        for (int i = 0; i < 2; i++) {
            File avatar = new File(RuntimeEnvironment.getApplication().getCacheDir(), "avatar" + i + ".jpg");
            try (FileOutputStream out = new FileOutputStream(avatar)) {
                Bitmap.createBitmap(50, 50, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
            }
            avatars.add("file://" + avatar.getPath());
        }
        // A bare host: in the first commit only a web page's image preview call opens this browser.
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        GameNavigator.openImageBrowser(host, avatars, avatars.get(1));
        FragmentActivity browser = (FragmentActivity) AppTestSupport.openNextScreen(host);
        assertEquals("2/2", ((TextView) browser.findViewById(R.id.id_index_tv)).getText().toString());
        AppTestSupport.runFor(2000);

        // Long-press the shown avatar (the page that holds its info), then "save" in the options sheet.
        ViewPager pager = browser.findViewById(R.id.id_image_vp);
        for (int i = 0; i < pager.getChildCount(); i++) {
            View photo = pager.getChildAt(i).findViewById(R.id.item_image_pager_iv);
            if (photo.getTag(R.id.info_tag) != null) {
                photo.performLongClick();
            }
        }
        AppTestSupport.runFor(500);
        DialogFragment options = (DialogFragment) browser.getSupportFragmentManager().findFragmentByTag("GameOptBottomDialog");
        options.getView().findViewById(R.id.id_item_save_picture_view).performClick();
        AppTestSupport.runFor(2000);

        assertEquals(browser.getString(R.string.string_save_to_photo_success), ShadowToast.getTextOfLatestToast());
        assertEquals(1, new File(ImageLocalService.getCommonFullPath("capture")).list().length);
    }
}
