/*
 * Full-screen dialog for a one-to-one chat inside a game room. newInstance packs the ids into
 * arguments and shows the dialog. onCreate accepts only a positive single C2C conversation and
 * then marks it active in GameRoomManager. Messages are never read here directly. The initial
 * load, history, refresh and resume steps each send a MicoSocketManager event carrying a
 * GameRoomSingleChatMsgInfo with convId. The answers come back through onEvent, which puts
 * adapterCacheMsg into ChatMessageAdapter and scrolls. Typed text is handed to an outside
 * OnSendListener. The socket listeners are paired between onAttach and onDetach. dismiss and
 * onDestroy both reset the active sequence, the home-key listener and the text filters.
 */
package com.game.ui.chat.room;

import android.content.Context;
import android.os.Bundle;
import android.text.Editable;
import android.text.InputFilter;
import android.view.View;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.fragment.app.FragmentManager;
import androidx.recyclerview.widget.LinearLayoutManager;

import app.text.TextWatcherAdapter;
import app.util.ObjectUtils;
import app.util.ResUtils;

import base.common.logger.AppLogger;
import base.ipc.service.BundleReceiver;

import butterknife.BindView;
import butterknife.OnClick;

import com.game.friends.android.R;
import com.game.net.handler.RelationModifyHandler;
import com.game.sys.HomeKeyReceiver;
import com.game.sys.filter.TextFilter;
import com.game.ui.chat.room.click.DefaultChatClickListeners;
import com.game.ui.dialog.GameFriendsCountLimitDialog;
import com.game.ui.gameroom.GameMessengerType;
import com.game.ui.gameroom.KeyboardHeightObserver;
import com.game.ui.gameroom.msg.SensitiveWordFilter;
import com.game.ui.gameroom.service.GameRoomManager;
import com.game.util.log.GameLogger;
import com.lanvalix.data.store.UserInfoCacheHelper;
import com.lanvalix.dialog.ProgressDialog;
import com.lanvalix.dialog.ToastUtils;
import com.lanvalix.md.base.ui.ActivityUiUtils;
import com.lanvalix.md.base.ui.MDFullScreenDialogFragment;
import com.lanvalix.md.chat.event.ChattingEvent;
import com.lanvalix.md.chat.event.ChattingEventBus;
import com.lanvalix.md.chat.event.ChattingEventType;
import com.lanvalix.md.chat.event.GameRoomSingleChatMsgInfo;
import com.lanvalix.micosocket.MicoSocketManager;
import com.lanvalix.misc.span.SpannableCache;
import com.lanvalix.model.protobuf.PbGameBuddy;
import com.lanvalix.model.vo.message.ConvType;
import com.lanvalix.model.vo.newmsg.MsgEntity;
import com.lanvalix.model.vo.newmsg.TalkType;
import com.lanvalix.model.vo.user.UserProfileVO;
import com.lanvalix.net.utils.ApiErrorHandler;
import com.lanvalix.sys.utils.TextLimitUtils;

import java.util.List;

import widget.md.view.swiperefresh.RecyclerSwipeLayout;
import widget.ui.view.utils.KeyboardUtils;
import widget.ui.view.utils.TextViewUtils;
import widget.ui.view.utils.ViewUtil;

/**
 * 游戏房间单聊界面
 */
