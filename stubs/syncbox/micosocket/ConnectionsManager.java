/*
 * Stand-in for the socket SDK's ConnectionsManager (syncbox.micosocket, not served): a small working
 * TCP client for the game server's long connection.
 *
 * Framing, the same both ways; every int is 4 bytes big-endian (as DataOutputStream writes it):
 *   int  length  bytes that follow this field (12 + body length)
 *   int  cmdId   command id
 *   int  seq     the client numbers its requests from 1; a response carries the seq of its request;
 *                a packet the server sends on its own (a push) carries 0
 *   int  code    request: the flags given with flags(..), 0 by default; response: 0 for success,
 *                else the error code; push: 0
 *   body         request bytes; response bytes on success, else the error text in UTF-8; push bytes
 * A response with code 0 goes to the request's OnSendMessageListener.onSuccess, any other code to
 * onError(MicoReason(code, text)); no response within 15 s gives onTimeOut. Pushes go to the
 * PacketDispatcherDelegate given to init(..).
 *
 * Commands of the client itself:
 *   1 handshake, sent first on each connection and again when the device token or the language
 *     changes. Body: UTF-8 JSON {"uid", "ticket" (from AuthHandler), "lang", "deviceToken",
 *     "tokenType", "productId", "userAgent", "versionName", "versionCode", "packageId", "country",
 *     "simOperator", "foreground"}. Response body: the server time, 8 bytes, ms since the epoch.
 *     The connection counts as connected once the first handshake is answered with code 0.
 *   2 heartbeat, every 30 s, empty body. Response body: the server time as above. A heartbeat
 *     unanswered for 15 s closes the connection.
 *
 * Server address: the one set with setSvrAddrForce(..), else the first of the list the app saved
 * from its config (NewSocketServiceStore), else the SDK's own default address, "ip:port" from the
 * system property syncbox.defaultServer (the start sets it); with none, or without socket
 * credentials, it stays disconnected. A lost connection is retried after 2 s, doubling up to 60 s,
 * until stop().
 */
package syncbox.micosocket;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import com.lanvalix.data.model.TokenType;
import com.lanvalix.model.pref.dev.NewSocketServiceStore;
import com.lanvalix.model.vo.setting.NioServer;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.Socket;
import java.nio.ByteBuffer;
import java.nio.charset.Charset;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.ScheduledFuture;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;

import syncbox.app.state.AppStateHelper;
import syncbox.micosocket.sdk.data.MicoReason;
import syncbox.micosocket.sdk.tcp.listener.OnSendMessageListener;

public class ConnectionsManager {

    public static final int CONNECTION_STATE_CONNECTED = 0;
    public static final int CONNECTION_STATE_CONNECTING = 1;
    public static final int CONNECTION_STATE_WAITING = 2;

    static final int CMD_HANDSHAKE = 1;
    static final int CMD_HEARTBEAT = 2;

    private static final String TAG = "ConnectionsManager";
    private static final String DEFAULT_SERVER_PROPERTY = "syncbox.defaultServer";
    private static final Charset UTF_8 = Charset.forName("UTF-8");
    private static final long REQUEST_TIMEOUT = 15000L;
    private static final long HEARTBEAT_INTERVAL = 30000L;
    private static final long FIRST_RETRY_DELAY = 2000L;
    private static final long MAX_RETRY_DELAY = 60000L;
    private static final int CONNECT_TIMEOUT = 10000;
    private static final int MAX_FRAME_LENGTH = 16 * 1024 * 1024;

    private static volatile ConnectionsManager instance;

    public static ConnectionsManager getInstance() {
        ConnectionsManager local = instance;
        if (local == null) {
            synchronized (ConnectionsManager.class) {
                local = instance;
                if (local == null) {
                    local = new ConnectionsManager();
                    instance = local;
                }
            }
        }
        return local;
    }

