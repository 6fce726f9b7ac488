/*
 * Shows a bottom-anchored chat input dialog over the game room, with a copy of the room's message
 * list above the text field. The host builds it with newInstance, primes it through setMessages
 * and setInputText, and opens it through showWithListener, which stores the SendListener that
 * receives the typed text. The send button, the editor action, tapping the empty area, the
 * keyboard closing, the Home key and a user-info event all hand the text to the listener, with a
 * flag saying whether to send it, and then dismiss. While attached it also listens for socket
 * events that open a user card or update friend-request messages in its list.
 */
package com.game.ui.gameroom.keyboard;

import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.text.Editable;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import game.buddy.convert.BuddyUserConverter;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.game.friends.android.R;
import com.game.model.FriendCountZeroNotify;
import com.game.model.FriendRequestEnum;
import com.game.model.room.GameInfo;
import com.game.model.room.GameRoomType;
import com.game.model.user.GameUserInfo;
import com.game.msg.GameMsgType;
import com.game.msg.model.GameMsgEntity;
import com.game.net.handler.RelationModifyHandler;
import com.game.sys.HomeKeyReceiver;
import com.game.ui.adapter.GameMsgAdapter;
import com.game.ui.dialog.GameUserInfoBaseDialog;
import com.game.ui.dialog.GameUserInfoInRoomDialog;
import com.game.ui.gameroom.KeyboardHeightObserver;
import com.game.ui.util.ViewStubUtils;
import com.game.util.log.GameLogger;
import com.game.widget.LiveMessageListView;
import com.lanvalix.md.base.ui.MDLayoutDialogFragment;
import com.lanvalix.md.sso.GameNotifyMsg;
import com.lanvalix.micosocket.MicoSocketManager;
import com.lanvalix.model.service.MeService;
import com.lanvalix.ui.game.action.GameMsgHostContext;

import java.util.ArrayList;
import java.util.List;

import app.util.ObjectUtils;

import widget.ui.view.utils.KeyboardUtils;
import widget.ui.view.utils.TextViewUtils;
import widget.ui.view.utils.ViewUtil;

public class GameMsgKeyBoardBarFragment extends MDLayoutDialogFragment implements KeyboardHeightObserver.KeyboardListener, MicoSocketManager.MicoSocketListener {
    protected GameRoomType roomType;
    protected long roomId;
    /**
     * Passed on unchanged to the user-info dialog opened from onEvent.
     */
    private boolean onLook;

    @BindView(R.id.id_game_room_input_et)
    EditText inputEt;

    @BindView(R.id.id_game_room_input_send)
    View sendMsgView;

    @BindView(R.id.id_game_room_input_prent_view)
    ViewGroup inputPrentView;

    @BindView(R.id.id_empty_view)
    View emptyView;

    @BindView(R.id.chatting_messages_lv)
    LiveMessageListView liveMessageListView;

    /**
     * Snapshot filled by setMessages and appended to the adapter once in setupViews; later
     * messages arrive through addMessage.
     */
    private List<GameMsgEntity> messages = new ArrayList<>();
    private GameMsgAdapter messageAdapter;
    /**
     * Set only by showWithListener and cleared in onCancel and onDestroyView, so every use
     * null-checks it.
     */
    private GameMsgKeyBoardBarFragment.SendListener listener;

    private GameInfo gameInfo;


    /**
     * Both fields are read once in setupViews, so they must be set before the view is created; if
     * setMessages was never called, listHeight stays 0 and the list gets height 0.
     */
    private CharSequence inputText;
    private int listHeight;

    public static GameMsgKeyBoardBarFragment newInstance(GameInfo gameInfo, GameRoomType roomType, long roomId, boolean onLook) {
        GameMsgKeyBoardBarFragment messageInputFragment = new GameMsgKeyBoardBarFragment();
        messageInputFragment.roomType = roomType;
        messageInputFragment.setGameInfo(gameInfo);
        messageInputFragment.roomId = roomId;
        messageInputFragment.onLook = onLook;
        return messageInputFragment;
    }

