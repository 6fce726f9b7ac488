/*
 * Shows one invited friend's name, avatar and task list, all from Intent extras ("name", "avatar",
 * "tag", "uid"), and lets the user claim wheels for finished tasks. Tapping a complete task shows
 * the loading dialog and calls InviteApi.receiveInvited with the friend uid and the task id. The
 * Otto result is matched by sender name and dismisses the dialog. On success it replaces the list,
 * posts RewardSuccessEvent for other screens and shows the received-wheel dialog; on failure it
 * shows the API error.
 */
package com.game.ui.inviteactivity;

import android.os.Bundle;
import android.view.View;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import com.game.friends.android.R;
import com.game.image.GameImageSource;
import com.game.image.loader.ImageLoader;
import com.game.model.activity.ActivityTaskBean;
import com.game.net.apihandler.InvitedReceiveHandler;
import com.game.ui.adapter.MyInviteFriendTaskAdapter;
import com.game.ui.dialog.inviteactivity.RewardReceiveSuccessDialog;
import com.game.ui.util.event.RewardSuccessEvent;
import com.lanvalix.ui.click.RecyclerClickListener;
import com.lanvalix.dialog.ProgressDialog;
import com.lanvalix.image.widget.MicoImageView;
import com.lanvalix.md.base.ui.MDBaseFullScreenActivity;
import com.lanvalix.net.utils.ApiErrorHandler;

import com.squareup.otto.Subscribe;

import app.game.net.InviteApi;
import app.util.ObjectUtils;

import java.util.ArrayList;

import widget.md.view.layout.CommonToolbar;
import widget.md.view.swiperefresh.ExtendRecyclerView;
import widget.md.view.swiperefresh.RecyclerSwipeLayout;
import widget.ui.textview.MicoTextView;
import widget.ui.view.utils.TextViewUtils;
import widget.ui.view.utils.ViewUtil;

public class MyInviteFriendActivity extends MDBaseFullScreenActivity implements CommonToolbar.OnToolbarClickListener {

    @BindView(R.id.id_common_toolbar)
    CommonToolbar commonToolbar;

    @BindView(R.id.id_friend_avatar_img)
    MicoImageView friendAvatarImg;

    @BindView(R.id.id_friend_name_text)
    MicoTextView friendNameText;

    @BindView(R.id.id_recycler_view_pull)
    RecyclerSwipeLayout recyclerSwipeLayout;

    private ArrayList<ActivityTaskBean> activityTaskBeans;
    private String friendName;
    private String friendAvatarUrl;
    /**
     * Defaults to 0 when the "uid" extra is missing.
     */
    private long friendUid;
    /**
     * Shown while a claim request is pending and dismissed when a result for this sender arrives.
     */
    private ProgressDialog loadingDialog;
    private MyInviteFriendTaskAdapter taskAdapter;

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

    private void initViews() {
        commonToolbar.setToolbarClickListener(this);
        TextViewUtils.setText(friendNameText, friendName);
        ImageLoader.load(friendAvatarUrl, GameImageSource.ORIGIN_IMAGE,friendAvatarImg);
        setupRecyclerView();
    }

    private void setupRecyclerView() {
        taskAdapter = new MyInviteFriendTaskAdapter(this);
        taskAdapter.setClickListener(new RecyclerClickListener(this) {
            @Override
            protected void onRecyclerItemClick(RecyclerView recyclerView, View itemView, int position, AppCompatActivity activity) {
                // The task bound to the row is read from the info_tag view tag; a row without one
                // ignores the tap.
                ActivityTaskBean data = (ActivityTaskBean) ViewUtil.getTag(itemView, R.id.info_tag);
                if(ObjectUtils.isNotNull(data)){
                    boolean fullProgress = false;
                    // A task can be claimed only when status is true and taskCount has reached
                    // totalTaskCount. For example, 3 of 3 sends a request, while 2 of 3 or a false
                    // status does nothing.
                    if(data.status && data.taskCount >= data.totalTaskCount){
                        fullProgress = true;
                    }
                    if(fullProgress){
                        ProgressDialog.showSafely(loadingDialog);
                        InviteApi.receiveInvited(MyInviteFriendActivity.this.getActivityName(),friendUid,data.taskId);
                    }
                }
            }
        });

        ExtendRecyclerView recyclerView = recyclerSwipeLayout.getRecyclerView();
        // The list is a fixed snapshot, with no paging and no pull-to-refresh.
        recyclerSwipeLayout.setHasMore(false);
        recyclerSwipeLayout.setEnabled(false);
        recyclerView.createVerticalLayoutManager();
        recyclerView.setAdapter(taskAdapter);
        taskAdapter.setData(activityTaskBeans);
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_invite_friend);
        // Created before initViews because the click listener wired there shows this dialog.
        loadingDialog = new ProgressDialog(this);
        activityTaskBeans = getIntent().getParcelableArrayListExtra("tag");
        friendName = getIntent().getStringExtra("name");
        friendAvatarUrl = getIntent().getStringExtra("avatar");
        friendUid = getIntent().getLongExtra("uid",0);
        initViews();
    }

    @Subscribe
    public void onInvitedReceiveHandlerResult(InvitedReceiveHandler.Result result) {
        if(result.isSenderEqualTo(getActivityName())){
            ProgressDialog.dismissSafely(loadingDialog);
            if(result.flag){
                // The server's task list replaces the local one. The adapter check covers a result
                // that arrives before setupRecyclerView.
                activityTaskBeans = result.activityTaskBeans;
                if(ObjectUtils.isNotNull(taskAdapter)){
                    taskAdapter.setData(activityTaskBeans);
                }
                // Posts the new wheel balance, the pending flags and the task list so
                // InviteActivityMainActivity can refresh its counters.
                RewardSuccessEvent.post(result.wheelCount,result.activityTaskBeans,result.prizePending,result.wheelPending,result.invitedUid,result.invitedUserWheelPending);
                //领取车轮成功的弹框
                RewardReceiveSuccessDialog.newInstance(getSupportFragmentManager(),result.receiveWheelCount);
            }else{
                ApiErrorHandler.showApiError(result.errorCode);
            }
        }
    }
}
