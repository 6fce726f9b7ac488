/*
 * Keyboard-bar listener for a chat room. When the keyboard state changes, it scrolls the room list
 * to its last item. When text is sent, it builds the @-mention list, runs the sensitive-word check
 * and sends through ChatMessageSender. The activity, adapter and swipe layout are held through
 * weak references, and each callback does nothing once the ones it needs are gone. Mentions are
 * read from AtUserUtils and then cleared there, so they apply to a single send.
 */
package com.lanvalix.chat.action;

import android.app.Activity;

import androidx.appcompat.app.AppCompatActivity;

import app.game.net.GameRoomRequests;

import com.game.sys.filter.TextFilter;
import com.game.ui.chat.room.GameChatAdapter;
import com.game.ui.dialog.callback.DialogResultListener;
import com.game.ui.dialog.callback.GameAlertDialogs;
import com.lanvalix.md.chat.pannel.ChattingKeyBoardBar;
import com.lanvalix.md.chat.utils.AtUserUtils;
import com.lanvalix.micosocket.ChatMessageSender;
import com.lanvalix.md.dialog.utils.DialogWhich;
import com.lanvalix.model.pref.user.HashSetPref;
import com.lanvalix.model.protobuf.PbMessage;
import com.lanvalix.model.vo.message.ConvType;
import com.lanvalix.model.vo.newmsg.TalkType;
import com.lanvalix.model.vo.user.UserInfo;

import app.util.ObjectUtils;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

import widget.md.view.swiperefresh.RecyclerSwipeLayout;

public class SendMessageListener implements ChattingKeyBoardBar.OnKeyBoardBarViewListener {
    private WeakReference<Activity> activityRef;
    private WeakReference<GameChatAdapter> chatRoomRef;
    private long roomId;
    private TalkType talkType;
    private WeakReference<RecyclerSwipeLayout> recyclerRef;

    public SendMessageListener(Activity activity,
                               GameChatAdapter adapter, long roomid,
                               TalkType talkType, ConvType type,
                               RecyclerSwipeLayout mSwipeLayout) {
        activityRef = new WeakReference<>(activity);
        chatRoomRef = new WeakReference<>(adapter);
        this.roomId = roomid;
        this.talkType = talkType;
        this.recyclerRef = new WeakReference<>(mSwipeLayout);
    }

    @Override
    public void onKeyboardStateChanged(int type, int height) {
        // This check is on the WeakReference itself, which the constructor sets; the objects it
        // refers to are tested on the next lines.
        if (ObjectUtils.allNotNull(recyclerRef)) {
            final RecyclerSwipeLayout recyclerLayout = recyclerRef.get();
            final GameChatAdapter chatAdapter = chatRoomRef.get();

            if (ObjectUtils.allNotNull(recyclerLayout, chatAdapter)) {
                // Posting queues the scroll on the layout's message queue instead of running it
                // now. The item count is read again inside the runnable, so the latest count is
                // used. With 5 items it selects position 4; with 0 it does nothing.
                recyclerLayout.post(new Runnable() {
                    @Override
                    public void run() {
                        if (ObjectUtils.allNotNull(recyclerLayout, chatAdapter)
                                && !ObjectUtils.isZero(chatAdapter.getItemCount())) {
                            recyclerLayout.getRecyclerView().setSelection(chatAdapter
                                    .getItemCount() - 1);
                        }
                    }
                });
            }
        }
    }

    @Override
    public void onSendText(final String text) {
        Activity activity = getActivity();
        GameChatAdapter chatAdapter = chatRoomRef.get();

        if (ObjectUtils.allNotNull(activity, chatAdapter)) {
            sendTextMsg(text, chatAdapter, activity);
        }
    }

    private Activity getActivity() {
        return activityRef.get();
    }

    private void sendTextMsg(final String text, final GameChatAdapter chatAdapter, Activity activity) {
        // 消息内容@的用户信息
        List<UserInfo> atUserInfoList = AtUserUtils.getAtUsers();
        // atUserInfos is final so the dialog callback can capture it. It is null, not an empty
        // list, when nobody was mentioned.
        final List<PbMessage.AtUserInfo> atUserInfos;
        if (!ObjectUtils.isEmptyCollection(atUserInfoList)) {
            atUserInfos = new ArrayList<>(atUserInfoList.size());
            for (UserInfo userInfo : atUserInfoList) {
                // Each mentioned user becomes an AtUserInfo carrying the uid and the display name
                // as nickname, in list order.
                atUserInfos.add(PbMessage.AtUserInfo.newBuilder()
                        .setUid(userInfo.getUid())
                        .setNickname(userInfo.getDisplayName())
                        .build());
            }
        } else {
            atUserInfos = null;
        }

        // 重置
        AtUserUtils.reset();

        // When the sensitive check is switched off for this room, the text is sent unchanged with
        // the last flag false.
        if(!HashSetPref.isCloseSendSensitiveCheck(roomId)){
            // A non-blank result from TextFilter.filter counts as a hit. The trimmed result is
            // reported for the room, and the user is asked to confirm before sending.
            String filterFeedback = TextFilter.filter(text);
            if(ObjectUtils.isNotBlank(filterFeedback)){
                GameRoomRequests.reportSensitiveMessage("", roomId, filterFeedback.trim());

                // The activity is cast to AppCompatActivity, so this path requires one.
                GameAlertDialogs.showSensitiveChatTip((AppCompatActivity)activity, new DialogResultListener() {
                    @Override
                    public void onDialogResult(int requestCode, DialogWhich which, Object resultObj) {
                        if(DialogWhich.DIALOG_POSITIVE == which) {
                            // The message is sent only on a positive answer, and then with the
                            // last flag true. Any other answer drops it.
                            ChatMessageSender.getInstance().sendAtTextMsg(talkType, roomId, text, null, atUserInfos, true);
                        }
                    }
                }, text);
            }else{
                ChatMessageSender.getInstance().sendAtTextMsg(talkType, roomId, text, null, atUserInfos, false);
            }
        }else{
            ChatMessageSender.getInstance().sendAtTextMsg(talkType, roomId, text, null, atUserInfos, false);
        }
    }
}