    /**
     * Returns an empty string before the views are bound or after they are gone, so listeners
     * always receive a non-null String.
     */
    private String getInputText() {
        if (ObjectUtils.isNotNull(inputEt) && ObjectUtils.isNotNull(inputEt.getText())) {
            return inputEt.getText().toString();
        }

        return "";
    }

    /**
     * Hands the text back with sendOrHide=false, closes the soft keyboard and dismisses; any
     * exception along the way is logged, not thrown.
     */
    public void hideInput() {
        try {
            if (ObjectUtils.isNotNull(listener)) {
                listener.onSend(getInputText(), false);
            }
            KeyboardUtils.hideKeyBoard(getActivity(), inputEt);
            dismiss();
        } catch (Throwable e) {
            GameLogger.e(e);
        }
    }

    /**
     * Also removes the Home key listener registered in setupViews; onDestroy repeats the removal
     * for closes that do not pass through this method.
     */
    @Override
    public void dismiss() {
        super.dismiss();
        HomeKeyReceiver.unregisterHomeKeyListener(getContext());
    }

    /**
     * Same as hideInput but with sendOrHide=true and without an explicit keyboard hide; reached
     * from the editor action.
     */
    public void sendAndDismiss() {
        try {
            if (ObjectUtils.isNotNull(listener)) {
                listener.onSend(getInputText(), true);
            }
            dismiss();
        } catch (Throwable e) {
            GameLogger.e(e);
        }
    }

