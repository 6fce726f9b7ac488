package com.game.ui.inviteactivity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import android.content.Intent;
import android.widget.TextView;

import com.game.friends.android.R;
import com.game.model.activity.ActivityTaskBean;
import com.lanvalix.image.widget.MicoImageView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;

import widget.md.view.swiperefresh.RecyclerSwipeLayout;

@RunWith(RobolectricTestRunner.class)
public class MyInviteFriendActivityTest {

    @Test
    public void screenOfProjectWidgetsShowsTheFriendAndTasks() {
        ActivityTaskBean task = new ActivityTaskBean();
        task.title = "Play 3 games";
        task.totalTaskCount = 3;
        ArrayList<ActivityTaskBean> tasks = new ArrayList<>();
        tasks.add(task);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), MyInviteFriendActivity.class)
                .putParcelableArrayListExtra("tag", tasks).putExtra("name", "Sara")
                .putExtra("avatar", "avatar/sara.png").putExtra("uid", 42L);

        MyInviteFriendActivity screen = Robolectric.buildActivity(MyInviteFriendActivity.class, intent).setup().get();

        assertEquals("Sara", ((TextView) screen.findViewById(R.id.id_friend_name_text)).getText().toString());
        assertNotNull(((MicoImageView) screen.findViewById(R.id.id_friend_avatar_img)).getController());
        RecyclerSwipeLayout list = screen.findViewById(R.id.id_recycler_view_pull);
        assertEquals(1, list.getRecyclerView().getAdapter().getItemCount());
    }
}
