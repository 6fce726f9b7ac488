package com.lanvalix;

import android.app.Activity;
import android.content.Intent;
import android.os.SystemClock;
import android.view.MotionEvent;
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
import com.lanvalix.constants.UrlConstants;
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
        // a fresh install: the per-user files and database an earlier test's app left (FileStore, under ANDROID_DATA) go,
        // as the stand-in hands out the same uids again
        java.io.File appData = new java.io.File(android.os.Environment.getDataDirectory(), "data/" + RuntimeEnvironment.getApplication().getPackageName());
        if (appData.exists()) {
            try (java.util.stream.Stream<java.nio.file.Path> files = java.nio.file.Files.walk(appData.toPath())) {
                files.sorted(java.util.Comparator.reverseOrder()).map(java.nio.file.Path::toFile).forEach(java.io.File::delete);
            }
        }
        GameServer server = GameServer.start(0, 0);
        AppInfoUtils.INSTANCE.initAppInfo(RuntimeEnvironment.getApplication(), false, true, false, 140, "2.3.3.9.22",
                "com.game.friends.android", false, 2);
        ApiTestConfig.applyTestConfig(server.getHttpUrl(), server.getHttpUrl(), "127.0.0.1", server.getSocketPort(), false);
        // the thumbnail bases, which no config answer sets, and the full-size image base, which none has set yet on a
        // fresh install, at the stand-in's pictures (the config's image base)
        UrlConstants.thumbnailSmallUrl = UrlConstants.thumbnailMiddleUrl = UrlConstants.thumbnailLargeUrl = server.getHttpUrl() + "/file";
        UrlConstants.imageBaseUrl = server.getHttpUrl() + "/file";
        // the socket SDK's own address, which it uses while the app has saved no server list from its config
        System.setProperty("syncbox.defaultServer", "127.0.0.1:" + server.getSocketPort());
        return server;
    }

    /** A finger's tap (down, then up) at a place on the screen, through the screen's touch handling. */
    public static void touch(Activity screen, float x, float y) {
        long now = SystemClock.uptimeMillis();
        screen.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0));
        screen.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, x, y, 0));
    }

    /** A finger's tap at the centre of the view's place on the screen, once it is shown and laid out. */
    public static void touch(Activity screen, android.view.View view) {
        waitFor("a shown control", () -> view.isShown() && view.getHeight() > 0);
        int[] at = new int[2];
        view.getLocationOnScreen(at);
        touch(screen, at[0] + view.getWidth() / 2f, at[1] + view.getHeight() / 2f);
    }

    /** A finger's slow drag (no fling) by dy from a place on the screen, through the screen's touch handling. */
    public static void drag(Activity screen, float x, float y, float dy) {
        long down = SystemClock.uptimeMillis();
        screen.dispatchTouchEvent(MotionEvent.obtain(down, down, MotionEvent.ACTION_DOWN, x, y, 0));
        for (int step = 1; step <= 10; step++) {
            screen.dispatchTouchEvent(MotionEvent.obtain(down, down + 50 * step, MotionEvent.ACTION_MOVE, x, y + dy * step / 10f, 0));
        }
        screen.dispatchTouchEvent(MotionEvent.obtain(down, down + 1000, MotionEvent.ACTION_UP, x, y + dy, 0));
        runFor(500);
    }

    /** Whether the view is shown and all of it stands on the screen. */
    public static boolean inSight(android.view.View view) {
        android.graphics.Rect seen = new android.graphics.Rect();
        return view.isShown() && view.getGlobalVisibleRect(seen) && seen.width() == view.getWidth() && seen.height() == view.getHeight();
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

    /**
     * Runs the main looper until the awaited answer has come from the stand-in or another thread, up to 30 s on a
     * busy machine; fails the test, naming the caller's line, if it never came.
     */
    public static void waitFor(java.util.function.BooleanSupplier answered) {
        waitFor("the answer awaited at " + caller(), answered);
    }

    /** The line of a test (or of a test's own helper) that called into this class. */
    private static StackTraceElement caller() {
        for (StackTraceElement frame : new Throwable().getStackTrace()) {
            if (!frame.getClassName().equals(AppTestSupport.class.getName())) {
                return frame;
            }
        }
        return null;
    }

    /** As {@link #waitFor(java.util.function.BooleanSupplier)}, failing the test with {@code what} if it never came. */
    public static void waitFor(String what, java.util.function.BooleanSupplier answered) {
        // what a tap posted runs first, whatever the answer: butterknife's re-enabling of the next tap is among it
        ShadowLooper.idleMainLooper();
        for (long end = System.currentTimeMillis() + 30000; !answered.getAsBoolean(); runFor(100)) {
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("waited 30 s for " + what);
            }
        }
    }

    /** The intent that the given screen started next, waiting up to 30 s for it on a busy machine; fails the test if none. */
    public static Intent nextStartedIntent(Activity from) {
        // as in waitFor: what a tap posted runs first (butterknife's re-enabling of the next tap, which the looper's
        // reset between tests would otherwise drop)
        ShadowLooper.idleMainLooper();
        Intent next = shadowOf(from).getNextStartedActivity();
        for (long end = System.currentTimeMillis() + 30000; next == null; next = shadowOf(from).getNextStartedActivity()) {
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("waited 30 s for a screen that " + from.getClass().getName() + " started, from " + caller());
            }
            runFor(250);
        }
        return next;
    }

    /** Opens the screen that the given one started last (waiting up to 30 s for it on a busy machine), as the system would. */
    @SuppressWarnings("unchecked")
    public static Activity openNextScreen(Activity from) throws ClassNotFoundException {
        Intent next = nextStartedIntent(from);
        Class<? extends Activity> type = (Class<? extends Activity>) Class.forName(next.getComponent().getClassName());
        Activity opened = Robolectric.buildActivity(type, next).setup().get();
        // a person's first tap on the new screen comes after the app's 400 ms guard against a double tap
        runFor(500);
        return opened;
    }

    /** Signs a user up on the server stand-in and signs it in through the app's own top-id login screen. */
    public static ServerState.User signIn(GameServer server, long userId) throws Exception {
        ServerState.User user = signUpAsPeer(server, "Tester", userId, "secret1");
        signInWithTopId(userId, "secret1");
        return user;
    }

    /** Signs an account that exists on the server stand-in in through the app's own top-id login screen, opened from the launcher. */
    public static void signInWithTopId(long userId, String password) throws ClassNotFoundException {
        Activity login = openLoginScreen();
        ((EditText) login.findViewById(R.id.id_toptop_id_et)).setText(String.valueOf(userId));
        ((EditText) login.findViewById(R.id.id_password_et)).setText(password);
        login.findViewById(R.id.id_phone_next).performClick();
        waitFor("the sign-in of top id " + userId + ": the login screen closed and the socket connected",
                () -> login.isFinishing() && syncbox.micosocket.ConnectionsManager.getInstance().isConnected());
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

    /**
     * The peer's own phone: posts form fields to the server stand-in's HTTP API as {@code from}, as another client
     * would, and returns the JSON answer.
     */
    public static org.json.JSONObject postAsPeer(GameServer server, ServerState.User from, String path, String... fieldsAndValues) throws Exception {
        return post(server, "uid", String.valueOf(from.uid), path, fieldsAndValues);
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

    /** Runs the main looper for the given time and draws the screen's frames, as a display would (drawers slide). */
    public static void runFramesFor(Activity activity, long millis) {
        android.graphics.Canvas canvas = new android.graphics.Canvas(android.graphics.Bitmap.createBitmap(1, 1, android.graphics.Bitmap.Config.ARGB_8888));
        for (long time = 0; time < millis; time += 16) {
            ShadowLooper.idleMainLooper(16, TimeUnit.MILLISECONDS);
            activity.getWindow().getDecorView().draw(canvas);
        }
    }

    /** On home, taps the own avatar and lets the start drawer (the "me" page) slide open. */
    public static void openMeDrawer(Activity home) {
        home.findViewById(R.id.id_user_avatar_view).performClick();
        runFramesFor(home, 800);
    }

    /** Opens home and the "me" drawer, taps the row {@code rowId} there and opens the screen that the row started. */
    public static Activity openFromMeDrawer(int rowId) throws ClassNotFoundException {
        Activity home = Robolectric.buildActivity(com.game.ui.MDMainActivity.class).setup().get();
        runFor(2000);
        openMeDrawer(home);
        shadowOf(home).clearNextStartedActivities();
        home.findViewById(rowId).performClick();
        return openNextScreen(home);
    }
    /**
     * Another phone, or the operators' console: posts form fields to the server stand-in's HTTP API from a device of
     * its own ("did" another-phone) and returns the JSON answer.
     */
    public static org.json.JSONObject postAsOtherDevice(GameServer server, String path, String... fieldsAndValues) throws Exception {
        return post(server, "did", "another-phone", path, fieldsAndValues);
    }

    private static org.json.JSONObject post(GameServer server, String header, String value, String path, String... fieldsAndValues) throws Exception {
        okhttp3.FormBody.Builder form = new okhttp3.FormBody.Builder();
        for (int i = 0; i + 1 < fieldsAndValues.length; i += 2) {
            form.add(fieldsAndValues[i], fieldsAndValues[i + 1]);
        }
        okhttp3.Request request = new okhttp3.Request.Builder().url(server.getHttpUrl() + path).header(header, value)
                .post(form.build()).build();
        try (okhttp3.Response response = new okhttp3.OkHttpClient().newCall(request).execute()) {
            return new org.json.JSONObject(response.body().string());
        }
    }

    /** The launcher on a new install: the splash, then the landing screen that it opens. */
    public static Activity openLanding() throws ClassNotFoundException {
        Activity splash = Robolectric.buildActivity(com.lanvalix.login.ui.LoadActivity.class).setup().get();
        waitFor("the splash to close", splash::isFinishing);
        return openNextScreen(splash);
    }

    /** The landing screen's sign-in button: the top-id login screen. */
    public static Activity openLoginScreen() throws ClassNotFoundException {
        Activity landing = openLanding();
        landing.findViewById(R.id.id_login_in).performClick();
        return openNextScreen(landing);
    }

    /** The login screen's phone button: the number check. */
    public static Activity openPhoneCheck() throws ClassNotFoundException {
        Activity login = openLoginScreen();
        runFor(500);
        login.findViewById(R.id.id_login_for_phone).performClick();
        return openNextScreen(login);
    }

    /** Home's chats tab, then the row of the conversation with this name: the chat screen. */
    public static Activity openChatFromHome(String name) throws ClassNotFoundException {
        Activity home = Robolectric.buildActivity(com.game.ui.MDMainActivity.class).setup().get();
        runFor(3000);
        openMessagesDrawer(home, R.id.id_app_notice_iv);
        waitFor("the conversation with " + name + " on home's chats tab", () -> conversationRow(home.getWindow().getDecorView(), name) != null);
        while (shadowOf(home).getNextStartedActivity() != null) {
            // screens started before this tap (the sign-in's start of home) are not the chat
        }
        conversationRow(home.getWindow().getDecorView(), name).performClick();
        return openNextScreen(home);
    }

    /** The messages icon of home or a room: the drawer of chats (and friends) slides in from the end, as on a phone. */
    public static void openMessagesDrawer(Activity screen, int iconId) {
        screen.findViewById(iconId).performClick();
        // the drawer slides in frame by frame as the screen is drawn, which Robolectric does only when asked
        android.view.View drawer = screen.findViewById(R.id.id_game_message_layout);
        android.graphics.Canvas frame = new android.graphics.Canvas(android.graphics.Bitmap.createBitmap(1, 1, android.graphics.Bitmap.Config.ARGB_8888));
        waitFor("the messages drawer open", () -> {
            screen.getWindow().getDecorView().draw(frame);
            return ((androidx.drawerlayout.widget.DrawerLayout) drawer.getParent()).isDrawerOpen(drawer) && drawer.isShown();
        });
    }

    private static android.view.View conversationRow(android.view.View view, String name) {
        if (view.getId() == R.id.id_conv_name_tv && name.equals(((android.widget.TextView) view).getText().toString())) {
            while (!(view.getParent() instanceof androidx.recyclerview.widget.RecyclerView)) {
                view = (android.view.View) view.getParent();
            }
            return view;
        }
        if (view instanceof android.view.ViewGroup) {
            for (int i = 0; i < ((android.view.ViewGroup) view).getChildCount(); i++) {
                android.view.View row = conversationRow(((android.view.ViewGroup) view).getChildAt(i), name);
                if (row != null) {
                    return row;
                }
            }
        }
        return null;
    }

    /** Home's recharge tile: the coin store. */
    public static Activity openCoinStore() throws ClassNotFoundException {
        Activity home = Robolectric.buildActivity(com.game.ui.MDMainActivity.class).setup().get();
        runFor(2000);
        shadowOf(home).getNextStartedActivity(); // the sign-in's start of home
        androidx.recyclerview.widget.RecyclerView tiles =
                ((widget.md.view.layout.VzonePullRefreshLayout) home.findViewById(R.id.id_refresh_layout)).getRecyclerView();
        for (int i = 0; i < tiles.getChildCount(); i++) {
            Object tile = tiles.getChildAt(i).getTag(R.id.info_tag);
            if (tile instanceof com.game.model.room.HomePageListInfo && ((com.game.model.room.HomePageListInfo) tile).homePageTypeEnum
                    == com.game.model.HomePageTypeEnum.RECHARGE) {
                tiles.getChildAt(i).performClick();
            }
        }
        Activity store = openNextScreen(home);
        waitFor("the coin store's products", () -> ((com.lanvalix.md.main.widget.PullRefreshLayout) store.findViewById(R.id.id_recycler_view)).getRecyclerView()
                .getAdapterCount() > 0);
        return store;
    }

    /** The two users' own phones make them friends: {@code a} applies to {@code b}, who accepts. */
    public static void befriend(GameServer server, ServerState.User a, ServerState.User b) throws java.io.IOException {
        requestAsPeer(server, a, 2293761, com.lanvalix.model.protobuf.PbGameBuddy.GameBuddyRelationOptReq.newBuilder().setToUin(b.uid)
                .setOpt(com.lanvalix.model.protobuf.PbGameBuddy.GameBuddyRelationOpt.kApply).build().toByteArray());
        requestAsPeer(server, b, 2293761, com.lanvalix.model.protobuf.PbGameBuddy.GameBuddyRelationOptReq.newBuilder().setToUin(a.uid)
                .setOpt(com.lanvalix.model.protobuf.PbGameBuddy.GameBuddyRelationOpt.kAccept).build().toByteArray());
    }

    /**
     * The user's own phone opens a room of the game (a private one it creates, else the public one the server picks),
     * enters it and, given a seat number (from 1; 0 for none), sits there; returns the room's id.
     */
    public static long openRoomAsPeer(GameServer server, ServerState.User user, int gameId, boolean isPrivate, int seatNo) throws java.io.IOException {
        long roomId = (isPrivate
                ? com.lanvalix.model.protobuf.PbGameRoomMgr.GameRoomCreateRsp.parseFrom(requestAsPeer(server, user, 2097165,
                        com.lanvalix.model.protobuf.PbGameRoomMgr.GameRoomCreateReq.newBuilder().setGameid(gameId).build().toByteArray())).getRoomElem()
                : com.lanvalix.model.protobuf.PbGameRoomMgr.GameRoomChooseRsp.parseFrom(requestAsPeer(server, user, 2097155,
                        com.lanvalix.model.protobuf.PbGameRoomMgr.GameRoomChooseReq.newBuilder().setGameid(gameId).build().toByteArray())).getRoomElem())
                .getRoomSession().getRoomId();
        enterRoomAsPeer(server, user, roomId);
        if (seatNo > 0) {
            sitAsPeer(server, user, roomId, seatNo, true);
        }
        return roomId;
    }

    /** A user's phone sends a room message of this type and content to the room's chat. */
    public static void sayInRoomAsPeer(GameServer server, ServerState.User from, long roomId,
                                       com.game.msg.GameMsgType type, Object content) throws java.io.IOException {
        com.game.msg.model.GameMsgEntity msg = new com.game.msg.model.GameMsgEntity();
        msg.fromId = from.uid;
        msg.fromName = from.name;
        msg.convId = roomId;
        msg.talkType = com.lanvalix.model.vo.newmsg.TalkType.LIVETALK;
        msg.msgType = type;
        msg.content = content;
        requestAsPeer(server, from, 2162699, com.game.msg.GameMsgEncoder.encode(msg).toByteArray());
    }

    /** The user's own phone enters the room. */
    public static void enterRoomAsPeer(GameServer server, ServerState.User user, long roomId) throws java.io.IOException {
        requestAsPeer(server, user, 2162689, com.lanvalix.model.protobuf.PbGameRoom.GameRoomInOutReq.newBuilder()
                .setRoomSession(com.lanvalix.model.protobuf.PbLiveCommon.RoomIdentity.newBuilder().setRoomId(roomId)).build().toByteArray());
    }

    /** The user's own phone sits on seat {@code seatNo} (from 1) of the room it is in, or stands up from it. */
    public static void sitAsPeer(GameServer server, ServerState.User user, long roomId, int seatNo, boolean sit) throws java.io.IOException {
        requestAsPeer(server, user, 2162695, com.lanvalix.model.protobuf.PbGameRoom.GameSeatOnoffReq.newBuilder().setAct(sit).setSeatNo(seatNo)
                .setRoomSession(com.lanvalix.model.protobuf.PbLiveCommon.RoomIdentity.newBuilder().setRoomId(roomId)).build().toByteArray());
    }

    /**
     * The user's own phone signs up through the server stand-in's top-id sign-up, or, given a phone number
     * ({@code prefixAndPhone} "966:501234"), its phone sign-up; returns the account the stand-in made.
     */
    public static ServerState.User signUpAsPeer(GameServer server, String name, long userId, String password, String... prefixAndPhone) throws Exception {
        if (prefixAndPhone.length > 0) {
            String[] number = prefixAndPhone[0].split(":");
            postAsOtherDevice(server, "/api/connect/phone/signup", "displayName", name, "prefix", number[0], "phone", number[1], "password", password);
            return server.getState().userByPhone(number[0], number[1]);
        }
        postAsOtherDevice(server, "/api/connect/topid/signup", "displayName", name, "userId", String.valueOf(userId), "password", password);
        return server.getState().userByTopId(userId);
    }

    /** Another user's own phone signs up with a new top id, reserved first as the sign-up screen does. */
    public static ServerState.User signUpAsPeer(GameServer server, String name) throws Exception {
        long userId = Long.parseLong(postAsOtherDevice(server, "/api/connect/topid/gen").getString("result"));
        return signUpAsPeer(server, name, userId, "secret1");
    }

    private static int purchases;

    /**
     * The user's phone buys coins as the app does: for each product (the largest that still fits, else the
     * first, the smallest) a paid purchase through the billing stand-in's test hook, create_order, recharge with the purchase's
     * token, then the purchase consumed. Returns the coins bought (at least {@code coins}).
     */
    public static long buyCoins(GameServer server, ServerState.User user, long coins) throws Exception {
        long bought = 0;
        while (bought < coins) {
            ServerState.Product product = server.getState().products.get(0);
            for (ServerState.Product each : server.getState().products) {
                product = each.coin <= coins - bought && each.coin > product.coin ? each : product;
            }
            library.pay.google.model.Purchase purchase = new library.pay.google.model.Purchase(product.productId,
                    "GPA.test." + (++purchases), "token-bought-" + purchases, "");
            com.lanvalix.library.pay.google.utils.GooglePayService.INSTANCE.addTestPurchase(purchase);
            String order = postAsPeer(server, user, "/api/payment/create_order", "productId", product.productId, "source", "store")
                    .getString("result");
            org.json.JSONObject answer = postAsPeer(server, user, "/api/payment/recharge", "orderId", order,
                    "purchaseToken", purchase.getToken(), "gpa", purchase.getOrderId());
            if (answer.has("errorCode")) {
                throw new IllegalStateException("recharge refused: " + answer);
            }
            com.lanvalix.library.pay.google.utils.GooglePayService.INSTANCE.consumeAsync(purchase, (result, consumed) -> { });
            bought += product.coin;
        }
        return bought;
    }

    /**
     * Home, the "me" drawer's top show, back to the home land, "go shopping", then the shop {@code shopViewId} there
     * (tailor shop, black street or weapon shop): the screen that it opens.
     */
    public static Activity openShop(int shopViewId) throws ClassNotFoundException {
        Activity topShow = openFromMeDrawer(R.id.id_me_top_show_tv);
        runFor(2000);
        topShow.dispatchKeyEvent(new android.view.KeyEvent(android.view.KeyEvent.ACTION_DOWN, android.view.KeyEvent.KEYCODE_BACK));
        Activity homeLand = openNextScreen(topShow);
        homeLand.findViewById(R.id.id_go_shopping_view).performClick();
        Activity shopping = openNextScreen(homeLand);
        shopping.findViewById(shopViewId).performClick();
        Activity shop = openNextScreen(shopping);
        runFor(2000);
        return shop;
    }

    /** The operators put up a home activity tile with this link; opens home and taps the tile. Returns home, which opened the link. */
    public static Activity tapActivityTile(GameServer server, String link) throws Exception {
        postAsOtherDevice(server, "/admin/home_activity", "activityId", "9", "name", "Event", "link", link, "fid", "", "position", "1", "type", "1");
        Activity home = Robolectric.buildActivity(com.game.ui.MDMainActivity.class).setup().get();
        widget.nice.rv.NiceRecyclerView tiles =
                ((widget.md.view.layout.VzonePullRefreshLayout) home.findViewById(R.id.id_refresh_layout)).getRecyclerView();
        // the server's answer puts the operators' tile third, before the recharge tile (the list's load-more row
        // makes the count 4 before the answer, with recharge third)
        waitFor("the operators' activity tile on home", () -> tiles.findViewHolderForAdapterPosition(2) != null && tiles.findViewHolderForAdapterPosition(2).itemView.getTag(R.id.info_tag)
                instanceof com.game.model.room.HomePageListInfo && ((com.game.model.room.HomePageListInfo) tiles.findViewHolderForAdapterPosition(2)
                .itemView.getTag(R.id.info_tag)).homePageTypeEnum == com.game.model.HomePageTypeEnum.ACTIVITY);
        shadowOf(home).clearNextStartedActivities();
        tiles.findViewHolderForAdapterPosition(2).itemView.performClick();
        runFor(1000);
        return home;
    }

    /** The user leaves the app (the home button): every screen still resumed, shown or kept behind, is paused and stopped. */
    public static void leaveApp() {
        android.app.Instrumentation instrumentation = androidx.test.platform.app.InstrumentationRegistry.getInstrumentation();
        for (Activity screen : androidx.test.runner.lifecycle.ActivityLifecycleMonitorRegistry.getInstance()
                .getActivitiesInStage(androidx.test.runner.lifecycle.Stage.RESUMED).toArray(new Activity[0])) {
            instrumentation.callActivityOnPause(screen);
            instrumentation.callActivityOnStop(screen);
        }
    }

    /**
     * The user's own phone wins {@code rounds} rounds (20 exp each) in a private room of its own: {@code rival} sits
     * beside it and stands up each round. The user then stands up too.
     */
    public static void winRoundsAsPeer(GameServer server, ServerState.User user, ServerState.User rival, int rounds) throws java.io.IOException {
        long own = openRoomAsPeer(server, user, 200, true, 1);
        enterRoomAsPeer(server, rival, own);
        for (int round = 0; round < rounds; round++) {
            sitAsPeer(server, rival, own, 2, true);
            sitAsPeer(server, rival, own, 2, false);
        }
        sitAsPeer(server, user, own, 1, false);
    }
}
