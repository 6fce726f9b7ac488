/*
 * Full-screen dialog that lists the user's buddies and lets them invite one to the current game
 * room. The arguments carry the room info and game id. bindViews builds the adapter and the empty
 * and network-error header views, then starts a refresh, and onRefresh asks RelationApi for the
 * buddy list. A QueryUserInfoByUidsHandler result with this dialog's tag is sorted idle-first on
 * the io scheduler before GameRoomRequests.getUserExtraInfoList is called. The
 * GetUserExtraInfoHandler result drops official accounts, fills the adapter and swaps the header
 * views, and failures on either path fall back to resetListViews.
 */
package com.game.ui.dialog;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import butterknife.BindView;
import butterknife.OnClick;

import app.util.ObjectUtils;

import base.common.logger.AppLogger;

import com.squareup.otto.Subscribe;
import app.game.download.GameErrorHandler;
import app.game.net.GameRoomRequests;
import app.game.net.RelationApi;

import com.game.friends.android.R;
import com.game.model.room.GameRoomInfo;
import com.game.model.user.GameBuddyInfo;
import com.game.model.user.InviterInfo;
import com.game.net.apihandler.QueryUserInfoByUidsHandler;
import com.game.net.handler.GetUserExtraInfoHandler;
import com.game.ui.adapter.GameFriendsAdapter;
import com.game.util.log.GameLogger;
import com.lanvalix.model.protobuf.PbGameBuddy.GameBuddyGameInviteInfo;
import com.lanvalix.data.model.GameType;
import com.lanvalix.data.store.UserInfoCacheHelper;
import com.lanvalix.dialog.ToastUtils;
import com.lanvalix.imageloader.ImageViewHelper;
import com.lanvalix.md.base.ui.MDFullScreenDialogFragment;
import com.lanvalix.md.main.widget.PullRefreshLayout;

import core.lib.json.JsonObjectWrapper;

import java.util.ArrayList;
import java.util.List;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.functions.Func1;
import rx.schedulers.Schedulers;

import widget.nice.rv.NiceRecyclerView;
import widget.nice.swipe.MultiSwipeRefreshLayout;
import widget.nice.swipe.NiceSwipeRefreshLayout;
import widget.ui.view.utils.TextViewUtils;
import widget.ui.view.utils.ViewUtil;

public class VoiceRoomShareFriendsListFragment extends MDFullScreenDialogFragment implements NiceSwipeRefreshLayout.NiceRefreshListener {

    /**
     * Read from the "game_id" argument in onCreate; its value goes into each invite request.
     */
    private GameType gameType;
    private View emptyView;
    private View networkErrorView;

    /**
     * Created in bindViews; resetListViews and both result handlers read it, so they rely on
     * bindViews having run.
     */
    private GameFriendsAdapter adapter;

    @BindView(R.id.id_refresh_layout)
    PullRefreshLayout pullRefreshLayout;

    /**
     * Room being shared, read from the "flag" argument; its roomId is sent with each invite.
     */
    private GameRoomInfo roomInfo;

    /**
     * Replaced by the list from a successful QueryUserInfoByUidsHandler result; showBuddies then
     * reorders that same list in place.
     */
    List<GameBuddyInfo> buddyList = new ArrayList<>();

