/*
 * Shows the user's game friends in a pull-to-refresh list, with a share header and either an empty
 * or an error header row above it. Refreshes go through pullRefreshLayout, which has this fragment
 * as its refresh listener, so onRefresh requests the buddy list under this fragment's module name.
 * The Otto handler for QueryUserInfoByUidsHandler.Result accepts only results whose sender matches
 * that name and passes the buddies to loadBuddies. loadBuddies builds the list on an io thread,
 * then updates the adapter and headers on the main thread. Deleting a friend runs from a
 * long-press option through a GameEvent, a confirm dialog and RelationApi.modifyRelation, and a
 * successful result triggers another refresh.
 */
package com.game.ui.chat;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.RecyclerView;

import app.game.net.RelationApi;
import app.game.download.GameErrorHandler;

import base.common.logger.AppLogger;
import base.sys.activity.BaseActivity;
import base.sys.share.model.SharePlatform;
import base.sys.utils.AuthConfigUtils;

import butterknife.BindView;

import com.game.friends.android.R;
import com.game.model.user.GameBuddyExtendInfo;
import com.game.model.user.GameBuddyInfo;
import com.game.model.user.GameBuddyList;
import com.game.model.user.GameUserInfo;
import com.game.msg.model.GoodsGift;
import com.game.net.apihandler.QueryUserInfoByUidsHandler;
import com.game.net.handler.RelationModifyHandler;
import com.game.sys.notify.NotificationCanceller;
import com.game.sys.share.ShareDialogs;
import com.game.ui.adapter.GameFriendsSortAdapter;
import com.game.ui.dialog.GameOptTranslationDialog;
import com.game.ui.dialog.GameUserInfoBaseDialog;
import com.game.ui.dialog.callback.DialogResultListener;
import com.game.ui.dialog.callback.GameAlertDialogs;
import com.game.ui.dialog.callback.ItemSelectedListener;
import com.game.ui.util.GameBuddyListBuilder;
import com.game.ui.util.event.GameEvent;
import com.game.ui.util.event.GameEventType;
import com.game.util.navigation.GameNavigator;
import com.lanvalix.event.model.MDUpdateTipType;
import com.lanvalix.event.model.TipSetEvent;
import com.lanvalix.imageloader.ImageViewHelper;
import com.lanvalix.md.dialog.utils.DialogWhich;
import com.lanvalix.md.main.ui.LazyLoadFragment;
import com.lanvalix.md.main.widget.PullRefreshLayout;
import com.lanvalix.model.protobuf.PbGameBuddy;
import com.lanvalix.model.service.MeService;
import com.lanvalix.model.vo.user.Gendar;
import com.lanvalix.ui.click.DefaultLongClickListener;
import com.lanvalix.ui.click.RecyclerClickListener;
import com.lanvalix.navigation.QrcodeNavigator;
import com.lanvalix.dialog.ProgressDialog;

import app.util.AppInstallUtils;
import app.util.ObjectUtils;
import app.util.ResUtils;

import com.squareup.otto.Subscribe;

import java.util.ArrayList;
import java.util.List;

import widget.nice.rv.NiceRecyclerView;
import widget.nice.swipe.MultiSwipeRefreshLayout;
import widget.nice.swipe.NiceSwipeRefreshLayout;
import widget.ui.view.utils.TextViewUtils;
import widget.ui.view.utils.ViewUtil;
import widget.ui.view.utils.ViewVisibleUtils;

public class GameFriendsFragment extends LazyLoadFragment implements NiceSwipeRefreshLayout.NiceRefreshListener {

    /**
     * Bound by ButterKnife; several handlers return early while it is null, so an event that
     * arrives before binding does nothing.
     */
    @BindView(R.id.id_refresh_layout) PullRefreshLayout pullRefreshLayout;
    /**
     * Inflated once in onViewReady. updateShareHeader adds or removes shareHeaderView as a list
     * header and toggles the option rows inside it.
     */
    private View shareHeaderView, scanQrView;
    private View whatsappView, facebookView, contactsView;
    private GameFriendsSortAdapter adapter;
    /**
     * At most one of these is a header at a time: each place that adds one removes the other
     * first.
     */
    private View emptyView, errorView;
    /**
     * Replaced as a whole by each successful query result, never edited in place here.
     */
    List<GameBuddyInfo> buddyInfos = new ArrayList<>();
    /**
     * Created on the first confirmed delete and reused after that; onRelationModifyHandler
     * dismisses it.
     */
    private ProgressDialog loadingDialog;
    /**
     * Set together with needScrollToUser by onCloneSuccessBean. The next successful load looks
     * this uid up among the adapter rows.
     */
    private long scrollToUid;
    private boolean needScrollToUser;
    /**
     * Copied from every matching query result, even a failed one, and passed to the user info
     * dialog when an item is clicked.
     */
    private boolean needPropGuide;

