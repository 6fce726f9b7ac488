package com.game.ui.profile;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;

import com.game.friends.android.R;
import com.game.ui.adapter.GameRankTitleAdapter;
import com.game.ui.util.GradeFormatter;
import com.lanvalix.api.UserProfileRequests;
import com.lanvalix.data.model.GameGrade;
import com.lanvalix.imageloader.ImageViewHelper;
import com.lanvalix.md.base.ui.MDBaseActivity;
import com.lanvalix.md.main.widget.PullRefreshLayout;
import com.lanvalix.model.service.MeService;
import com.lanvalix.net.handler.UserProfileHandler;
import com.lanvalix.net.utils.ApiErrorHandler;

import com.squareup.otto.Subscribe;

import java.util.List;

import widget.md.view.layout.CommonToolbar;
import widget.nice.rv.NiceRecyclerView;
import widget.nice.swipe.MultiSwipeRefreshLayout;
import widget.nice.swipe.NiceSwipeRefreshLayout;
import widget.ui.view.utils.TextViewUtils;
import widget.ui.view.utils.ViewUtil;

/**
 * Shows the signed-in user's grade titles in a pull-to-refresh list. Each refresh loads the user's
 * profile, and the profile result event, filtered by this activity's name, is turned into a grade
 * list by GradeFormatter and handed to the adapter. Empty, failed and normal states are chosen
 * from the result and from whether data is already shown.
 */
public class GameRankTitleActivity extends MDBaseActivity implements CommonToolbar.OnToolbarClickListener, NiceSwipeRefreshLayout.NiceRefreshListener {
    @BindView(R.id.id_common_toolbar)
    CommonToolbar commonToolbar;
    @BindView(R.id.id_refresh_layout)
    PullRefreshLayout pullRefreshLayout;

    private GameRankTitleAdapter adapter;

    @Override
    public void onRefresh() {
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
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        this.setContentView(R.layout.activity_game_rank_title_layout);
        this.commonToolbar.setToolbarClickListener(this);
        pullRefreshLayout.setNiceRefreshListener(this);
        // The empty state keeps the image but clears its text.
        View emptyView = pullRefreshLayout.getStatusView(MultiSwipeRefreshLayout.ViewStatus.Empty);
        ImageView emptyIv = emptyView.findViewById(R.id.ic_empty);
        ImageViewHelper.setImageResourceSafe(emptyIv, R.drawable.pic_empty_friends);
        TextView emptyTv = emptyView.findViewById(R.id.tv_empty);
        TextViewUtils.setText(emptyTv, "");
        View failedView = pullRefreshLayout.getStatusView(MultiSwipeRefreshLayout.ViewStatus.Failed);
        // Tapping retry on the failed view starts a new refresh, which runs onRefresh again.
        ViewUtil.setOnClickListener(failedView.findViewById(R.id.id_load_refresh), new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                pullRefreshLayout.startRefresh();
            }
        });

        this.adapter = new GameRankTitleAdapter(this);

        NiceRecyclerView recyclerView = pullRefreshLayout.getRecyclerView();
        recyclerView.setLoadEnable(false);
        recyclerView.useLinearLayout();
        recyclerView.setAdapter(this.adapter);

        // Starting the refresh triggers onRefresh, so the first load happens here.
        pullRefreshLayout.startRefresh();
    }

    @Override
    public void onExtraFirstOptionClick() {

    }

    @Override
    public void onExtraSecondOptionClick(View v) {

    }

    @Subscribe
    public void onUserHandler(UserProfileHandler.Result result) {
        if (result.isSenderEqualTo(getActivityName())) {
            // Refresh stops for any result addressed here, whether it succeeded or not.
            pullRefreshLayout.stopRefresh();
            if (result.flag) {
                List<GameGrade> list = GradeFormatter.buildGradeList(result.profileUser, false,
                        false, false, null);
                adapter.setData(list);
                if (adapter.isDataEmpty()) {
                    pullRefreshLayout.setStatus(MultiSwipeRefreshLayout.ViewStatus.Empty);
                } else {
                    pullRefreshLayout.setStatus(MultiSwipeRefreshLayout.ViewStatus.Normal);
                }
            } else {
                // The failed view replaces only an empty list; when rows are already shown they
                // stay and the API error is shown instead.
                if (adapter.isDataEmpty()) {
                    pullRefreshLayout.setStatus(MultiSwipeRefreshLayout.ViewStatus.Failed);
                } else {
                    ApiErrorHandler.showApiError(result.errorCode);
                }
            }
        }
    }
}
