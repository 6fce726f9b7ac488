/*
 * Shows the chat tab's conversation list, with an optional friend-apply header above it and an
 * empty-state panel offering sharing, QR scanning and contacts. The base fragment drives loading:
 * queryConversations supplies the list, createAdapter builds the adapter and also inflates the
 * header and empty panel, and showConversations pushes data in and then recomputes the header. The
 * header and empty state are recalculated on lazy load, after every data load and on
 * friend-related tip events. Chat events trigger a reload, while game events either delete a
 * conversation (asking first when the peer's profile is cached) or refetch the apply list. The
 * views are created inside createAdapter, so the helpers return early when called before it.
 */
package com.game.ui.chat;

import android.view.View;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.RecyclerView;

import app.util.AppInstallUtils;
import app.util.ObjectUtils;
import app.util.ResUtils;

import base.sys.share.model.SharePlatform;
import base.sys.utils.AuthConfigUtils;

import com.squareup.otto.Subscribe;
import app.game.net.RelationApi;
import app.pref.GameUserPref;

import com.game.friends.android.R;
import com.game.sys.share.ShareDialogs;
import com.game.ui.dialog.callback.DialogResultListener;
import com.game.ui.dialog.callback.GameAlertDialogs;
import com.game.ui.util.event.GameEvent;
import com.game.ui.util.event.GameEventType;
import com.game.util.log.GameLogger;
import com.game.util.navigation.GameNavigator;
import com.lanvalix.ui.click.RecyclerClickListener;
import com.lanvalix.navigation.QrcodeNavigator;
import com.lanvalix.convprofile.ConvInfoBuilder;
import com.lanvalix.data.model.MDConvInfo;
import com.lanvalix.data.store.MDDataUserType;
import com.lanvalix.data.store.UserInfoCacheHelper;
import com.lanvalix.eventbus.EventBusHelper;
import com.lanvalix.event.model.MDUpdateTipType;
import com.lanvalix.event.model.UserUpdateEvent;
import com.lanvalix.event.model.TipSetEvent;
import com.lanvalix.md.base.ui.MDBaseActivity;
import com.lanvalix.md.chat.event.ChattingEvent;
import com.lanvalix.md.chat.event.ChattingEventBus;
import com.lanvalix.md.chat.event.ChattingEventHolder;
import com.lanvalix.md.chat.event.ChattingEventType;
import com.lanvalix.md.chat.utils.ConvUserUpdateUtils;
import com.lanvalix.md.dialog.utils.DialogWhich;
import com.lanvalix.md.main.chats.adapter.MDConvBaseAdapter;
import com.lanvalix.md.main.chats.adapter.MDConvClickListeners;
import com.lanvalix.md.main.chats.adapter.MDConvUserAdapter;
import com.lanvalix.md.main.chats.ui.MDConvBaseFragment;
import com.lanvalix.draft.ConvDraftStore;
import com.lanvalix.model.pref.data.NoticePref;
import com.lanvalix.model.service.NewMessageService;
import com.lanvalix.model.vo.message.ConvVO;
import com.lanvalix.model.vo.user.UserProfileVO;
import com.lanvalix.sys.outpage.AppLinkLogger;

import java.util.List;

import widget.md.view.swiperefresh.ExtendRecyclerView;
import widget.ui.view.NewTipsCountView;
import widget.ui.view.utils.ViewUtil;
import widget.ui.view.utils.ViewVisibleUtils;

public class GameConvFragment extends MDConvBaseFragment implements View.OnClickListener {
    /**
     * Set to false by the first showConversations call and never reset, so the empty-list check
     * below it runs once per fragment instance.
     */
    private boolean firstLoad = true;

    private NewTipsCountView applyTipsCountView;
    private View applyHeaderView;

    private View messengerView, whatsappView, contactsView;

