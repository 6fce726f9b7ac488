/*
 * Shows the player's game tasks in a pull-to-refresh list and lets a completed, unawarded task be
 * claimed by tapping it. A refresh sends a list request whose result arrives on
 * onGameTaskListHandler, and a claim sends a reward request whose result arrives on
 * onTaskRewardHandler; on success both replace the adapter's data with the task list in the
 * response. Bus results are ignored unless their sender matches this activity's name, so requests
 * sent by other screens do not touch this list. The adapter also holds the ids of claims that have
 * been sent: an id is added on click and removed when that task's reward result comes back.
 */
package com.game.ui.profile;

import android.os.Bundle;
import android.view.View;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.squareup.otto.Subscribe;
import app.game.net.GameTaskRequests;
import app.game.download.GameErrorHandler;

import butterknife.BindView;

import com.game.friends.android.R;
import com.game.model.task.GameTask;
import com.game.model.task.GameTaskUserLevelInfo;
import com.game.net.handler.GameTaskListHandler;
import com.game.net.handler.GameTaskRewardHandler;
import com.game.ui.adapter.GameTaskAdapter;
import com.game.ui.dialog.GameUserLevelUpDialogFragment;
import com.lanvalix.api.UserProfileRequests;
import com.lanvalix.event.model.MDUpdateTipType;
import com.lanvalix.event.update.TipUpdateUtils;
import com.lanvalix.md.base.ui.MDBaseActivity;
import com.lanvalix.md.main.widget.PullRefreshLayout;
import com.lanvalix.model.service.MeService;
import com.lanvalix.ui.click.RecyclerClickListener;

import app.util.ObjectUtils;

import widget.md.view.layout.CommonToolbar;
import widget.nice.rv.NiceRecyclerView;
import widget.nice.swipe.MultiSwipeRefreshLayout;
import widget.nice.swipe.NiceSwipeRefreshLayout;
import widget.ui.view.utils.ViewUtil;

