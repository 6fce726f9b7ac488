/*
 * Lists incoming friend requests page by page and lets the user view, accept or delete each one.
 * Refresh and load-more both call RelationApi.getApplyListWithUsers, using requestCursor from the
 * last page response to fetch the next page. Results arrive through Otto handlers and either
 * replace or extend the adapter's rows. Tapping the action on an unhandled request marks it
 * pending and sends an accept. A long press opens a delete dialog, and a GAME_DELETE_FRIEND_APPLY
 * event carrying an ApplyUser sends an ignore that reloads the list. Relation results clear the
 * pending flag, update the request's status and redraw the row.
 */
package com.game.ui.friends;

import com.squareup.otto.Subscribe;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.RecyclerView;

import base.sys.activity.BaseActivity;

import butterknife.BindView;

import app.game.net.RelationApi;
import game.buddy.convert.BuddyUserConverter;
import app.util.ObjectUtils;

import com.game.friends.android.R;
import com.game.model.user.ApplyUser;
import com.game.net.handler.RelationModifyHandler;
import com.game.net.handler.RelationPageRequestFriendsListApplyHandler;
import com.game.ui.adapter.GameUserApplyAdapter;
import com.game.ui.dialog.GameFriendsCountLimitDialog;
import com.game.ui.dialog.GameUserInfoBaseDialog;
import com.game.ui.util.event.GameEvent;
import com.game.ui.util.event.GameEventType;
import com.game.sys.notify.NotificationCanceller;
import com.lanvalix.imageloader.ImageViewHelper;
import com.lanvalix.ui.click.DefaultLongClickListener;
import com.lanvalix.ui.click.RecyclerClickListener;
import com.lanvalix.dialog.MessageOptionsDialog;
import com.lanvalix.dialog.ProgressDialog;
import com.lanvalix.event.model.MDUpdateTipType;
import com.lanvalix.event.update.TipUpdateUtils;
import com.lanvalix.md.base.ui.MDBaseActivity;
import com.lanvalix.md.main.widget.PullRefreshLayout;
import com.lanvalix.model.protobuf.PbGameBuddy;
import com.lanvalix.net.utils.ApiErrorHandler;

import java.util.ArrayList;
import java.util.Iterator;

import widget.md.view.layout.CommonToolbar;
import widget.nice.rv.NiceRecyclerView;
import widget.nice.swipe.MultiSwipeRefreshLayout;
import widget.nice.swipe.NiceSwipeRefreshLayout;
import widget.ui.view.utils.TextViewUtils;
import widget.ui.view.utils.ViewUtil;

/**
 * friends request list page
 *
 */
