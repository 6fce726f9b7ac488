/*
 * A full-screen dialog that lists friends over a socket connection and lets the user invite one
 * into a game room. newInstance puts the room and game info into arguments and shows the dialog
 * straight away; onCreate dismisses it if either is missing. The socket listener is registered in
 * onAttach and removed in onDetach. bindViews starts a refresh, onRefresh sends the list request,
 * and the reply comes back through onEvent to handleFriendsResult. handleFriendsResult fills the
 * adapter and switches between the empty and error header views.
 */
package com.game.ui.dialog.room;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import butterknife.BindView;
import butterknife.OnClick;

import app.util.ObjectUtils;

import com.game.friends.android.R;
import com.game.model.room.GameInfo;
import com.game.model.room.GameRoomInfo;
import com.game.model.user.GameBuddyInfo;
import com.game.model.user.InviterInfo;
import com.game.net.handler.GetUserExtraInfoHandler;
import com.game.ui.adapter.GameFriendsAdapter;
import com.game.util.log.GameLogger;
import com.lanvalix.dialog.ToastUtils;
import com.lanvalix.imageloader.ImageViewHelper;
import com.lanvalix.md.base.ui.MDFullScreenDialogFragment;
import com.lanvalix.md.main.widget.PullRefreshLayout;
import com.lanvalix.micosocket.MicoSocketManager;

import widget.nice.rv.NiceRecyclerView;
import widget.nice.swipe.MultiSwipeRefreshLayout;
import widget.nice.swipe.NiceSwipeRefreshLayout;
import widget.ui.view.utils.TextViewUtils;
import widget.ui.view.utils.ViewUtil;

public class GameRoomShareFriendsListFragment extends MDFullScreenDialogFragment implements NiceSwipeRefreshLayout.NiceRefreshListener,MicoSocketManager.MicoSocketListener{
    @BindView(R.id.id_refresh_layout)
    PullRefreshLayout pullRefreshLayout;


    private GameFriendsAdapter friendsAdapter;
    private GameRoomInfo gameRoomInfo;

    private View emptyView;
    private View errorView;
    private GameInfo gameInfo;


    /**
     * The returned fragment has already been shown through the activity's support fragment
     * manager.
     */
    public static GameRoomShareFriendsListFragment newInstance(AppCompatActivity appCompatActivity,GameRoomInfo roomInfo,GameInfo extendGameInfo) {
        GameRoomShareFriendsListFragment gameRoomFriendsListFragment = new GameRoomShareFriendsListFragment();
        Bundle bundle = new Bundle();
        bundle.putSerializable("flag", roomInfo);
        bundle.putSerializable("extendInfo",extendGameInfo);
        gameRoomFriendsListFragment.setArguments(bundle);
        gameRoomFriendsListFragment.showDialog(appCompatActivity.getSupportFragmentManager());
        return gameRoomFriendsListFragment;
    }

    // Shows the network error view when the list is still empty after a failed load.
    private void refreshListState() {
        // On a failed load the refresh is ended first. The error header is added only when the
        // adapter has no data, so rows from an earlier successful load stay on screen without an
        // error.
        pullRefreshLayout.finishRefresh();
        pullRefreshLayout.setViewStatus(MultiSwipeRefreshLayout.ViewStatus.Normal);
        if (friendsAdapter.isDataEmpty()) {
            // Removing the empty header first keeps the empty and error headers from showing
            // together.
            pullRefreshLayout.getRecyclerView().removeHeaderView(emptyView);
            // Checks only the first header slot, which stops repeated failures from stacking more
            // error headers.
            if (pullRefreshLayout.getRecyclerView().getHeaderView(0) != errorView) {
                pullRefreshLayout.getRecyclerView().addHeaderView(errorView);
            }
        }
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Registering here and removing in onDetach limits list replies to the time the fragment
        // is attached.
        MicoSocketManager.getInstance().addListener(this, MicoSocketManager.MSG_GAME_FRIENDS_LIST);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle bundle = getArguments();
        if (ObjectUtils.isNotNull(bundle)) {
            gameRoomInfo = (GameRoomInfo)bundle.getSerializable("flag");
            gameInfo = (GameInfo)bundle.getSerializable("extendInfo");

        }

        // Either value missing closes the dialog, after logging both values.
        if(ObjectUtils.isNull(gameRoomInfo) || ObjectUtils.isNull(gameInfo)){
            GameLogger.info("GameRoomShareFriendsListFragment gameRoomInfo :" + gameRoomInfo + ",gameInfo:" + gameInfo );
            dismiss();
        }

    }

    @Override
    public void onDetach() {
        super.onDetach();
        MicoSocketManager.getInstance().removeListener(this, MicoSocketManager.MSG_GAME_FRIENDS_LIST);
    }

