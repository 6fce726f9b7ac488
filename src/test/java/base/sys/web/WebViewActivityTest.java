/*
 * Robolectric test that follows the login screen's terms link into WebViewActivity and calls the
 * page's JavaScript bridge directly. A device-info request must produce a script call back into
 * the page that carries a "language" field, and the exit call must finish the activity.
 */
package base.sys.web;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.webkit.WebView;
import android.widget.TextView;

import com.game.friends.android.R;
import com.lanvalix.AppTestSupport;
import com.lanvalix.model.pref.basic.GameDevPref;

import gameserver.GameServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class WebViewActivityTest {

    @Test
    public void pageAsksForDeviceInfoThroughTheBridgeAndCloses() throws Exception {
        GameServer server = AppTestSupport.startServer();
        // The login screen's terms link (its address from the config that screen fetches) opens the terms page.
        Activity login = AppTestSupport.openLoginScreen();
        // The terms link only points at the server once the config that the login screen fetches
        // has stored its /terms address.
        AppTestSupport.waitFor(() -> (server.getHttpUrl() + "/terms").equals(GameDevPref.getTermsUrl()));
        TextView terms = login.findViewById(R.id.id_login_terms_tv);
        ((Spanned) terms.getText()).getSpans(0, terms.length(), ClickableSpan.class)[0].onClick(terms);
        WebViewActivity page = (WebViewActivity) AppTestSupport.openNextScreen(login);
        WebView webView = page.findViewById(R.id.load_webview);
        assertEquals(server.getHttpUrl() + "/terms", page.getIntent().getStringExtra("url"));
        // The bridge is looked up under the name "Android", the interface name that the page's
        // script calls.
        WebViewJsBridge bridge = (WebViewJsBridge) shadowOf(webView).getJavascriptInterface("Android");

        bridge.h5_obtainDeviceInfo();
        // The reply is evaluated asynchronously; String.valueOf turns a still-null last script
        // into "null" so the poll never throws.
        AppTestSupport.waitFor(() -> String.valueOf(shadowOf(webView).getLastEvaluatedJavascript()).startsWith("javascript:ToptopBridge.h5_obtainDeviceInfo"));
        String answer = shadowOf(webView).getLastEvaluatedJavascript();
        assertTrue(answer, answer.startsWith("javascript:ToptopBridge.h5_obtainDeviceInfo") && answer.contains("\"language\""));

        bridge.h5_exit("{\"link\":\"\"}");
        AppTestSupport.waitFor(page::isFinishing);
        assertTrue(page.isFinishing());
        server.stop();
    }
}