public class FriendsApplyActivity extends MDBaseActivity implements CommonToolbar.OnToolbarClickListener,
        NiceSwipeRefreshLayout.NiceRefreshListener {

    @BindView(R.id.id_common_toolbar)
    CommonToolbar commonToolbar;
    @BindView(R.id.id_refresh_layout)
    PullRefreshLayout pullRefreshLayout;

    private GameUserApplyAdapter adapter;
    private ProgressDialog loadingDialog;
    /**
     * Paging cursor for load-more. It is copied from each successful page result, while refresh
     * always starts again from 0.
     */
    private long requestCursor = 0;


    @Override
    public void onNavigationClick() {
        finish();
    }

    @Override
    public void onExtraFirstOptionClick() {

    }

    @Override
    public void onExtraSecondOptionClick(View view) {

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_game_friends_request_layout);
        commonToolbar.setToolbarClickListener(this);
        // The refresh listener is set before the final startRefresh so the first load has a
        // listener.
        pullRefreshLayout.setNiceRefreshListener(this);
        View emptyView = pullRefreshLayout.getStatusView(MultiSwipeRefreshLayout.ViewStatus.Empty);
        ImageViewHelper.setImageResourceSafe((ImageView) emptyView.findViewById(R.id.ic_empty), R.drawable.pic_empty_friends);
        TextViewUtils.setText((TextView) emptyView.findViewById(R.id.tv_empty), R.string.string_game_friends_apply_empty);
        ViewUtil.setOnClickListener(pullRefreshLayout.getStatusView(MultiSwipeRefreshLayout.ViewStatus.Failed).findViewById(R.id.id_load_refresh), new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                pullRefreshLayout.startRefresh();
            }
        });

        loadingDialog = ProgressDialog.create(this);

        // Both click paths and the long-click read the ApplyUser stored under R.id.info_tag on the
        // clicked view. A view without that tag is ignored.
        adapter = new GameUserApplyAdapter(this,
                new RecyclerClickListener(this) {
                    @Override
                    protected void onRecyclerItemClick(RecyclerView recyclerView, View v, int position, AppCompatActivity activity) {
                        ApplyUser applyUser = (ApplyUser) ViewUtil.getTag(v, R.id.info_tag);
                        if (ObjectUtils.isNotNull(applyUser)) {
                            // An item click opens the user info dialog built from the request's
                            // data. The boolean argument is false.
                            GameUserInfoBaseDialog.newInstance(
                                    BuddyUserConverter.fromApplyEntity(applyUser),
                                    false,
                                    getSupportFragmentManager());
                        }
                    }

                    @Override
                    protected void onNonRecyclerClick(View v, AppCompatActivity activity) {
                        ApplyUser applyUser = (ApplyUser) ViewUtil.getTag(v, R.id.info_tag);
                        if (ObjectUtils.isNotNull(applyUser)) {
                            PbGameBuddy.GameBuddyApplyStatus statusTemp = applyUser.applyInfo.getStatus();
                            // Only an unhandled request sends an accept. Accepted, refused and
                            // ignored requests do nothing when clicked.
                            if (PbGameBuddy.GameBuddyApplyStatus.kStatusNone == statusTemp) {
                                // The row is shown as pending before the request goes out, and
                                // onRelationModifyHandler clears the flag when the result arrives.
                                applyUser.pending = true;
                                adapter.refreshItem(applyUser);
                                RelationApi.modifyRelationWithMessage(getActivityName(), applyUser.applyInfo.getUin(),
                                        PbGameBuddy.GameBuddyRelationOpt.kAccept, applyUser.applyInfo.getNickname());
                            } else if (PbGameBuddy.GameBuddyApplyStatus.kStatusAccept == statusTemp) {

                            } else if (PbGameBuddy.GameBuddyApplyStatus.kStatusRefuse == statusTemp) {

                            } else if (PbGameBuddy.GameBuddyApplyStatus.kStatusIgnore == statusTemp) {

                            }
                        }
                    }
                }, new DefaultLongClickListener(this) {
            @Override
            protected boolean onViewLongClick(View v, BaseActivity activity) {
                ApplyUser applyUser = (ApplyUser) ViewUtil.getTag(v, R.id.info_tag);
                if (ObjectUtils.isNotNull(applyUser)) {
                    MessageOptionsDialog.showFriendApplyDeleteDialog(
                            activity, applyUser);
                }
                // Returns true whether or not a tag was found, so the long press is always
                // consumed.
                return true;
            }
        });

        pullRefreshLayout.getRecyclerView().setLoadEnable(true); //开启加载更多
        NiceRecyclerView recyclerView = pullRefreshLayout.getRecyclerView();
        recyclerView.useLinearLayout();
        // With an offset of 0, load-more triggers only when the list reaches its end.
        recyclerView.setLoadOffset(0);//从多少屏距离开始加载
        recyclerView.setAdapter(adapter);
        pullRefreshLayout.startRefresh();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Notification 35 is cancelled on every resume, not only on the first open.
        NotificationCanceller.cancelNotification(35);
    }

    @Subscribe
    public void onRelationModifyHandler(RelationModifyHandler.Result result) {
        if (result.isSenderEqualTo(getActivityName())) {
            // An ignore comes from the delete flow in onGameEvent. Whatever its outcome, it closes
            // the dialog shown there and reloads the whole list.
            if (PbGameBuddy.GameBuddyRelationOpt.kIgnore == result.gameBuddyRelationOpt) {
                ProgressDialog.dismissSafely(loadingDialog);
                pullRefreshLayout.startRefresh();
            } else {
                ApplyUser applyUser = null;
                // Every row whose uin matches has its pending flag cleared. When several match,
                // the last one becomes the row that is updated below.
                for (Iterator<ApplyUser> iterator = adapter.getDataList().iterator(); iterator.hasNext(); ) {
                    ApplyUser itemInfo = iterator.next();
                    if (itemInfo.applyInfo.getUin() == result.toUid) {
                        itemInfo.pending = false;
                        applyUser = itemInfo;
                    }
                }
                if (result.flag) {
                    // Re-fetches the request list with an empty sender rather than
                    // getActivityName(), unlike onRefresh and onLoadMore.
                    RelationApi.getApplyListWithUsers("", 0L, true, null);

                    if (ObjectUtils.isNotNull(applyUser)) {//更新申请实体的申请信息
                        PbGameBuddy.GameBuddyApplyInfo.Builder builder = applyUser.applyInfo.toBuilder();
                        PbGameBuddy.GameBuddyApplyStatus statusTemp = applyUser.applyInfo.getStatus();
                        // Protobuf messages are immutable, so the info is rebuilt through
                        // toBuilder. The status moves only from None to Accept, and any other
                        // status is kept.
                        if (PbGameBuddy.GameBuddyApplyStatus.kStatusNone == statusTemp) {//只能操作未处理的好友申请记录
                            builder.setStatus(PbGameBuddy.GameBuddyApplyStatus.kStatusAccept);
                        }
                        applyUser.applyInfo = builder.build();
                    }
                } else {
                    if (1 == result.errorCode && result.friendsLimitCount != 0) {
                        GameFriendsCountLimitDialog.newInstance(getSupportFragmentManager(), result.friendsLimitCount);
                    } else {
                        ApiErrorHandler.showApiError(result.errorCode);
                    }
                }

                // The row is redrawn after both success and failure, so its pending state is
                // always cleared.
                if (ObjectUtils.isNotNull(applyUser)) {
                    adapter.refreshItem(applyUser);
                }
            }
        }
    }

    @Subscribe
    public void onRelationPageRequestFriendsListApplyHandler(RelationPageRequestFriendsListApplyHandler.Result result) {
        if (result.isSenderEqualTo(getActivityName())) {
            if (result.flag) {
                // A successful page resets the new-friend-request tip count for this user.
                TipUpdateUtils.postTipCountWithUidReset(MDUpdateTipType.TIP_NEW_APPLY_FRIEND);

                requestCursor = result.req;

                if (result.isRefresh) {
                    pullRefreshLayout.finishRefresh();
                    adapter.setData(result.gameBuddyApplyInfoList);
                    if (adapter.isDataEmpty()) {
                        pullRefreshLayout.setStatus(MultiSwipeRefreshLayout.ViewStatus.Empty);
                    } else {
                        pullRefreshLayout.setStatus(MultiSwipeRefreshLayout.ViewStatus.Normal);
                    }
                } else {
                    // A non-empty page is appended. An empty page means everything is loaded, and
                    // load-more stops with a no-data state.
                    if (result.gameBuddyApplyInfoList.size()>0) {
                        pullRefreshLayout.finishLoadMore();
                        adapter.updateData(result.gameBuddyApplyInfoList, true);
                    } else {//数据已经全部加载
                        pullRefreshLayout.finishLoadMoreNoData();
                    }
                }
            } else {
                // The current rows stay on failure, and the Failed status view is shown only when
                // nothing is listed.
                pullRefreshLayout.finishWithFailure();
                if (adapter.isDataEmpty()) {
                    pullRefreshLayout.setStatus(MultiSwipeRefreshLayout.ViewStatus.Failed);
                }
            }
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    public void onRefresh() {
        // Cursor 0 with refresh set to true and no current rows, so the result replaces the list.
        RelationApi.getApplyListWithUsers(getActivityName(), 0L, true, null);
    }

    @Override
    public void onLoadMore() {
        // Sends the stored cursor and a copy of the current rows.
        RelationApi.getApplyListWithUsers(getActivityName(), requestCursor, false, new ArrayList(adapter.getDataList()));
    }

    @Subscribe
    public void onGameEvent(GameEvent gameEvent) {
        if (GameEventType.GAME_DELETE_FRIEND_APPLY == gameEvent.gameEventType) {
            // The instanceof check also excludes a null extendInfo, and only ApplyUser payloads
            // are handled.
            if (ObjectUtils.isNotNull(gameEvent.extendInfo) && gameEvent.extendInfo instanceof ApplyUser) {
                if (ObjectUtils.isNotNull(pullRefreshLayout)) {
                    // The dialog shown here is dismissed when the ignore result reaches
                    // onRelationModifyHandler.
                    ProgressDialog.showSafely(loadingDialog);
                    ApplyUser applyUserInfo = (ApplyUser) gameEvent.extendInfo;
                    RelationApi.modifyRelationWithMessage(getActivityName(), applyUserInfo.applyInfo.getUin(), PbGameBuddy.GameBuddyRelationOpt.kIgnore, applyUserInfo.applyInfo.getNickname());
                }
            }
        }
    }
}