    // Shows the share header only when at least one share option is available
    private void updateShareHeader() {
        // Returns before the layout is bound; shareHeaderView is also unset until onViewReady
        // inflates it.
        if (ObjectUtils.isNull(pullRefreshLayout)) {
            return;
        }

        boolean facebookInstalled = AppInstallUtils.isAppInstalled(SharePlatform.getPackName(SharePlatform.MESSENGER));
        boolean whatsappInstalled = AppInstallUtils.isAppInstalled(SharePlatform.getPackName(SharePlatform.WHATSAPP));
        boolean contacts = AuthConfigUtils.isContactsEnabled();

        // The header goes away only when all three options are unavailable. For example, with only
        // WhatsApp installed and contacts disabled, the header stays and only the WhatsApp row is
        // visible. The scan QR row is never toggled.
        if (!contacts && !facebookInstalled && !whatsappInstalled) {
            pullRefreshLayout.getRecyclerView().removeHeaderView(shareHeaderView);
        } else {
            // The isHeaderView check stops repeated calls from onResume and refresh events adding
            // the header twice. Index 0 keeps it first even if an empty or error header was added
            // earlier.
            if (!pullRefreshLayout.getRecyclerView().isHeaderView(shareHeaderView)) {
                pullRefreshLayout.getRecyclerView().addHeaderViewAt(shareHeaderView, 0);
            }

            ViewVisibleUtils.setVisibleGone(facebookView, facebookInstalled);
            ViewVisibleUtils.setVisibleGone(whatsappView, whatsappInstalled);
            ViewVisibleUtils.setVisibleGone(contactsView, contacts);
        }
    }

    @Subscribe
    public void onCloneSuccessBean(GoodsGift goodsGift) {
        // Only a count of 2 arms the scroll, and getCoins() is used as the uid. Nothing scrolls
        // now; the next loadBuddies run that gets a non-null list acts on it.
        if (goodsGift.getCount() == 2) {
            needScrollToUser = true;
            scrollToUid = goodsGift.getCoins();
        }
    }

    @Subscribe
    public void onGameEvent(GameEvent evt) {
        // The delete path needs a buddy and a bound layout. It only shows a confirmation; the
        // server request is made in the dialog callback.
        if (GameEventType.GAME_DELETE_FRIEND == evt.gameEventType && ObjectUtils.isNotNull(evt.gameBuddyInfo) && ObjectUtils.isNotNull(pullRefreshLayout)) {
            GameAlertDialogs.showDeleteFriendTip((AppCompatActivity) getActivity(), evt.gameBuddyInfo, new DialogResultListener() {
                @Override
                public void onDialogResult(int msgId, DialogWhich dialogWhich, Object object) {
                    // Acts only on the positive button with msgId 10004 and a GameBuddyExtendInfo
                    // payload. A zero uid stops here, before any loading dialog or request.
                    if (DialogWhich.DIALOG_POSITIVE == dialogWhich && 10004 == msgId && ObjectUtils.isNotNull(object)) {
                        if (object instanceof GameBuddyExtendInfo) {
                            GameBuddyExtendInfo gameBuddyInfo = (GameBuddyExtendInfo) object;
                            if (ObjectUtils.isZeroLong(gameBuddyInfo.getUid())) {
                                return;
                            }
                            if (ObjectUtils.isNull(loadingDialog)) {
                                loadingDialog = ProgressDialog.create(getActivity());
                            }
                            // The dialog stays up until onRelationModifyHandler sees a result
                            // carrying this fragment's module name.
                            ProgressDialog.showSafely(loadingDialog);
                            RelationApi.modifyRelation(getModuleName(), gameBuddyInfo.getUid(), PbGameBuddy.GameBuddyRelationOpt.kUnbuddy);
                        }
                    }
                }
            });
        } else if (GameEventType.GAME_FRIENDS_LIST_REFRESH == evt.gameEventType && ObjectUtils.isNotNull(pullRefreshLayout) && ObjectUtils.isNotNull(adapter)) {
            // Rechecks the share options before reloading, so the header matches the current apps
            // and settings.
            updateShareHeader();
            pullRefreshLayout.startRefresh();
        }
    }