    private final ScheduledExecutorService executor = Executors.newSingleThreadScheduledExecutor(new ThreadFactory() {
        @Override
        public Thread newThread(Runnable runnable) {
            Thread thread = new Thread(runnable, "syncbox-send");
            thread.setDaemon(true);
            return thread;
        }
    });
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private final AtomicInteger nextSeq = new AtomicInteger(1);
    private final Map<Integer, Request> pending = new ConcurrentHashMap<>();
    private final List<Request> waiting = new ArrayList<>();

    private PacketDispatcherDelegate delegate;
    private Context context;
    private int productId;
    private String userAgent;
    private String deviceToken;
    private TokenType tokenType;
    private String versionName;
    private int versionCode;
    private int packageId;
    private String countryCode;
    private String simOperator;
    private String lang = Locale.getDefault().getLanguage();
    private NioServer forcedServer;

    private volatile int connectionState = CONNECTION_STATE_WAITING;
    private boolean started;
    private Socket socket;
    private DataOutputStream output;
    private int connectionId;
    private long retryDelay = FIRST_RETRY_DELAY;
    private ScheduledFuture<?> retryTask;
    private ScheduledFuture<?> heartbeatTask;
    private volatile long serverTimeOffset;
    private volatile boolean hasServerTime;
    private volatile long heartbeatSentTime;
    private volatile long heartbeatAnswerTime;

    public void init(PacketDispatcherDelegate delegate, Context context, int productId, String crashPath,
                     String userAgent, String pushToken, TokenType tokenType, String versionName,
                     int versionCode, int packageId, String countryCode, String simOperator, boolean isDebug) {
        synchronized (this) {
            this.delegate = delegate;
            this.context = context.getApplicationContext() != null ? context.getApplicationContext() : context;
            this.productId = productId;
            this.userAgent = userAgent;
            this.deviceToken = pushToken;
            this.tokenType = tokenType;
            this.versionName = versionName;
            this.versionCode = versionCode;
            this.packageId = packageId;
            this.countryCode = countryCode;
            this.simOperator = simOperator;
        }
        AuthHandler.load(this.context);
    }

    Context getContext() {
        return context;
    }

    public Request with(int cmdId) {
        return new Request(cmdId);
    }

    public void setSvrAddrForce(NioServer server) {
        synchronized (this) {
            forcedServer = server;
        }
    }

    public void setDeviceToken(String token, TokenType type) {
        synchronized (this) {
            deviceToken = token;
            tokenType = type;
        }
        resendHandshake();
    }

    public void updateHandshakeLang(String language) {
        synchronized (this) {
            lang = language;
        }
        resendHandshake();
    }

    public int getConnectionState() {
        return connectionState;
    }

    public boolean isConnected() {
        return connectionState == CONNECTION_STATE_CONNECTED;
    }

    public boolean isHasServerTime() {
        return hasServerTime;
    }

    /**
     * The server's clock when a handshake or heartbeat has told it, else the local clock.
     */
    public long getServerTime() {
        return System.currentTimeMillis() + (hasServerTime ? serverTimeOffset : 0);
    }

    /**
     * Milliseconds since the last answered heartbeat, 0 when none has been answered.
     */
    public long getHeartDurtion() {
        long answered = heartbeatAnswerTime;
        return answered == 0 ? 0 : System.currentTimeMillis() - answered;
    }

    /**
     * Connects now when started and not connected, without waiting for a pending retry.
     */
    public void wakeUp() {
        synchronized (this) {
            if (!started || socket != null) {
                return;
            }
            retryDelay = FIRST_RETRY_DELAY;
        }
        connect();
    }

    public void resumeNetwork(boolean force) {
        synchronized (this) {
            if (force) {
                started = true;
            }
        }
        wakeUp();
    }

    /**
     * Lets the client connect and keep its connection: called by SyncboxClient and its neighbours.
     */
    void start() {
        synchronized (this) {
            started = true;
        }
        connect();
    }