    @OnClick(R.id.id_friends_list_close_view)
    public void onViewClick(View view){
        if(view.getId() == R.id.id_friends_list_close_view){
            dismiss();
        }
    }

    @Override
    public void bindViews(View view) {
        pullRefreshLayout.setNiceRefreshListener(this);
        NiceRecyclerView niceRecyclerView = pullRefreshLayout.getRecyclerView();
        niceRecyclerView.setVerticalScrollBarEnabled(false);
        // Paging is turned off, which is why onLoadMore is empty.
        niceRecyclerView.setLoadEnable(false);
        friendsAdapter = new GameFriendsAdapter(getActivity(), new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The clicked view's tag under R.id.info_tag carries the row's InviterInfo. A view
                // without that tag is ignored.
                InviterInfo inviterInfo = (InviterInfo) ViewUtil.getTag(v, R.id.info_tag);
                if(ObjectUtils.isNotNull(inviterInfo)){
                    GameBuddyInfo gameBuddyInfo = inviterInfo.gameBuddyInfo;

                    // Only idle friends outside a room who can receive the invite are invited
                    if (gameBuddyInfo.roomId == 0L && gameBuddyInfo.idle && inviterInfo.isVersionSupport && inviterInfo.isHaveJurisdiction) {
                        // The invite goes out with the friend's uid. The dialog then closes, so
                        // each opening sends at most one invite.
                        MicoSocketManager.getInstance().sendEvent(MicoSocketManager.FRIEND_GAME_INVITE_REQUEST, inviterInfo.gameBuddyInfo.uid);
                        ToastUtils.show(R.string.string_invitation_sent);
                        dismiss();
                    }

                }
            }
        },null);

        niceRecyclerView.useLinearLayout();
        niceRecyclerView.setAdapter(friendsAdapter);

        // The empty and error views are inflated once here and reused as list headers on every
        // later result.
        emptyView = View.inflate(getActivity(), R.layout.layout_empty_common, null);
        ImageViewHelper.setImageResourceSafe((ImageView) emptyView.findViewById(R.id.ic_empty), R.drawable.pic_empty_friends);
        TextView textView = emptyView.findViewById(R.id.tv_empty);
        TextViewUtils.setText(textView, R.string.string_game_friends_playing_empty);

        errorView = View.inflate(getActivity(), R.layout.layout_load_network_error, null);
        ViewUtil.setOnClickListener(errorView.findViewById(R.id.id_load_refresh), new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Retrying from the error view runs the same refresh, which calls onRefresh and
                // sends a new list request.
                pullRefreshLayout.startRefresh();
            }
        });

        // The list loads as soon as the views are bound, and the answer comes back through
        // onEvent.
        pullRefreshLayout.startRefresh();
    }


    public void handleFriendsResult(GetUserExtraInfoHandler.Result result){
        // A result that arrives before views are bound, when pullRefreshLayout is still null, is
        // ignored.
        if(ObjectUtils.isNotNull(pullRefreshLayout)){
            if(result.flag){
                pullRefreshLayout.finishRefresh();
                pullRefreshLayout.setViewStatus(MultiSwipeRefreshLayout.ViewStatus.Normal);

                // The new list replaces the adapter data before the empty check, so the check sees
                // this result.
                friendsAdapter.setData(result.inviteInfoList);
                if (friendsAdapter.isDataEmpty()) {
                    pullRefreshLayout.getRecyclerView().removeHeaderView(errorView);
                    // Only the first header slot is checked, which prevents adding the empty
                    // header twice.
                    if (pullRefreshLayout.getRecyclerView().getHeaderView(0) != emptyView) {
                        pullRefreshLayout.getRecyclerView().addHeaderView(emptyView);
                    }
                } else {
                    // With data present, both headers are removed so only the friend rows remain.
                    pullRefreshLayout.getRecyclerView().removeHeaderView(errorView);
                    pullRefreshLayout.getRecyclerView().removeHeaderView(emptyView);
                }

            }else {
                refreshListState();
            }
        }
    }

    @Override
    public void onLoadMore() {

    }

    @Override
    public void onRefresh() {
        // Only sends the request. The list arrives later through onEvent.
        MicoSocketManager.getInstance().sendEvent(MicoSocketManager.FRIEND_LIST_REQUEST);
    }

    @Override
    public void onEvent(int msg, Object... args) {
        if (msg == MicoSocketManager.MSG_GAME_FRIENDS_LIST) {
            GameLogger.info("onReceiveMsgBroadcast gameFriendListResult");
            // The first argument is expected to be a GetUserExtraInfoHandler.Result; any other
            // type makes the cast throw.
            GetUserExtraInfoHandler.Result gameFriendListResult = (GetUserExtraInfoHandler.Result)args[0];
            handleFriendsResult(gameFriendListResult);
        }
    }

    @Override
    public int getLayoutId() {
        return R.layout.game_room_friends_list_layout;
    }
}