    /**
     * Reads the pending new-apply tip count, shows it on the badge and hides the badge when it is
     * zero. The count is returned so updateHeaderVisibility can reuse the same value instead of
     * reading the preference a second time.
     */
    private int refreshApplyTipCount() {
        int newApplyTipCount = NoticePref.getNoticeWithUidCount(MDUpdateTipType.TIP_NEW_APPLY_FRIEND);
        applyTipsCountView.setTipsCount(newApplyTipCount);
        ViewVisibleUtils.setVisibleGone(applyTipsCountView, newApplyTipCount > 0);
        return newApplyTipCount;
    }

    /**
     * Inflates the empty-state layout into chatListLayout and caches the three entries whose
     * visibility depends on device state. Each option has an outer view and a separate click view,
     * and both route to onClick. The QR scan entry is wired here but not cached, because nothing
     * ever hides it.
     */
    private void setupEmptyView() {
        final View shareView = chatListLayout.inflateEmptyView(R.layout.layout_chat_message_empty);
        messengerView = shareView.findViewById(R.id.id_game_play_with_fb_view);
        whatsappView = shareView.findViewById(R.id.id_game_play_with_whatsapp_view);
        contactsView = shareView.findViewById(R.id.id_game_play_with_contacts_view);

        ViewUtil.setOnClickListener(this, messengerView, shareView.findViewById(R.id.id_game_play_with_fb_click_view),
                whatsappView, shareView.findViewById(R.id.id_game_play_with_whatsapp_click_view),
                shareView.findViewById(R.id.id_game_scan_qr_view), shareView.findViewById(R.id.id_game_scan_qr_click_view),
                contactsView, shareView.findViewById(R.id.id_game_play_with_contacts_click_view));

        updateSharePlatformViews();
    }

    /**
     * Returns early until createAdapter and the base layout have supplied every view it touches,
     * since onLazyLoad or a tip event can arrive first.
     */
    private void updateHeaderVisibility() {
        if (!ObjectUtils.isNotNull(applyTipsCountView) || !ObjectUtils.isNotNull(applyHeaderView) ||
                !ObjectUtils.isNotNull(chatListLayout) || !ObjectUtils.isNotNull(convAdapter) || !ObjectUtils.isNotNull(chatListLayout.getRecyclerView())) {
            return;
        }
        int newApplyTipCount = refreshApplyTipCount();
        int applySize = GameUserPref.getFriendsApplyCount();
        // The header shows when either count is positive. For example, a tip count of 0 with a
        // stored apply count of 2 still shows the header, but refreshApplyTipCount has already
        // hidden its badge.
        if (newApplyTipCount > 0 || applySize > 0) {
            chatListLayout.hideStateViews();
            // The contains check stops a second copy of the header being added on repeated calls.
            // The adapter is notified only when the header is actually inserted, so item positions
            // shift once.
            if (!chatListLayout.getRecyclerView().getHeaderViews().contains(applyHeaderView)) {
                chatListLayout.getRecyclerView().addHeaderView(applyHeaderView);
                convAdapter.notifyDataSetChanged();
            }

        } else {
            chatListLayout.getRecyclerView().removeHeaderView(applyHeaderView);
            // With the header gone, the empty panel appears only when there are no conversations.
            // Otherwise any state view is cleared so the list shows.
            if (convAdapter.isDataEmpty()) {
                chatListLayout.setEmptyVisible(true);
            } else {
                chatListLayout.hideStateViews();
            }
        }
        AppLinkLogger.logAppLink("onUpdateTipEvent GameConvFragment TIP_NEW_APPLY_FRIEND:" + newApplyTipCount);
    }

    /**
     * Hides the Messenger and WhatsApp entries when those apps aren't installed, and hides the
     * contacts entry when auth is disabled. It runs from setupEmptyView and again from onResume,
     * so installing or removing an app while away is reflected on return.
     */
    private void updateSharePlatformViews() {
        if (!ObjectUtils.isNotNull(messengerView) || !ObjectUtils.isNotNull(whatsappView)) {
            return;
        }
        final boolean messengerInstalled = AppInstallUtils.isAppInstalled(SharePlatform.getPackName(SharePlatform.MESSENGER));
        final boolean whatsAppInstalled = AppInstallUtils.isAppInstalled(SharePlatform.getPackName(SharePlatform.WHATSAPP));
        final boolean isAuth = AuthConfigUtils.isAuthEnabled();
        ViewVisibleUtils.setVisibleGone(messengerView, messengerInstalled);
        ViewVisibleUtils.setVisibleGone(whatsappView, whatsAppInstalled);
        ViewVisibleUtils.setVisibleGone(contactsView, isAuth);
    }


