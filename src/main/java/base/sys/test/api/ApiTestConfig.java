/*
 * Holds the test server endpoints. applyTestConfig puts the HTTP, HTTPS and socket host and port
 * into static fields of UrlConstants and ServerAddress and saves them in the ApiChangePref store.
 * loadTestConfig later copies the saved values back into the same fields and uses fixed defaults
 * for keys that were never written. formatLinkInfo only builds a display string.
 */
package base.sys.test.api;

import base.common.app.AppInfoUtils;
import base.common.logger.AppLogger;

import app.prefs.PrefUtils;

import com.lanvalix.constants.ServerAddress;
import com.lanvalix.constants.UrlConstants;

public class ApiTestConfig extends PrefUtils {

    private static String getApiString(String key, String defaultStr) {
        return PrefUtils.getString("ApiChangePref", key, defaultStr);
    }

    private static void saveApiString(String key, String value) {
        PrefUtils.saveString("ApiChangePref", key, value);
    }

    /**
     * isPayTest is only saved, under ApiGameTest; no static field is set from it here.
     */
    public static void applyTestConfig(String http, String https, String socket, int port, boolean isPayTest) {
        UrlConstants.apiTestHttpUrl = http;
        UrlConstants.apiTestHttpsUrl = https;
        ServerAddress.serverIp = socket;
        ServerAddress.serverPort = port;

        saveApiString("ApiHttpTest", http);
        saveApiString("ApiHttpsTest", https);
        saveApiString("ApiSocketTest", socket);
        PrefUtils.saveInt("ApiChangePref", "ApiPortTest", port);
        PrefUtils.saveBoolean("ApiChangePref", "ApiGameTest", isPayTest);
    }

    /**
     * This is what restores the endpoint fields after a restart, so it has to run before they are
     * used. Keys missing from the store fall back to the defaults given here; for the port the
     * default is 8000.
     */
    public static void loadTestConfig() {
        UrlConstants.apiTestHttpUrl = getApiString("ApiHttpTest", "http://api-test.example");
        UrlConstants.apiTestHttpsUrl = getApiString("ApiHttpsTest", "https://api-test.example:443");
        ServerAddress.serverIp = getApiString("ApiSocketTest", "203.0.113.10");
        ServerAddress.serverPort = PrefUtils.getInt("ApiChangePref", "ApiPortTest", 8000);
        PrefUtils.getBoolean("ApiChangePref", "ApiGameTest", AppInfoUtils.INSTANCE.isDebug());
        if (AppInfoUtils.INSTANCE.isDebug()) {
            AppLogger.d("initTestIp：http:" + UrlConstants.apiTestHttpUrl + ",socket:" + ServerAddress.serverIp);
        }
    }

    /**
     * Example: ("a", "b", "c", 9000) gives three lines, and the last one is "长链:c:9000".
     */
    public static String formatLinkInfo(String http,String https,String socket,long port){
        return "短链:" + http + "\n" +
                "短链:" + https + "\n" +
                "长链:" + socket + ":" + port;
    }

}
