package com.game.sys.notify;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.game.friends.android.R;
import com.game.ui.MDMainActivity;
import com.game.ui.chat.GameConvFragment;
import com.game.ui.loginforsaudi.LoginForSaudiActivity;
import com.lanvalix.AppTestSupport;
import com.lanvalix.md.chat.ui.MDChatActivity;

import gameserver.GameServer;
import gameserver.ServerState;

import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import widget.md.view.swiperefresh.RecyclerSwipeLayout;

/** Each screen is driven through its own controller, so that leaving the app stops every one of them. */
@RunWith(RobolectricTestRunner.class)
public class ChatNotifierTest {

    private static GameConvFragment chats(List<Fragment> fragments) {
        for (Fragment fragment : fragments) {
            GameConvFragment found = fragment instanceof GameConvFragment ? (GameConvFragment) fragment
                    : chats(fragment.getChildFragmentManager().getFragments());
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    @Test
    public void messageThatFailsAfterTheAppIsLeftShowsTheSendFailedNotification() throws Exception {
        GameServer server = AppTestSupport.startServer();
        ServerState.User peer = AppTestSupport.signUpAsPeer(server, "Peer");
        ServerState.User me = AppTestSupport.signUpAsPeer(server, "Tester", 777611L, "secret1");
        ActivityController<LoginForSaudiActivity> login = Robolectric.buildActivity(LoginForSaudiActivity.class).setup();
        ((EditText) login.get().findViewById(R.id.id_toptop_id_et)).setText("777611");
        ((EditText) login.get().findViewById(R.id.id_password_et)).setText("secret1");
        login.get().findViewById(R.id.id_phone_next).performClick();
        AppTestSupport.runFor(3000);
        login.pause().stop();
        AppTestSupport.sendAsPeer(server, peer, me.uid, "are you there");

        ActivityController<MDMainActivity> home = Robolectric.buildActivity(MDMainActivity.class).setup();
        AppTestSupport.runFor(3000);
        home.get().findViewById(R.id.id_app_notice_iv).performClick();
        AppTestSupport.runFor(1000);
        RecyclerView list = ((RecyclerSwipeLayout) chats(home.get().getSupportFragmentManager().getFragments()).getView()
                .findViewById(R.id.id_swipe_recycler_layout)).getRecyclerView();
        for (int i = 0; i < list.getChildCount(); i++) {
            TextView name = list.getChildAt(i).findViewById(R.id.id_conv_name_tv);
            if (name != null && "Peer".equals(name.getText().toString())) {
                list.getChildAt(i).performClick();
            }
        }
        Intent open = shadowOf(home.get()).getNextStartedActivity();
        assertEquals(MDChatActivity.class.getName(), open.getComponent().getClassName());
        home.pause();
        ActivityController<MDChatActivity> chat = Robolectric.buildActivity(MDChatActivity.class, open).setup();
        home.stop();
        AppTestSupport.runFor(2000);

        // The connection is lost; the answer is sent and the app left before the send gives up.
        server.stop();
        ((EditText) chat.get().findViewById(R.id.editText)).setText("still there?");
        chat.get().findViewById(R.id.id_send_iv).performClick();
        chat.pause().stop();
        AppTestSupport.runFor(17000);

        NotificationManager manager = (NotificationManager) RuntimeEnvironment.getApplication().getSystemService(Context.NOTIFICATION_SERVICE);
        Notification notification = shadowOf(manager).getNotification("defaultTag", 60000);
        assertNotNull(notification);
        assertEquals("A message failed to send", String.valueOf(notification.extras.getCharSequence(Notification.EXTRA_TEXT)));
        assertEquals("Resend", String.valueOf(notification.actions[1].title));
    }
}
