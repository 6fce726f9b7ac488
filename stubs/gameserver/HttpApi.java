/*
 * Stand-in for the game's server (not served): its HTTP API, on the JDK's HttpServer. Each answer
 * is JSON with status 200: on success the fields the app's handlers read (always at least one, as
 * the app treats an empty object as a failure), on refusal {"errorCode": n} with a code of
 * com.lanvalix.net.utils.RestApiError. The caller is the user named by the "uid" header (or a
 * "uid" field); form, query and multipart fields are read alike.
 */
package gameserver;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.UnsupportedEncodingException;
import java.math.BigInteger;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.Charset;
import java.security.KeyPairGenerator;
import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.ThreadFactory;

import javax.crypto.interfaces.DHPublicKey;

/**
 * Serves the game server's HTTP API on 127.0.0.1. The constructor binds the JDK HttpServer, fills
 * a path-keyed route map (account, user, store and report routes here, the rest through
 * HttpExtraRoutes.add), then starts the server on a pool of daemon threads. For each request,
 * serve builds a Call from the query string, the form or multipart body and the uid, sessionId and
 * did headers, and looks the caller up in ServerState. It then returns either a stored or
 * placeholder file under /file/, or the answer of the matching route, run while holding the
 * ServerState lock and written with Json.write. Sign-in routes record the caller's device and drop
 * the earlier device's socket through SocketApi, and signedInElsewhere later refuses calls from
 * that earlier device.
 */
public class HttpApi {

    /**
     * Charset for the JSON bodies and for decoding form and multipart text fields.
     */
    static final Charset UTF_8 = Charset.forName("UTF-8");

    // Error codes of RestApiError.
    static final int USER_NOT_EXIST = 20106;
    static final int PASSWORD_WRONG = 20107;
    static final int SOCIAL_USER_NOT_EXIST = 20112;
    static final int UID_SINGLE_POINT = 20113;
    static final int USER_ALREADY_EXIST = 20208;
    static final int ID_NOT_EXIST = 20220;
    static final int TEL_ERROR = 20222;
    static final int TEL_BINDED = 20225;
    static final int CODE_ERROR = 20232;
    static final int PHONE_PASSWORD_ERROR = 20235;
    static final int USER_BANNED = 20241;
    static final int COIN_NOT_ENOUGH = 22006;
    static final int INVALID_TOKEN = 20601;
    static final int TOKEN_USED = 20602;
    static final int NOT_GUARD_YOURSELF = 20630;
    static final int WEALTH_JOINED = 20637;
    /**
     * Not an error code: the highest grade that grades() reports for a game, however much
     * experience the user has in it.
     */
    static final int MAX_GRADE = 10;
    /**
     * The catch-all refusal: unknown paths, any exception in serve, a key-exchange step two
     * without its session, an unknown goods id and a log upload without a file all answer it.
     */
    static final int SYSTEM_ERROR = 10001;

    /** A request as the routes see it. */
    static class Call {
        /**
         * The raw request path. Routes are looked up by normalize(path), but the /file/ check and
         * signedInElsewhere read it as it is.
         */
        String path;
        /**
         * Query, form and multipart text fields share one map. The body is parsed after the query,
         * so a body field replaces a query field of the same name.
         */
        final Map<String, String> params = new HashMap<>();
        /**
         * Multipart parts that carry a filename attribute, keyed by the part's name, holding the
         * bytes exactly as sent.
         */
        final Map<String, byte[]> files = new HashMap<>();
        /**
         * The caller that state.user finds for the uid header or uid field. Routes that need a
         * signed-in user answer USER_NOT_EXIST when this is null.
         */
        ServerState.User me;
        /**
         * Built from the Host header, so URLs in answers such as /api/config point back at the
         * address the client actually used.
         */
        String baseUrl;
        /**
         * The key-exchange session named by the sessionId header. Here only /api/keyexchange/two
         * reads it.
         */
        String sessionId;
        /** The caller's device id ("did" header), null when the request names none. */
        String device;

        /**
         * A missing field reads as "", so routes test isEmpty() and never get null from here.
         */
        String get(String key) {
            String value = params.get(key);
            return value == null ? "" : value;
        }

        /**
         * A missing, blank or non-numeric field gives 0, e.g. " 42 " gives 42 and "12a" gives 0.
         * Routes treat 0 as "not given".
         */
        long getLong(String key) {
            try {
                return Long.parseLong(get(key).trim());
            } catch (NumberFormatException e) {
                return 0;
            }
        }

        /**
         * A narrowing cast: a value outside int range wraps instead of failing, e.g. 4294967297
         * gives 1.
         */
        int getInt(String key) {
            return (int) getLong(key);
        }

        /**
         * Only "true" (in any case) or "1" count as true; "yes", "2" or a missing field are false.
         */
        boolean getBoolean(String key) {
            return "true".equalsIgnoreCase(get(key)) || "1".equals(get(key));
        }
    }

    /**
     * Handler for one path. serve calls answer while holding the ServerState lock and writes
     * whatever it returns with Json.write. Any exception it throws becomes a SYSTEM_ERROR answer.
     */
    interface Route {
        Object answer(Call call) throws Exception;
    }

    private final ServerState state;
    private final SocketApi socketApi;
    private final HttpServer server;
    private final ExecutorService executor;
    private final Map<String, Route> routes = new HashMap<>();
    /**
     * Uploaded and log files by fid. They have their own lock because /file/ requests read them
     * outside the ServerState lock.
     */
    private final Map<String, byte[]> uploads = new HashMap<>();
    /**
     * Draws the private exponent x for each key exchange.
     */
    private final SecureRandom random = new SecureRandom();
    /**
     * Diffie-Hellman prime and generator, made once by ensureDhParams on the first step one and
     * shared by all sessions. Step two only gets past its check when step one stored an x, so
     * these are set by then.
     */
    private BigInteger dhP;
    private BigInteger dhG;

    HttpApi(ServerState state, SocketApi socketApi, int port) throws IOException {
        this.state = state;
        this.socketApi = socketApi;
        // Backlog 0 takes the system default. Port 0 asks for a free port, which getPort then
        // reports.
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        // One context for every path: serve does its own routing, so an unknown path still gets a
        // JSON errorCode body.
        server.createContext("/", new HttpHandler() {
            @Override
            public void handle(HttpExchange exchange) throws IOException {
                serve(exchange);
            }
        });
        // Daemon threads, so request threads alone never keep the JVM running; stop shuts this
        // pool down.
        executor = Executors.newCachedThreadPool(new ThreadFactory() {
            @Override
            public Thread newThread(Runnable runnable) {
                Thread thread = new Thread(runnable, "gameserver-http");
                thread.setDaemon(true);
                return thread;
            }
        });
        server.setExecutor(executor);
        // Routes are all registered before server.start(), so no request can arrive while the map
        // is still being filled.
        addAccountRoutes();
        addUserRoutes();
        addStoreRoutes();
        addReportRoutes();
        HttpExtraRoutes.add(this, state, socketApi);
        server.start();
    }

    int getPort() {
        // The port actually bound, which differs from the constructor's argument when 0 asked for
        // a free one.
        return server.getAddress().getPort();
    }

    void stop() {
        // Delay 0 stops the server without waiting for exchanges in progress; shutdownNow then
        // interrupts the worker threads.
        server.stop(0);
        executor.shutdownNow();
    }

    void route(String path, Route route) {
        // A later route call for the same path replaces the handler registered before it.
        routes.put(path, route);
    }

    /** Keeps a file the app can fetch at {@code /file/<fid>}. */
    void putFile(String fid, byte[] data) {
        // Locked because serve reads uploads from request threads outside the ServerState lock.
        synchronized (uploads) {
            uploads.put(fid, data);
        }
    }

