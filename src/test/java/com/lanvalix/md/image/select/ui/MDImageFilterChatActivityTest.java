/*
 * Sends a picture from the album through the picker and filter screens, and checks that the server
 * queues it for the peer. The peer then sends the same message back, and the received picture row
 * opens the image browser, which saves the shown picture to local storage. sendPictureFromAlbum is
 * public and static so that the chat tests can reuse the same album flow; it registers the gallery
 * provider from the avatar tests. Native graphics mode and runFrescoOnJava together let picture
 * loads finish.
 */
package com.lanvalix.md.image.select.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.os.Environment;
import android.graphics.Bitmap;
import android.view.View;
import android.widget.TextView;

import com.game.friends.android.R;
import com.lanvalix.AppTestSupport;
import com.lanvalix.md.chat.adapter.MDChatPicViewHolder;
import com.lanvalix.md.chat.ui.MDChatActivity;
import com.lanvalix.md.image.browser.ui.MDImageBrowserChatActivity;
import com.lanvalix.md.image.browser.ui.MDImageBrowserData;
import com.lanvalix.model.file.ImageLocalService;
import com.lanvalix.model.protobuf.PbMessage;

import java.io.File;
import java.io.FileOutputStream;

import androidx.recyclerview.widget.RecyclerView;

import gameserver.GameServer;
import gameserver.ServerState;
import lorneno.countdown.LorneNoInviteHelperTest;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;

import widget.md.view.swiperefresh.RecyclerSwipeLayout;

/** Real bitmap decoding, so that Fresco finishes full images (see AppTestSupport.runFrescoOnJava). */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@RunWith(RobolectricTestRunner.class)
public class MDImageFilterChatActivityTest {
    private GameServer server;
    private ServerState.User me;
    private ServerState.User peer;

    @Before
    public void signIn() throws Exception {
        server = AppTestSupport.startServer();
        peer = AppTestSupport.signUpAsPeer(server, "Peer");
        me = AppTestSupport.signIn(server, 777203L);
        AppTestSupport.runFrescoOnJava();
    }

    @After
    public void stopServer() {
        server.stop();
    }

    @Test
    public void confirmedPictureIsSentAndChatPicturesAreBrowsedAndSaved() throws Exception {
        // The peer writes first so that home lists the peer and the chat can be opened from it.
        AppTestSupport.sendAsPeer(server, peer, me.uid, "send me a picture");
        AppTestSupport.runFor(1000);
        MDChatActivity chat = (MDChatActivity) AppTestSupport.openChatFromHome("Peer");
        RecyclerView list = ((RecyclerSwipeLayout) chat.findViewById(R.id.id_swipe_recycler_layout)).getRecyclerView();
        // the chat loads its history, the peer's message last, off the main thread
        AppTestSupport.waitFor(() -> {
            RecyclerView.ViewHolder last = list.findViewHolderForAdapterPosition(list.getAdapter().getItemCount() - 1);
            TextView text = last == null ? null : last.itemView.findViewById(R.id.chatting_content_tv);
            return text != null && "send me a picture".equals(text.getText().toString());
        });
        // The helper returns the picker, which finishes after the filter is confirmed.
        assertTrue(sendPictureFromAlbum(chat).isFinishing());
        AppTestSupport.waitFor(() -> server.getState().undelivered.get(peer.uid) != null);

        PbMessage.Msg sent = PbMessage.Msg.parseFrom(server.getState().undelivered.get(peer.uid).get(0).msg);
        assertEquals(1, sent.getContentType());
        // The peer sends the same picture back; it arrives as a received picture row.
        int shown = list.getAdapter().getItemCount();
        // The sent message is reused with its recipient set to this user and a local id of its
        // own, so it arrives as a received message.
        AppTestSupport.requestAsPeer(server, peer, 1281, sent.toBuilder().setToUin(me.uid).setLocalId(2).build().toByteArray());
        // The count alone can grow before the row is laid out, so the last position's holder must
        // also exist.
        AppTestSupport.waitFor(() -> list.getAdapter().getItemCount() > shown
                && list.findViewHolderForAdapterPosition(list.getAdapter().getItemCount() - 1) != null);
        RecyclerView.ViewHolder row = list.findViewHolderForAdapterPosition(list.getAdapter().getItemCount() - 1);
        assertTrue(row instanceof MDChatPicViewHolder);
        row.itemView.findViewById(R.id.id_chatting_pic_iv).performClick();

        MDImageBrowserChatActivity browser = (MDImageBrowserChatActivity) AppTestSupport.openNextScreen(chat);
        // The browser gets both chat pictures, the sent one and the echo. "2/2" shows that the
        // tapped echo, the second of two, is displayed.
        assertEquals(2, ((MDImageBrowserData) browser.getIntent().getSerializableExtra("images")).imageInfos.size());
        assertEquals("2/2", ((TextView) browser.findViewById(R.id.id_index_tv)).getText().toString());
        assertEquals(View.VISIBLE, browser.findViewById(R.id.id_download_iv).getVisibility());
        // the download icon is lit once the shown picture has loaded
        AppTestSupport.waitFor(() -> browser.findViewById(R.id.id_download_iv).getAlpha() == 1f);
        browser.findViewById(R.id.id_download_iv).performClick();
        AppTestSupport.waitFor(() -> browser.getString(R.string.string_save_to_photo_success).equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(browser.getString(R.string.string_save_to_photo_success), ShadowToast.getTextOfLatestToast());
        // Saving writes into the capture directory, which must then hold exactly one file.
        assertEquals(1, new File(ImageLocalService.getCommonFullPath("capture")).list().length);
    }

    /** In an open chat: a picture in the album, then plus panel, Picture, the picture and the filter's confirm; returns the picker. */
    public static Activity sendPictureFromAlbum(Activity chat) throws Exception {
        // The setup writes a 40×30 JPEG into the cache and points Gallery at it. Registering
        // Gallery under the authority media makes the album's query return that file, and mounted
        // external storage lets the picker read it.
        File photo = new File(RuntimeEnvironment.getApplication().getCacheDir(), "photo.jpg");
        try (FileOutputStream out = new FileOutputStream(photo)) {
            Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        MDImageSelectAvatarActivityTest.Gallery.photo = photo.getPath();
        Robolectric.setupContentProvider(MDImageSelectAvatarActivityTest.Gallery.class, "media");
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);

        // Per the helper's flow, this send button opens the plus panel rather than sending, and
        // runFor gives the panel time to show.
        chat.findViewById(R.id.id_send_iv).performClick();
        AppTestSupport.runFor(500);
        LorneNoInviteHelperTest.tap(chat.getWindow().getDecorView(), "Picture");
        // The Picture entry starts the picker, whose grid gets a second to load.
        Activity select = AppTestSupport.openNextScreen(chat);
        AppTestSupport.runFor(1000);
        RecyclerView grid = select.findViewById(R.id.id_recycler_view);
        // The last grid cell is taken as the album's photo.
        grid.getChildAt(grid.getChildCount() - 1).findViewById(R.id.id_image_iv).performClick();
        // The filter screen opens from the picker, and its confirm sends the picture.
        AppTestSupport.openNextScreen(select).findViewById(R.id.id_filter_confirm_tv).performClick();
        AppTestSupport.waitFor(select::isFinishing);
        return select;
    }
}
