/*
 * Covers the two ways to set a new avatar from the profile editor: picking the album's photo, or
 * taking one with the camera, then cropping and saving. Gallery is a ContentProvider, registered
 * under the authority media, that answers every query with one row pointing at a JPEG the test
 * wrote. Its static photo field is also set by MDImageFilterChatActivityTest. Each test opens the
 * editor from the me drawer, goes through the picker and crop screens, and checks that the
 * server's user record now has a different avatar.
 */
package com.lanvalix.md.image.select.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;

import androidx.recyclerview.widget.RecyclerView;

import com.game.friends.android.R;
import com.game.ui.profile.GameProfileAvatarEditActivity;
import com.lanvalix.AppTestSupport;

import java.io.File;
import java.io.FileOutputStream;

import gameserver.GameServer;
import gameserver.ServerState;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class MDImageSelectAvatarActivityTest {
    /** The phone's gallery: one photo. */
    public static class Gallery extends ContentProvider {
        /**
         * The path must be set before Robolectric registers the provider, and each test writes it
         * anew because the field is shared.
         */
        public static String photo;
        @Override public boolean onCreate() { return true; }
        /**
         * The row holds the path, "1" and "Camera", fitted to the columns asked for. For example,
         * five columns leave the last two null, and two columns drop "Camera".
         */
        @Override public Cursor query(Uri uri, String[] columns, String selection, String[] args, String order) {
            MatrixCursor cursor = new MatrixCursor(columns);
            cursor.addRow(java.util.Arrays.copyOf(new Object[]{photo, "1", "Camera"}, columns.length));
            return cursor;
        }
        @Override public String getType(Uri uri) { return null; }
        /**
         * insert stores nothing; it only returns the given uri with "1" appended.
         */
        @Override public Uri insert(Uri uri, ContentValues values) { return Uri.withAppendedPath(uri, "1"); }
        @Override public int delete(Uri uri, String selection, String[] args) { return 0; }
        @Override public int update(Uri uri, ContentValues values, String selection, String[] args) { return 0; }
    }

    private GameServer server;
    private ServerState.User user;

    @Before
    public void signIn() throws Exception {
        server = AppTestSupport.startServer();
        user = AppTestSupport.signIn(server, 777204L);
        // A 60×60 JPEG in the cache is the album photo that both tests can pick.
        File photo = new File(RuntimeEnvironment.getApplication().getCacheDir(), "me.jpg");
        try (FileOutputStream out = new FileOutputStream(photo)) {
            Bitmap.createBitmap(60, 60, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        Gallery.photo = photo.getPath();
        Robolectric.setupContentProvider(Gallery.class, "media");
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
    }

    @After
    public void stopServer() {
        server.stop();
    }

    @Test
    public void albumPhotoIsCroppedAndSavedAsTheAvatar() throws Exception {
        // The avatar is read before the flow, so the change can be checked against it.
        String before = user.avatar;
        GameProfileAvatarEditActivity edit = (GameProfileAvatarEditActivity) AppTestSupport.openFromMeDrawer(R.id.id_me_avatar_edit_tv);
        // runFor gives the editor three seconds to load before its avatar is tapped.
        AppTestSupport.runFor(3000);
        edit.findViewById(R.id.id_user_avatar_iv).performClick();
        Activity select = AppTestSupport.openNextScreen(edit);
        RecyclerView grid = select.findViewById(R.id.id_recycler_view);
        AppTestSupport.runFor(1000);
        // Cell 0 is the camera entry, as the camera test shows, so cell 1 is the album photo.
        grid.getChildAt(1).findViewById(R.id.id_image_iv).performClick();

        Activity crop = AppTestSupport.openNextScreen(select);
        crop.findViewById(R.id.id_filter_confirm_tv).performClick();
        AppTestSupport.waitFor(select::isFinishing);
        assertTrue(select.isFinishing());
        edit.findViewById(R.id.id_edit_avatar_save_view).performClick();
        AppTestSupport.waitFor(() -> edit.getString(R.string.profile_update_succ).equals(ShadowToast.getTextOfLatestToast()));

        // user.avatar is the server's record, so the difference shows that the save reached the
        // server.
        assertNotEquals(before, user.avatar);
        assertEquals(edit.getString(R.string.profile_update_succ), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void cameraPhotoIsCroppedAndSavedAsTheAvatar() throws Exception {
        String before = user.avatar;
        // Both permissions are granted up front so that the picker can go straight to the capture.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(android.Manifest.permission.CAMERA,
                android.Manifest.permission.WRITE_EXTERNAL_STORAGE);
        GameProfileAvatarEditActivity edit = (GameProfileAvatarEditActivity) AppTestSupport.openFromMeDrawer(R.id.id_me_avatar_edit_tv);
        AppTestSupport.runFor(3000);
        edit.findViewById(R.id.id_user_avatar_iv).performClick();
        Activity select = AppTestSupport.openNextScreen(edit);
        RecyclerView grid = select.findViewById(R.id.id_recycler_view);
        AppTestSupport.runFor(1000);
        grid.getChildAt(0).findViewById(R.id.id_content_lv).performClick();

        // The picker starts the capture for a result, which Robolectric records so the test can
        // answer it.
        Intent camera = shadowOf(select).getNextStartedActivityForResult().intent;
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, camera.getAction());
        File shot = new File(RuntimeEnvironment.getApplication().getCacheDir(), "shot.jpg");
        try (FileOutputStream out = new FileOutputStream(shot)) {
            Bitmap.createBitmap(80, 80, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        // Gallery now answers with the shot, and the result carries an empty intent.
        Gallery.photo = shot.getPath();
        shadowOf(select).receiveResult(camera, Activity.RESULT_OK, new Intent());

        Activity crop = AppTestSupport.openNextScreen(select);
        // The crop screen must get a path containing "capture", which the shot's own cache path
        // does not contain.
        assertTrue(crop.getIntent().getStringExtra("image").contains("capture"));
        crop.findViewById(R.id.id_filter_confirm_tv).performClick();
        AppTestSupport.waitFor(select::isFinishing);
        assertTrue(select.isFinishing());
        edit.findViewById(R.id.id_edit_avatar_save_view).performClick();
        // Objects.equals allows the avatar to start as null. The wait ends once the server's
        // record changes.
        AppTestSupport.waitFor(() -> !java.util.Objects.equals(before, user.avatar));
        assertNotEquals(before, user.avatar);
    }
}