    /** The default avatars a sign-up without a picture of its own gets: male (and unknown), female. */
    static final String DEFAULT_AVATAR_MALE = "default_male";
    static final String DEFAULT_AVATAR_FEMALE = "default_female";

    /**
     * The pictures the CDN holds for every install, as plain one-colour placeholders: the default avatars
     * (blue, pink), the activity popups' pictures (purple), the share pictures the app names (orange; "_square" ones
     * square, the others wide), the top-show categories' and items' pictures (green or blue by id) and the head frames
     * (a square ring each: grey for wearing none, the others in one of three colours by frame id); null for any other
     * file id.
     */
    static byte[] cdnPicture(String fid) throws IOException {
        // The first pattern the fid matches picks the colour. A fid that matches none gives null,
        // and serve then answers 404.
        int colour;
        if (DEFAULT_AVATAR_MALE.equals(fid)) {
            colour = 0x4A90D9;
        } else if (DEFAULT_AVATAR_FEMALE.equals(fid)) {
            colour = 0xE26A9A;
        } else if (fid.matches("activity_popup_[0-9]+")) {
            colour = 0x8E44AD;
        } else if (fid.matches("game_resource/app/share/[a-z]+/app_share(_square)?\\.jpg|audioRoom_resource/audio_room_share_(square|fb)\\.jpg")) {
            colour = 0xF5A623;
        } else if (fid.matches("(category|topshow)_[0-9]+")) {
            // The number after the underscore picks one of two colours, e.g. category_7 gives 7 %
            // 2 = 1, the second.
            colour = new int[] {0x27AE60, 0x2980B9}[(int) (parseLong(fid.substring(fid.indexOf('_') + 1)) % 2)];
        } else if (fid.equals(HttpExtraRoutes.NO_HEADFRAME_FID)) {
            colour = 0x9E9E9E;
        } else if (fid.matches(HttpExtraRoutes.HEADFRAME_FID + "[0-9]+")) {
            // The digits after the head-frame prefix pick one of three colours, e.g. frame 5 gives
            // 5 % 3 = 2, the third.
            colour = new int[] {0x8E44AD, 0x16A085, 0xC0392B}[(int) (parseLong(fid.substring(HttpExtraRoutes.HEADFRAME_FID.length())) % 3)];
        } else {
            return null;
        }
        // Share pictures not named _square are 120×64; every other picture is 64×64. Head frames
        // use an ARGB image so that their centre can stay transparent.
        boolean wide = fid.endsWith(".jpg") && !fid.endsWith("_square.jpg");
        boolean ring = fid.equals(HttpExtraRoutes.NO_HEADFRAME_FID) || fid.startsWith(HttpExtraRoutes.HEADFRAME_FID);
        java.awt.image.BufferedImage image = new java.awt.image.BufferedImage(wide ? 120 : 64, 64,
                ring ? java.awt.image.BufferedImage.TYPE_INT_ARGB : java.awt.image.BufferedImage.TYPE_INT_RGB);
        for (int x = 0; x < image.getWidth(); x++) {
            for (int y = 0; y < image.getHeight(); y++) {
                // For rings only the 8-pixel border is painted, leaving the 48×48 centre at ARGB
                // 0, which is fully transparent. Other pictures are filled completely, with the
                // alpha forced opaque by 0xFF000000.
                if (!ring || x < 8 || y < 8 || x >= 56 || y >= 56) {
                    image.setRGB(x, y, 0xFF000000 | colour);
                }
            }
        }
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        // Ids ending .jpg are written as JPEG and all others as PNG, so the ARGB ring pictures
        // always go to PNG, which keeps their alpha.
        javax.imageio.ImageIO.write(image, fid.endsWith(".jpg") ? "jpg" : "png", out);
        return out.toByteArray();
    }

    // ---- plumbing ----

    private void serve(HttpExchange exchange) throws IOException {
        // Exactly one of body (JSON text) or raw (file bytes) is used at the end; raw is chosen
        // whenever it is non-null.
        String body;
        int status = 200;
        byte[] raw = null;
        try {
            Call call = new Call();
            call.path = exchange.getRequestURI().getPath();
            String host = exchange.getRequestHeaders().getFirst("Host");
            call.baseUrl = "http://" + (host != null ? host : "127.0.0.1:" + getPort());
            parseQuery(exchange.getRequestURI().getRawQuery(), call.params);
            readBody(exchange, call);
            // The uid header comes first. A missing or non-numeric header parses to 0, and then
            // the uid field of the query or body is tried.
            long uid = parseLong(exchange.getRequestHeaders().getFirst("uid"));
            if (uid == 0) {
                uid = call.getLong("uid");
            }
            call.me = state.user(uid);
            call.sessionId = exchange.getRequestHeaders().getFirst("sessionId");
            call.device = exchange.getRequestHeaders().getFirst("did");
            // A file is looked up among uploads first, then as a CDN placeholder. Anything else is
            // a 404 with an empty body.
            if (call.path.startsWith("/file/")) {
                synchronized (uploads) {
                    raw = uploads.get(call.path.substring("/file/".length()));
                }
                if (raw == null) {
                    raw = cdnPicture(call.path.substring("/file/".length()));
                }
                body = null;
                if (raw == null) {
                    status = 404;
                    // An empty array makes sendResponseHeaders below get -1, meaning no body at
                    // all.
                    raw = new byte[0];
                }
            } else {
                Route route = routes.get(normalize(call.path));
                Object answer;
                // An unknown path answers status 404, but still with a JSON SYSTEM_ERROR body.
                if (route == null) {
                    status = 404;
                    answer = error(SYSTEM_ERROR);
                } else if (signedInElsewhere(call)) {
                    // The account signed in on another device since: this one is told when, and signs out.
                    answer = Json.object("errorCode", UID_SINGLE_POINT, "timestamp", call.me.signInTime);
                } else {
                    // Every route runs one at a time under the ServerState lock, so routes read
                    // and change state without locking of their own. The file branch and
                    // signedInElsewhere run outside this lock.
                    synchronized (state) {
                        answer = route.answer(call);
                    }
                }
                body = Json.write(answer);
            }
        } catch (Throwable t) {
            // Any failure, in parsing or in a route, answers JSON SYSTEM_ERROR with the status set
            // so far, normally 200.
            body = Json.write(error(SYSTEM_ERROR));
        }
        byte[] bytes = raw != null ? raw : body.getBytes(UTF_8);
        exchange.getResponseHeaders().set("Content-Type", raw != null ? "application/octet-stream" : "application/json; charset=utf-8");
        // With sendResponseHeaders, -1 means no body and 0 would mean chunked, so empty content
        // must be sent as -1.
        exchange.sendResponseHeaders(status, bytes.length == 0 ? -1 : bytes.length);
        OutputStream out = exchange.getResponseBody();
        out.write(bytes);
        out.close();
    }

    /**
     * Paths are matched with a leading slash and without a trailing one ("api/stat/gobutton" is
     * declared without the slash).
     */
    private static String normalize(String path) {
        // E.g. "api/stat/gobutton//" becomes "/api/stat/gobutton". "/" stays as it is because the
        // loop stops at length 1.
        String text = path.startsWith("/") ? path : "/" + path;
        while (text.length() > 1 && text.endsWith("/")) {
            text = text.substring(0, text.length() - 1);
        }
        return text;
    }

