/*
 * Drives received voice messages end to end. A peer's voice message naming a file id is delivered
 * through the server, the chat with the peer is opened from the home screen, and the test checks
 * either that the clip lands at AudioStore's path and plays on a tap, or that a file the server
 * lacks shows the failure mark on its row. Setup starts the server and marks external storage
 * mounted before each test.
 */
package com.lanvalix.chat.action;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertTrue;

import android.os.Environment;

import androidx.recyclerview.widget.RecyclerView;

import com.game.friends.android.R;
import com.lanvalix.AppTestSupport;
import com.lanvalix.api.AudioDownloadRequests;
import com.lanvalix.md.chat.ui.MDChatActivity;
import com.lanvalix.md.chat.utils.MDChatVoicePlayUtils;
import com.lanvalix.model.file.AudioStore;
import com.lanvalix.model.protobuf.PbMessage;

import java.io.File;
import java.nio.file.Files;

import gameserver.GameServer;
import gameserver.ServerState;

import okhttp3.MultipartBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import widget.md.view.swiperefresh.RecyclerSwipeLayout;

@RunWith(RobolectricTestRunner.class)
public class VoicePlayActionTest {
    private GameServer server;

    @Before
    public void startServer() throws Exception {
        server = AppTestSupport.startServer();
        // The phone's storage is mounted, as the app's file stores expect.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
    }

    @After
    public void stopServer() {
        server.stop();
    }

    @Test
    public void tappingAReceivedVoiceDownloadsItFromTheFileServerAndPlaysIt() throws Exception {
        ServerState.User peer = AppTestSupport.signUpAsPeer(server, "Peer");
        ServerState.User me = AppTestSupport.signIn(server, 777701L);
        // The peer's phone uploads its recording, then sends it as a voice message.
        byte[] audio = "#!AMR\nvoice".getBytes("UTF-8");
        // Uploads through the server's HTTP endpoint with a plain OkHttpClient, as a multipart
        // part named "file"; the JSON reply's "fid" is the id the message then carries.
        String fid = new JSONObject(new OkHttpClient().newCall(new Request.Builder().url(server.getHttpUrl() + "/api/file/upload")
                .post(new MultipartBody.Builder().setType(MultipartBody.FORM)
                        .addFormDataPart("file", "voice.amr", RequestBody.create(null, audio)).build())
                .build()).execute().body().string()).getString("fid");
        // Request code 1281 is sent as the peer; content type 2 carries a Voice payload whose size
        // is the upload's length: "#!AMR\nvoice" is 5 + 1 + 5 = 11 bytes.
        AppTestSupport.requestAsPeer(server, peer, 1281, PbMessage.Msg.newBuilder().setToUin(me.uid).setContentType(2).setLocalId(1)
                .setContent(PbMessage.Voice.newBuilder().setFid(fid).setDuration(2).setSize(audio.length).build().toByteString())
                .build().toByteArray());

        // Gives the message time to arrive before the chat is opened.
        AppTestSupport.runFor(1000);
        MDChatActivity chat = (MDChatActivity) AppTestSupport.openChatFromHome("Peer");
        RecyclerView list = ((RecyclerSwipeLayout) chat.findViewById(R.id.id_swipe_recycler_layout)).getRecyclerView();
        AppTestSupport.waitFor(() -> list.getChildCount() > 0);
        // The player on this phone reads the clip once it is on disk: a minute of voice.
        String path = AudioStore.getAudioPath(peer.uid, fid);
        // Registered before the tap so the shadow player can open this data source; the second
        // argument is a preparation delay of 0.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(path), new ShadowMediaPlayer.MediaInfo(60000, 0));
        // the app fetches the clip as the message arrives; a tap while that runs is ignored
        AppTestSupport.waitFor(() -> !AudioDownloadRequests.isAudioDownloading(path));
        // The last child is the newest row, the voice message; the tap goes to its content card.
        list.getChildAt(list.getChildCount() - 1).findViewById(R.id.chatting_card_content).performClick();
        AppTestSupport.waitFor(() -> MDChatVoicePlayUtils.INSTANCE.getPlayVoiceTime() > 0);
        // Equal bytes show the clip was downloaded from the file server, not only played.
        assertArrayEquals(audio, Files.readAllBytes(new File(path).toPath()));
        assertTrue(MDChatVoicePlayUtils.INSTANCE.getPlayVoiceTime() > 0);
    }

    @Test
    public void aReceivedVoiceTheFileServerDoesNotHaveShowsTheFailureMark() throws Exception {
        ServerState.User peer = AppTestSupport.signUpAsPeer(server, "Peer");
        ServerState.User me = AppTestSupport.signIn(server, 777702L);
        // The file server answers 404 for a voice file it does not have.
        AppTestSupport.requestAsPeer(server, peer, 1281, PbMessage.Msg.newBuilder().setToUin(me.uid).setContentType(2).setLocalId(1)
                .setContent(PbMessage.Voice.newBuilder().setFid("missing_voice").setDuration(2).setSize(11).build().toByteString())
                .build().toByteArray());

        // Gives the message time to arrive before the chat is opened.
        AppTestSupport.runFor(1000);
        MDChatActivity chat = (MDChatActivity) AppTestSupport.openChatFromHome("Peer");
        RecyclerView list = ((RecyclerSwipeLayout) chat.findViewById(R.id.id_swipe_recycler_layout)).getRecyclerView();
        AppTestSupport.waitFor(() -> list.getChildCount() > 0);
        // Waits for the failed download to finish, since the failure mark can only be expected
        // after that.
        AppTestSupport.waitFor(() -> !AudioDownloadRequests.isAudioDownloading(AudioStore.getAudioPath(peer.uid, "missing_voice")));
        AppTestSupport.waitFor(() -> list.getChildAt(list.getChildCount() - 1).findViewById(R.id.chatting_state_iv).isShown());
    }
}