public class GameRoomSingleChatFragment extends MDFullScreenDialogFragment
        implements RecyclerSwipeLayout.RefreshLoadListener, KeyboardHeightObserver.KeyboardListener, MicoSocketManager.MicoSocketListener {

    @BindView(R.id.chatting_kb_lv)
    View rootView;
    @BindView(R.id.editText)
    EditText chatEditText;
    @BindView(R.id.id_send_iv)
    View msgSendIv;
    @BindView(R.id.id_swipe_recycler_layout)
    RecyclerSwipeLayout recyclerSwipeLayout;
    @BindView(R.id.id_user_name_tv)
    TextView userNameTv;
    @BindView(R.id.chatPanel)
    LinearLayout chatPanel;
    @BindView(R.id.id_title_frame)
    FrameLayout titleFrame;
  @BindView(R.id.id_container_linear)
  LinearLayout containerLinear;
    /**
     * Progress dialog that is shown during an invite check and hidden by the check callback or by
     * a relation-modify result.
     */
    private ProgressDialog gameFriendHelper;

    private ChatMessageAdapter chatAdapter;

    /**
     * Also used as the peer's user id: it is compared with the uid of RECEIVE events and with
     * result.toUid, and it is used to look up the title name.
     */
    private long convId;
    private ConvType convType;
    private TalkType talkType;
    /**
     * Optional; when it is null, pressing send still clears the input but nothing is sent.
     */
    private OnSendListener sendListener;

    @OnClick({R.id.chatting_kb_lv, R.id.id_game_chat_close_view, R.id.id_send_iv})
    public void onViewClickListener(View view) {
        int viewId = view.getId();
        // Tapping the backdrop root or the close view hides the keyboard first, then dismisses the
        // dialog.
        if (viewId == R.id.chatting_kb_lv || viewId == R.id.id_game_chat_close_view) {
            KeyboardUtils.hideKeyBoard(getActivity(),chatEditText);
            dismiss();
        } else if (viewId == R.id.id_send_iv) {
            String content = chatEditText.getText().toString();
            // Blank input is neither sent nor cleared; any other input is cleared after it is
            // handed to the listener.
            if (!ObjectUtils.isBlank(content)) {
                if(ObjectUtils.isNotNull(sendListener)){
                    sendListener.sendMessage(content,convId,convType,talkType);
                }
                TextViewUtils.setText(chatEditText, "");
            }
        }
    }

    /**
     * The enums are stored as their int values and turned back into enums with valueOf in
     * onCreate. The dialog is shown before it is returned, so callers set the send listener on the
     * returned instance afterwards; it is read only when send is clicked.
     */
    public static GameRoomSingleChatFragment newInstance(long convId, ConvType convType,
                                                          TalkType talkType, FragmentManager fragmentManager){
        GameRoomSingleChatFragment fragment = new GameRoomSingleChatFragment();
        Bundle bundle = new Bundle();
        bundle.putLong("convId", convId);
        bundle.putInt("convType", convType.value());
        bundle.putInt("talkType", talkType.value());
        fragment.setArguments(bundle);
        fragment.showDialog(fragmentManager);
        return fragment;
    }

    @Override
    public int getLayoutId() {
        return R.layout.game_room_single_chat_layout;
    }

    /**
     * Ends the pull-refresh spinner even when no request follows. An empty adapter list means no
     * history request is sent.
     */
    private void requestHistory() {
        if (ObjectUtils.isNull(chatAdapter)) {
            return;
        }
        recyclerSwipeLayout.finishLoading();
        List<MsgEntity> chatDataList = chatAdapter.getDataList();
        if (ObjectUtils.isEmptyCollection(chatDataList)) {
            return;
        }

        GameRoomSingleChatMsgInfo msgInfo = new GameRoomSingleChatMsgInfo();
        msgInfo.convId = this.convId;

        MicoSocketManager.getInstance().sendEvent(MicoSocketManager.SINGLE_CHAT_LOAD_HISTORY_MSG, new Object[]{msgInfo});
    }

    /**
     * Sends the adapter's current list together with convId on resume; the answer comes back as
     * one of the result ids handled in onEvent.
     */
    private void loadCachedMsgs() {
        GameRoomSingleChatMsgInfo msgInfo = new GameRoomSingleChatMsgInfo();
        msgInfo.convId = this.convId;
        msgInfo.adapterCacheMsg = chatAdapter.getDataList();
        MicoSocketManager.getInstance().sendEvent(MicoSocketManager.SINGLE_CHAT_ON_RESUME, new Object[]{msgInfo});
    }

    @Override
    public void onLoadMore() {
        // Loading downward is not supported; this only stops the refresh indicator.
        recyclerSwipeLayout.setRefreshing(false);
    }

    @Override
    public void dismiss() {
        // Performs the same resets as onDestroy, so when both run the cleanup happens twice.
        super.dismiss();
        GameRoomManager.getInstance().setSequence(0L);
        HomeKeyReceiver.unregisterHomeKeyListener(getContext());
        SensitiveWordFilter.clearWordLists();
        TextFilter.reset();
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Six result ids are registered, and onDetach must remove exactly the same six.
        MicoSocketManager.getInstance().addListener(this, MicoSocketManager.SINGLE_CHAT_LOAD_MSG_RESULT)
                .addListener(this, MicoSocketManager.SINGLE_CHAT_LOAD_HISTORY_MSG_RESULT)
                .addListener(this, MicoSocketManager.SINGLE_CHAT_MSG_REFRESH_RESULT)
                .addListener(this, MicoSocketManager.EVENT_RELATION_MODIFY_RESULT)
                .addListener(this, MicoSocketManager.gameRoomSingleChatUserUpdate)
                .addListener(this, MicoSocketManager.gameRoomInviteCheck);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle bundle = getArguments();
        convId = bundle.getLong("convId");
        convType = ConvType.valueOf(bundle.getInt("convType"));
        talkType = TalkType.valueOf(bundle.getInt("talkType"));

        // Only a positive convId with SINGLE and C2CTalk passes this check. For example, a convId
        // of 0 dismisses the dialog at once, and the sequence is never set.
        if (!(convId > 0L &&
                ConvType.SINGLE == convType &&
                TalkType.C2CTalk == talkType)) {
            dismiss();
            return;
        }

        // Marks this conversation as active; dismiss and onDestroy set it back to 0.
        GameRoomManager.getInstance().setSequence(convId);
    }

    @Override
    public void onDestroy() {
        // Caches, listeners, the sequence and the filters are cleared, and the socket side is told
        // the chat is destroyed, all before super.onDestroy.
        SpannableCache.clearCache();
        HomeKeyReceiver.unregisterHomeKeyListener(getContext());
        System.gc();
        System.runFinalization();
        GameRoomManager.getInstance().setSequence(0L);
        SensitiveWordFilter.clearWordLists();
        TextFilter.reset();
        MicoSocketManager.getInstance().sendEvent(MicoSocketManager.gameRoomSingleChatDestroy);
        super.onDestroy();
    }

    @Override
    public void onDetach() {
        super.onDetach();
        MicoSocketManager.getInstance().removeListener(this, MicoSocketManager.SINGLE_CHAT_LOAD_MSG_RESULT)
                .removeListener(this, MicoSocketManager.SINGLE_CHAT_LOAD_HISTORY_MSG_RESULT)
                .removeListener(this, MicoSocketManager.SINGLE_CHAT_MSG_REFRESH_RESULT)
                .removeListener(this, MicoSocketManager.EVENT_RELATION_MODIFY_RESULT)
                .removeListener(this, MicoSocketManager.gameRoomSingleChatUserUpdate)
                .removeListener(this, MicoSocketManager.gameRoomInviteCheck);
    }

    @Override
    public void onPause() {
        super.onPause();
        MicoSocketManager.getInstance().sendEvent(MicoSocketManager.SINGLE_CHAT_ON_PAUSE);
    }

    @Override
    public void onResume() {
        super.onResume();
        loadCachedMsgs();
    }

    @Override
    public void bindViews(View view) {
        // The observer reports keyboard changes on rootView to onKeyboardVisibilityChanged.
        new KeyboardHeightObserver(rootView, this);

        // 创建聊天列表适配器
        chatAdapter = new ChatMessageAdapter(getActivity(), convType);
        chatAdapter.setClickListeners(new DefaultChatClickListeners(getActivity()));
        recyclerSwipeLayout.setIRefreshListener(this);
        // Pull-to-refresh starts disabled; the load result turns it on only when at least 10
        // messages are cached.
        recyclerSwipeLayout.setHasMore(false);
        recyclerSwipeLayout.setEnabled(false);
        recyclerSwipeLayout.getRecyclerView().setVerticalScrollBarEnabled(false);
        recyclerSwipeLayout.getRecyclerView().createVerticalLayoutManager();
        recyclerSwipeLayout.getRecyclerView().setAdapter(chatAdapter);

        gameFriendHelper = ProgressDialog.create(getActivity());

        // 显示最新消息
        onChattingEvent(new ChattingEvent(ChattingEventType.CHATTING_INIT, null,null));

        ActivityUiUtils.mirrorViewIfRtl(getContext(), msgSendIv);

        // If the peer is not in the user cache, the name view keeps its layout text.
        UserProfileVO userProfile = UserInfoCacheHelper.getUserInfoById(convId);
        if(ObjectUtils.isNotNull(userProfile)){
            TextViewUtils.setText(userNameTv,userProfile.getDisplayName());
        }

        chatEditText.setFilters(new InputFilter[]{new InputFilter.LengthFilter(
                TextLimitUtils.getMaxLength(TextLimitUtils.CHAT_TEXT))});
        // The send button starts disabled and follows the input length from then on; an empty
        // field disables it again.
        ViewUtil.setEnabled(msgSendIv, false);
        chatEditText.addTextChangedListener(new TextWatcherAdapter() {
            @Override
            public void afterTextChanged(Editable s) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // 发送按钮的显示
                ViewUtil.setEnabled(msgSendIv, s.length() > 0);
            }
        });


        chatEditText.requestFocus();
        // Focuses the input and opens the keyboard with no delay.
        KeyboardUtils.showKeyBoardOnStart(chatEditText, 0L);
        // 监听HOME键
        HomeKeyReceiver.registerHomeKeyListener(getContext(), new HomeKeyReceiver.OnHomeKeyListener() {
            @Override
            public void onHomeKeyPressed() {
                KeyboardUtils.hideKeyBoard(getActivity(),chatEditText);
                dismiss();
            }
        });
    }

    /**
     * Receives the text together with the conversation ids when send is pressed with non-blank
     * input.
     */
    public interface OnSendListener{
        void sendMessage(String content, long convId, ConvType convType, TalkType talkType);
    }

    public void setSendListener(OnSendListener listener){
        sendListener = listener;
    }

    @Override
    public void onKeyboardVisibilityChanged(boolean isShow, int keyboadHeight){

        if(isShow){
            // 让消息列表缩小到键盘和输入面板之上
            int containerHeight = ResUtils.getScreenHeight() - KeyboardUtils.getKeyboardHeight(getActivity()) - chatPanel.getHeight();

            if(containerHeight < containerLinear.getHeight()){
                RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams)containerLinear.getLayoutParams();
                params.height = containerHeight;
                containerLinear.setLayoutParams(params);

                try {
                    // A failure while scrolling is logged rather than thrown.
                    recyclerSwipeLayout.getRecyclerView().smoothScrollToPosition(chatAdapter.getItemCount());
                } catch (Throwable t) {
                    AppLogger.e(t);
                }
            }
        }else{
            dismiss();
        }
    }

    /**
     * Each branch only sends a socket request; the list changes later in onEvent. The call does
     * nothing before bindViews has created the adapter.
     */
    public void onChattingEvent(ChattingEvent event) {
        if (ObjectUtils.isNull(chatAdapter)) {
            return;
        }

        if (ChattingEventType.CHATTING_INIT == event.chattingEventType) {

            GameRoomSingleChatMsgInfo msgInfo = new GameRoomSingleChatMsgInfo();
            msgInfo.convId = this.convId;

            //  加载本地缓存历史消息
            MicoSocketManager.getInstance().sendEvent(MicoSocketManager.SINGLE_CHAT_LOAD_MSG, new Object[]{msgInfo});

        } else if (ChattingEventType.SENDING == event.chattingEventType
                || ChattingEventType.RECEIVE == event.chattingEventType) {
            try {
                /*
                 * 如果是接收到新消息
                 */
                if(ChattingEventType.RECEIVE == event.chattingEventType){
                    // For RECEIVE, event.info carries the sender uid as text. A blank uid or a
                    // different peer is ignored. A non-numeric uid throws inside the try block and
                    // is only logged.
                    String uid = event.info;
                    if(ObjectUtils.isBlank(uid)) {
                        return;
                    }
                    long eventUid = Long.parseLong(uid);
                    if(eventUid != this.convId){
                        return;
                    }
                }

                GameRoomSingleChatMsgInfo msgInfo = new GameRoomSingleChatMsgInfo();
                msgInfo.convId = this.convId;
                msgInfo.chattingEventType = event.chattingEventType;

                MicoSocketManager.getInstance().sendEvent(MicoSocketManager.SINGLE_CHAT_MSG_REFRESH, new Object[]{msgInfo});
            } catch (Throwable t) {
                AppLogger.e(t);
            }
        } else if (ChattingEventType.LOAD_HISTORY == event.chattingEventType) {
            // 加载历史消息
            requestHistory();
        } else if (ChattingEventType.UPDATE_PART == event.chattingEventType
                || ChattingEventType.SEND_FAIL == event.chattingEventType
                || ChattingEventType.SEND_SUCC == event.chattingEventType
                || ChattingEventType.MSG_READ == event.chattingEventType) {

            try {
                GameRoomSingleChatMsgInfo msgInfo = new GameRoomSingleChatMsgInfo();
                msgInfo.convId = this.convId;
                msgInfo.chattingEventType = event.chattingEventType;

                MicoSocketManager.getInstance().sendEvent(MicoSocketManager.SINGLE_CHAT_MSG_REFRESH, new Object[]{msgInfo});
            } catch (Throwable t) {
                AppLogger.e(t);
            }
        }
    }

    /**
     * Takes the full new list and compares it with the shown count. Example: 30 shown and 35
     * received gives newCount 5, which is below 20, so pull-to-refresh is disabled and the
     * selection moves to index 4. A shorter list gives a negative count: pull is disabled and no
     * selection is made.
     */
    protected void appendMessages(List<MsgEntity> list) {
        if (ObjectUtils.isNull(chatAdapter)) {
            return;
        }

        try {
            int recyclerCount = chatAdapter.getItemCount();
            int newCount = list.size() - recyclerCount;
            if (newCount < 20) {
                // 当前已无历史消息
                recyclerSwipeLayout.setEnabled(false);
            }
            chatAdapter.updateData(list, false);
            if (newCount >= 1) {
                //  滚动到原来的位置
                int limit = newCount - 1;
                recyclerSwipeLayout.getRecyclerView().setSelection(limit);
            }
        } catch (Throwable t) {
            AppLogger.e(t);
        }
    }

    @Override
    public void onRefresh() {
        try {
            // Publishes LOAD_HISTORY on ChattingEventBus instead of calling requestHistory
            // directly.
            ChattingEventBus.sendEvent(ChattingEventType.LOAD_HISTORY);
        } catch (Throwable t) {
            AppLogger.e(t);
        }
    }

    public void onRelationModified(RelationModifyHandler.Result result) {
        // Handles only results for this peer, and only while the views are bound.
        if (ObjectUtils.isNotNull(recyclerSwipeLayout) && this.convId == result.toUid) {
            if (result.flag) {
                // A successful apply shows a toast. A removal caused by a sensitive word shows a
                // tip and closes the dialog after 3000ms. Any other removal closes it at once.
                // Other statuses only hide the progress dialog.
                if (PbGameBuddy.GameBuddyRelationStatus.kRelationApply == result.gameBuddyRelationStatus) {
                    ProgressDialog.dismissSafely(gameFriendHelper);
                    ToastUtils.showToast(R.string.string_game_friend_apply_success);
                } else if (PbGameBuddy.GameBuddyRelationStatus.kRelationNone == result.gameBuddyRelationStatus) {
                    if (PbGameBuddy.GameBuddyUnbuddyReason.kUnbuddyReasonSensitiveWord == result.gameBuddyUnbuddyReason) {
                        ToastUtils.showToast(R.string.string_chat_sensitive_delete_tip);
                        recyclerSwipeLayout.postDelayed(() -> {
                            ProgressDialog.dismissSafely(gameFriendHelper);
                            dismiss();
                        }, 3000L);
                    } else {
                        ProgressDialog.dismissSafely(gameFriendHelper);
                        dismiss();
                    }
                } else {
                    // 异常状态
                    ProgressDialog.dismissSafely(gameFriendHelper);
                }
            } else {
                ProgressDialog.dismissSafely(gameFriendHelper);
                // Error code 1 with a non-zero friend limit opens the limit dialog; every other
                // failure goes to the generic API error display.
                if (1 == result.errorCode && result.friendsLimitCount != 0) {
                    GameFriendsCountLimitDialog.newInstance(getFragmentManager(), result.friendsLimitCount);
                } else {
                    ApiErrorHandler.showApiError(result.errorCode);
                }

            }
        }
    }

    @Override
    public void onEvent(int msgId, Object... extra) {

        // The selection is moved to the last index before the adapter gets the list. Example: 9
        // messages selects index 8 and disables pull; 10 messages selects index 9 and enables it.
        if (msgId == MicoSocketManager.SINGLE_CHAT_LOAD_MSG_RESULT) {
            GameLogger.info("onReceiveMsgBroadcast gameRoomSingleChatLoadMsgResult");

            GameRoomSingleChatMsgInfo msgInfo = (GameRoomSingleChatMsgInfo) extra[0];

            if (ObjectUtils.isNotNull(msgInfo) && ObjectUtils.isNotNull(msgInfo.adapterCacheMsg)) {
                try {
                    int recyclerCount = msgInfo.adapterCacheMsg.size();

                    if(recyclerCount >= 1){
                        //最后一条
                        int limit = recyclerCount - 1;
                        recyclerSwipeLayout.getRecyclerView().setSelection(limit);
                    }

                    if (recyclerCount < 10) {
                        // 当前已无历史消息
                        recyclerSwipeLayout.setEnabled(false);
                    }else {
                        recyclerSwipeLayout.setEnabled(true);
                    }

                    chatAdapter.updateData(msgInfo.adapterCacheMsg, false);
                } catch (Throwable t) {
                    AppLogger.e(t);
                }
            }
        } else if (msgId == MicoSocketManager.SINGLE_CHAT_LOAD_HISTORY_MSG_RESULT) {
            GameLogger.info("onReceiveMsgBroadcast gameRoomSingleChatLoadHistoryMsgResult");

            // History results are merged through appendMessages, which works out how many messages
            // are new.
            GameRoomSingleChatMsgInfo msgInfo = (GameRoomSingleChatMsgInfo) extra[0];

            if (ObjectUtils.isNotNull(msgInfo) && ObjectUtils.isNotNull(msgInfo.adapterCacheMsg)) {
                appendMessages(msgInfo.adapterCacheMsg);
            }
        } else if (msgId == MicoSocketManager.SINGLE_CHAT_MSG_REFRESH_RESULT) {
            GameLogger.info("onReceiveMsgBroadcast gameRoomSingleChatMsgRefreshResult");
            GameRoomSingleChatMsgInfo msgInfo = (GameRoomSingleChatMsgInfo) extra[0];
            // The data is always replaced. For RECEIVE, the list scrolls only if the user is near
            // the bottom. Example: with 30 items, a last visible position of 27 (below 28) stays
            // put, while 28 or 29 scrolls to 29. Other event types always scroll to the end.
            if (ObjectUtils.isNotNull(msgInfo) && ObjectUtils.isNotNull(msgInfo.adapterCacheMsg)) {

                List<MsgEntity> chatDataList = msgInfo.adapterCacheMsg;

                chatAdapter.updateData(chatDataList, false);

                if (chatDataList.size() >= 1) {
                    if (ChattingEventType.RECEIVE == msgInfo.chattingEventType) {
                        LinearLayoutManager layoutManager = (LinearLayoutManager)
                                recyclerSwipeLayout.getRecyclerView().getLayoutManager();
                        if (layoutManager.findLastVisibleItemPosition() < chatDataList.size() - 2) {
                            return;
                        }
                    }
                    recyclerSwipeLayout.getRecyclerView().smoothScrollToPosition(chatDataList.size() - 1);

                }
            }
        } else if (msgId == MicoSocketManager.EVENT_RELATION_MODIFY_RESULT) {
            // The first extra is expected to be a RelationModifyHandler.Result.
            onRelationModified((RelationModifyHandler.Result) extra[0]);
        } else if (msgId == MicoSocketManager.gameRoomSingleChatUserUpdate) {
            if(ObjectUtils.isNotNull(chatAdapter)){
                chatAdapter.notifyDataSetChanged();
            }
        } else if (msgId == MicoSocketManager.gameRoomInviteCheck) {
            // A true flag in the bundle shows the progress dialog. The same bundle is always
            // forwarded as an inviteChecking message, and its callback hides the progress dialog.
            Bundle bundleData = (Bundle) extra[0];
            boolean flag = bundleData.getBoolean("flag");
            if (flag) {
                ProgressDialog.showSafely(gameFriendHelper);
            }

            MicoSocketManager.getInstance().sendEvent(MicoSocketManager.BIZ_MESSAGE_WITH_CALLBACK,
                    new Object[]{GameMessengerType.inviteChecking, extra[0], (BundleReceiver) bundle -> {
                        ProgressDialog.hideSafely(gameFriendHelper);
                    }});
        }
    }

}