public class GameTaskActivity extends MDBaseActivity implements CommonToolbar.OnToolbarClickListener,
        NiceSwipeRefreshLayout.NiceRefreshListener {

    @BindView(R.id.id_common_toolbar)
    CommonToolbar commonToolbar;
    @BindView(R.id.id_refresh_layout)
    PullRefreshLayout pullRefreshLayout;

    private GameTaskAdapter taskAdapter;

    @Override
    public void onNavigationClick() {
        finish();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_game_task_layout);

        commonToolbar.setToolbarClickListener(this);
        pullRefreshLayout.setNiceRefreshListener(this);
        // The retry button inside the failed-state view triggers another refresh, which reaches
        // onRefresh and requests the list again.
        ViewUtil.setOnClickListener(pullRefreshLayout.getStatusView(MultiSwipeRefreshLayout.ViewStatus.Failed)
                .findViewById(R.id.id_load_refresh), new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                pullRefreshLayout.refresh();
            }
        });
        // Both click paths use the same guard. The tag must hold a task that is complete, not yet
        // awarded, and whose id is not already recorded in the adapter. Because the id is recorded
        // before the request is sent, a second tap made before the reward result arrives sends no
        // second claim.
        taskAdapter = new GameTaskAdapter(this, new RecyclerClickListener(this) {
            @Override
            protected void onRecyclerItemClick(RecyclerView recyclerView, View view, int position, AppCompatActivity activity) {
                GameTask task = (GameTask) ViewUtil.getTag(view, R.id.info_tag);
                if (ObjectUtils.isNotNull(task) && task.isComplete() && !task.isAwarded && !taskAdapter.containsTask(task.gameTaskId)) {
                    taskAdapter.addTask(task.gameTaskId);
                    GameTaskRequests.claimTaskReward(getActivityName(), task);
                }
            }

            @Override
            protected void onNonRecyclerClick(View view, AppCompatActivity activity) {
                GameTask task = (GameTask) ViewUtil.getTag(view, R.id.info_tag);
                if (ObjectUtils.isNotNull(task) && task.isComplete() && !task.isAwarded && !taskAdapter.containsTask(task.gameTaskId)) {
                    taskAdapter.addTask(task.gameTaskId);
                    GameTaskRequests.claimTaskReward(getActivityName(), task);
                }
            }
        });
        NiceRecyclerView recyclerView = pullRefreshLayout.getRecyclerView();
        // Load-more is turned off, so each refresh supplies the whole list and onLoadMore stays
        // empty.
        recyclerView.setLoadEnable(false);
        recyclerView.useLinearLayout();
        recyclerView.setAdapter(taskAdapter);

        // The first load goes through the same refresh path as a user pull, so its result is also
        // handled by onGameTaskListHandler.
        pullRefreshLayout.refresh();
    }

    @Subscribe
    public void onGameTaskListHandler(GameTaskListHandler.Result result) {
        if (result.isSenderEqualTo(getActivityName())) {
            pullRefreshLayout.stopRefresh();
            if (result.flag) {
                taskAdapter.setData(result.gameTaskRsp.gameTaskList);
                pullRefreshLayout.setViewStatus(MultiSwipeRefreshLayout.ViewStatus.Normal);
            } else {
                // If a request fails while nothing is shown, the failed view with its retry button
                // appears. If older data is already on screen, that data stays and only the error
                // code is shown.
                if(taskAdapter.isDataEmpty()) {
                    pullRefreshLayout.setViewStatus(MultiSwipeRefreshLayout.ViewStatus.Failed);
                } else {
                    GameErrorHandler.showErrorCode(result.errorCode);
                }
            }
        }
    }

    @Override
    public void onRefresh() {
        GameTaskRequests.requestGameTaskList(getActivityName());
    }

    @Override
    public void onLoadMore() {
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Pause and resume both reset the two new-task tip types. The refresh tip is reset locally
        // and a reset is posted for the unclaimed tip.
        updateTaskTips();
    }

    @Override
    protected void onResume() {
        super.onResume();
        updateTaskTips();
    }

    private void updateTaskTips(){
        TipUpdateUtils.postTipResetLocal(MDUpdateTipType.TIP_NEW_TASK_REFRESH);
        TipUpdateUtils.postTipReset(MDUpdateTipType.TIP_NEW_TASK_UNRECEIVE);

    }
    @Override
    public void onExtraFirstOptionClick() {

    }

    @Override
    public void onExtraSecondOptionClick(View view) {

    }

    @Subscribe
    public void onTaskRewardHandler(GameTaskRewardHandler.Result result) {
        if (result.isSenderEqualTo(getActivityName())) {
            // The id is removed before the flag is checked, so a failed claim also lets the task
            // be tapped again.
            taskAdapter.removeTask(result.gameTask.gameTaskId);
            pullRefreshLayout.stopRefresh();
            if (result.flag) {
                // A successful claim also requests a reload of the current user's profile. The
                // level-up dialog is shown only when level info is present and marks an upgrade.
                UserProfileRequests.loadUserProfile(getActivityName(), MeService.getMeUid());
                if(ObjectUtils.isNotNull(result.gameTaskRsp.gameTaskUserLevelInfo)) {
                    GameTaskUserLevelInfo gameTaskUserLevelInfo = result.gameTaskRsp.gameTaskUserLevelInfo;
                    if(gameTaskUserLevelInfo.isUpGrade) {
                        GameUserLevelUpDialogFragment
                                .newInstance(gameTaskUserLevelInfo)
                                .showDialog(getSupportFragmentManager());
                    }
                }
                // As in the list handler, the reward response carries a full task list that
                // replaces the adapter data.
                taskAdapter.setData(result.gameTaskRsp.gameTaskList);
                pullRefreshLayout.setViewStatus(MultiSwipeRefreshLayout.ViewStatus.Normal);
            } else {
                if (taskAdapter.isDataEmpty()) {
                    pullRefreshLayout.setViewStatus(MultiSwipeRefreshLayout.ViewStatus.Failed);
                } else {
                    GameErrorHandler.showErrorCode(result.errorCode);
                }
            }
        }
    }
}