    /**
     * Ends the refresh and, only when the adapter holds no rows, swaps the empty header for the
     * network-error header; rows already shown stay unchanged.
     */
    private void resetListViews() {
        pullRefreshLayout.completeRefresh();
        pullRefreshLayout.setStatus(MultiSwipeRefreshLayout.ViewStatus.Normal);
        if (adapter.isDataEmpty()) {
            pullRefreshLayout.getRecyclerView().removeHeaderView(emptyView);
            // Comparing against header 0 keeps the error view from being added twice on repeated
            // failures.
            if (pullRefreshLayout.getRecyclerView().getHeaderView(0) != networkErrorView) {
                pullRefreshLayout.getRecyclerView().addHeaderView(networkErrorView);
            }
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The keys must match those written in show(); a missing game id defaults to 0.
        gameType = GameType.valueOf(getArguments().getInt("game_id", 0));
        roomInfo = (GameRoomInfo) getArguments().getSerializable("flag");
        GameLogger.info("VoiceRoomShareFriendsListFragment gameRoomInfo :" + roomInfo);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onRefresh() {
        // The request carries this dialog's tag, which each result handler compares before acting.
        RelationApi.getBuddyList(resolveTag(), true);
    }

    /**
     * bindViews calls setLoadEnable(false) on the list, and this callback does nothing.
     */
    @Override
    public void onLoadMore() {
    }

    @Subscribe
    public void onGetUserExtraInfoHandlerResult(GetUserExtraInfoHandler.Result result) {
        try {
            if (result.isSenderEqualTo(resolveTag())) {
                if (result.flag) {
                    pullRefreshLayout.completeRefresh();
                    pullRefreshLayout.setStatus(MultiSwipeRefreshLayout.ViewStatus.Normal);
                    // This local list shadows the buddyList field, which this handler leaves
                    // unchanged.
                    List<InviterInfo> buddyList = new ArrayList<>();
                    // Each entry's uid is looked up in UserInfoCacheHelper, and the extend JSON
                    // found there decides whether the entry is kept.
                    for (int i = 0; i < result.inviteInfoList.size(); i++) {
                        String extend = UserInfoCacheHelper.getUserInfoById(result.inviteInfoList.get(i).gameBuddyInfo.uid).getExtend();
                        // A blank extend or the literal text "null" keeps the entry; otherwise the
                        // entry is dropped only when isOfficial is true. Example: three entries
                        // where one has {"isOfficial":true} leave two rows.
                        if (ObjectUtils.isNotBlank(extend) && !"null".equals(extend)) {
                            JsonObjectWrapper jsonObjectWrapper = new JsonObjectWrapper(extend);
                            boolean isOfficial = jsonObjectWrapper.getBoolean("isOfficial");
                            if (!isOfficial) {
                                buddyList.add(result.inviteInfoList.get(i));
                            }
                        } else {
                            buddyList.add(result.inviteInfoList.get(i));
                        }
                    }
                    adapter.setData(buddyList);
                    // An empty filtered list shows the empty header and removes the error header;
                    // a non-empty list removes both headers.
                    if (adapter.isDataEmpty()) {
                        pullRefreshLayout.getRecyclerView().removeHeaderView(networkErrorView);
                        if (pullRefreshLayout.getRecyclerView().getHeaderView(0) != emptyView) {
                            pullRefreshLayout.getRecyclerView().addHeaderView(emptyView);
                        }
                    } else {
                        pullRefreshLayout.getRecyclerView().removeHeaderView(networkErrorView);
                        pullRefreshLayout.getRecyclerView().removeHeaderView(emptyView);
                    }
                } else {
                    resetListViews();
                }
            }
        } catch (Throwable e) {
            // Any throw in this handler is logged and treated like a failed load.
            AppLogger.error(e);
            resetListViews();
        }
    }

    @Subscribe
    public void onQueryUserInfoByUidsHandler(QueryUserInfoByUidsHandler.Result result) {
        try {
            if (result.isSenderEqualTo(resolveTag())) {
                // A successful result whose list is null is handled like a failure.
                if (result.flag && ObjectUtils.isNotNull(result.gameBuddyInfos)) {
                    buddyList = result.gameBuddyInfos;
                    showBuddies(buddyList);
                } else {
                    // The error code goes to GameErrorHandler first; showBuddies(null) then only
                    // resets the list views.
                    GameErrorHandler.handleRoomError(result.errorCode);
                    showBuddies(null);
                }
            }
        } catch (Throwable e) {
            AppLogger.error(e);
            showBuddies(null);
        }
    }

    @OnClick({R.id.id_friends_list_close_view})
    public void onViewClick(View view) {
        switch (view.getId()) {
            case R.id.id_friends_list_close_view:
                dismiss();
                break;
            default:
                break;
        }
    }

    public static VoiceRoomShareFriendsListFragment show(AppCompatActivity activity, GameRoomInfo roomInfo, GameType gameType) {
        VoiceRoomShareFriendsListFragment fragment = new VoiceRoomShareFriendsListFragment();
        Bundle bundle = new Bundle();
        bundle.putSerializable("flag", roomInfo);
        bundle.putInt("game_id", gameType.value);
        fragment.setArguments(bundle);
        fragment.showDialog(activity.getSupportFragmentManager());
        return fragment;
    }

    @Override
    public void bindViews(View view) {
        pullRefreshLayout.setNiceRefreshListener(this);
        NiceRecyclerView recyclerView = pullRefreshLayout.getRecyclerView();
        recyclerView.setVerticalScrollBarEnabled(false);
        recyclerView.setLoadEnable(false);
        // Each row carries its InviterInfo under R.id.info_tag, and taps on rows without one are
        // ignored.
        adapter = new GameFriendsAdapter(getActivity(), new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                InviterInfo info = (InviterInfo) ViewUtil.getTag(view, R.id.info_tag);
                if (ObjectUtils.isNotNull(info)) {
                    GameBuddyInfo buddyInfo = info.gameBuddyInfo;
                    // An invite goes out only when the buddy is in no room, idle, on a supported
                    // version and permitted; any other tap does nothing and leaves the dialog
                    // open.
                    if (buddyInfo.roomId == 0 && buddyInfo.idle && info.isVersionSupport && info.isHaveJurisdiction) {
                        // The dialog closes right after sending, so at most one invite goes out
                        // per opening.
                        RelationApi.inviteToGame(VoiceRoomShareFriendsListFragment.this.resolveTag(), info.gameBuddyInfo.uid, gameType.value, roomInfo.gameRoomIdentity.roomId);
                        ToastUtils.showToast(R.string.string_invitation_sent);
                        dismiss();
                    }
                }
            }
        }, null);
        recyclerView.useLinearLayout();
        recyclerView.setAdapter(adapter);
        // Both header views are inflated once here and then added or removed as headers as results
        // arrive.
        emptyView = View.inflate(getActivity(), R.layout.layout_empty_common, null);
        ImageViewHelper.setImageResourceSafe((ImageView) emptyView.findViewById(R.id.ic_empty), R.drawable.pic_empty_friends);
        TextViewUtils.setText((TextView) emptyView.findViewById(R.id.tv_empty), R.string.string_game_friends_playing_empty);
        networkErrorView = View.inflate(getActivity(), R.layout.layout_load_network_error, null);
        ViewUtil.setOnClickListener(networkErrorView.findViewById(R.id.id_load_refresh), new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The retry button on the error view restarts the same refresh flow.
                pullRefreshLayout.startRefresh();
            }
        });
        // The first load starts as soon as the views are bound.
        pullRefreshLayout.startRefresh();
    }

    @Override
    public int getLayoutId() {
        return R.layout.game_room_friends_list_layout;
    }

    private void showBuddies(final List<GameBuddyInfo> buddies) {
        // Results that arrive when the layout reference is null are dropped.
        if (!ObjectUtils.isNotNull(pullRefreshLayout)) {
            return;
        }
        if (ObjectUtils.isNotNull(buddies)) {
            // Sorting and the follow-up request run on the io scheduler. The main-thread
            // subscriber only resets the list views when that work failed, so results arrive only
            // through the GetUserExtraInfoHandler event.
            Observable.just(0).subscribeOn(Schedulers.io())
                    .map(new Func1<Integer, Object>() {
                        @Override
                        public Object call(Integer integer) {
                            try {
                                // The buddies list is reordered in place: entries are split into
                                // idle and busy lists, then written back idle first, each group
                                // keeping its relative order. Null entries count as idle.
                                List<GameBuddyInfo> gameBuddyInfoList = buddies;
                                List<GameBuddyInfo> gameBuddyInfo = new ArrayList<>();
                                List<GameBuddyInfo> gameBusyInfo = new ArrayList<>();
                                for (int i = 0; i < gameBuddyInfoList.size(); i++) {
                                    //空闲的排前面，在游戏的排后面
                                    if (ObjectUtils.isNotNull(gameBuddyInfoList.get(i)) && (!gameBuddyInfoList.get(i).idle)) {
                                        gameBusyInfo.add(gameBuddyInfoList.get(i));
                                    } else {
                                        gameBuddyInfo.add(gameBuddyInfoList.get(i));
                                    }
                                }
                                gameBuddyInfoList.clear();
                                gameBuddyInfoList.addAll(gameBuddyInfo);
                                gameBuddyInfoList.addAll(gameBusyInfo);
                                // The uid list follows the sorted order. An exception in this
                                // block is logged and passed on, so no request is sent and the
                                // list views are reset on the main thread.
                                List<Long> uidList = new ArrayList<>();
                                for (int i1 = 0; i1 < gameBuddyInfoList.size(); i1++) {
                                    uidList.add(gameBuddyInfoList.get(i1).uid);
                                }
                                // The request carries this fragment's tag, so
                                // onGetUserExtraInfoHandlerResult accepts its reply.
                                GameRoomRequests.getUserExtraInfoList(VoiceRoomShareFriendsListFragment.this.resolveTag(), gameBuddyInfoList, uidList, true, new ArrayList<GameBuddyGameInviteInfo>());
                            } catch (Throwable t) {
                                AppLogger.info("finallyHandle: " + t);
                                // The Throwable is returned as the map value rather than thrown,
                                // so the stream completes normally and the subscriber receives a
                                // non-null value.
                                return t;
                            }
                            return null;
                        }
                    })
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new Action1<Object>() {
                        @Override
                        public void call(Object aVoid) {
                            // The layout check covers the dialog's views going away before the io
                            // work finished.
                            if (aVoid != null && ObjectUtils.isNotNull(pullRefreshLayout)) {
                                resetListViews();
                            }
                        }
                    });
        } else {
            // A null list skips the io work and resets the views directly.
            resetListViews();
        }


    }

}
