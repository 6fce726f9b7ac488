package com.lanvalix;

import android.app.Activity;
import android.content.Intent;
import android.widget.EditText;

import com.game.friends.android.R;
import com.game.ui.loginforsaudi.LoginForSaudiActivity;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowMediaPlayer;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.net.Socket;
import java.util.concurrent.TimeUnit;

import base.common.app.AppInfoUtils;
import base.sys.test.api.ApiTestConfig;
import com.google.protobuf.ByteString;
import com.lanvalix.model.protobuf.PbMessage;

import gameserver.GameServer;
import gameserver.ServerState;

import static org.robolectric.Shadows.shadowOf;

/** Runs the app under Robolectric against the server stand-in, as the tests and the start command need it. */
public final class AppTestSupport {

    private AppTestSupport() {
    }

    /**
     * Starts the server stand-in on free loopback ports and points the app at it through its own API switch
     * (ApiTestConfig, which a debug build reads), the way the debug menu's server switch does.
     */
    public static GameServer startServer() throws java.io.IOException {
        // MicoLoginActivity plays its background sound; Robolectric's player needs a data source for that.
        ShadowMediaPlayer.setCreateListener((player, shadow) -> shadow.setInvalidStateBehavior(ShadowMediaPlayer.InvalidStateBehavior.EMULATE));
        GameServer server = GameServer.start(0, 0);
        AppInfoUtils.INSTANCE.initAppInfo(RuntimeEnvironment.getApplication(), false, true, false, 140, "2.3.3.9.22",
                "com.game.friends.android", false, 2);
        ApiTestConfig.applyTestConfig(server.getHttpUrl(), server.getHttpUrl(), "127.0.0.1", server.getSocketPort(), false);
        return server;
    }

    /** Runs the main looper for the given time while requests travel to the server stand-in and back. */
    public static void runFor(long millis) {
        long end = System.currentTimeMillis() + millis;
        while (System.currentTimeMillis() < end) {
            ShadowLooper.idleMainLooper(50, TimeUnit.MILLISECONDS);
            try {
                Thread.sleep(25);
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
                return;
            }
        }
    }

    /** Opens the screen that the given one started last, as the system would. */
    @SuppressWarnings("unchecked")
    public static Activity openNextScreen(Activity from) throws ClassNotFoundException {
        Intent next = shadowOf(from).getNextStartedActivity();
        if (next == null) {
            return null;
        }
        Class<? extends Activity> type = (Class<? extends Activity>) Class.forName(next.getComponent().getClassName());
        return Robolectric.buildActivity(type, next).setup().get();
    }

    /** Creates a user on the server stand-in and signs it in through the app's own top-id login screen. */
    public static ServerState.User signIn(GameServer server, long userId) {
        ServerState.User user = server.getState().createUser("Tester");
        user.userId = userId;
        user.password = "secret1";
        Activity login = Robolectric.buildActivity(LoginForSaudiActivity.class).setup().get();
        ((EditText) login.findViewById(R.id.id_toptop_id_et)).setText(String.valueOf(userId));
        ((EditText) login.findViewById(R.id.id_password_et)).setText("secret1");
        login.findViewById(R.id.id_phone_next).performClick();
        runFor(3000);
        return user;
    }

    /**
     * The peer's own phone: connects to the server stand-in's socket as {@code from} and sends {@code toUid} a text
     * message (handshake, then cmd 1281), as another signed-in client would.
     */
    public static void sendAsPeer(GameServer server, ServerState.User from, long toUid, String text) throws java.io.IOException {
        byte[] msg = PbMessage.Msg.newBuilder().setToUin(toUid).setContentType(0).setTalkType(0).setLocalId(1)
                .setContent(PbMessage.Text.newBuilder().setContent(ByteString.copyFromUtf8(text)).build().toByteString())
                .build().toByteArray();
        requestAsPeer(server, from, 1281, msg);
    }

    /**
     * The peer's own phone: connects to the server stand-in's socket as {@code from}, sends one request (cmdId, body)
     * after the handshake, and returns the answer's body, as another signed-in client would.
     */
    public static byte[] requestAsPeer(GameServer server, ServerState.User from, int cmdId, byte[] body) throws java.io.IOException {
        server.getState().newSession(from);
        byte[] hello = ("{\"uid\":" + from.uid + ",\"ticket\":\"" + from.ticket + "\"}").getBytes("UTF-8");
        try (Socket socket = new Socket("127.0.0.1", server.getSocketPort())) {
            DataOutputStream out = new DataOutputStream(socket.getOutputStream());
            DataInputStream in = new DataInputStream(socket.getInputStream());
            byte[] answer = null;
            int[] commands = {1, cmdId};
            byte[][] bodies = {hello, body};
            for (int i = 0; i < commands.length; i++) {
                out.writeInt(12 + bodies[i].length);
                out.writeInt(commands[i]);
                out.writeInt(i + 1);
                out.writeInt(0);
                out.write(bodies[i]);
                out.flush();
                int seq;
                do {
                    answer = new byte[in.readInt() - 12];
                    in.readInt();
                    seq = in.readInt();
                    in.readInt();
                    in.readFully(answer);
                } while (seq != i + 1);
            }
            return answer;
        }
    }

    /** The peer's own phone: posts a form to the server stand-in's HTTP API as {@code from}, as another client would. */
    public static void postAsPeer(GameServer server, ServerState.User from, String path, String form) throws java.io.IOException {
        java.net.HttpURLConnection http = (java.net.HttpURLConnection) new java.net.URL(server.getHttpUrl() + path).openConnection();
        http.setRequestMethod("POST");
        http.setRequestProperty("uid", String.valueOf(from.uid));
        http.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
        http.setDoOutput(true);
        http.getOutputStream().write(form.getBytes("UTF-8"));
        http.getInputStream().close();
    }

    /**
     * Fresco's native memory and transcoder libraries don't load on the JVM: restarts it on its Java ones, so that
     * full images finish loading (with {@code @GraphicsMode(NATIVE)} on the test class for real decoding).
     */
    public static void runFrescoOnJava() {
        com.facebook.drawee.backends.pipeline.Fresco.shutDown();
        com.facebook.drawee.backends.pipeline.Fresco.initialize(RuntimeEnvironment.getApplication(),
                com.facebook.imagepipeline.core.ImagePipelineConfig.newBuilder(RuntimeEnvironment.getApplication())
                        .setMemoryChunkType(com.facebook.imagepipeline.core.MemoryChunkType.BUFFER_MEMORY)
                        .setImageTranscoderType(com.facebook.imagepipeline.core.ImageTranscoderType.JAVA_TRANSCODER).build());
    }
}
