/*
 * Shows a list of wealth-club users in one of two modes, chosen by the int extra "type": 0 invites
 * friends, and any other value applies to join. A refresh calls InviteApi.loadWealthFriends with
 * that mode. Results come back later through Otto @Subscribe methods, and each one is checked
 * against getActivityName so results sent for other screens are ignored. Tapping a row shows the
 * progress dialog and sends an invite or an apply request for that row's WealthUser. The matching
 * result handler hides the dialog, marks the user as invited, redraws the row and sends that user
 * a message. On failure, error code WEALTH_CLUB_NO is not shown; other codes are.
 */
package com.game.ui.wealth;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import butterknife.BindView;

import app.game.net.InviteApi;
import app.util.ObjectUtils;
import app.util.ResUtils;

import com.game.friends.android.R;
import com.game.model.user.WealthUser;
import com.game.msg.WealthMsgSender;
import com.game.net.apihandler.WealthApplyHandler;
import com.game.net.apihandler.WealthFriendsListHandler;
import com.game.net.apihandler.WealthInviteFriendsHandler;
import com.game.sys.statusbar.StatusBarHelper;
import com.game.ui.adapter.WealthFriendsAdapter;
import com.lanvalix.ui.click.RecyclerClickListener;
import com.lanvalix.dialog.ProgressDialog;
import com.lanvalix.md.base.ui.MDBaseNormalActivity;
import com.lanvalix.md.main.widget.PullRefreshLayout;
import com.lanvalix.net.utils.ApiErrorHandler;
import com.lanvalix.net.utils.RestApiError;

import com.squareup.otto.Subscribe;

import widget.md.view.layout.CommonToolbar;
import widget.nice.rv.NiceRecyclerView;
import widget.nice.swipe.NiceSwipeRefreshLayout;
import widget.ui.view.utils.TextViewUtils;
import widget.ui.view.utils.ViewUtil;
import widget.ui.view.utils.ViewVisibleUtils;

public class WealthFriendsListActivity extends MDBaseNormalActivity implements NiceSwipeRefreshLayout.NiceRefreshListener, CommonToolbar.OnToolbarClickListener {

    /**
     * Refreshable container that wraps the NiceRecyclerView holding the user rows.
     */
    @BindView(R.id.id_recycler_view)
    PullRefreshLayout pullRefreshLayout;
    @BindView(R.id.id_invite_title_tv)
    TextView inviteTitleTv;

    private WealthFriendsAdapter adapter;
    /**
     * Read once in onCreate and also handed to the adapter. For example, type 0 gives the friends
     * title and sends invites, while type 1 gives the join title and sends apply requests.
     */
    private int listType;

    /**
     * Shown when a row is tapped and dismissed only by the invite and apply result handlers, not
     * by the list load.
     */
    private ProgressDialog progressDialog;

    @Override
    public void onRefresh() {
        // Each refresh reloads the whole list for the current mode. There is no paging: onLoadMore
        // is empty and loading more is turned off in onCreate.
        InviteApi.loadWealthFriends(getActivityName(), listType);

    }

    @Override
    public void onLoadMore() {

    }

