/*
 * Lists the server's default avatars in a four-column grid and hands the tapped one back through a
 * GameEvent. The list is requested once in onCreate, and the answer fills the adapter only when it
 * is for this screen and succeeded. The click listener reads each item's fid from its view tag,
 * posts the event and finishes the page.
 */
package com.game.ui.profile;

import android.os.Bundle;
import android.view.View;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.game.net.GameUserRequests;
import app.util.ObjectUtils;

import butterknife.BindView;

import com.game.friends.android.R;
import com.game.net.apihandler.GameUserDefaultAvatarHandler;
import com.game.ui.adapter.GameDefaultSelectAdapter;
import com.game.ui.util.event.GameEvent;
import com.game.ui.util.event.GameEventType;
import com.lanvalix.md.base.ui.MDBaseActivity;
import com.lanvalix.ui.click.RecyclerClickListener;
import com.squareup.otto.Subscribe;

import widget.ui.view.utils.ViewUtil;

/**
 * Grid of the server's default avatars for sign-up. A tap posts GAME_USER_SELECT_DEFAULT_AVATAR
 * with the chosen fid and the "flag" extra (submit the sign-up right after) and closes the page.
 */
public class GameAvatarSelectActivity extends MDBaseActivity {

    @BindView(R.id.id_recycler_view)
    RecyclerView recyclerView;

    private GameDefaultSelectAdapter avatarAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_game_avatar_select);
        // Read once here and final so the click listener can capture it; false when the extra is
        // absent.
        final boolean isSubmitAfterSelect = getIntent().getBooleanExtra("flag", false);

        avatarAdapter = new GameDefaultSelectAdapter(this, new RecyclerClickListener(this) {
            @Override
            protected void onRecyclerItemClick(RecyclerView parent, View view, int position, AppCompatActivity activity) {
                // The fid comes from the tapped view's info_tag tag. A blank or missing tag posts
                // nothing and leaves the page open.
                String fid = (String) ViewUtil.getTag(view, R.id.info_tag);
                if (ObjectUtils.isNotBlank(fid)) {
                    GameEvent gameEvent = new GameEvent(GameEventType.GAME_USER_SELECT_DEFAULT_AVATAR);
                    gameEvent.defaultAvatarFid = fid;
                    gameEvent.extendInfo = isSubmitAfterSelect;
                    gameEvent.post();
                    activity.finish();
                }
            }
        });
        recyclerView.setLayoutManager(new GridLayoutManager(this, 4));
        recyclerView.setAdapter(avatarAdapter);

        GameUserRequests.requestDefaultAvatar(getActivityName());
    }

    @Subscribe
    public void onGameUserDefaultAvatarHandlerResult(GameUserDefaultAvatarHandler.Result result) {
        // A failed answer leaves the grid empty; this page makes no second request.
        if (result.isSenderEqualTo(getActivityName()) && result.flag) {
            avatarAdapter.setData(result.userDefaultAvatars);
        }
    }
}
