package com.lanvalix.md.login.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.game.friends.android.R;
import com.game.ui.loginforsaudi.LoginForSaudiActivity;
import com.game.ui.loginforsaudi.RegisterForSaudiActivity;
import com.lanvalix.AppTestSupport;

import gameserver.GameServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class MicoLoginActivityTest {
    private GameServer server;

    @Before
    public void startServer() throws Exception {
        server = AppTestSupport.startServer();
        server.getState().friendships.add("1:2");
        server.getState().friendships.add("1:3");
    }

    @After
    public void stopServer() {
        server.stop();
    }

    @Test
    public void landingShowsFriendsCounterAndOpensSignUpAndLogin() {
        MicoLoginActivity landing = Robolectric.buildActivity(MicoLoginActivity.class).setup().get();
        AppTestSupport.runFor(3000);

        assertEquals(View.VISIBLE, landing.findViewById(R.id.id_friend_num_frame).getVisibility());
        assertEquals("2", ((TextView) landing.findViewById(R.id.id_friend_num_tv)).getText().toString());

        ViewGroup register = landing.findViewById(R.id.id_register);
        assertTrue(register.isShown() && register.getHeight() > 0);
        assertEquals("Sign up", ((TextView) register.getChildAt(0)).getText().toString());
        register.performClick();
        assertEquals(RegisterForSaudiActivity.class.getName(),
                shadowOf(landing).getNextStartedActivity().getComponent().getClassName());
        AppTestSupport.runFor(500);
        landing.findViewById(R.id.id_login_in).performClick();
        assertEquals(LoginForSaudiActivity.class.getName(),
                shadowOf(landing).getNextStartedActivity().getComponent().getClassName());
    }
}