    @Subscribe
    public void onQueryUserInfoByUidsHandler(QueryUserInfoByUidsHandler.Result res) {
        try {
            // Results sent by other modules are ignored.
            if (res.isSenderEqualTo(getModuleName())) {
                needPropGuide = res.isNeedPropGuide;
                if (res.flag && ObjectUtils.isNotNull((Object) res.gameBuddyInfos)) {
                    buddyInfos = res.gameBuddyInfos;
                    loadBuddies(buddyInfos);
                } else {
                    // On failure, the spinner stops. The error header appears only when the
                    // adapter has no rows, so a failed refresh keeps an earlier list on screen.
                    pullRefreshLayout.finishRefresh();
                    pullRefreshLayout.setStatus(MultiSwipeRefreshLayout.ViewStatus.Normal);
                    if (adapter.isDataEmpty()) {
                        pullRefreshLayout.getRecyclerView().removeHeaderView(emptyView);
                        if (!pullRefreshLayout.getRecyclerView().isHeaderView(errorView)) {
                            pullRefreshLayout.getRecyclerView().addHeaderView(errorView);
                        }
                    }
                }
            }
        } catch (Throwable throwable) {
            // Any exception here, including one from a null layout or adapter, falls back to
            // loadBuddies with null. That still finishes the refresh on the main thread. What it
            // shows then depends on what the builder returns for null.
            AppLogger.e(throwable);
            loadBuddies(null);
        }
    }

    @Subscribe
    public void onRelationModifyHandler(RelationModifyHandler.Result result) {
        if (result.isSenderEqualTo(getModuleName())) {
            // Only this fragment's own requests dismiss the dialog or show an error code. The
            // reload below runs for any successful relation change, whatever its sender.
            ProgressDialog.dismissSafely(loadingDialog);
            if (!result.flag) {
                GameErrorHandler.showErrorCode(result.errorCode);
            }
        }

        if (ObjectUtils.isNotNull(pullRefreshLayout) && ObjectUtils.isNotNull(adapter)) {
            if (result.flag) {
                pullRefreshLayout.startRefresh();
            }
        }
    }

    @Override
    public void onResume() {
        super.onResume();

        // Each resume rechecks the share options and reloads the list, so changes made on other
        // screens appear when the user comes back.
        updateShareHeader();
        NotificationCanceller.cancelNotification(36);
        pullRefreshLayout.startRefresh();
    }

    @Subscribe
    public void onUpdateTipEvent(TipSetEvent tipEvent) {

        if (ObjectUtils.isNull(pullRefreshLayout)) {
            return;
        }

        // Only the friends-add tip triggers a reload; other tip changes are ignored.
        if (tipEvent.hasTip(MDUpdateTipType.TIP_FRIENDS_ADD)) {
            pullRefreshLayout.startRefresh();
        }
    }

    /**
     * Uses onNonRecyclerClick because these are plain header views, not list items. It must run
     * after onViewReady has found the four views.
     */
    private void bindShareClicks() {
        ViewUtil.setOnClickListener(facebookView, new RecyclerClickListener((AppCompatActivity) getActivity()) {
            @Override
            protected void onNonRecyclerClick(View view, AppCompatActivity activity) {
                ShareDialogs.shareToPlatform(activity, SharePlatform.MESSENGER);
            }
        });
        ViewUtil.setOnClickListener(whatsappView, new RecyclerClickListener((AppCompatActivity) getActivity()) {
            @Override
            protected void onNonRecyclerClick(View view, AppCompatActivity activity) {
                ShareDialogs.shareToPlatform(activity, SharePlatform.WHATSAPP);
            }
        });
        ViewUtil.setOnClickListener(contactsView, new RecyclerClickListener((AppCompatActivity) getActivity()) {
            @Override
            protected void onNonRecyclerClick(View view, AppCompatActivity activity) {
                GameNavigator.openContactFriends(activity);
            }
        });
        ViewUtil.setOnClickListener(scanQrView, new RecyclerClickListener((AppCompatActivity) getActivity()) {
            @Override
            protected void onNonRecyclerClick(View view, AppCompatActivity activity) {
                QrcodeNavigator.openQrcodeScan(activity, false);
            }
        });
    }

    @Override
    protected int getLayoutId() {
        return R.layout.common_game_pull_refresh_layout;
    }