    /**
     * Closes the connection and keeps it closed until start().
     */
    void stop() {
        synchronized (this) {
            started = false;
            cancel(retryTask);
            retryTask = null;
        }
        closeConnection(-1);
    }

    /**
     * Closes any connection and connects again at once.
     */
    void reconnect() {
        synchronized (this) {
            started = true;
            retryDelay = FIRST_RETRY_DELAY;
        }
        closeConnection(-1);
        connect();
    }

    private NioServer pickServer() {
        if (forcedServer != null && forcedServer.isValid()) {
            return forcedServer;
        }
        try {
            List<NioServer> servers = NewSocketServiceStore.getServerList();
            for (NioServer server : servers) {
                if (server.isValid()) {
                    return server;
                }
            }
        } catch (Throwable t) {
            Log.w(TAG, "server list not readable", t);
        }
        return NioServer.parseSignEndPoint(System.getProperty(DEFAULT_SERVER_PROPERTY, ""));
    }

    private void connect() {
        final NioServer server;
        final int id;
        synchronized (this) {
            if (!started || context == null || socket != null || connectionState == CONNECTION_STATE_CONNECTING) {
                return;
            }
            if (!AuthHandler.hasHandShakeInfo()) {
                Log.i(TAG, "no socket credentials, not connecting");
                return;
            }
            server = pickServer();
            if (server == null) {
                Log.i(TAG, "no server address set, not connecting");
                return;
            }
            cancel(retryTask);
            retryTask = null;
            id = ++connectionId;
        }
        setState(CONNECTION_STATE_CONNECTING);
        Thread reader = new Thread(new Runnable() {
            @Override
            public void run() {
                runConnection(id, server);
            }
        }, "syncbox-socket");
        reader.setDaemon(true);
        reader.start();
    }

    private void runConnection(int id, NioServer server) {
        Socket newSocket = new Socket();
        try {
            newSocket.connect(new InetSocketAddress(server.getNioIp(), server.getNioPort()), CONNECT_TIMEOUT);
            newSocket.setTcpNoDelay(true);
            DataInputStream input = new DataInputStream(newSocket.getInputStream());
            synchronized (this) {
                if (id != connectionId || !started) {
                    newSocket.close();
                    return;
                }
                socket = newSocket;
                output = new DataOutputStream(newSocket.getOutputStream());
            }
            writeFrame(id, CMD_HANDSHAKE, nextSeq.getAndIncrement(), 0, buildHandshake());
            while (true) {
                int length = input.readInt();
                if (length < 12 || length > MAX_FRAME_LENGTH) {
                    throw new IOException("bad frame length " + length);
                }
                int cmdId = input.readInt();
                int seq = input.readInt();
                int code = input.readInt();
                byte[] body = new byte[length - 12];
                input.readFully(body);
                onFrame(id, cmdId, seq, code, body);
            }
        } catch (IOException e) {
            Log.i(TAG, "connection to " + server.getNioIp() + ":" + server.getNioPort() + " ended: " + e);
        } finally {
            try {
                newSocket.close();
            } catch (IOException ignored) {
            }
            closeConnection(id);
        }
    }

    private void onFrame(int id, int cmdId, int seq, int code, byte[] body) {
        if (cmdId == CMD_HANDSHAKE || cmdId == CMD_HEARTBEAT) {
            if (code != 0) {
                Log.w(TAG, "command " + cmdId + " refused: " + code + " " + new String(body, UTF_8));
                if (cmdId == CMD_HANDSHAKE && !isConnected()) {
                    closeConnection(id);
                }
                return;
            }
            if (body.length >= 8) {
                serverTimeOffset = ByteBuffer.wrap(body, 0, 8).getLong() - System.currentTimeMillis();
                hasServerTime = true;
            }
            if (cmdId == CMD_HEARTBEAT) {
                heartbeatAnswerTime = System.currentTimeMillis();
            } else if (!isConnected()) {
                onHandshakeAccepted(id);
            }
            return;
        }
        if (seq == 0) {
            PacketDispatcherDelegate target = delegate;
            if (target != null) {
                try {
                    target.onPacketReceived(cmdId, body);
                } catch (Throwable t) {
                    Log.e(TAG, "push " + cmdId + " failed", t);
                }
            }
            return;
        }
        Request request = pending.remove(seq);
        if (request != null) {
            request.finish(code, body);
        }
    }

