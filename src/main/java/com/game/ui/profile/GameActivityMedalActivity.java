/*
 * Loads the signed-in user's profile and lists its activity medals in a pull-to-refresh list.
 * onCreate wires the toolbar, the refresh listener and the retry button, then starts a refresh.
 * Each refresh requests the profile, and onUserHandler takes only this screen's answer, fills the
 * adapter and sets the list's status.
 */
package com.game.ui.profile;

import android.os.Bundle;
import android.view.View;

import butterknife.BindView;

import com.game.friends.android.R;
import com.game.ui.adapter.GameActivityMedalAdapter;
import com.lanvalix.api.UserProfileRequests;
import com.lanvalix.md.base.ui.MDBaseActivity;
import com.lanvalix.md.main.widget.PullRefreshLayout;
import com.lanvalix.model.service.MeService;
import com.lanvalix.net.handler.UserProfileHandler;
import com.lanvalix.net.utils.ApiErrorHandler;
import com.squareup.otto.Subscribe;

import widget.md.view.layout.CommonToolbar;
import widget.nice.rv.NiceRecyclerView;
import widget.nice.swipe.MultiSwipeRefreshLayout;
import widget.nice.swipe.NiceSwipeRefreshLayout;
import widget.ui.view.utils.ViewUtil;

/**
 * Shows the signed-in user's activity medals, read from their own profile. Pull to refresh
 * reloads it.
 */
public class GameActivityMedalActivity extends MDBaseActivity implements CommonToolbar.OnToolbarClickListener, NiceSwipeRefreshLayout.NiceRefreshListener {
    @BindView(R.id.id_common_toolbar)
    CommonToolbar commonToolbar;
    @BindView(R.id.id_refresh_layout)
    PullRefreshLayout pullRefreshLayout;

    private GameActivityMedalAdapter adapter;

    @Override
    public void onRefresh() {
        // Reloads the whole profile; the medals come only from its answer in onUserHandler.
        UserProfileRequests.loadUserProfile(getActivityName(), MeService.getMeUid());
    }

    @Override
    public void onLoadMore() {

    }

    @Override
    public void onNavigationClick() {
        finish();
    }

    @Override
    public void onExtraFirstOptionClick() {

    }

    @Override
    public void onExtraSecondOptionClick(View v) {

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_game_activity_medal_layout);
        commonToolbar.setToolbarClickListener(this);
        pullRefreshLayout.setNiceRefreshListener(this);
        // The retry button on the Failed status view starts a new refresh.
        ViewUtil.setOnClickListener(pullRefreshLayout.getStatusView(MultiSwipeRefreshLayout.ViewStatus.Failed)
                .findViewById(R.id.id_load_refresh), new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                pullRefreshLayout.startRefresh();
            }
        });

        adapter = new GameActivityMedalAdapter(this, null);
        NiceRecyclerView recyclerView = pullRefreshLayout.getRecyclerView();
        // No paging: the medals arrive as one list, so onLoadMore stays empty.
        recyclerView.setLoadEnable(false);
        recyclerView.useLinearLayout();
        recyclerView.setAdapter(adapter);

        // The first load goes through the same refresh path as a pull.
        pullRefreshLayout.startRefresh();
    }

    @Subscribe
    public void onUserHandler(UserProfileHandler.Result result) {
        // Answers to other screens' profile requests are ignored.
        if (result.isSenderEqualTo(getActivityName())) {
            pullRefreshLayout.stopRefresh();
            // On success the list shows Empty or Normal depending on whether it has items. On
            // failure the Failed page shows only when nothing is on screen yet. A failed pull over
            // ten shown medals keeps them and shows the API error instead.
            if (result.flag) {
                adapter.setData(result.profileUser.getUserInfo().getGameActivityMedalList());
                if (adapter.isDataEmpty()) {
                    pullRefreshLayout.setStatus(MultiSwipeRefreshLayout.ViewStatus.Empty);
                } else {
                    pullRefreshLayout.setStatus(MultiSwipeRefreshLayout.ViewStatus.Normal);
                }
            } else if (adapter.isDataEmpty()) {
                pullRefreshLayout.setStatus(MultiSwipeRefreshLayout.ViewStatus.Failed);
            } else {
                ApiErrorHandler.showApiError(result.errorCode);
            }
        }
    }
}