    private static void parseQuery(String query, Map<String, String> into) throws UnsupportedEncodingException {
        if (query == null || query.isEmpty()) {
            return;
        }
        // A pair without '=' becomes a key with an empty value, and a repeated key keeps its last
        // value. URLDecoder also turns '+' into a space.
        for (String pair : query.split("&")) {
            int equals = pair.indexOf('=');
            String key = equals < 0 ? pair : pair.substring(0, equals);
            String value = equals < 0 ? "" : pair.substring(equals + 1);
            into.put(URLDecoder.decode(key, "UTF-8"), URLDecoder.decode(value, "UTF-8"));
        }
    }

    private static void readBody(HttpExchange exchange, Call call) throws IOException {
        InputStream in = exchange.getRequestBody();
        ByteArrayOutputStream buffer = new ByteArrayOutputStream();
        byte[] chunk = new byte[8192];
        int read;
        while ((read = in.read(chunk)) > 0) {
            buffer.write(chunk, 0, read);
        }
        byte[] data = buffer.toByteArray();
        // With an empty body, the query fields are the only parameters.
        if (data.length == 0) {
            return;
        }
        String type = exchange.getRequestHeaders().getFirst("Content-Type");
        // A multipart body without a boundary, or a content type that is neither multipart nor
        // form (e.g. JSON), is read but adds no fields. A missing Content-Type is parsed as a
        // form.
        if (type != null && type.toLowerCase().startsWith("multipart/")) {
            int at = type.indexOf("boundary=");
            if (at >= 0) {
                String boundary = type.substring(at + "boundary=".length()).replace("\"", "").trim();
                parseMultipart(data, boundary, call);
            }
        } else if (type == null || type.toLowerCase().contains("x-www-form-urlencoded")) {
            parseQuery(new String(data, UTF_8), call.params);
        }
    }

    private static void parseMultipart(byte[] data, String boundary, Call call) {
        // ISO-8859-1 maps each byte to one char and back, so file bytes survive the string slicing
        // unchanged. Text fields are decoded again as UTF-8 once cut out.
        String text = new String(data, Charset.forName("ISO-8859-1"));
        String delimiter = "--" + boundary;
        int position = text.indexOf(delimiter);
        while (position >= 0) {
            int partStart = position + delimiter.length();
            // A delimiter followed directly by "--" is the closing delimiter.
            if (text.startsWith("--", partStart)) {
                break;
            }
            int next = text.indexOf(delimiter, partStart);
            if (next < 0) {
                break;
            }
            String part = text.substring(partStart, next);
            // A part is its headers, a blank line, then the content. The CRLF before the next
            // delimiter is stripped, e.g. a part "\r\nContent-Disposition: form-data;
            // name=\"phone\"\r\n\r\n123\r\n" gives phone = "123".
            int headerEnd = part.indexOf("\r\n\r\n");
            if (headerEnd >= 0) {
                String headers = part.substring(0, headerEnd);
                String content = part.substring(headerEnd + 4);
                if (content.endsWith("\r\n")) {
                    content = content.substring(0, content.length() - 2);
                }
                String name = headerValue(headers, "name");
                if (name != null) {
                    byte[] bytes = content.getBytes(Charset.forName("ISO-8859-1"));
                    // A filename attribute, even an empty one, makes the part a file rather than a
                    // text field.
                    if (headerValue(headers, "filename") != null) {
                        call.files.put(name, bytes);
                    } else {
                        call.params.put(name, new String(bytes, UTF_8));
                    }
                }
            }
            position = next;
        }
    }

    /**
     * Matches key=" only after a space or a semicolon, so looking up "name" does not hit the tail
     * of "filename". E.g. form-data; name="file"; filename="a.png" gives name file and filename
     * a.png.
     */
    private static String headerValue(String headers, String key) {
        String marker = " " + key + "=\"";
        int at = headers.indexOf(marker);
        if (at < 0) {
            marker = ";" + key + "=\"";
            at = headers.indexOf(marker);
        }
        if (at < 0) {
            return null;
        }
        int start = at + marker.length();
        int end = headers.indexOf('"', start);
        return end < 0 ? null : headers.substring(start, end);
    }