    @Override
    protected void onLazyLoad() {

    }

    @Override
    protected void onViewReady(View contentView, LayoutInflater inflater, Bundle savedInstanceState) {
        // Drops any scroll request armed before the view was created.
        needScrollToUser = false;
        pullRefreshLayout.setNiceRefreshListener(this);
        NiceRecyclerView recyclerView = pullRefreshLayout.getRecyclerView();
        recyclerView.setVerticalScrollBarEnabled(false);
        // Load-more is turned off, so paging never starts; the whole list comes from one request.
        recyclerView.setLoadEnable(false);
        adapter = new GameFriendsSortAdapter(getContext(), new RecyclerClickListener((AppCompatActivity) getActivity()) {
            @Override
            protected void onRecyclerItemClick(final RecyclerView parent, final View itemView, final int position,
                                               final AppCompatActivity activity) {
                // Rows carry their GameBuddyExtendInfo under the R.id.info_tag tag. A click opens
                // the info dialog only when that entry has a userInfo, and passes the current
                // needPropGuide.
                GameBuddyExtendInfo tag = (GameBuddyExtendInfo) ViewUtil.getTag(itemView, R.id.info_tag);
                if (ObjectUtils.isNotNull(tag) && ObjectUtils.isNotNull(tag.userInfo)) {
                    GameUserInfoBaseDialog.newInstance(new GameUserInfo(tag.userInfo), false, false, false, tag,
                            GameFriendsFragment.this.getFragmentManager(), needPropGuide);
                }
            }
        }, new DefaultLongClickListener((BaseActivity) getActivity()) {
            @Override
            protected boolean onViewLongClick(final View itemView, BaseActivity activity) {
                final GameBuddyExtendInfo info = (GameBuddyExtendInfo) ViewUtil.getTag(itemView, R.id.info_tag);

                // Only entries of type 0 get the delete menu. The method returns true in every
                // case, so the long press is consumed even when no menu appears.
                if (ObjectUtils.isNotNull(info) && info.type == 0) {
                    // The item's screen position and size place the popup next to it. Picking
                    // delete only posts a GameEvent; onGameEvent then asks for confirmation.
                    final int[] location = new int[2];
                    itemView.getLocationOnScreen(location);
                    GameOptTranslationDialog dialog = GameOptTranslationDialog.newInstance();
                    dialog.setAnchorLocation(location);
                    dialog.setGroupPosition(10010);
                    dialog.setScreenWidth(itemView.getHeight(), itemView.getWidth());
                    dialog.addOption(ResUtils.getStringOrEmpty(R.string.string_delete));
                    dialog.showWithListener(activity.getSupportFragmentManager(), new ItemSelectedListener() {
                        @Override
                        public void onItemSelected(int groupPosition, int childPosition, Object object) {
                            GameEvent.postDeleteFriend(info);
                        }
                    });
                }
                return true;
            }
        }, false);
        // The adapter is attached before any header is added, so the header calls below act on a
        // list that already has data.
        recyclerView.useLinearLayout();
        recyclerView.setAdapter(adapter);


        shareHeaderView = View.inflate(getContext(), R.layout.game_friends_share_fb_and_whatsapp, null);
        facebookView = shareHeaderView.findViewById(R.id.id_game_play_with_fb_view);
        whatsappView = shareHeaderView.findViewById(R.id.id_game_play_with_whatsapp_view);
        contactsView = shareHeaderView.findViewById(R.id.id_game_play_with_contacts_view);
        scanQrView = shareHeaderView.findViewById(R.id.id_game_scan_qr_view);
        // First check, made right after inflating, so the header is correct before the first load
        // finishes.
        updateShareHeader();

        emptyView = View.inflate(getContext(), R.layout.layout_empty_common_top_40, null);
        ImageViewHelper.setImageResourceSafe((ImageView) emptyView.findViewById(R.id.ic_empty), R.drawable.pic_empty_friends);
        // The empty message depends on the user's gender: female users get their own string, and
        // all others get the default.
        if (Gendar.Female == MeService.getMeGendar()) {
            TextViewUtils.setText((TextView) emptyView.findViewById(R.id.tv_empty), R.string.string_game_friends_playing_empty_female);
        } else {
            TextViewUtils.setText((TextView) emptyView.findViewById(R.id.tv_empty), R.string.string_game_friends_playing_empty);
        }

        errorView = View.inflate(getContext(), R.layout.layout_load_network_error, null);
        // The error header's retry button starts the same refresh as a pull.
        ViewUtil.setOnClickListener(errorView.findViewById(R.id.id_load_refresh), new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                pullRefreshLayout.startRefresh();
            }
        });

        bindShareClicks();
        // Starts the first load as soon as the view is ready.
        pullRefreshLayout.startRefresh();
    }

    // Builds the buddy list off the main thread, then updates the list and its empty/error headers
    private void loadBuddies(final List<GameBuddyInfo> buddies) {
        // just(0) is only a trigger. observeOn(io) moves the list building off the main thread.
        // Builder exceptions are logged and turned into null, so the subscriber still runs.
        rx.Observable.just(0).observeOn(rx.schedulers.Schedulers.io()).map(new rx.functions.Func1<Object, GameBuddyList>() {
            @Override
            public GameBuddyList call(Object aVoid) {
                try {
                    return GameBuddyListBuilder.buildOfficialAwareBuddyList(buddies, false);
                } catch (Throwable e) {
                    AppLogger.e("finallyHandle", e);
                    return null;
                }
            }
        }).observeOn(rx.android.schedulers.AndroidSchedulers.mainThread()).subscribe(new rx.functions.Action1<GameBuddyList>() {
            @Override
            public void call(GameBuddyList gameBuddyList) {
                // The refresh indicator is cleared for every outcome, including a null list,
                // before any early return.
                pullRefreshLayout.finishRefresh();
                pullRefreshLayout.setStatus(MultiSwipeRefreshLayout.ViewStatus.Normal);

                if (ObjectUtils.isNull(gameBuddyList)) {
                    return;
                }

                List<GameBuddyExtendInfo> sourceBuddies = new ArrayList<>();
                List<GameBuddyExtendInfo> extendInfos = gameBuddyList.buddyExtendInfos;
                // A non-null list, even an empty one, replaces the adapter data and shows the
                // empty header when there are no rows. A null list shows the error header only
                // when the adapter is already empty.
                if (ObjectUtils.isNotNull((Object) extendInfos)) {

                    adapter.updateData(extendInfos, false);
                    if (adapter.isDataEmpty()) {
                        pullRefreshLayout.getRecyclerView().removeHeaderView(errorView);
                        if (!pullRefreshLayout.getRecyclerView().isHeaderView(emptyView)) {
                            pullRefreshLayout.getRecyclerView().addHeaderView(emptyView);
                        }
                    } else {
                        pullRefreshLayout.getRecyclerView().removeHeaderView(errorView);
                        pullRefreshLayout.getRecyclerView().removeHeaderView(emptyView);
                    }
                    try {
                        if (needScrollToUser) {
                            int index = -1;
                            // The loop does not stop at the first match, so the last matching row
                            // wins. For example, with the uid at indexes 2 and 5, the list scrolls
                            // to 5.
                            for (int i = 0; i < adapter.getDataList().size(); i++) {
                                if (ObjectUtils.isNotNull(adapter.getDataList().get(i).userInfo)) {
                                    if (adapter.getDataList().get(i).userInfo.getUid() == scrollToUid) {
                                        index = i;
                                    }
                                }
                            }
                            if (index != -1) {
                                // Adds the header count because header rows sit above the data.
                                // Index 3 with the share header and no other header gives position
                                // 4.
                                int position = index + pullRefreshLayout.getRecyclerView().getHeaderCount();
                                // Skips the scroll when the shifted position is past the last
                                // row: 10 items, 2 headers and index 9 give 11, within 12 rows.
                                if (position < adapter.getDataList().size() + pullRefreshLayout.getRecyclerView().getHeaderCount()) {
                                    pullRefreshLayout.getRecyclerView().scrollToItem(position);
                                }
                            }
                            // The request is cleared whether or not the uid was found, so it
                            // applies to one load only.
                            needScrollToUser = false;
                        }
                    } catch (Throwable e) {

                    }
                } else if (adapter.isDataEmpty()) {
                    pullRefreshLayout.getRecyclerView().removeHeaderView(emptyView);
                    if (!pullRefreshLayout.getRecyclerView().isHeaderView(errorView)) {
                        pullRefreshLayout.getRecyclerView().addHeaderView(errorView);
                    }
                }
            }
        });
    }

    @Override
    public void onRefresh() {
        // The module name is the sender tag that the result handlers compare against to recognise
        // this fragment's replies.
        RelationApi.getBuddyList(getModuleName(), false);
    }

    @Override
    public void onLoadMore() {

    }
}