    @Override
    protected void onLazyLoad() {
        super.onLazyLoad();
        updateHeaderVisibility();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.md_chat_conv_fragment_layout;
    }

    @Subscribe
    public void gameEvent(GameEvent event) {
        if (!ObjectUtils.isNotNull(convAdapter)) {
            return;
        }
        // The delete request carries the peer uid as a Long in extendInfo; any other payload is
        // ignored.
        if (GameEventType.GAME_DELETE_CONV_ITEM == event.gameEventType) {
            if (!ObjectUtils.isNotNull(event.extendInfo) || !(event.extendInfo instanceof Long)) {
                return;
            }

            final long userId = (long) event.extendInfo;
            final ConvVO convVO = NewMessageService.getInstance().getConversation(userId);
            final UserProfileVO userProfileVO = UserInfoCacheHelper.getUserInfoById(userId);
            // Without a cached conversation or profile there is no display name to put in the
            // dialog, so the conversation is removed at once without confirmation.
            if (!ObjectUtils.isNotNull(convVO) || !ObjectUtils.isNotNull(userProfileVO)) {
                deleteConversation(userId);
                return;
            }

            GameAlertDialogs.showDeleteConvTip((AppCompatActivity) getActivity(), userProfileVO.getDisplayName(), new DialogResultListener() {
                @Override
                public void onDialogResult(int code, DialogWhich dialogWhich, Object data) {
                    // Any result other than the positive button, such as cancel or dismiss, leaves
                    // the conversation in place.
                    if (DialogWhich.DIALOG_POSITIVE == dialogWhich) {
                        deleteConversation(userId);
                    }
                }
            });
        } else if (GameEventType.GAME_CONV_FRAGMENT_SHOW == event.gameEventType) {
            RelationApi.getApplyList("", 0L, true);
        }
    }

    @Override
    protected List<MDConvInfo> queryConversations() {
        return ConvInfoBuilder.loadConvInfoList();
    }

    @Override
    protected MDConvBaseAdapter createAdapter(ExtendRecyclerView extendRecyclerView) {
        // The empty panel and the apply header are built here rather than in a lifecycle method,
        // which is why the other helpers guard against them being null.
        setupEmptyView();
        applyHeaderView = View.inflate(getContext(), R.layout.header_friends_list_friends_apply, null);
        ViewUtil.setOnClickListener(applyHeaderView, new RecyclerClickListener((AppCompatActivity) getActivity()) {
            @Override
            protected void onRecyclerItemClick(RecyclerView parent, View convertView, int position, AppCompatActivity activity) {
                GameNavigator.openFriendsApply(activity);
            }
        });
        applyTipsCountView = applyHeaderView.findViewById(R.id.id_notice_count_tv);

        extendRecyclerView.setDivider(ResUtils.getDrawable2(R.drawable.md_line_f1f2f6));
        // The divider inset is 72 times the pixel size of one dip, truncated to an int. For
        // example, if one dip resolves to 3.0 px, the inset is 216 px.
        extendRecyclerView.setLeftSpace((int) (ResUtils.getDimension2(R.dimen.dimen_1dip) * 72));

        extendRecyclerView.createVerticalLayoutManager();
        return new MDConvUserAdapter(getContext(), new MDConvClickListeners((MDBaseActivity) getActivity()));
    }

    @Override
    protected void showConversations(List<MDConvInfo> convInfoList) {
        convAdapter.updateData(convInfoList, false);

        // Runs only for the first result. ChattingEventHolder is posted only if that first
        // list is empty.
        if (firstLoad) {
            firstLoad = false;
            if (convAdapter.isDataEmpty()) {
                EventBusHelper.post(new ChattingEventHolder());
            }
        }

        // Runs after updateData so that the empty-versus-header decision sees the new list rather
        // than the previous one.
        updateHeaderVisibility();
    }