    private void onHandshakeAccepted(final int id) {
        List<Request> queued;
        synchronized (this) {
            if (id != connectionId) {
                return;
            }
            retryDelay = FIRST_RETRY_DELAY;
            heartbeatSentTime = 0;
            heartbeatAnswerTime = System.currentTimeMillis();
            heartbeatTask = executor.scheduleWithFixedDelay(new Runnable() {
                @Override
                public void run() {
                    beat(id);
                }
            }, HEARTBEAT_INTERVAL, HEARTBEAT_INTERVAL, TimeUnit.MILLISECONDS);
            queued = new ArrayList<>(waiting);
            waiting.clear();
        }
        setState(CONNECTION_STATE_CONNECTED);
        for (Request request : queued) {
            request.write();
        }
    }

    private void beat(int id) {
        if (heartbeatSentTime > heartbeatAnswerTime
                && System.currentTimeMillis() - heartbeatSentTime > REQUEST_TIMEOUT) {
            Log.i(TAG, "heartbeat unanswered, closing");
            closeConnection(id);
            return;
        }
        heartbeatSentTime = System.currentTimeMillis();
        writeFrameQuietly(id, CMD_HEARTBEAT, nextSeq.getAndIncrement(), 0, new byte[0]);
    }

    /**
     * Closes connection id (-1: whichever is open) and, while started, schedules a retry.
     */
    private void closeConnection(int id) {
        Socket old;
        synchronized (this) {
            if (id != -1 && id != connectionId) {
                return;
            }
            if (id == -1) {
                connectionId++;
            }
            old = socket;
            socket = null;
            output = null;
            cancel(heartbeatTask);
            heartbeatTask = null;
            if (started && retryTask == null) {
                final long delay = retryDelay;
                retryDelay = Math.min(retryDelay * 2, MAX_RETRY_DELAY);
                retryTask = executor.schedule(new Runnable() {
                    @Override
                    public void run() {
                        synchronized (ConnectionsManager.this) {
                            retryTask = null;
                        }
                        connect();
                    }
                }, delay, TimeUnit.MILLISECONDS);
            }
        }
        if (old != null) {
            try {
                old.close();
            } catch (IOException ignored) {
            }
        }
        setState(CONNECTION_STATE_WAITING);
    }

    private void resendHandshake() {
        final int id;
        synchronized (this) {
            if (!isConnected()) {
                return;
            }
            id = connectionId;
        }
        executor.execute(new Runnable() {
            @Override
            public void run() {
                writeFrameQuietly(id, CMD_HANDSHAKE, nextSeq.getAndIncrement(), 0, buildHandshake());
            }
        });
    }

    private byte[] buildHandshake() {
        JSONObject json = new JSONObject();
        try {
            synchronized (this) {
                json.put("uid", AuthHandler.getUid());
                json.put("ticket", AuthHandler.getTicket());
                json.put("lang", lang);
                json.put("deviceToken", deviceToken);
                json.put("tokenType", String.valueOf(tokenType));
                json.put("productId", productId);
                json.put("userAgent", userAgent);
                json.put("versionName", versionName);
                json.put("versionCode", versionCode);
                json.put("packageId", packageId);
                json.put("country", countryCode);
                json.put("simOperator", simOperator);
                json.put("foreground", AppStateHelper.isForeground());
            }
        } catch (JSONException e) {
            Log.e(TAG, "handshake", e);
        }
        return json.toString().getBytes(UTF_8);
    }

