package com.game.ui.inviteactivity;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.TextView;

import com.game.friends.android.R;
import com.game.model.activity.InviteHome;
import com.lanvalix.AppTestSupport;

import gameserver.GameServer;

import java.util.ArrayList;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class InviteActivityMainActivityTest {
    private GameServer server;

    @Before
    public void signIn() throws Exception {
        server = AppTestSupport.startServer();
        AppTestSupport.signIn(server, 777108L);
    }

    @After
    public void stopServer() {
        server.stop();
    }

    @Test
    public void showsTheWheelsAndEarnWheelsOpensTheInvitedFriends() {
        InviteHome home = new InviteHome();
        home.sysTime = System.currentTimeMillis();
        home.endTime = home.sysTime + 3L * 86400000L;
        home.wheelCount = 1234;
        home.exchangeRecords = new ArrayList<>();
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), InviteActivityMainActivity.class).putExtra("tag", home);
        InviteActivityMainActivity main = Robolectric.buildActivity(InviteActivityMainActivity.class, intent).setup().get();
        assertEquals("I have 1,234 wheels", ((TextView) main.findViewById(R.id.id_wheel_count_tv)).getText().toString());

        main.findViewById(R.id.id_earn_wheel_tv).performClick();
        AppTestSupport.runFor(3000);

        assertEquals(InviteActivityInviteFriendActivity.class.getName(),
                shadowOf(main).getNextStartedActivity().getComponent().getClassName());
    }
}
