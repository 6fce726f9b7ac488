/*
 * Abstract base for a one-to-one chat screen. It reads a conversation id from the intent, builds
 * the toolbar, the pull-to-refresh list and the chat adapter, and then posts CHATTING_INIT on the
 * chatting event bus. onChattingEvent handles the bus events: it reloads chat id lists from
 * NewMessageService, usually on the io scheduler, and updates the adapter on the main thread.
 * convId, convType and convIdentifier are set by loadConvFromIntent, which must succeed before
 * initChatting runs, and every later handler reads them. Pull-to-refresh goes out as a
 * LOAD_HISTORY event and comes back through loadHistory and then showLoadedHistory.
 */
package com.lanvalix.md.chat.ui;

import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;

import androidx.recyclerview.widget.LinearLayoutManager;

import base.common.app.AppInfoUtils;
import base.common.logger.AppLogger;

import butterknife.BindView;

import com.game.friends.android.R;
import com.game.model.sys.ReportEnum;
import com.game.sys.filter.TextFilter;
import com.lanvalix.common.logger.EventLog;
import com.lanvalix.common.util.DeviceUtils;
import com.lanvalix.chat.action.ChatMsgClickHandler;
import com.lanvalix.dialog.ProgressDialog;
import com.lanvalix.event.model.MDUpdateUserType;
import com.lanvalix.event.model.UserInfoEvent;
import com.lanvalix.event.model.UserUpdateEvent;
import com.lanvalix.md.base.ui.MDBaseNormalActivity;
import com.lanvalix.md.chat.adapter.MDChatAdapter;
import com.lanvalix.md.chat.event.ChattingEvent;
import com.lanvalix.md.chat.event.ChattingEventBus;
import com.lanvalix.md.chat.event.ChattingEventHandler;
import com.lanvalix.md.chat.event.ChattingEventListener;
import com.lanvalix.md.chat.event.ChattingEventReceiver;
import com.lanvalix.md.chat.event.ChattingEventType;
import com.lanvalix.md.chat.utils.ConvIdentifierUtils;
import com.lanvalix.md.chat.utils.ConvTypeUtils;
import com.lanvalix.md.dialog.utils.DialogItem;
import com.lanvalix.md.dialog.utils.DialogWhich;
import com.lanvalix.md.main.utils.MainTipsUtils;
import com.lanvalix.micosocket.ChatMessageSender;
import com.lanvalix.misc.span.SpannableCache;
import com.lanvalix.model.pref.user.HashSetPref;
import com.lanvalix.model.service.MeService;
import com.lanvalix.model.service.NewMessageService;
import com.lanvalix.model.service.RelationService;
import com.lanvalix.model.vo.message.ConvType;
import com.lanvalix.model.vo.newmsg.MsgEntity;
import com.lanvalix.model.vo.newmsg.TalkType;

import app.game.net.BuddyConfigApi;
import app.game.net.GameUserRequests;
import app.pref.GameTipPointPref;
import app.pref.GameUserPref;
import lorneno.countdown.LorneNoCountDownService;
import lorneno.countdown.LorneNoInviteHelper;
import app.util.ObjectUtils;
import app.notify.NotificationCanceller;
import syncbox.core.client.SyncboxClient;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import widget.md.view.layout.CommonToolbar;
import widget.md.view.swiperefresh.RecyclerSwipeLayout;

/**
 * The list's refresh callbacks and the toolbar's clicks both come back into this activity, which
 * registers itself as the listener for each in onCreate.
 */
