/*
 * Stand-in for the game's server (not served): a plain server on 127.0.0.1 with the HTTP API the
 * app's Retrofit interfaces call (HttpApi) and the long socket connection of the socket SDK
 * (SocketApi, framing as in syncbox.micosocket.ConnectionsManager). State lives in memory only
 * (ServerState) and is gone when the server stops.
 *
 * Start: GameServer.start(httpPort, socketPort), 0 for a free port; getHttpPort()/getSocketPort()
 * give the bound ports. From a shell: java gameserver.GameServer [httpPort [socketPort]].
 * The app's config answer (/api/config) names this server's own HTTP base and socket port, so
 * once the app reaches the HTTP API it also finds the socket here. The app is pointed at it through
 * its own setting: ApiTestConfig.applyTestConfig(getHttpUrl(), getHttpUrl(), "127.0.0.1",
 * getSocketPort(), false).
 *
 * Rules a test can rely on: the SMS code sent to a number is its last four digits; a Facebook
 * access token stands for one Facebook account (a new one becomes an account that completes its
 * profile at sign-up, under the name /admin/facebook_account gave the token); an account is signed
 * in on one device ("did" header) at a time, and the device before is answered 20113; the
 * operators set forbidden and allowed words through /admin/forbid_words; coins come only from
 * recharges whose purchase token the billing stand-in (GooglePayService) reports.
 */
package gameserver;

import java.io.IOException;

public class GameServer {

    private final ServerState state = new ServerState();
    private HttpApi httpApi;
    private SocketApi socketApi;

    public static GameServer start(int httpPort, int socketPort) throws IOException {
        GameServer server = new GameServer();
        // The optional release the operators have published, a setting read at start (0: none).
        server.state.latestVersionCode = Long.getLong("gameserver.latestVersionCode", 0L);
        server.socketApi = new SocketApi(server.state, socketPort);
        try {
            server.httpApi = new HttpApi(server.state, server.socketApi, httpPort);
        } catch (IOException e) {
            server.socketApi.stop();
            throw e;
        }
        return server;
    }

    public void stop() {
        if (httpApi != null) {
            httpApi.stop();
        }
        if (socketApi != null) {
            socketApi.stop();
        }
    }

    public int getHttpPort() {
        return httpApi.getPort();
    }

    public int getSocketPort() {
        return socketApi.getPort();
    }

    /**
     * The base URL the app's HTTP setting takes, e.g. "http://127.0.0.1:40123".
     */
    public String getHttpUrl() {
        return "http://127.0.0.1:" + getHttpPort();
    }

    public ServerState getState() {
        return state;
    }

    /**
     * The SMS code this server "sends" to a number: its last four digits (left-padded with 0).
     */
    public static String smsCodeFor(String phone) {
        return HttpApi.smsCodeFor(phone);
    }

    public static void main(String[] args) throws Exception {
        int httpPort = args.length > 0 ? Integer.parseInt(args[0]) : 0;
        int socketPort = args.length > 1 ? Integer.parseInt(args[1]) : 0;
        final GameServer server = start(httpPort, socketPort);
        System.out.println("game server stand-in: http " + server.getHttpUrl()
                + " socket 127.0.0.1:" + server.getSocketPort());
        Runtime.getRuntime().addShutdownHook(new Thread(new Runnable() {
            @Override
            public void run() {
                server.stop();
            }
        }));
        synchronized (GameServer.class) {
            GameServer.class.wait();
        }
    }
}
