/*
 * Robolectric test that the debug change-server link on the landing screen is visible and opens
 * TestApiChangeActivity. That screen must show the server's HTTP address and its socket address
 * somewhere in its views, and showsText searches the decor view depth-first to check this.
 */
package base.sys.test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.game.friends.android.R;
import com.lanvalix.AppTestSupport;

import gameserver.GameServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class TestApiChangeActivityTest {
    private GameServer server;

    @Before
    public void startServer() throws Exception {
        server = AppTestSupport.startServer();
    }

    @After
    public void stopServer() {
        server.stop();
    }

    /**
     * True if any TextView at or below view contains text as a substring; the search stops at the
     * first match, and a view that is neither a TextView nor a ViewGroup gives false.
     */
    private static boolean showsText(View view, String text) {
        if (view instanceof TextView && ((TextView) view).getText().toString().contains(text)) {
            return true;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                if (showsText(((ViewGroup) view).getChildAt(i), text)) {
                    return true;
                }
            }
        }
        return false;
    }

    @Test
    public void debugLinkOnTheLoginPageShowsTheServerInUse() throws Exception {
        Activity landing = AppTestSupport.openLanding();
        assertEquals(View.VISIBLE, landing.findViewById(R.id.id_login_change_ip_tv).getVisibility());
        landing.findViewById(R.id.id_login_change_ip_tv).performClick();

        Activity apiSwitch = AppTestSupport.openNextScreen(landing);
        assertTrue(apiSwitch instanceof TestApiChangeActivity);
        View root = apiSwitch.getWindow().getDecorView();
        assertTrue(showsText(root, server.getHttpUrl()));
        assertTrue(showsText(root, "127.0.0.1:" + server.getSocketPort()));
    }
}
