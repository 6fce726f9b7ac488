/*
 * Robolectric test that LinkHandler.openLink sends an in-app chat link to MDMainActivity with the
 * chat id in the "info" extra, and sends an https link to WebViewActivity with the address in
 * "url".
 */
package app.link;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import base.sys.web.WebViewActivity;

import com.game.sys.GameWebLinkHandler;
import com.game.ui.MDMainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class LinkHandlerTest {

    @Test
    public void appChatLinkOpensTheChatFromHomeAndWebLinkOpensTheWebPage() {
        // Kept direct: an external link is opened by the system, which hands it to LinkHandler (a bare host stands in).
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        LinkHandler.openLink(host, GameWebLinkHandler.buildChatUrl(42L));
        // getNextStartedActivity removes the intent it returns, so the later read sees only the
        // web link's launch.
        Intent home = shadowOf(host).getNextStartedActivity();
        assertEquals(MDMainActivity.class.getName(), home.getComponent().getClassName());
        // The long 42 given to buildChatUrl comes back as the string "42", so it is read with
        // getStringExtra.
        assertEquals("42", home.getStringExtra("info"));

        LinkHandler.openLink(host, "https://web.example/page");
        Intent web = shadowOf(host).getNextStartedActivity();
        assertEquals(WebViewActivity.class.getName(), web.getComponent().getClassName());
        assertEquals("https://web.example/page", web.getStringExtra("url"));
    }
}