    /**
     * Subscribes to the two events handled in onEvent; onDetach removes the same pair, so events
     * are received only between attach and detach.
     */
    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        MicoSocketManager.getInstance().addListener(this,
                MicoSocketManager.EVENT_SHOW_USER_INFO)
                .addListener(this, MicoSocketManager.EVENT_RELATION_MODIFY_RESULT);
    }

    /**
     * Clearing the listener first means keyboard-hide callbacks that follow a cancel report
     * nothing.
     */
    @Override
    public void onCancel(DialogInterface dialog) {
        this.listener = null;
        super.onCancel(dialog);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.game_msg_key_board_layout, container, false);
        // The bound fields must exist before setupViews reads them.
        ButterKnife.bind(this, view);
        setupViews(view);
        return view;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        HomeKeyReceiver.unregisterHomeKeyListener(getContext());
    }

    @Override
    public void onDestroyView() {
        // Drops the listener with the view, so a late callback cannot reach a host that has moved
        // on.
        this.listener = null;
        super.onDestroyView();
    }

    @Override
    public void onDetach() {
        super.onDetach();
        MicoSocketManager.getInstance().removeListener(this,
                MicoSocketManager.EVENT_SHOW_USER_INFO)
                .removeListener(this, MicoSocketManager.EVENT_RELATION_MODIFY_RESULT);
    }

    /**
     * The send button passes the live Editable rather than a String copy, and dismisses even when
     * the field is missing; the empty area hides without sending.
     */
    @OnClick({R.id.id_empty_view, R.id.id_game_room_input_send})
    public void onSelectGame(View view) {
        switch (view.getId()) {
            case R.id.id_empty_view:
                hideInput();
                break;

            case R.id.id_game_room_input_send:
                if (ObjectUtils.isNotNull(inputEt) && ObjectUtils.isNotNull(inputEt)) {
                    Editable editable = inputEt.getText();
                    if (ObjectUtils.isNotNull(listener)) {
                        listener.onSend(editable, true);
                    }
                }
                dismiss();
                break;
        }
    }

    @Override
    protected void applyLayoutParams(WindowManager.LayoutParams params) {
        // -1 and -2 are the LayoutParams match-parent and wrap-content values: full width, content
        // height, pinned to the bottom with no dimming of the room behind.
        params.width = -1;
        params.height = -2;
        params.gravity = Gravity.BOTTOM;
        params.dimAmount = 0f;
    }

    private void setupViews(View view) {
        // The cast requires the list's parent in the layout to be a LinearLayout.
        LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) liveMessageListView.getLayoutParams();
        params.height = listHeight;
        liveMessageListView.setLayoutParams(params);
        TextViewUtils.setText(inputEt, inputText);

        ViewStubUtils.bindInputView(sendMsgView, inputEt);
        // Tapping a message raises IN_ROOM_QUERY for its sender. It is skipped for own messages
        // and for views without a message tag or with no convertible user.
        this.messageAdapter = new GameMsgAdapter(getActivity(), liveMessageListView, v -> {
            GameMsgEntity gameMessage = (GameMsgEntity) ViewUtil.getTag(v, R.id.info_tag);
            if (ObjectUtils.isNotNull(gameMessage)) {
                GameUserInfo user = BuddyUserConverter.fromMsgEntity(gameMessage);
                if (ObjectUtils.isNotNull(user)) {
                    if (!MeService.isMe(user.uid)) {
                        MicoSocketManager.getInstance().sendEvent(MicoSocketManager.IN_ROOM_QUERY, user);
                    }
                }
            }
        }, roomType);
        messageAdapter.setListener(new GameMsgHostContext(getActivity()));
        liveMessageListView.setAdapter(messageAdapter);
        // Seeds the adapter with the snapshot from setMessages.
        messageAdapter.appendMessages(messages);
        // Its hide event reaches onKeyboardVisibilityChanged, which is what closes the dialog when
        // the user dismisses the keyboard.
        new KeyboardHeightObserver(view, this);
        // Focus is taken before the keyboard is requested so the keyboard opens for this field.
        inputEt.requestFocus();

        KeyboardUtils.showKeyBoardOnStart(inputEt, 50L);

        inputEt.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Only action code 6 sends and closes; any other action returns false so the
                // default handling runs.
                if (actionId == 6) {
                    try {
                        sendAndDismiss();
                        return true;
                    } catch (Throwable e) {
                        GameLogger.e(e);
                    }
                }
                return false;
            }
        });

        // Pressing Home hides without sending; the registration is undone in dismiss and
        // onDestroy.
        HomeKeyReceiver.registerHomeKeyListener(getContext(), new HomeKeyReceiver.OnHomeKeyListener() {
            @Override
            public void onHomeKeyPressed() {
                hideInput();
            }
        });
    }

    public void setGameInfo(GameInfo gameInfo) {
        // Read only when onEvent builds the user-info dialog.
        this.gameInfo = gameInfo;
    }

    public void setInputText(CharSequence text) {
        this.inputText = text;
    }

    /**
     * Copies the caller's list so its later changes do not reach this dialog; a null list throws
     * in addAll.
     */
    public void setMessages(List<GameMsgEntity> messages, int listHeight) {
        this.messages.clear();
        this.messages.addAll(messages);
        this.listHeight = listHeight;
    }

    public void addMessage(GameMsgEntity entity) {
        // Ignored until setupViews has built the adapter, so entities arriving before the view
        // exists are dropped unless they were given to setMessages.
        if (ObjectUtils.isNotNull(messageAdapter) && ObjectUtils.isNotNull(entity)) {
            messageAdapter.pushMessage(entity, true);
        }
    }

    /**
     * Stores the listener and then calls the base show directly, which skips this class's own show
     * overrides; a null manager returns without storing the listener.
     */
    public void showWithListener(FragmentManager fragmentManager, GameMsgKeyBoardBarFragment.SendListener listener) {
        if (ObjectUtils.isNull(fragmentManager)) return;
        this.listener = listener;
        super.show(fragmentManager, "UserFilterFragment");
    }

    @Override
    public void onKeyboardVisibilityChanged(boolean isShow, int keyboardSize) {
        GameLogger.d("keyBoardIsShow, isShow:" + isShow);
        // A closing keyboard counts as leaving the input: the text goes back unsent and the dialog
        // closes; isAdded and isHidden stop this after removal, and show events are only logged.
        if (!isShow) {
            try {
                if (isAdded() && !isHidden()) {
                    if (ObjectUtils.isNotNull(listener)) {
                        listener.onSend(getInputText(), false);
                    }
                    dismiss();
                }
            } catch (Throwable e) {
                GameLogger.e(e);
            }
        }
    }

    @Override
    public void onEvent(int eventCode, Object... objects) {
        if (MicoSocketManager.EVENT_SHOW_USER_INFO == eventCode) {
            // Expects objects[0] as GameUserInfo and objects[1] as boolean; the hosting activity
            // must implement OnKickOutListener or the cast throws, and the input is hidden once
            // the dialog is built.
            GameUserInfoInRoomDialog infoInRoomDialog = (GameUserInfoInRoomDialog) GameUserInfoBaseDialog.newInstance((GameUserInfo) objects[0], (boolean) objects[1],
                    true, gameInfo, roomId, getActivity().getSupportFragmentManager(), false, onLook);
            infoInRoomDialog.setKickOutListener((GameUserInfoBaseDialog.OnKickOutListener) getActivity());
            hideInput();
        } else if (MicoSocketManager.EVENT_RELATION_MODIFY_RESULT == eventCode) {
            RelationModifyHandler.Result result = (RelationModifyHandler.Result) objects[0];
            // Only a successful result or errorCode 2 continues: errorCode 2 marks matching
            // requests ISOVERDUE, any other continuing result marks them ISFRIEND; for example
            // flag false with errorCode 2 gives ISOVERDUE, flag true with errorCode 0 gives
            // ISFRIEND.
            if (!result.flag && result.errorCode != 2) return;
            int itemCount = messageAdapter.getCount();
            // Walks from the last item to the first and updates every friend-request message from
            // result.toUid, not only the first one found.
            for (int i = itemCount - 1; i >= 0; i--) {
                GameMsgEntity gameMsgEntity = messageAdapter.getItem(i);
                // Plain friend requests keep their state directly in extendInfo.
                if (ObjectUtils.isNotNull(gameMsgEntity) && gameMsgEntity.msgType == GameMsgType.GAME_FRIENDS_APPLY) {
                    GameNotifyMsg gameNotifyMsg = (GameNotifyMsg) gameMsgEntity.content;
                    if (result.toUid == gameNotifyMsg.uid) {
                        if (result.errorCode != 2) {
                            gameNotifyMsg.extendInfo = FriendRequestEnum.ISFRIEND;
                        } else {
                            gameNotifyMsg.extendInfo = FriendRequestEnum.ISOVERDUE;
                        }
                        gameMsgEntity.content = gameNotifyMsg;
                        messageAdapter.updateMessage(gameMsgEntity);
                    }
                } else if (ObjectUtils.isNotNull(gameMsgEntity) && gameMsgEntity.msgType == GameMsgType.NOTIFY_FRIEND_APPLY_FRIEND_COUNT_ZERO) {
                    GameNotifyMsg gameNotifyMsg = (GameNotifyMsg) gameMsgEntity.content;
                    if (result.toUid == gameNotifyMsg.uid) {
                        FriendCountZeroNotify friendCountZeroNotify = (FriendCountZeroNotify) gameNotifyMsg.extendInfo;
                        if (result.errorCode != 2) {
                            friendCountZeroNotify.friendRequestEnum = FriendRequestEnum.ISFRIEND;
                        } else {
                            friendCountZeroNotify.friendRequestEnum = FriendRequestEnum.ISOVERDUE;
                        }
                        gameNotifyMsg.extendInfo = friendCountZeroNotify;
                        gameMsgEntity.content = gameNotifyMsg;
                        messageAdapter.updateMessage(gameMsgEntity);
                    }
                }


            }
        }
    }

    public interface SendListener {
        /**
         * sendOrHide is true when the text should be sent and false when the dialog is closing
         * without sending it.
         */
        void onSend(CharSequence text, boolean sendOrHide);
    }

    // The default show calls do nothing; the dialog is shown through showWithListener.
    @Override
    public void show(FragmentManager manager, String tag) {

    }

    @Override
    public int show(FragmentTransaction ft, String tag) {
        return 0;
    }
}