    @Override
    public void onNavigationClick() {
        onPageBack();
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

        // 沉浸式状态栏
        StatusBarHelper.setStatusBarColor(this, ResUtils.getColor2(R.color.color404040));

        // type 0: invite friends; otherwise: apply to join
        listType = getIntent().getIntExtra("type", 0);
        // The views used below come from this layout, so it is set before any of them is touched.
        setContentView(R.layout.activity_wealth_friend_list_layout);

        progressDialog = ProgressDialog.create(this);

        // Invite mode shows the "recent contacts" heading. Apply mode clears that text and hides
        // the heading.
        if (listType == 0) {
            toolbar.setTitle(R.string.string_game_friends);
            TextViewUtils.setText(inviteTitleTv, R.string.string_recent_contacts);
            ViewVisibleUtils.setVisibleGone(inviteTitleTv, true);
        } else {
            toolbar.setTitle(R.string.string_game_wealth_join);
            TextViewUtils.setText(inviteTitleTv, null);
            ViewVisibleUtils.setVisibleGone(inviteTitleTv, false);

        }

        toolbar.setToolbarClickListener(this);
        toolbar.setThemeToDark();

        NiceRecyclerView recyclerView = pullRefreshLayout.getRecyclerView();
        // Turns off load-more, which matches the empty onLoadMore.
        recyclerView.setLoadEnable(false);
        recyclerView.useLinearLayout();

        adapter = new WealthFriendsAdapter(this, new RecyclerClickListener(this) {
            @Override
            protected void onNonRecyclerClick(View view, AppCompatActivity activity) {
                // The row's WealthUser is read from the R.id.info_tag tag. If the tag is absent,
                // the tap does nothing and no dialog appears.
                WealthUser wealthUser = (WealthUser) ViewUtil.getTag(view, R.id.info_tag);
                if (ObjectUtils.isNotNull(wealthUser)) {
                    // The dialog stays up until the invite or apply result handler for this
                    // activity dismisses it.
                    ProgressDialog.showSafely(progressDialog);
                    if (listType == 0) {
                        InviteApi.inviteWealthFriend(WealthFriendsListActivity.this.getActivityName(), wealthUser);
                    } else {
                        InviteApi.applyWealthClub(WealthFriendsListActivity.this.getActivityName(), wealthUser);

                    }
                }
            }
        }, listType);

        recyclerView.setAdapter(adapter);

        pullRefreshLayout.setNiceRefreshListener(this);
        // Called after the refresh listener is attached, so the first load of the list goes
        // through this activity's refresh handling.
        pullRefreshLayout.startRefresh();
    }


    @Subscribe
    public void onWealthFriendsListHandlerResult(WealthFriendsListHandler.Result result) {
        // The list is replaced only for results whose sender matches this activity's name.
        if (result.isSenderEqualTo(getActivityName())) {
            // Ends the refresh spinner on success and on failure alike.
            pullRefreshLayout.finishRefresh();
            if (result.flag) {
                // Replaces the adapter's rows with the loaded list rather than appending to them.
                adapter.setData(result.wealthUserList);
            } else {
                ApiErrorHandler.showApiError(result.errorCode);
            }
        }
    }

    @Subscribe
    public void onWealthInviteFriendsHandlerResult(WealthInviteFriendsHandler.Result result) {
        if (result.isSenderEqualTo(getActivityName())) {
            ProgressDialog.dismissSafely(progressDialog);
            if (result.flag) {
                WealthUser wealthUser = result.wealthUser;
                // The flag is set on the user object carried back in the result, and refreshItem
                // then redraws that user's row.
                wealthUser.isInvited = true;
                adapter.refreshItem(wealthUser);
                // Tells the invited user about the club by their uid, using the club's unionId
                // from the result.
                WealthMsgSender.inviteFriend(result.wealthUser.getUserInfo().getUid(), result.unionId);

            } else {
                // The dialog is already dismissed at this point; the only thing skipped for
                // WEALTH_CLUB_NO is the error display.
                if (RestApiError.WEALTH_CLUB_NO.getErrorCode() != result.errorCode) {
                    ApiErrorHandler.showApiError(result.errorCode);
                }
            }
        }
    }

    @Subscribe
    public void onWealthApplyHandlerResult(WealthApplyHandler.Result result) {
        if (result.isSenderEqualTo(getActivityName())) {
            ProgressDialog.dismissSafely(progressDialog);
            if (result.flag) {
                WealthUser wealthUser = result.wealthUser;
                // Apply mode uses the same isInvited flag as invite mode to mark the row as done.
                wealthUser.isInvited = true;
                adapter.refreshItem(wealthUser);
                // Unlike invite mode, this sends a joined message to the chosen user together with
                // the unionId.
                WealthMsgSender.sendJoinedMsg(result.wealthUser.getUserInfo().getUid(), result.unionId);

            } else {
                if (RestApiError.WEALTH_CLUB_NO.getErrorCode() != result.errorCode) {
                    ApiErrorHandler.showApiError(result.errorCode);
                }
            }
        }
    }

}
