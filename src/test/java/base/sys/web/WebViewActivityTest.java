package base.sys.web;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.webkit.WebView;

import com.game.friends.android.R;
import com.lanvalix.AppTestSupport;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class WebViewActivityTest {

    @Test
    public void pageAsksForDeviceInfoThroughTheBridgeAndCloses() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), WebViewActivity.class).putExtra("url", "https://web.example/page");
        // Built directly: web pages are opened by links (the server's home tiles, pushes), none of which this test has.
        WebViewActivity page = Robolectric.buildActivity(WebViewActivity.class, intent).setup().get();
        WebView webView = page.findViewById(R.id.load_webview);
        WebViewJsBridge bridge = (WebViewJsBridge) shadowOf(webView).getJavascriptInterface("Android");

        bridge.h5_obtainDeviceInfo();
        AppTestSupport.runFor(300);
        String answer = shadowOf(webView).getLastEvaluatedJavascript();
        assertTrue(answer, answer.startsWith("javascript:ToptopBridge.h5_obtainDeviceInfo") && answer.contains("\"language\""));

        bridge.h5_exit("{\"link\":\"\"}");
        AppTestSupport.runFor(300);
        assertTrue(page.isFinishing());
    }
}