public abstract class MDChatBaseActivity extends MDBaseNormalActivity implements
		ChattingEventListener, RecyclerSwipeLayout.RefreshLoadListener, CommonToolbar.OnToolbarClickListener {
	/**
	 * onCreate checks this for null before attaching this activity as the toolbar click listener.
	 */
	@BindView(R.id.id_common_toolbar)
	CommonToolbar commonToolbar;
	@BindView(R.id.id_swipe_recycler_layout)
	RecyclerSwipeLayout recyclerSwipeLayout;
	/**
	 * Both the handler and the receiver returned by register are kept so that onDestroy can
	 * unregister them and drop the references.
	 */
	protected ChattingEventHandler chatEventListener;
	private ChattingEventReceiver chattingEventReceiver;

	/**
	 * Built only after loadConvFromIntent succeeds, so it stays null when the activity finishes
	 * early; most handlers bail out on null.
	 */
	protected MDChatAdapter chatAdapter;
	/**
	 * Read from the "convId" extra and non-zero once onCreate gets past the intent check; the
	 * user-event handlers also compare it with user uids.
	 */
	protected long convId;
	protected ConvType convType;
	protected TalkType talkType;
	/**
	 * Derived from convId and convType, and passed to MainTipsUtils for the toolbar's header
	 * count.
	 */
	protected String convIdentifier;
	/**
	 * Cannot be cancelled by touch or back; handleFocusChange(true) shows it and onDestroy
	 * dismisses it.
	 */
	protected ProgressDialog loadingDialog;

	protected abstract int getLayoutId();

	protected abstract void setupChatView();

	/**
	 * Called when user information change.
	 */
	protected void onUserInfoChanged() {
	}

	protected void onListRefreshed() {
	}

	protected abstract TalkType getTalkType();

	/**
	 * A zero or missing convId (getLongExtra defaults to 0), or any exception while reading the
	 * intent, finishes the activity and returns false; the caller then stops.
	 */
	private boolean loadConvFromIntent() {
		try {
			// Runs on every load, including the reload from onNewIntent, before the new id is
			// read.
			TextFilter.reset();
			this.convId = getIntent().getLongExtra("convId", 0L);

			EventLog.eventD("initChatView:" + convId);
			getIntent().getBooleanExtra("from_stranger", false);
			getIntent().getBooleanExtra("first_create", false);
			if (ObjectUtils.isZeroLong(convId)) {
				this.finish();
				return false;
			}
		} catch (Throwable e) {
			AppLogger.e(e);
			this.finish();
			return false;
		}

		// talkType must be set before getConvType, because the default getConvType reads both
		// convId and talkType.
		this.talkType = getTalkType();
		this.convType = getConvType();
		this.convIdentifier = ConvIdentifierUtils.getConvIdentifier(convId, convType);
		return true;
	}

	/**
	 * Order matters: the init event goes out, the adapter is emptied, and then the subclass builds
	 * its view. The CHATTING_INIT branch of onChattingEvent does nothing while chatAdapter is
	 * null.
	 */
	private void initChatting() {
		ChattingEventBus.sendEvent(ChattingEventType.CHATTING_INIT);
		chatAdapter.clearData();
		setupChatView();
	}

	/**
	 * Subclasses may override this; it is called only after convId and talkType are loaded.
	 */
	protected ConvType getConvType() {
		return ConvTypeUtils.getConvType(convId, talkType);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(getLayoutId());
		if (ObjectUtils.isNotNull(commonToolbar)) {
			commonToolbar.setToolbarClickListener(this);
		}

		// Keeps the soft keyboard hidden when the chat opens.
		getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);

		// On a bad intent the activity is already finishing; no bus registration, dialog or
		// adapter exists, so onDestroy later runs with those still null.
		if (!loadConvFromIntent()) {
			return;
		}

		BuddyConfigApi.getBuddyInfoReverse(getActivityName(), this.convId);
        BuddyConfigApi.getBuddyInfo(getActivityName(),convId);

		chatEventListener = new ChattingEventHandler(this);
		// register hands back the receiver that onDestroy needs for unregister.
		chattingEventReceiver = ChattingEventBus.register(this, chatEventListener);

		loadingDialog = ProgressDialog.create(this);
		loadingDialog.setCanceledOnTouchOutside(false);
		loadingDialog.setCancelable(false);

		this.chatAdapter = new MDChatAdapter(this, convType);
		chatAdapter.setListener(new ChatMsgClickHandler(getActivityName(), this, chatAdapter));

		recyclerSwipeLayout.setIRefreshListener(this);
		// Load-more stays off and pull-to-refresh stays off until CHATTING_INIT finds at least 10
		// messages.
		recyclerSwipeLayout.setHasMore(false);
		recyclerSwipeLayout.setEnabled(false);
		recyclerSwipeLayout.getRecyclerView().setVerticalScrollBarEnabled(false);
		recyclerSwipeLayout.getRecyclerView().invalidateItemDecorations();

		recyclerSwipeLayout.getRecyclerView().setAdapter(chatAdapter);

		EventLog.eventD( "initChatView onCreate");
		// Called last so the adapter already exists when CHATTING_INIT is handled.
		initChatting();
	}

	@Override
	public void onDestroy() {
        // Runs even after an early finish, with whatever convId was read, which may be 0.
        LorneNoCountDownService.stopTimer("onDestroy", convId);

		SpannableCache.clearCache();
		try {
			// A failure here is only logged, so the dialog dismissal and super.onDestroy still
			// run.
			ChattingEventBus.unregister(this, chattingEventReceiver);
			chattingEventReceiver = null;
			chatEventListener = null;
		} catch (Throwable e) {
			AppLogger.e(e);
		}

		try {
			ProgressDialog.dismissSafely(loadingDialog);
			loadingDialog = null;
		} catch (Throwable e) {
			AppLogger.e(e);
		}

		System.gc();
		System.runFinalization();

		super.onDestroy();
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		/*
		 * 当前抽象类用于复写点击键盘回退时按钮
		 */
		switch (keyCode) {
		case KeyEvent.KEYCODE_BACK:
			// The back key goes through onPageBack so that a subclass's onExitChat runs; returning
			// true consumes the key.
			this.onPageBack();
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}

	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		// Without setIntent, getIntent would keep returning the old intent and loadConvFromIntent
		// would reload the old conversation.
		setIntent(intent);
		EventLog.eventD( "initChatView onNewIntent");

		// The adapter and the bus registration from onCreate are reused; only the conversation
		// fields change and the list is rebuilt. A zero id in the new intent finishes the
		// activity.
		if (loadConvFromIntent()) {
			initChatting();
		}
	}

	@Override
	public void onNavigationClick() {
		this.onPageBack();
	}

	/**
	 * Leaving the page goes through onExitChat, which subclasses extend (the chat screen saves
	 * its draft there).
	 */
	@Override
	public void onPageBack() {
		onExitChat();
	}

	/**
	 * Leaving the screen happens only through super.onPageBack here, so an override that skips
	 * super keeps the page open.
	 */
	public void onExitChat() {
		super.onPageBack();
	}

	/**
	 * The toolbar's first extra option opens the chat settings.
	 */
	public void onChatSettingClick() {
	}

	public void onDialogResult(int requestCode, DialogWhich which, String tag) {
	}

    /**
     * true shows the loading dialog and sends an IM report with the local message report for this
     * conversation. false marks the conversation read, removes the last message id from
     * TextFilter, fires RECEIVE for this conversation and, for friends, calls setSensitiveConfig
     * and saves that flag.
     */
    public void handleFocusChange(boolean hasFocus) {
		if (hasFocus) {
			ProgressDialog.showSafely(loadingDialog);
            GameUserRequests.reportUser(getActivityName(),
                    MeService.getMeUid(), convId, ReportEnum.IM_REPORT.code, NewMessageService.getInstance().localConvMsgReport(convId),"");
		} else {
			TextFilter.markRead(convId, convType);
			// The last message is looked up with ConvType.SINGLE, whatever convType holds.
			MsgEntity msgEntity=NewMessageService.getInstance().getConvLastMsg(convId, ConvType.SINGLE);
			if(ObjectUtils.isNotNull(msgEntity)){
				TextFilter.remove(String.valueOf(msgEntity.msgId));
	            // Passing convId as the info string makes the RECEIVE branch of onChattingEvent
	            // accept the event and reload the list.
	            ChattingEventBus.sendEvent(ChattingEventType.RECEIVE, String.valueOf(convId));
			}
			if (RelationService.isFriend(convId)) {
                // 双方互为好友 调用 关闭敏感词汇过滤接口
                BuddyConfigApi.setSensitiveConfig(getActivityName(), convId);
                /**保存已经发送请求数据到本地*/
                HashSetPref.saveCloseReceiveSensitiveCheck(convId);
            }
		}
	}
        
	@Override
	public void onPause() {
		super.onPause();

		if (ObjectUtils.isNotNull(chatAdapter)) {
			// Skipped when onCreate returned early and no adapter exists.
			LorneNoInviteHelper.expireInvites(chatAdapter.getDataList());
		}

		NewMessageService.getInstance().onPauseChatActivity();

		// The first-chat flag is set only when useTip returns true for this key.
		if (GameTipPointPref.useTip("USER_GAME_IS_FIRST_CHAT")) {
			GameUserPref.setFirstChat(true);
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Paired with onPauseChatActivity, so the message service knows which conversation is in
		// the foreground.
		NewMessageService.getInstance().onResumeChatActivity(convId);

		// Read receipts and the Syncbox resume run on the io scheduler. Errors are caught and
		// logged inside map, so the stream always completes and the empty subscriber has nothing
		// to handle.
		rx.Observable.just(Integer.valueOf(0)).observeOn(rx.schedulers.Schedulers.io())
				.map(new rx.functions.Func1<Object, Object>() {
					@Override
					public Object call(Object o) {

						try {
							if (ObjectUtils.allNotNull(chatAdapter)) {
								ChatMessageSender.getInstance().sendReadReceipts(chatAdapter.getDataList());
							}
							SyncboxClient.onActivityResume(MDChatBaseActivity.this);
						} catch (Throwable e) {
							AppLogger.e(e);
						}
						return null;
					}
				})
				.observeOn(rx.android.schedulers.AndroidSchedulers.mainThread())
				.subscribe(new rx.functions.Action1<Object>() {
					@Override
					public void call(Object o) {
					}
				});

		NotificationCanceller.cancelNotification(1, convId + "");
		MainTipsUtils.updateChatHeaderCount(commonToolbar, convIdentifier, convId, true);
	}

	/**
	 * The avatar check returns first. An event carrying both an avatar and a name update therefore
	 * takes only the avatar path, which redraws every row and also calls onUserInfoChanged. Name
	 * or online changes only notify the subclass, and only for the peer.
	 */
	protected void onUpdateUserEvent(UserUpdateEvent e) {

		if (e.hasAnyUpdateType(MDUpdateUserType.USER_AVATAR_UPDATE)) {
			if (e.getUid() == convId || MeService.isMe(e.getUid())) {
				if (ObjectUtils.allNotNull(chatAdapter)) {
					chatAdapter.notifyDataSetChanged();
					onUserInfoChanged();
				}
			}
			return;
		}

		if (e.hasAnyUpdateType(MDUpdateUserType.USER_NAME_UPDATE) || e.hasAnyUpdateType(MDUpdateUserType.USER_ONLINE_UPDATE)) {
			if (e.getUid() == convId) {
				onUserInfoChanged();
			}
			return;
		}
	}

	protected void onUserGetEvent(UserInfoEvent event) {
		// An event with no userInfo is ignored.
		if (!ObjectUtils.allNotNull(event.userInfo)) {
			return;
		}
		long uuid = event.userInfo.getUid();
		if (uuid == convId || MeService.isMe(uuid)) {
			if (ObjectUtils.allNotNull(chatAdapter)) {
				chatAdapter.notifyDataSetChanged();
				onUserInfoChanged();
			}
		}
	}

	@Override
	public void onExtraFirstOptionClick() {
		onChatSettingClick();
	}

	@Override
	public void onExtraSecondOptionClick(View v) {
	}

	protected void updateMessageItem(String chatId) {
		if(ObjectUtils.isNotNull(chatAdapter)) {
			chatAdapter.refreshItem(chatId);
		}
	}

	/**
	 * Every branch is skipped while chatAdapter is null, for example before onCreate builds it.
	 * Events are told apart by chattingEventType, and most branches accept only events whose info
	 * equals this convId.
	 */
	@Override
	public void onChattingEvent(ChattingEvent ev) {
		if(ObjectUtils.isNull(chatAdapter)){
			return;
		}

		if (ChattingEventType.CHATTING_INIT == ev.chattingEventType) {
			// The index list is loaded on io and then shown on main. With 25 ids the list selects
			// position 24 and pull-to-refresh is enabled. With 3 ids it selects 2 and pulling
			// stays off. With 0 ids nothing is selected.
			rx.Observable.just(Integer.valueOf(0))
					.subscribeOn(rx.android.schedulers.AndroidSchedulers.mainThread())
					.observeOn(rx.schedulers.Schedulers.io())
					.map(new rx.functions.Func1<Object, ArrayList<String>>() {
						@Override
						public ArrayList<String> call(Object aVoid) {
							CopyOnWriteArrayList<String> dataList = new CopyOnWriteArrayList<>();
							// initChatIndexList fills the list it is given; the copy into an
							// ArrayList is what goes on to the main thread.
							NewMessageService.getInstance().initChatIndexList(convId, dataList);
                            LorneNoInviteHelper.processInviteList(dataList);
							return new ArrayList<>(dataList);
						}
					})
					.observeOn(rx.android.schedulers.AndroidSchedulers.mainThread())
					.map(new rx.functions.Func1<ArrayList<String>, Boolean>() {
						@Override
						public Boolean call(ArrayList<String> chatIds) {
							try {
								int dataCount = chatIds.size();
								if (dataCount >= 1) {
									recyclerSwipeLayout.getRecyclerView().setSelection(dataCount - 1);
								}

								if (dataCount < 10) {
									recyclerSwipeLayout.setEnabled(false);
								} else {
									recyclerSwipeLayout.setEnabled(true);
								}
								chatAdapter.updateData(chatIds, false);
                                ChatMessageSender.getInstance().sendReadReceipts(chatAdapter.getDataList());
								onListRefreshed();
							} catch (Throwable e) {
								AppLogger.e(e);
							}
							return true;
						}
					})
                    .observeOn(rx.android.schedulers.AndroidSchedulers.mainThread())
					.subscribe(new rx.functions.Action1<Boolean>() {
						@Override
						public void call(Boolean isOK) {

						}
					});
		} else if (ChattingEventType.SENDING == ev.chattingEventType
				|| ChattingEventType.RECEIVE == ev.chattingEventType) {
			try {
                // The header count is updated for both SENDING and RECEIVE, before the
                // conversation check.
                MainTipsUtils.updateChatHeaderCount(commonToolbar, convIdentifier, convId, false);
				if (ChattingEventType.RECEIVE == ev.chattingEventType) {
					String conv = ev.info;
					// A RECEIVE event for another conversation or with blank info stops here. A
					// non-numeric info string throws inside parseLong, which is caught and logged
					// below.
					if (ObjectUtils.isBlank(conv) || Long.parseLong(conv) != convId) {
						return;
					}
				}
				CopyOnWriteArrayList<String> dataList = new CopyOnWriteArrayList<>();
				NewMessageService.getInstance().initChatIndexList(convId, dataList);
                LorneNoInviteHelper.processInviteList(dataList);

                // Read receipts for incoming messages are sent only while the screen is unlocked
                // and isThisConv returns true for this conversation.
                if (ChattingEventType.RECEIVE == ev.chattingEventType
                        && !DeviceUtils.isScreenLock(AppInfoUtils.getAppContext())
						&& NewMessageService.getInstance().isThisConv(convId)) {
					ChatMessageSender.getInstance().sendReadReceipts(dataList);
				}
				chatAdapter.updateData(dataList, false);

				// SENDING always scrolls to the last row. RECEIVE scrolls only if the user is near
				// the bottom. With 30 items, a last visible position of 27 is below 28, so nothing
				// scrolls; a position of 28 or 29 scrolls to 29.
				if (dataList.size() >= 1) {
					if (ChattingEventType.RECEIVE == ev.chattingEventType) {
						LinearLayoutManager layoutManager = (LinearLayoutManager) recyclerSwipeLayout.getRecyclerView().getLayoutManager();
						int pos = layoutManager.findLastVisibleItemPosition();
						if (pos < dataList.size() - 2) {
							return;
						}
					}
					recyclerSwipeLayout.getRecyclerView().smoothScrollToPosition(dataList.size() - 1);
				}
			} catch (Throwable e) {
				AppLogger.e(e);
			}

		} else if (ChattingEventType.LOAD_HISTORY == ev.chattingEventType) {
			loadHistory();
		} else if (ChattingEventType.SET_ZERO == ev.chattingEventType) {
			MainTipsUtils.updateChatHeaderCount(commonToolbar, convIdentifier, convId, false);
		} else if (ChattingEventType.MSG_DELETE == ev.chattingEventType) {
			// Deletion is in place: the id is removed from the list getDataList returns, and the
			// row is removed at the index found before the removal.
			String cdv = String.valueOf(convId);
			String info = ev.info;
			if (cdv.equals(info)) {
				final ArrayList<String> dataList = chatAdapter.getDataList();
				int index = dataList.indexOf(ev.chattingMsgId);
				if (!ObjectUtils.isEmptyCollection(dataList)
						&& index >= 0) {
					dataList.remove(ev.chattingMsgId);
					chatAdapter.notifyItemRemoved(index);
				}
			}
		} else if (ChattingEventType.SEND_SUCC == ev.chattingEventType) {
			if (!DeviceUtils.isScreenLock(AppInfoUtils.getAppContext())) {
				NewMessageService.getInstance().isThisConv(convId);
			}
		} else if (ChattingEventType.UPDATE_PART == ev.chattingEventType) {
			try {
				// Only a non-blank message id in this conversation is refreshed, after its invite
				// timeout is checked.
				String cdv = String.valueOf(convId);
				String info = ev.info;
				String chattingMsgId = ev.chattingMsgId;
				if (cdv.equals(info) && !ObjectUtils.isBlank(chattingMsgId)) {
                    LorneNoInviteHelper.checkInviteTimeout(chattingMsgId);
					chatAdapter.refreshItem(chattingMsgId);
				}
			} catch (Throwable e) {
				AppLogger.e(e);
			}
		}
	}

	/**
	 * chatIds is the whole list, so addCount is the number of new ids. With 40 rows and 55 ids,
	 * addCount is 15: further pulls are disabled because 15 is under 20, and position 14 is
	 * selected.
	 */
	protected void showLoadedHistory(List<String> chatIds) {
		if (ObjectUtils.isNull(chatAdapter)) {
			return;
		}
		try {
			int dataCount = chatAdapter.getItemCount();
			int addCount = chatIds.size() - dataCount;
			if (addCount < 20) {
				recyclerSwipeLayout.setEnabled(false);
			}
			chatAdapter.updateData(chatIds, false);
			if (addCount >= 1) {
				recyclerSwipeLayout.getRecyclerView().setSelection(addCount - 1);
			}
		} catch (Throwable e) {
			AppLogger.e(e);
		}
	}

	@Override
	public void onDialogItemClick(int requestCode, DialogItem item) {
		super.onDialogItemClick(requestCode, item);
		if (235 == requestCode) {
			if (item.getWhich() == DialogWhich.DIALOG_CANCEL.value()) {

			}
		}
	}

	@Override
	public void onLoadMore() {
		recyclerSwipeLayout.setRefreshing(false);
	}

	@Override
	public void onRefresh() {
		try {
			ChattingEventBus.sendEvent(ChattingEventType.LOAD_HISTORY);
		} catch (Throwable e) {
			AppLogger.e(e);
		}
	}

	private void loadHistory() {
		if(ObjectUtils.isNull(chatAdapter)){
			return;
		}

		// The loading indicator is finished first, so it stops even when nothing is loaded.
		// History only extends a list that already has messages.
		recyclerSwipeLayout.finishLoading();
		if (ObjectUtils.isEmptyCollection(chatAdapter.getDataList())) {
			return;
		}
		rx.Observable.just(Integer.valueOf(0)).subscribeOn(rx.android.schedulers.AndroidSchedulers.mainThread()).observeOn(rx.schedulers.Schedulers.io())
				.map(new rx.functions.Func1<Object, ArrayList<String>>() {
					@Override
					public ArrayList<String> call(Object aVoid) {
						CopyOnWriteArrayList<String> dataList = new CopyOnWriteArrayList<>();
						NewMessageService.getInstance().historyChatIndexList(convId, dataList);
                        LorneNoInviteHelper.processInviteList(dataList);
						return new ArrayList<>(dataList);
					}
				})
				.observeOn(rx.android.schedulers.AndroidSchedulers.mainThread())
				.subscribe(new rx.functions.Action1<ArrayList<String>>() {
					@Override
					public void call(ArrayList<String> chatIds) {
						showLoadedHistory(chatIds);
					}
				});
	}
}
