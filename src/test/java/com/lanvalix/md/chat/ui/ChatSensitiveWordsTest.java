package com.lanvalix.md.chat.ui;

import static org.junit.Assert.assertTrue;

import android.widget.EditText;

import com.game.friends.android.R;
import com.game.sys.filter.TextFilter;
import com.lanvalix.AppTestSupport;
import com.lanvalix.model.pref.user.HashSetPref;
import com.lanvalix.model.protobuf.PbGameCfg;
import com.lanvalix.model.protobuf.PbMessage;

import gameserver.GameServer;
import gameserver.ServerState;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The chat setting a peer keeps on the server: forbidden words from the user are accepted without the warning. */
@RunWith(RobolectricTestRunner.class)
public class ChatSensitiveWordsTest {
    private GameServer server;

    @Before
    public void startServer() throws Exception {
        server = AppTestSupport.startServer();
    }

    @After
    public void stopServer() {
        server.stop();
    }

    @Test
    public void forbiddenWordsGoWithoutWarningToAPeerWhoAcceptsThem() throws Exception {
        ServerState.User peer = AppTestSupport.signUpAsPeer(server, "Peer");
        ServerState.User me = AppTestSupport.signIn(server, 777231L);
        AppTestSupport.postAsOtherDevice(server, "/admin/forbid_words", "list", "forbid", "word", "bad");
        // The peer's phone accepts forbidden words from the user, and the peer writes first.
        AppTestSupport.requestAsPeer(server, peer, 2424833, PbGameCfg.GameCfgSetBuddyInfoReq.newBuilder()
                .setInfo(PbGameCfg.GameCfgBuddyInfo.newBuilder().setFromUin(peer.uid).setToUin(me.uid)
                        .setSelection(PbGameCfg.GameInfoType.kGameInfo_AcceptSensitive).setAcceptSensitive(true))
                .build().toByteArray());
        AppTestSupport.sendAsPeer(server, peer, me.uid, "hi");
        AppTestSupport.runFor(2000);

        // Home fetches the forbidden words; its chats tab opens the peer's chat.
        MDChatActivity chat = (MDChatActivity) AppTestSupport.openChatFromHome("Peer");
        // the chat has the peer's setting and home the forbidden words
        AppTestSupport.waitFor(() -> HashSetPref.isCloseSendSensitiveCheck(peer.uid) && TextFilter.filter("bad words") != null);
        ((EditText) chat.findViewById(R.id.editText)).setText("bad words");
        chat.findViewById(R.id.id_send_iv).performClick();
        AppTestSupport.waitFor(() -> server.getState().undelivered.get(peer.uid) != null);

        ServerState.StoredMsg sent = server.getState().undelivered.get(peer.uid).get(0);
        assertTrue(PbMessage.Msg.parseFrom(sent.msg).toString().contains("bad words"));
    }
}