    @Override
    public void onChattingEvent(ChattingEvent chattingEvent) {
        GameLogger.d("GameConvFragment, chattingEvent:" + chattingEvent);
        // Only these event types change the list contents; any other chatting event is logged and
        // otherwise ignored.
        if (ChattingEventType.CONV_UPDATE == chattingEvent.chattingEventType ||
                ChattingEventType.SEND_FAIL == chattingEvent.chattingEventType ||
                ChattingEventType.SEND_SUCC == chattingEvent.chattingEventType ||
                ChattingEventType.SENDING == chattingEvent.chattingEventType ||
                ChattingEventType.RECEIVE == chattingEvent.chattingEventType ||
                ChattingEventType.SET_ZERO == chattingEvent.chattingEventType ||
                ChattingEventType.MSG_READ_CONV == chattingEvent.chattingEventType ||
                ChattingEventType.MSG_DELETE == chattingEvent.chattingEventType) {
            loadConversations();
        }
    }

    public boolean hasConversations() {
        return !firstLoad && ObjectUtils.isNotNull(convAdapter) && convAdapter.isDataEmpty();
    }

    /**
     * Removes the stored conversation and its draft, then broadcasts CONV_UPDATE, which is one of
     * the types onChattingEvent answers by reloading the list.
     */
    private void deleteConversation(long peerUid) {
        NewMessageService.getInstance().removeConversation(peerUid, true);
        ConvDraftStore.removeDraft(peerUid);
        ChattingEventBus.sendEvent(ChattingEventType.CONV_UPDATE);
    }

    @Override
    public void onClick(View view) {
        final int viewId = view.getId();
        // The outer and click views of each option share one action. Clicks from any other view
        // fall through to the default branch and do nothing.
        switch (viewId) {
            case R.id.id_game_play_with_fb_view:
            case R.id.id_game_play_with_fb_click_view:
                ShareDialogs.shareToPlatform((AppCompatActivity) getActivity(), SharePlatform.MESSENGER);
                break;

            case R.id.id_game_play_with_whatsapp_view:
            case R.id.id_game_play_with_whatsapp_click_view:
                ShareDialogs.shareToPlatform((AppCompatActivity) getActivity(), SharePlatform.WHATSAPP);
                break;

            case R.id.id_game_scan_qr_view:
            case R.id.id_game_scan_qr_click_view:
                QrcodeNavigator.openQrcodeScan(getActivity(), false);
                break;

            case R.id.id_game_play_with_contacts_view:
            case R.id.id_game_play_with_contacts_click_view:
                GameNavigator.openContactFriends(getActivity());
                break;

            default:
                break;
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        updateSharePlatformViews();
        // Rebinds the visible rows on every resume. The adapter is null until createAdapter has
        // run, so the call is skipped before then.
        if (ObjectUtils.isNotNull(convAdapter)) {
            convAdapter.notifyDataSetChanged();
        }
    }

    @Subscribe
    public void onUpdateTipEvent(TipSetEvent tipEvent) {
        // Only tips that change the apply counts affect the header, so other tip updates skip the
        // recalculation.
        if (tipEvent.hasAnyTip(MDUpdateTipType.TIP_NEW_APPLY_FRIEND,
                MDUpdateTipType.TIP_FRIEND_APPLY_COUNT,
                MDUpdateTipType.TIP_FRIENDS_ADD)) {
            updateHeaderVisibility();
        }
    }

    @Subscribe
    public void onUpdateUserEvent(final UserUpdateEvent userEvent) {
        // Passes the current adapter along with the conversation uid data type, so the helper can
        // update the rows of users listed in the event.
        ConvUserUpdateUtils.updateUsers(convAdapter, userEvent, MDDataUserType.DATA_CONV_UIDS);
    }
}
