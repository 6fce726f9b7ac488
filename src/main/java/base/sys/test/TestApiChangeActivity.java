/*
 * Debug page for switching the server addresses the app talks to. setupItems shows the current
 * address first, then one row per preset, each showing its HTTP, HTTPS and socket settings.
 * Clicking a preset calls switchServer with the same values. switchServer stores the new settings
 * through ApiTestConfig, resets NetSecurityUtils, shows a progress dialog, and two seconds later
 * ends the process.
 */
package base.sys.test;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;

import base.sys.activity.BaseActivity;
import base.sys.test.api.ApiTestConfig;

import com.lanvalix.common.net.NetSecurityUtils;
import com.lanvalix.constants.ServerAddress;
import com.lanvalix.constants.UrlConstants;
import com.lanvalix.dialog.ProgressDialog;
import com.lanvalix.dialog.ToastUtils;
import com.lanvalix.md.base.ui.navigation.ActivityNavigator;

public class TestApiChangeActivity extends BaseTestActivity {

    /**
     * Created in setupItems before any row can be clicked, since switchServer shows and dismisses
     * it.
     */
    private ProgressDialog helper;
    /**
     * Created together with the activity, so its posted tasks run on the thread that built the
     * activity.
     */
    private Handler handler = new Handler();

    @Override
    protected void setupItems(Bundle savedInstanceState) {
        helper = ProgressDialog.create(this);

        // Shows the settings currently held in UrlConstants and ServerAddress; it has no action,
        // so the row is read-only.
        addItem("当前测试地址\n\n" + ApiTestConfig.formatLinkInfo(
                UrlConstants.apiTestHttpUrl,
                UrlConstants.apiTestHttpsUrl,
                ServerAddress.serverIp,
                ServerAddress.serverPort), null);

        // Each preset repeats its literals once for display and once in switchServer, so an edit
        // must change both places to keep the label accurate.
        addItem("仿真环境地址" + "\n\n" + ApiTestConfig.formatLinkInfo(
                "http://api-test.example",
                "https://api-test.example:443",
                "203.0.113.10",
                8000L), new ItemAction() {
            @Override
            public void onItemClick(BaseActivity activity, View itemView) {
                switchServer(
                        "http://api-test.example",
                        "https://api-test.example:443",
                        "203.0.113.10",
                        8000, true);
            }
        });

        addItem("张三机器\n\n" +
                ApiTestConfig.formatLinkInfo(
                        "http://192.168.120.7",
                        "http://192.168.120.7:443",
                        "203.0.113.10",
                        8000L), new ItemAction() {
            @Override
            public void onItemClick(BaseActivity activity, View itemView) {
                switchServer(
                        "http://192.168.120.7",
                        "http://192.168.120.7:443",
                        "203.0.113.10",
                        8000, true);
            }
        });

        addItem("线上环境地址" + "\n\n" +
                ApiTestConfig.formatLinkInfo(
                        UrlConstants.apiHttpUrl,
                        UrlConstants.apiHttpsUrl,
                        "203.0.113.20",
                        80L), new ItemAction() {
            @Override
            public void onItemClick(BaseActivity activity, View itemView) {
                // The only preset that passes isTest as false.
                switchServer(
                        UrlConstants.apiHttpUrl,
                        UrlConstants.apiHttpsUrl,
                        "203.0.113.20",
                        80, false);
            }
        });
    }

    /**
     * Settings are applied before the network security state is reset. The progress dialog then
     * covers the two-second wait before the process is killed.
     */
    private void switchServer(String newUrl, String httpsUrl, String newSocketDomain, int newSocketPort, boolean isTest) {
        ApiTestConfig.applyTestConfig(newUrl, httpsUrl, newSocketDomain, newSocketPort, isTest);
        ToastUtils.showToast("地址更换成功：http:" + newUrl + ",socket:" + newSocketDomain);
        NetSecurityUtils.reset();
        ProgressDialog.showSafely(helper);
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                ProgressDialog.dismissSafely(helper);
                // Killing the app's own process discards every in-memory object built from the old
                // addresses.
                android.os.Process.killProcess(android.os.Process.myPid());
            }
        }, 2000);

    }

    @Override
    protected String getTitleText() {
        return "地址切换";
    }

    public static void start(Activity activity) {
        ActivityNavigator.startActivity(activity, TestApiChangeActivity.class);
    }

}