    /**
     * Lenient: null, blank or non-numeric text gives 0, the value that routes and state.user treat
     * as "none".
     */
    static long parseLong(String text) {
        if (text == null) {
            return 0;
        }
        try {
            return Long.parseLong(text.trim());
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    /**
     * Arguments alternate key, value. result true is added unless the caller gave its own result,
     * so an ok answer always has at least one field.
     */
    static Map<String, Object> ok(Object... keysAndValues) {
        Map<String, Object> answer = Json.object(keysAndValues);
        if (!answer.containsKey("result")) {
            answer.put("result", true);
        }
        return answer;
    }

    /**
     * A refusal carries only errorCode and no result field.
     */
    static Map<String, Object> error(int code) {
        return Json.object("errorCode", code);
    }

    /**
     * The short user card used in lists and sign-in answers. status 2 marks a banned account, and
     * locale, country and online are fixed values.
     */
    static Map<String, Object> userBasic(ServerState state, ServerState.User user) {
        return Json.object("uid", user.uid, "userId", user.userId, "name", user.name,
                "avatar", user.avatar, "gendar", user.gendar, "description", user.description,
                "birthday", user.birthday, "createTime", user.createTime, "status", user.banned ? 2 : 0,
                "locale", "en", "country", "", "headframe", user.headframe(),
                "online", false);
    }

    /**
     * A signed-in call from a device other than the one the account last signed in on; sign-in,
     * sign-up and key-exchange calls start a session and are not checked.
     */
    private static boolean signedInElsewhere(Call call) {
        // Applies only when both the request and the account name a device, so a request without a
        // did header is let through. The "/api/v2/" prefix exempts every path under it, not only
        // sign-up.
        return call.me != null && call.device != null && call.me.signInDevice != null
                && !call.device.equals(call.me.signInDevice) && !call.path.startsWith("/api/connect/")
                && !call.path.startsWith("/api/keyexchange/") && !call.path.startsWith("/api/v2/");
    }

    /**
     * The answer is built only after state.newSession has run, so it carries the ticket and
     * secretKey as they are after this sign-in.
     */
    private Map<String, Object> signedIn(Call call, ServerState.User user, boolean registered) {
        // A sign-in on another device ends the session of the device before: its socket is closed.
        if (!java.util.Objects.equals(call.device, user.signInDevice)) {
            // The same device, including no device on both sides, keeps its socket. A change in
            // either direction, including from a device to none, closes the old socket.
            socketApi.disconnect(user.uid);
        }
        user.signInDevice = call.device;
        // Sent to the earlier device as the timestamp of its 20113 answer.
        user.signInTime = System.currentTimeMillis();
        state.newSession(user);
        Map<String, Object> answer = Json.object("uid", user.uid, "ticket", user.ticket,
                "secretKey", user.secretKey, "user", userBasic(state, user),
                "socialId", user.socialId == null ? String.valueOf(user.userId) : user.socialId,
                "socialType", user.socialType, "is_complete", true, "is_register", registered);
        answer.put("result", true);
        return answer;
    }

    static String smsCodeFor(String phone) {
        // Only digits count, padded on the left to four digits, e.g. "+86 138-0013-8000" gives
        // "8000", "12" gives "0012" and null gives "0000".
        String digits = phone == null ? "" : phone.replaceAll("[^0-9]", "");
        while (digits.length() < 4) {
            digits = "0" + digits;
        }
        return digits.substring(digits.length() - 4);
    }

    private boolean codeMatches(Call call, String code) {
        // The code is not removed when it matches, so it keeps matching until another code request
        // stores a new one.
        String sent = state.smsCodes.get(phoneKey(call));
        return sent != null && sent.equals(code);
    }

    private static String phoneKey(Call call) {
        // The prefix loses '+' and leading zeros, so "+86", "0086" and "86" share one key, e.g.
        // prefix "+0086" with phone "123" gives "86:123". The phone is used as sent.
        String prefix = call.get("prefix").replace("+", "");
        while (prefix.startsWith("0")) {
            prefix = prefix.substring(1);
        }
        return prefix + ":" + call.get("phone");
    }

    // ---- key exchange and sign-in ----

    private synchronized void ensureDhParams() throws Exception {
        // Synchronized and lazy: the parameters are generated once, on first use, and every later
        // session reuses p and g.
        if (dhP == null) {
            KeyPairGenerator generator = KeyPairGenerator.getInstance("DH");
            generator.initialize(1024);
            DHPublicKey key = (DHPublicKey) generator.generateKeyPair().getPublic();
            dhP = key.getParams().getP();
            dhG = key.getParams().getG();
        }
    }

    private static String base64(byte[] data) {
        return java.util.Base64.getEncoder().encodeToString(data);
    }

    private void addAccountRoutes() {
        // Diffie-Hellman: p, g and the server's y = g^x mod p, each Base64 of the big-endian bytes.
        route("/api/keyexchange/one", call -> {
            ensureDhParams();
            // A fresh 256-bit private x for each session, kept under the new sessionId for step
            // two.
            BigInteger x = new BigInteger(256, random);
            String sessionId = state.newToken();
            state.keySessions.put(sessionId, x);
            // BigInteger.toByteArray is two's complement, so a value whose top bit is set gains a
            // leading 0 byte.
            return Json.object("p", base64(dhP.toByteArray()), "g", base64(dhG.toByteArray()),
                    "y", base64(dhG.modPow(x, dhP).toByteArray()), "sessionId", sessionId);
        });
        // The client's public value y and this session's private x give the key both sides now share.
        route("/api/keyexchange/two", call -> {
            BigInteger x = state.keySessions.get(call.sessionId);
            if (x == null || call.get("y").isEmpty()) {
                return error(SYSTEM_ERROR);
            }
            // Signum 1 reads the client's bytes as unsigned. The MIME decoder accepts Base64 split
            // by line breaks.
            BigInteger y = new BigInteger(1, java.util.Base64.getMimeDecoder().decode(call.get("y")));
            byte[] shared = y.modPow(x, dhP).toByteArray();
            // The shared key drops that sign byte and keeps the bare magnitude, e.g. a 129-byte
            // array starting with 0 is stored as 128 bytes.
            state.sharedKeys.put(call.sessionId, shared[0] == 0 ? java.util.Arrays.copyOfRange(shared, 1, shared.length) : shared);
            return ok();
        });
        route("/api/keyexchange/renew", call -> {
            if (call.me == null) {
                return error(USER_NOT_EXIST);
            }
            // Issues a session only when the user has none, e.g. after logout; otherwise it
            // returns the current ticket unchanged.
            if (call.me.ticket == null) {
                state.newSession(call.me);
            }
            return ok("uid", call.me.uid, "ticket", call.me.ticket);
        });

        // status 1: registered with a password, 2: registered without one, 3: new number.
        route("/api/connect/phone/status/check", call -> {
            // Digits only, e.g. "138 0013" or "+8613800138000" is refused with TEL_ERROR.
            if (!call.get("phone").matches("[0-9]+")) {
                return error(TEL_ERROR);
            }
            ServerState.User user = state.userByPhone(call.get("prefix"), call.get("phone"));
            int status = user == null ? 3 : (user.password != null ? 1 : 2);
            return ok("status", status, "userId", user == null ? 0 : user.userId);
        });
        route("/api/connect/phone/verifycode", call -> {
            if (call.get("phone").isEmpty()) {
                return error(TEL_ERROR);
            }
            // Asking again replaces the stored code, which is always the number's last four
            // digits.
            state.smsCodes.put(phoneKey(call), smsCodeFor(call.get("phone")));
            return ok();
        });
        route("/api/connect/phone/verifycode/check", call -> {
            if (!codeMatches(call, call.get("verifycode"))) {
                return error(CODE_ERROR);
            }
            // Marks the number as verified for one later password update, which removes the mark.
            state.verifiedPhones.add(phoneKey(call));
            return ok();
        });
        route("/api/connect/phone/signin", call -> {
            if (!codeMatches(call, call.get("verifycode"))) {
                return error(CODE_ERROR);
            }
            ServerState.User user = state.userByPhone(call.get("prefix"), call.get("phone"));
            return user == null ? error(SOCIAL_USER_NOT_EXIST) : signedIn(call, user, false);
        });
        route("/api/connect/phone/signin_with_password", call -> {
            ServerState.User user = state.userByPhone(call.get("prefix"), call.get("phone"));
            if (user == null) {
                return error(SOCIAL_USER_NOT_EXIST);
            }
            if (user.password == null || !user.password.equals(call.get("password"))) {
                return error(PHONE_PASSWORD_ERROR);
            }
            return signedIn(call, user, false);
        });
        route("/api/connect/phone/password/update", call -> {
            ServerState.User user = state.userByPhone(call.get("prefix"), call.get("phone"));
            if (user == null) {
                return error(USER_NOT_EXIST);
            }
            // A new password needs a code checked for the number first.
            if (!state.verifiedPhones.remove(phoneKey(call))) {
                return error(CODE_ERROR);
            }
            user.password = call.get("password");
            return ok();
        });
        Route phoneSignUp = call -> {
            // One handler behind three sign-up paths. The number becomes both phone and socialId
            // with socialType 2, the password is optional, and no SMS code is checked here.
            if (call.get("phone").isEmpty()) {
                return error(TEL_ERROR);
            }
            if (state.userByPhone(call.get("prefix"), call.get("phone")) != null) {
                return error(USER_ALREADY_EXIST);
            }
            ServerState.User user = state.createUser(call.get("displayName"));
            user.prefix = call.get("prefix");
            user.phone = call.get("phone");
            user.socialType = 2;
            user.socialId = call.get("phone");
            if (!call.get("password").isEmpty()) {
                user.password = call.get("password");
            }
            fillProfile(user, call);
            return signedIn(call, user, true);
        };
        route("/api/v2/accountkit/signup_without_avatar", phoneSignUp);
        route("/api/connect/phone/signup/default/avatar", phoneSignUp);
        route("/api/connect/phone/signup", phoneSignUp);
        route("/api/v2/accountkit/verify", call -> {
            // A token that matches no phone account answers needReg and echoes the token back as
            // both socialId and national number, ready for a sign-up call.
            ServerState.User user = state.userBySocial(2, call.get("access_token"));
            if (user != null) {
                return signedIn(call, user, false);
            }
            return ok("needReg", true, "socialId", call.get("access_token"), "socialType", 2,
                    "phone", Json.object("type", 2, "country_prefix", "", "national_number", call.get("access_token")));
        });

        // A top id is reserved first, then signed up with a password.
        route("/api/connect/topid/gen", call -> ok("result", String.valueOf(state.reserveUserId())));
        route("/api/connect/topid/signup", call -> {
            // userId 0 covers a missing or non-numeric id. The id is checked only against existing
            // accounts, not against ids reserved by topid/gen. An empty password answers 20248.
            long userId = call.getLong("userId");
            if (userId == 0 || state.userByTopId(userId) != null) {
                return error(USER_ALREADY_EXIST);
            }
            if (call.get("password").isEmpty()) {
                return error(20248);
            }
            ServerState.User user = state.createUser(call.get("displayName"));
            user.userId = userId;
            user.password = call.get("password");
            user.socialId = String.valueOf(userId);
            fillProfile(user, call);
            return signedIn(call, user, true);
        });
        route("/api/connect/topid/signin", call -> {
            ServerState.User user = state.userByTopId(call.getLong("topid"));
            if (user == null) {
                return error(ID_NOT_EXIST);
            }
            if (user.password == null || !user.password.equals(call.get("password"))) {
                return error(PASSWORD_WRONG);
            }
            // The ban is checked after the password, so only a caller with the right password
            // learns that the account is banned and its top id and name.
            if (user.banned) {
                return Json.object("errorCode", USER_BANNED, "data", Json.object("userId", user.userId, "name", user.name));
            }
            return signedIn(call, user, false);
        });

        // Facebook: the access token stands for the Facebook account. A new one becomes an account
        // named as on Facebook that still has to complete its profile (sign-up) before it signs in.
        route("/api/connect/facebook", call -> {
            // A new token creates the account at once but with profileComplete false, so repeated
            // calls return that same incomplete account until a social sign-up completes it.
            String token = call.get("access_token");
            if (token.isEmpty()) {
                return error(SOCIAL_USER_NOT_EXIST);
            }
            // A missing type means 1; a type that is not a number reads as 0.
            int type = call.get("type").isEmpty() ? 1 : call.getInt("type");
            ServerState.User user = state.userBySocial(type, token);
            if (user == null) {
                user = state.createUser(facebookName(token));
                user.fbName = user.name;
                user.socialType = type;
                user.socialId = token;
                user.profileComplete = false;
            }
            if (!user.profileComplete) {
                return ok("is_complete", false, "is_register", true, "user", userBasic(state, user),
                        "socialType", type, "socialId", token);
            }
            return signedIn(call, user, false);
        });
        route("/api/v2/signin/social", call -> {
            ServerState.User user = state.userBySocial(call.getInt("type"), call.get("oid"));
            return user == null || !user.profileComplete ? error(SOCIAL_USER_NOT_EXIST) : signedIn(call, user, false);
        });
        // Completes the account a first social sign-in made, or makes a new one.
        Route socialSignUp = call -> {
            // A complete account under this type and oid is refused. An incomplete one made by
            // /api/connect/facebook is reused, keeping its uid; otherwise a new account is made.
            // displayName replaces the name even when it is empty.
            ServerState.User user = state.userBySocial(call.getInt("type"), call.get("oid"));
            if (user != null && user.profileComplete) {
                return error(USER_ALREADY_EXIST);
            }
            if (user == null) {
                user = state.createUser("");
                user.socialType = call.getInt("type");
                user.socialId = call.get("oid");
            }
            user.name = call.get("displayName");
            user.profileComplete = true;
            fillProfile(user, call);
            return signedIn(call, user, true);
        };
        route("/api/v2/signup/social/v2", socialSignUp);
        route("/api/connect/facebook/signup/default/avatar", socialSignUp);
        route("/api/connect/facebook/signup", socialSignUp);
        // Reports the name given to /admin/facebook_account for this token, or "", with no
        // picture.
        route("/api/connect/fb_account", call -> ok("socialId", call.get("access_token"),
                "name", facebookName(call.get("access_token")), "picUrl", ""));

        route("/api/connect/bind_phone", call -> {
            if (call.me == null) {
                return error(USER_NOT_EXIST);
            }
            // The app sends the code and the password under each other's names; either matches.
            if (!codeMatches(call, call.get("verifycode")) && !codeMatches(call, call.get("password"))) {
                return error(CODE_ERROR);
            }
            ServerState.User owner = state.userByPhone(call.get("prefix"), call.get("phone"));
            // Binding a number the caller already owns is allowed; a number owned by another
            // account is refused.
            if (owner != null && owner != call.me) {
                return error(TEL_BINDED);
            }
            call.me.prefix = call.get("prefix");
            call.me.phone = call.get("phone");
            return ok();
        });
        route("/api/connect/bind_facebook", call -> {
            if (call.me == null) {
                return error(USER_NOT_EXIST);
            }
            // socialType becomes 1 whatever it was before, and the oid is not checked against
            // other accounts.
            call.me.socialType = 1;
            call.me.socialId = call.get("oid");
            call.me.fbName = call.get("fbName");
            call.me.fbFid = call.get("fbFid");
            return ok();
        });
        route("/api/connect/logout", call -> {
            if (call.me != null) {
                // Only the ticket is cleared; signInDevice stays, so signedInElsewhere still
                // compares against the last device.
                call.me.ticket = null;
            }
            return ok();
        });
        // result is given here as an object, so ok keeps it instead of adding result true.
        route("/api/users/pwd/exists", call -> ok("result", Json.object("exists", call.me != null && call.me.password != null,
                "fbOid", call.me != null && call.me.socialType == 1 ? call.me.socialId : "")));
        route("/api/users/pwd/check", call -> ok("result",
                call.me != null && call.me.password != null && call.me.password.equals(call.get("pwd"))));
        route("/api/users/pwd/set", call -> {
            if (call.me == null) {
                return error(USER_NOT_EXIST);
            }
            call.me.password = call.get("pwd");
            return ok();
        });
        route("/api/users/destroy", call -> {
            if (call.me == null) {
                return error(USER_NOT_EXIST);
            }
            // Later calls with this uid find no user and get USER_NOT_EXIST.
            state.users.remove(call.me.uid);
            return ok();
        });
    }

    /** The name Facebook holds for the account behind an access token, "" when it holds none. */
    private String facebookName(String token) {
        String name = state.facebookNames.get(token);
        return name == null ? "" : name;
    }

    /**
     * Copies only fields that are present. The avatar falls back to a gender default only while it
     * is still empty, e.g. gendar 2 without a fid gives default_female, and any other gendar gives
     * default_male.
     */
    private static void fillProfile(ServerState.User user, Call call) {
        if (!call.get("gendar").isEmpty()) {
            user.gendar = call.getInt("gendar");
        }
        if (!call.get("birthday").isEmpty()) {
            user.birthday = call.getLong("birthday");
        }
        if (!call.get("fid").isEmpty()) {
            user.avatar = call.get("fid");
        } else if (user.avatar.isEmpty()) {
            // A sign-up without a picture of its own gets the default avatar of its gender.
            user.avatar = user.gendar == 2 ? DEFAULT_AVATAR_FEMALE : DEFAULT_AVATAR_MALE;
        }
    }

    // ---- users, profile, friends, config ----

    private Map<String, Object> profile(ServerState.User user) {
        Map<String, Object> basic = userBasic(state, user);
        List<Object> accounts = new ArrayList<>();
        if (user.phone != null) {
            accounts.add(Json.object("type", 2, "oid", user.prefix + "-" + user.phone));
        }
        if (user.socialType == 1) {
            accounts.add(Json.object("type", 1, "oid", user.socialId, "fbName", user.fbName, "fbFid", user.fbFid));
        }
        basic.put("accounts", accounts);
        // headframe, shield and quarterVip replace the plainer values userBasic put in.
        basic.put("headframe", HttpExtraRoutes.headframes(state, user));
        basic.put("headframeMask", new ArrayList<Object>());
        basic.put("quarterVip", state.quarterVip(user));
        basic.put("shield", HttpExtraRoutes.shieldNode(state, user));
        // Each 100 exp adds a level on top of user.level, e.g. level 1 with exp 250 gives level 3,
        // currentLevelScore 200 and nextLevelScore 300.
        int exp = state.exp(user);
        return ok("user_basic", basic,
                "user_level", Json.object("level", user.level + exp / 100, "currentLevelScore", exp / 100 * 100, "currentScore", exp,
                        "nextLevelScore", exp / 100 * 100 + 100, "maxLevel", 100, "upperLimit", 1000, "curDayExp", 0),
                "user_grade", grades(user),
                "user_medal", Json.object("currTime", System.currentTimeMillis(),
                        "valid", new ArrayList<Object>(), "invalid", new ArrayList<Object>()));
    }

    /**
     * A grade title for each game the user has played: SocketApi.GRADE_EXP exp of the game a grade,
     * up to MAX_GRADE.
     */
    private List<Object> grades(ServerState.User user) {
        List<Object> list = new ArrayList<>();
        // The lock is reentrant, so this also works when called from a route that already holds
        // it.
        synchronized (state) {
            for (Map.Entry<Integer, Integer> game : user.gameExp.entrySet()) {
                // E.g. with exp of 2.5 times GRADE_EXP the grade is 2. Grades stop at MAX_GRADE,
                // while nextLevelScore still reads (grade + 1) * GRADE_EXP.
                int grade = Math.min(game.getValue() / SocketApi.GRADE_EXP, MAX_GRADE);
                list.add(Json.object("gameId", game.getKey(), "grade", grade, "score", game.getValue(),
                        "gameTitle", "Game " + game.getKey(), "maxGrade", MAX_GRADE,
                        "currentLevelScore", grade * SocketApi.GRADE_EXP, "nextLevelScore", (grade + 1) * SocketApi.GRADE_EXP));
            }
        }
        return list;
    }

    private List<Object> searchResult(Call call, List<ServerState.User> found) {
        List<Object> list = new ArrayList<>();
        for (ServerState.User user : found) {
            // The caller is left out of their own search results. relation is 0 when there is no
            // caller.
            if (call.me != null && user.uid == call.me.uid) {
                continue;
            }
            list.add(Json.object("user_basic", userBasic(state, user),
                    "relation", call.me == null ? 0 : state.relation(call.me.uid, user.uid)));
        }
        return list;
    }

    private void addUserRoutes() {
        // The socket list points at this server's own socket port, the API at its own base.
        route("/api/config", call -> ok("socket_online", "127.0.0.1:" + socketApi.getPort(),
                "api_online_http", call.baseUrl, "api_online_https", call.baseUrl,
                "cdn_image", call.baseUrl + "/file", "privacy", call.baseUrl + "/privacy",
                "terms", call.baseUrl + "/terms", "activity_token", "", "delayedTime", 2000,
                "wealth_union_prize", false, "popup", state.homePopup,
                "update", Json.object("android", Json.object("latestVC", state.latestVersionCode,
                        "forceUpdateVC", state.forceVersionCode, "updateInfo", state.updateInfo))));
        route("/api/users/profile", call -> {
            long target = call.getLong("targetUid");
            // With targetUid 0 or missing, the caller's own profile is returned. An anonymous
            // caller without a target looks up uid 0.
            ServerState.User user = state.user(target != 0 ? target : (call.me == null ? 0 : call.me.uid));
            return user == null ? error(USER_NOT_EXIST) : profile(user);
        });
        route("/api/users/basic/update", call -> {
            if (call.me == null) {
                return error(USER_NOT_EXIST);
            }
            // displayName and avatar change only when non-empty. birthday and gendar change
            // whenever the field is sent, and an empty value becomes 0.
            if (!call.get("displayName").isEmpty()) {
                call.me.name = call.get("displayName");
            }
            if (!call.get("avatar").isEmpty()) {
                call.me.avatar = call.get("avatar");
            }
            if (call.params.containsKey("birthday")) {
                call.me.birthday = call.getLong("birthday");
            }
            if (call.params.containsKey("gendar")) {
                call.me.gendar = call.getInt("gendar");
            }
            return ok("user_basic", userBasic(state, call.me));
        });
        route("/api/users/profile/avatar/update", call -> {
            if (call.me == null) {
                return error(USER_NOT_EXIST);
            }
            call.me.avatar = call.get("fid");
            return ok("user_basic", userBasic(state, call.me));
        });
        route("/api/users/default/avatar", call ->
                ok("result", Json.array(java.util.Arrays.asList(DEFAULT_AVATAR_MALE, DEFAULT_AVATAR_FEMALE))));
        route("/api/users/profiles_by_uids/v2", call -> {
            List<Object> list = new ArrayList<>();
            // Unknown or non-numeric uids are skipped, so the list can be shorter than asked for;
            // the order follows the request.
            for (String part : call.get("uids").split(",")) {
                ServerState.User user = state.user(parseLong(part));
                if (user != null) {
                    list.add(userBasic(state, user));
                }
            }
            return ok("result", list);
        });
        // Matches the top id exactly, or a part of the name; "phone_result" matches the number.
        route("/api/users/search", call -> {
            String keyword = call.get("keyword").trim();
            List<ServerState.User> byId = new ArrayList<>();
            List<ServerState.User> byPhone = new ArrayList<>();
            if (!keyword.isEmpty()) {
                // One pass: a user matching by id or by name goes to id_result and is not also
                // checked by phone. The name match is a case-insensitive substring. The phone
                // match takes the bare number or prefix plus number without '+', e.g. prefix "+86"
                // with phone "123" matches "86123" and "+86123".
                for (ServerState.User user : state.users.values()) {
                    if (String.valueOf(user.userId).equals(keyword)
                            || user.name.toLowerCase().contains(keyword.toLowerCase())) {
                        byId.add(user);
                    } else if (user.phone != null && (user.phone.equals(keyword)
                            || (user.prefix + user.phone).replace("+", "").equals(keyword.replace("+", "")))) {
                        byPhone.add(user);
                    }
                }
            }
            return ok("id_result", searchResult(call, byId), "phone_result", searchResult(call, byPhone));
        });
        // The landing page's "online now": the users with an open socket connection.
        route("/api/friends_count", call -> ok("result", socketApi.onlineCount()));
        route("/api/users/match_address_book", call -> {
            List<Object> matched = new ArrayList<>();
            for (String phone : call.get("phones").split(",")) {
                for (ServerState.User user : state.users.values()) {
                    // An address-book entry matches each user whose stored phone is a suffix of
                    // it, so one entry can match several users, the caller included.
                    if (user.phone != null && !phone.trim().isEmpty() && phone.trim().endsWith(user.phone)) {
                        matched.add(Json.object("phone", phone.trim(), "user_basic", userBasic(state, user),
                                "relation", call.me == null ? 0 : state.relation(call.me.uid, user.uid)));
                    }
                }
            }
            return ok("result", Json.object("list", matched));
        });
        // An SMS invite is granted for up to ten numbers per user (again for a number already invited).
        route("/api/users/sms_invitation", call -> {
            if (call.me == null) {
                return error(USER_NOT_EXIST);
            }
            String number = call.get("prefix") + "-" + call.get("phone");
            // && binds tighter than ||: a number already invited is granted again, and a new one
            // is added only while fewer than ten are held, e.g. with ten held an eleventh number
            // gets false.
            return ok("result", call.me.smsInvited.contains(number) || call.me.smsInvited.size() < 10 && call.me.smsInvited.add(number));
        });
        route("/api/file/upload", call -> {
            // Takes whichever file part the HashMap yields first, or an empty file when none was
            // sent.
            byte[] data = call.files.isEmpty() ? new byte[0] : call.files.values().iterator().next();
            String fid = "f" + state.newToken();
            putFile(fid, data);
            return ok("fid", fid);
        });
        route("/api/file/report/log", call -> {
            // Only a part named "file" is accepted. The fid is also kept on the caller, when
            // known.
            byte[] data = call.files.get("file");
            if (data == null) {
                return error(SYSTEM_ERROR);
            }
            String fid = "f" + state.newToken();
            putFile(fid, data);
            if (call.me != null) {
                call.me.logFids.add(fid);
            }
            return ok("fid", fid);
        });
        // The room's flower guide, once a user, points at the last of the round's other players.
        route("/api/users/flower", call -> {
            if (call.me == null) {
                return error(USER_NOT_EXIST);
            }
            long latest = 0;
            for (String part : call.get("friendUids").split(",")) {
                // Keeps the last nonzero uid in the list that is not the caller, e.g.
                // "5,<caller>,7,0" gives 7.
                latest = parseLong(part) != 0 && parseLong(part) != call.me.uid ? parseLong(part) : latest;
            }
            // isUsedFlower reports the flag as it was before this call, so a user's first call
            // answers false and every later one true.
            boolean guided = call.me.flowerGuided;
            call.me.flowerGuided = true;
            return ok("result", Json.object("isUsedFlower", guided, "latestUid", latest, "coinBalance", call.me.coins));
        });
        route("/api/users/doc", call -> ok("result", Json.object("terms", call.baseUrl + "/terms",
                "privacy", call.baseUrl + "/privacy")));
    }

    // ---- reports, forbidden words, operators ----

    private void addReportRoutes() {
        // Stats, activity opens and reports of users are kept as reported: the fields and the caller's uid.
        for (String path : new String[]{"/api/stat/app/share/report", "/api/stat/click", "/api/stat/gobutton",
                "/api/stat/gobutton_v2", "/api/stat/leave_room", "/api/stat/load_game", "/api/stat/recharge_level",
                "/api/stat/reg_avatar_gender", "/api/stat/register/avatar/click", "/api/stat/register/button/click",
                "/api/stat/sensitive_word", "/api/stat/share/report", "/api/stat/welcome_message",
                "/api/stat/welcome_other", "/api/activity/open_record", "/api/users/report"}) {
            route(path, call -> {
                // A TreeMap keeps the fields in sorted order. nonce is dropped, and uid is set to
                // the resolved caller (0 when none), overriding any uid field.
                Map<String, String> report = new java.util.TreeMap<>(call.params);
                report.remove("nonce");
                report.put("uid", String.valueOf(call.me == null ? 0 : call.me.uid));
                // Reports are grouped by normalized path, with a list created on a path's first
                // report.
                List<Map<String, String>> kept = state.reports.get(normalize(call.path));
                if (kept == null) {
                    kept = new ArrayList<>();
                    state.reports.put(normalize(call.path), kept);
                }
                kept.add(report);
                return ok();
            });
        }
        route("/api/operation/forbid_list_without_top", call -> ok("result", Json.array(state.forbiddenWords)));
        route("/api/operation/forbid_whitelist", call -> ok("result", Json.array(state.allowedWords)));
        // The operators' console: a forbidden word ("list" forbid) or an allowed one ("list" white).
        route("/admin/forbid_words", call -> {
            // Any list value other than "white" adds to the forbidden words. Words are trimmed,
            // duplicates and blanks are skipped, and the answer is the whole list.
            List<String> list = "white".equals(call.get("list")) ? state.allowedWords : state.forbiddenWords;
            if (!call.get("word").trim().isEmpty() && !list.contains(call.get("word").trim())) {
                list.add(call.get("word").trim());
            }
            return ok("result", Json.array(list));
        });
        // The operators' console: bans the account with this top id ("userId"); its open connection is told to
        // reload the profile (notify 33, NOTIFY_USER_UGLY_FORBID).
        route("/admin/ban", call -> {
            ServerState.User user = state.userByTopId(call.getLong("userId"));
            if (user == null) {
                return error(ID_NOT_EXIST);
            }
            user.banned = true;
            // The account is marked banned before the push, so the profile it reloads already
            // shows status 2.
            socketApi.pushJson(user.uid, Json.object("type", 33));
            return ok();
        });
        // Facebook's side: the name of the account an access token stands for.
        route("/admin/facebook_account", call -> {
            state.facebookNames.put(call.get("access_token"), call.get("name"));
            return ok();
        });
        // The operators' console: a tile of the home grid's activities, and the invite campaign's start and end (ms).
        route("/admin/home_activity", call -> {
            state.homeActivities.add(Json.object("activityId", call.get("activityId"), "name", call.get("name"), "link", call.get("link"),
                    "fid", call.get("fid"), "position", call.getInt("position"), "type", call.getInt("type")));
            return ok();
        });
        // The operators' console: the activity popup home opens (its id "pid", button word "btn" and link), with its
        // picture the CDN's placeholder for that id.
        route("/admin/home_popup", call -> {
            // E.g. pid 3 gives icon "activity_popup_3", which cdnPicture serves as a placeholder.
            state.homePopup = Json.object("pid", call.getLong("pid"), "icon", "activity_popup_" + call.getLong("pid"),
                    "btn", call.get("btn"), "link", call.get("link"));
            return ok();
        });
        route("/admin/invite_campaign", call -> {
            state.inviteStartTime = call.getLong("startTime");
            state.inviteEndTime = call.getLong("endTime");
            return ok();
        });
        // The operators' console: moves the account with this top id onto a staff uid (those UidWhiteList names).
        // Added for the debug menu's test: no call of the app or another client makes an account with a chosen uid.
        route("/admin/account_uid", call -> {
            ServerState.User user = state.userByTopId(call.getLong("topid"));
            long staffUid = call.getLong("staffUid");
            // Refused when the top id is unknown or the staff uid is already taken. The user is
            // then moved to the new key in state.users.
            if (user == null || state.user(staffUid) != null) {
                return error(USER_NOT_EXIST);
            }
            state.users.remove(user.uid);
            user.uid = staffUid;
            state.users.put(staffUid, user);
            return ok();
        });
        // The operators' console: the flower activity's prize page and ranking for the account with this top id ("userId").
        route("/admin/flower_reward", call -> {
            ServerState.User user = state.userByTopId(call.getLong("userId"));
            if (user == null) {
                return error(ID_NOT_EXIST);
            }
            user.flowerRewardLink = call.get("rewardLink");
            user.flowerRanking = call.get("ranking");
            return ok();
        });
        // The operators' console: the Ramadan sweets period's start and end (ms).
        route("/admin/sweet_period", call -> {
            state.sweetStartTime = call.getLong("startTime");
            state.sweetEndTime = call.getLong("endTime");
            return ok();
        });
        // The operators' console: the Ramadan firecracker period's start and end (ms).
        route("/admin/fire_period", call -> {
            state.fireStartTime = call.getLong("startTime");
            state.fireEndTime = call.getLong("endTime");
            return ok();
        });
        // The operators' console: the release they publish (latest and forced version codes, its notes), as
        // /api/config answers it. Added for ApkUpdateActivityTest: no client call publishes a release.
        route("/admin/release", call -> {
            state.latestVersionCode = call.getLong("latestVC");
            state.forceVersionCode = call.getLong("forceUpdateVC");
            state.updateInfo = call.get("updateInfo");
            return ok();
        });
        // The operators' console: moves the end of a black-street goods ("goodsId") that the account with this top id
        // ("userId") holds to an earlier time (ms, "endTime"), as time passing would; it grants nothing and moves no end later.
        // Added for GameRoomGoodsTest's renewal notice: purchases run 30 days or more, and only time brings one under 72 hours.
        route("/admin/black_goods", call -> {
            ServerState.User user = state.userByTopId(call.getLong("userId"));
            if (user == null) {
                return error(ID_NOT_EXIST);
            }
            Long end = user.blackEndTimes.get(call.getInt("goodsId"));
            // The new end must not be later than the current one (an equal end is accepted), and
            // goods the account does not hold are refused.
            if (end == null || call.getLong("endTime") > end) {
                return error(SYSTEM_ERROR);
            }
            user.blackEndTimes.put(call.getInt("goodsId"), call.getLong("endTime"));
            return ok();
        });
        // The operators' console: a head frame ("hid") and the page where it is got ("link") join its list of frames, which
        // the profile shows gray to those who do not hold one; with a top id ("userId") that account is granted the frame,
        // until "endTime" (ms; 0: never).
        route("/admin/headframe", call -> {
            ServerState.User user = state.userByTopId(call.getLong("userId"));
            // Without a userId the frame and its link are only listed; a userId that matches no
            // account is refused.
            if (user == null && !call.get("userId").isEmpty()) {
                return error(ID_NOT_EXIST);
            }
            state.headframeLinks.put(call.getLong("hid"), call.get("link"));
            if (user != null) {
                // A grant is stored as {now, endTime}, keyed by frame id, so a second grant
                // replaces the first.
                user.headframes.put(call.getLong("hid"), new long[] {System.currentTimeMillis(), call.getLong("endTime")});
            }
            return ok();
        });
        // The operators' console: the account with this top id ("userId") is due the prop game's guide round.
        // Added for GameRoomPropGuideTest: no call of the app or another client sets it.
        route("/admin/prop_guide_due", call -> {
            ServerState.User user = state.userByTopId(call.getLong("userId"));
            if (user == null) {
                return error(ID_NOT_EXIST);
            }
            user.propGuideDue = true;
            return ok();
        });
    }

    // ---- coins, products, goods ----

    private List<Object> goodsList(ServerState.User user) {
        return goodsList(user, 0);
    }

    /** The catalogue, or of a type only: 1 the sweets (goods 31-39), 2 the firecrackers (21-25). */
    private List<Object> goodsList(ServerState.User user, int type) {
        List<Object> list = new ArrayList<>();
        for (ServerState.Goods goods : state.catalog) {
            // Type 0 or any other value gives the whole catalogue, e.g. type 2 keeps only goods 21
            // to 25. count is 0 for an anonymous caller.
            if (type == 1 && (goods.goodsId < 31 || goods.goodsId > 39) || type == 2 && (goods.goodsId < 21 || goods.goodsId > 25)) {
                continue;
            }
            Integer owned = user == null ? null : user.goods.get(goods.goodsId);
            list.add(Json.object("goodsId", goods.goodsId, "goodsImg", goods.image,
                    "count", owned == null ? 0 : owned, "price", goods.price));
        }
        return list;
    }

    /**
     * True when the billing stand-in reports a purchase with this token; its inventory holds
     * only the purchases a test added. Outside the app's JVM there is no billing: unpaid.
     */
    static String billingSkuFor(final String token) {
        // Gives the SKU of the purchase holding this token, or null for an empty token, no match
        // or any failure, including billing classes that cannot be loaded. If several purchases
        // share the token, the last one's SKU wins.
        if (token == null || token.isEmpty()) {
            return null;
        }
        try {
            final String[] sku = new String[1];
            com.lanvalix.library.pay.google.utils.GooglePayService.INSTANCE.queryInventoryAsync("inapp",
                    new library.pay.google.model.QueryInventoryFinishedListener() {
                        @Override
                        public void onQueryInventoryFinished(library.pay.google.model.GooglePayResult result,
                                                             library.pay.google.model.Inventory inventory) {
                            if (inventory == null) {
                                return;
                            }
                            for (library.pay.google.model.Purchase purchase : inventory.getAllPurchases()) {
                                if (token.equals(purchase.getToken())) {
                                    sku[0] = purchase.getSku();
                                }
                            }
                        }
                    });
            return sku[0];
        } catch (Throwable t) {
            return null;
        }
    }

    private void addStoreRoutes() {
        // Anonymous callers get USER_NOT_EXIST rather than a balance of 0.
        route("/api/payment/coins", call -> call.me == null ? error(USER_NOT_EXIST)
                : ok("result", Json.object("balance", call.me.coins)));
        route("/api/payment/products", call -> {
            List<Object> list = new ArrayList<>();
            for (ServerState.Product product : state.products) {
                list.add(Json.object("productId", product.productId, "coin", product.coin,
                        "showPrice", product.showPrice, "currency", "USD"));
            }
            return ok("result", list);
        });
        // The products that each cover at least the coins a purchase lacks.
        route("/api/goods/parts_products", call -> {
            List<Object> list = new ArrayList<>();
            for (ServerState.Product product : state.products) {
                // E.g. coins 150 keeps products of 150 coins or more. A missing coins field parses
                // to 0, which keeps every product.
                if (product.coin >= call.getLong("coins")) {
                    list.add(Json.object("productId", product.productId, "coin", product.coin,
                            "showPrice", product.showPrice, "currency", "USD"));
                }
            }
            return ok("result", list);
        });
        route("/api/payment/create_order", call -> {
            if (call.me == null) {
                return error(USER_NOT_EXIST);
            }
            // The order records only uid and productId. Recharge credits coins by the SKU billing
            // reports, not by the order's product.
            ServerState.Order order = state.createOrder(call.me.uid, call.get("productId"));
            return ok("result", String.valueOf(order.orderId));
        });
        // Coins are credited only for a purchase token the billing stand-in reports, once.
        route("/api/payment/recharge", call -> {
            if (call.me == null) {
                return error(USER_NOT_EXIST);
            }
            String token = call.get("purchaseToken");
            // Used tokens are checked before billing is asked, and a token is marked used only
            // once it proves valid, so an invalid token can be tried again.
            if (state.usedPurchaseTokens.contains(token)) {
                return error(TOKEN_USED);
            }
            String sku = billingSkuFor(token);
            ServerState.Product product = sku == null ? null : state.product(sku);
            if (product == null) {
                return error(INVALID_TOKEN);
            }
            state.usedPurchaseTokens.add(token);
            // orderId is optional: an unknown or missing order does not stop the credit.
            ServerState.Order order = state.orders.get(call.getLong("orderId"));
            if (order != null) {
                order.paid = true;
            }
            // The level is read before the credit, so a push goes out only when this recharge
            // raised it.
            int level = state.vipLevel(call.me);
            call.me.coins += product.coin;
            // showPrice is parsed as a number and the total is rounded to cents, e.g. 4.99 + 0.99
            // is stored as 5.98.
            call.me.paidTotal = Math.round((call.me.paidTotal + Double.parseDouble(product.showPrice)) * 100) / 100.0;
            if (state.vipLevel(call.me) > level) {
                socketApi.vipLevelRose(call.me.uid, state.vipLevel(call.me));
            }
            return ok("result", Json.object("uid", call.me.uid, "count", product.coin, "balance", call.me.coins,
                    "quarterVip", state.quarterVip(call.me)));
        });
        route("/api/goods/list", call -> ok("result", Json.object("list", goodsList(call.me, call.getInt("type")))));
        route("/api/goods/purchase", call -> {
            if (call.me == null) {
                return error(USER_NOT_EXIST);
            }
            // goodsId is looked up in the catalogue, and an unknown id refuses before any coins
            // move.
            ServerState.Goods goods = state.goods(call.getLong("goodsId"));
            if (goods == null) {
                return error(SYSTEM_ERROR);
            }
            // spend decides whether the coins suffice. On false, nothing is added and the balance
            // is left to spend.
            if (!state.spend(call.me, goods.price)) {
                return error(COIN_NOT_ENOUGH);
            }
            state.addGoods(call.me, goods.goodsId, 1);
            // The answer carries the new balance and the caller's full catalogue with updated
            // counts.
            return ok("result", Json.object("coinBalance", call.me.coins, "list", goodsList(call.me)));
        });
    }
}
