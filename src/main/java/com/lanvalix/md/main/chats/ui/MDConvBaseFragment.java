/*
 * Base fragment for a conversation list. When the view is ready it turns off pull-to-refresh and
 * load-more on the swipe layout, registers itself as the refresh listener and attaches the adapter
 * that the subclass creates. The lazy-load hook starts a refresh on the layout, and onRefresh runs
 * loadConversations: the subclass's queryConversations runs on an RxJava io thread, and its result
 * goes to showConversations on the main thread. onCreate registers a chat event handler with
 * ChattingEventBus and creates a progress dialog, and onDestroy unregisters and releases both
 * before calling super.
 */
package com.lanvalix.md.main.chats.ui;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;

import butterknife.BindView;

import base.common.logger.AppLogger;

import com.game.friends.android.R;
import com.lanvalix.dialog.ProgressDialog;
import com.lanvalix.data.model.MDConvInfo;
import com.lanvalix.md.chat.event.ChattingEventBus;
import com.lanvalix.md.chat.event.ChattingEventHandler;
import com.lanvalix.md.chat.event.ChattingEventListener;
import com.lanvalix.md.chat.event.ChattingEventReceiver;
import com.lanvalix.md.main.chats.adapter.MDConvBaseAdapter;
import com.lanvalix.md.main.ui.LazyLoadFragment;

import app.util.ObjectUtils;

import java.util.List;

import widget.md.view.swiperefresh.ExtendRecyclerView;
import widget.md.view.swiperefresh.RecyclerSwipeLayout;

/**
 * 消息列表基类,可重写此基类,共用逻辑可在此实现
 */
public abstract class MDConvBaseFragment extends LazyLoadFragment
        implements RecyclerSwipeLayout.RefreshLoadListener, ChattingEventListener {

    @BindView(R.id.id_swipe_recycler_layout)
    protected RecyclerSwipeLayout chatListLayout;

    protected ChattingEventHandler chatEventListener;
    protected ChattingEventReceiver eventReceiver;

    protected ProgressDialog userInfoManager;

    // adapter
    protected MDConvBaseAdapter convAdapter;

    @Override
    protected void onViewReady(View fragmentRoot, LayoutInflater inflater, Bundle savedInstanceState) {
        // 关闭下拉刷新,加载更多
        chatListLayout.setEnabled(false);
        chatListLayout.setHasMore(false);
        chatListLayout.setIRefreshListener(this);

        ExtendRecyclerView recyclerView = chatListLayout.getRecyclerView();

        // The adapter lives in a field that outlives the view, so a re-created view reuses the
        // same adapter and its data instead of asking the subclass for a new one.
        if (null == convAdapter) {
            convAdapter = createAdapter(recyclerView);
        }

        recyclerView.setAdapter(convAdapter);
    }

    @Override
    protected void onLazyLoad() {
        chatListLayout.beginRefresh();
    }

    protected abstract List<MDConvInfo> queryConversations();

    protected abstract void showConversations(List<MDConvInfo> infoList);

    protected abstract MDConvBaseAdapter createAdapter(ExtendRecyclerView recyclerView);

    protected void loadConversations() {
        // The seed value 0 is never read; it only gives the chain an item, so observeOn can move
        // the map step onto the io scheduler before queryConversations runs.
        rx.Observable.just(Integer.valueOf(0))
                .observeOn(rx.schedulers.Schedulers.io())
                .map(new rx.functions.Func1<Object, List<MDConvInfo>>() {
                    @Override
                    public List<MDConvInfo> call(Object o) {
                        return queryConversations();
                    }
                })
                .observeOn(rx.android.schedulers.AndroidSchedulers.mainThread())
                .subscribe(new rx.functions.Action1<List<MDConvInfo>>() {
                    @Override
                    public void call(List<MDConvInfo> infoList) {
                        // onDestroy sets chatListLayout to null, so a query that finishes after
                        // the fragment is destroyed is dropped instead of touching a released
                        // view.
                        if (ObjectUtils.allNotNull(
                                chatListLayout,
                                convAdapter)) {
                            chatListLayout.finishLoading();

                            showConversations(infoList);
                        }
                    }
                });
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        chatEventListener = new ChattingEventHandler(this);
        // The returned receiver is kept because onDestroy needs this exact instance to unregister
        // from the bus.
        eventReceiver = ChattingEventBus.register(getContext(), chatEventListener);

        userInfoManager = ProgressDialog.create(getContext());
    }

    @Override
    public void onDestroy() {
        // Every cleanup step sits inside one try, so any failure is only logged and
        // super.onDestroy still runs.
        try {
            ChattingEventBus.unregister(getContext(), eventReceiver);
            eventReceiver = null;
            chatEventListener = null;

            ProgressDialog.dismissSafely(userInfoManager);
            userInfoManager = null;

            chatListLayout = null;
        } catch (Throwable e) {
            AppLogger.e(e);
        }

        super.onDestroy();
    }

    @Override
    public void onRefresh() {
        //复用加载本地会话
        loadConversations();
    }

    /**
     * Left empty because onViewReady turns load-more off with setHasMore(false).
     */
    @Override
    public void onLoadMore() {
    }

}
