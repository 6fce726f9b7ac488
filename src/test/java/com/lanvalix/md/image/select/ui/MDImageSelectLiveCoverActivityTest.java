/*
 * Drives the image picker through its two ways in and checks what each one hands back to the
 * caller. Setup writes a 60 by 40 JPEG into the cache directory and points the avatar test's
 * Gallery content provider at it under the "media" authority. It then reports storage as mounted
 * and registers a Caller on the event bus. Each test opens a screen from a plain host Activity and
 * reads the MDImageFilterEvent posted back. The live-cover test goes from picker to crop screen to
 * confirm. The feed test passes the crop result back to the editor by hand, because the editor
 * started the crop for a result.
 */
package com.lanvalix.md.image.select.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.graphics.Bitmap;
import android.os.Environment;

import androidx.recyclerview.widget.RecyclerView;

import com.game.friends.android.R;
import com.lanvalix.AppTestSupport;
import com.lanvalix.eventbus.EventBusHelper;
import com.lanvalix.md.base.event.ImageFilterSourceType;
import com.lanvalix.md.base.event.MDImageFilterEvent;
import com.lanvalix.navigation.ImageNavigator;
import com.squareup.otto.Subscribe;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowEnvironment;

/** The live room and the feed editor's callers are not in the app: each job starts at its ImageNavigator opener. */
@RunWith(RobolectricTestRunner.class)
public class MDImageSelectLiveCoverActivityTest {
    /** The caller, which hears the result under its own tag. */
    public static class Caller {
        /**
         * Collects every event the bus delivers to this subscriber, in arrival order. Index 0 is
         * the first result, and the tests treat an empty list as no answer yet.
         */
        final List<MDImageFilterEvent> results = new ArrayList<>();
        @Subscribe public void onImageFilterEvent(MDImageFilterEvent event) { results.add(event); }
    }

    private final Caller caller = new Caller();
    private Activity host;
    private File photo;

    @Before
    public void setUp() throws Exception {
        // A real JPEG is written, not an empty file, so the picker and crop screens get image data
        // they can decode.
        photo = new File(RuntimeEnvironment.getApplication().getCacheDir(), "cover.jpg");
        try (FileOutputStream out = new FileOutputStream(photo)) {
            Bitmap.createBitmap(60, 40, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        // Set before the provider is registered under the "media" authority, so the path is
        // already in place when the picker first queries it.
        MDImageSelectAvatarActivityTest.Gallery.photo = photo.getPath();
        Robolectric.setupContentProvider(MDImageSelectAvatarActivityTest.Gallery.class, "media");
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        // A bare host: nothing in the program opens the live-cover picker or the feed editor (openImageScan has no caller).
        host = Robolectric.buildActivity(Activity.class).setup().get();
        // Registered last, after the host exists, so the caller is subscribed before any screen
        // can post a result.
        EventBusHelper.register(caller);
    }

    @Test
    public void albumPhotoIsCroppedAndReturnedAsTheLiveRoomCover() throws Exception {
        // The tag "liveRoom" is the value the caller later reads back on the event, and the source
        // type selects the live-cover flow.
        ImageNavigator.openImageSelect(host, "liveRoom", ImageFilterSourceType.ALBUM_LIVE_COVER);
        Activity select = AppTestSupport.openNextScreen(host);
        // Gives the grid time to load the gallery rows before a cell is looked up.
        AppTestSupport.runFor(1000);
        RecyclerView grid = select.findViewById(R.id.id_recycler_view);
        // Taps the image in the last visible cell, which the test expects to be the provider's
        // photo.
        grid.getChildAt(grid.getChildCount() - 1).findViewById(R.id.id_image_iv).performClick();
        Activity crop = AppTestSupport.openNextScreen(select);
        crop.findViewById(R.id.id_filter_confirm_tv).performClick();
        // Both conditions are awaited together because the picker finishing and the event arriving
        // can happen in either order.
        AppTestSupport.waitFor(() -> select.isFinishing() && !caller.results.isEmpty());

        assertTrue(select.isFinishing());
        assertEquals("liveRoom", caller.results.get(0).tag);
        // The returned path must name a file on disk, so the crop has written its output before
        // the event arrives.
        assertTrue(new File(caller.results.get(0).newImagePath).exists());
    }

    @Test
    public void feedImageIsCroppedInTheEditorAndTheEditedListReturned() throws Exception {
        // The single photo path is wrapped in a new ArrayList so the opener receives a mutable
        // list.
        ImageNavigator.openImageEditFeed(host, "feed", new ArrayList<>(Collections.singletonList(photo.getPath())), 0, false);
        Activity edit = AppTestSupport.openNextScreen(host);
        edit.findViewById(R.id.id_crop_fl).performClick();
        ShadowActivity.IntentForResult cropStart = shadowOf(edit).getNextStartedActivityForResult();
        // The editor must start the crop for a result with this request code, or the result handed
        // back below would not reach it.
        assertEquals(358, cropStart.requestCode);
        // The crop tap started it for a result: built from that intent, as the system would.
        Activity crop = Robolectric.buildActivity(MDImageCropFeedActivity.class, cropStart.intent).setup().get();
        crop.findViewById(R.id.id_filter_confirm_tv).performClick();
        // Returns the crop screen's result code and intent to the editor, matched by the original
        // request intent, as the system would on return.
        shadowOf(edit).receiveResult(cropStart.intent, shadowOf(crop).getResultCode(), shadowOf(crop).getResultIntent());
        // Lets the editor take in the cropped image before OK is tapped.
        AppTestSupport.runFor(500);
        edit.findViewById(R.id.id_ok_rl).performClick();
        AppTestSupport.waitFor(() -> edit.isFinishing() && !caller.results.isEmpty());

        assertTrue(edit.isFinishing());
        String edited = caller.results.get(0).selectedImagePaths.get(0);
        // A path different from the source shows the editor returned the cropped copy and not the
        // original.
        assertNotEquals(photo.getPath(), edited);
        assertTrue(new File(edited).exists());
    }
}