    private void setState(int state) {
        PacketDispatcherDelegate target;
        synchronized (this) {
            if (connectionState == state) {
                return;
            }
            connectionState = state;
            target = delegate;
        }
        if (target != null) {
            try {
                target.onConnectionStateChanged(state);
            } catch (Throwable t) {
                Log.e(TAG, "state " + state, t);
            }
        }
    }

    private void writeFrame(int id, int cmdId, int seq, int code, byte[] body) throws IOException {
        DataOutputStream out;
        synchronized (this) {
            if (id != connectionId || output == null) {
                throw new IOException("not connected");
            }
            out = output;
        }
        synchronized (out) {
            out.writeInt(12 + body.length);
            out.writeInt(cmdId);
            out.writeInt(seq);
            out.writeInt(code);
            out.write(body);
            out.flush();
        }
    }

    private void writeFrameQuietly(int id, int cmdId, int seq, int code, byte[] body) {
        try {
            writeFrame(id, cmdId, seq, code, body);
        } catch (IOException e) {
            Log.i(TAG, "write of " + cmdId + " failed: " + e);
            closeConnection(id);
        }
    }

    private static void cancel(ScheduledFuture<?> task) {
        if (task != null) {
            task.cancel(false);
        }
    }

    /**
     * One request: with(cmdId).buffer(..).flags(..).toMainThread(..).loadSendListener(..).start().
     */
    public class Request {

        private final int cmdId;
        private final int seq = nextSeq.getAndIncrement();
        private byte[] buffer = new byte[0];
        private int flags;
        private boolean toMainThread = true;
        private OnSendMessageListener listener;
        private ScheduledFuture<?> timeoutTask;

        Request(int cmdId) {
            this.cmdId = cmdId;
        }

        public Request buffer(byte[] data) {
            buffer = data == null ? new byte[0] : data;
            return this;
        }

        public Request flags(int flags) {
            this.flags = flags;
            return this;
        }

        /**
         * True (the default) calls the listener on the main thread, false on the socket's thread.
         */
        public Request toMainThread(boolean toMainThread) {
            this.toMainThread = toMainThread;
            return this;
        }

        public Request loadSendListener(OnSendMessageListener listener) {
            this.listener = listener;
            return this;
        }

        /**
         * Sends now when connected; otherwise waits for the connection (and starts connecting if
         * the client is started). The timeout runs from here either way.
         */
        public void start() {
            if (listener != null) {
                pending.put(seq, this);
                timeoutTask = executor.schedule(new Runnable() {
                    @Override
                    public void run() {
                        timeOut();
                    }
                }, REQUEST_TIMEOUT, TimeUnit.MILLISECONDS);
            }
            boolean connected;
            synchronized (ConnectionsManager.this) {
                connected = isConnected();
                if (!connected) {
                    waiting.add(this);
                }
            }
            if (connected) {
                write();
            } else {
                connect();
            }
        }

        void write() {
            final int id;
            synchronized (ConnectionsManager.this) {
                id = connectionId;
            }
            executor.execute(new Runnable() {
                @Override
                public void run() {
                    writeFrameQuietly(id, cmdId, seq, flags, buffer);
                }
            });
        }

        private void timeOut() {
            synchronized (ConnectionsManager.this) {
                waiting.remove(this);
            }
            if (pending.remove(seq) != null) {
                deliver(new Runnable() {
                    @Override
                    public void run() {
                        listener.onTimeOut();
                    }
                });
            }
        }

        void finish(final int code, final byte[] body) {
            cancel(timeoutTask);
            deliver(new Runnable() {
                @Override
                public void run() {
                    if (code == 0) {
                        listener.onSuccess(body);
                    } else {
                        listener.onError(new MicoReason(code, new String(body, UTF_8)));
                    }
                }
            });
        }

        private void deliver(Runnable callback) {
            if (toMainThread) {
                mainHandler.post(callback);
            } else {
                try {
                    callback.run();
                } catch (Throwable t) {
                    Log.e(TAG, "listener of " + cmdId + " failed", t);
                }
            }
        }
    }
}
