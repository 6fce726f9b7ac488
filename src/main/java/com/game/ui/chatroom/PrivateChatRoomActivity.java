/*
 * Runs one private chat room from its join answer: the two intent extras seed the seats, the
 * lookers row and the topic line. Incoming room messages, whether replayed from GameMsgQueue in
 * onCreate or delivered later through onEvent, go through processMessage. It updates seats, mic,
 * topic and lookers, and passes chat lines to appendMessage, which also obeys the reading-back
 * state kept by onScrollStateChanged. Taking a seat is a chain: onUserSelect asks for the seat,
 * onSeatOnOffResult shows it and may ask for the mic, and onMicOnOffResult starts publishing the
 * voice stream. onDestroy undoes, step by step, what onCreate set up.
 */
package com.game.ui.chatroom;

import android.os.Bundle;
import android.view.View;
import android.widget.AbsListView;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.view.GravityCompat;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.game.friends.android.R;
import com.game.model.RamadanGoodsType;
import com.game.model.room.GameRoomType;
import com.game.model.room.ChatTopicBean;
import com.game.ui.util.ViewStubUtils;
import com.game.msg.GameMsgType;
import com.game.msg.model.GameMsgEntity;
import com.game.msg.model.GameMsgMicOnOffNty;
import com.game.msg.model.GameMsgSeatOnOffNty;
import com.game.msg.model.PrivateChatRoomModifyTypeEntity;
import com.game.net.rspmodel.GameRoomViewerListRsp;
import com.game.net.rspmodel.InGameRoomRsp;
import com.game.ui.GameRoomStateUtils;
import com.game.ui.adapter.GameMsgAdapter;
import com.game.ui.adapter.PrivateChatRoomViewerAdapter;
import com.game.ui.chat.room.GameRoomSingleChatFragment;
import com.game.ui.dialog.room.ModifyChatTopicDialog;
import com.game.ui.gameroom.keyboard.GameMsgKeyBoardBarFragment;
import com.game.ui.gameroom.msg.GameMsgQueue;
import com.game.ui.gameroom.msg.GameRoomMsgHandlers;
import com.game.ui.gameroom.service.GameRoomManager;
import com.game.ui.gameroom.service.GameRoomManager2;
import com.game.ui.gameroom.service.ZegoStreamUpdateEvent;
import com.game.net.handler.GameRoomMicOnOffHandler;
import com.game.net.handler.GameRoomSeatOnOffHandler;
import com.game.ui.util.event.GameEvent;
import com.game.ui.util.event.GameEventType;
import com.game.ui.util.event.ModifyRoomTypeAndTopicEvent;
import com.game.widget.GameGiftLayout;
import com.game.widget.GameMsgDragLayout;
import com.game.widget.GameRoomSlideMessageLayout;
import com.game.widget.GameViewStub;
import com.game.widget.HaveNewMsgTextView;
import com.game.widget.LiveMessageListView;
import com.game.widget.OnChatMsgScrollListener;
import com.game.widget.PrivateChatRoomUserLayout;
import com.game.model.room.GameRoomInfo;
import com.game.model.room.GameSeatInfo;
import com.lanvalix.eventbus.EventBusHelper;
import com.lanvalix.micosocket.MicoSocketManager;
import com.lanvalix.model.service.MeService;
import com.lanvalix.model.vo.message.ConvType;
import com.lanvalix.model.vo.newmsg.TalkType;
import com.squareup.otto.Subscribe;
import com.zego.zegoliveroom.entity.ZegoStreamInfo;

import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

import app.game.net.GameRoomRequests;
import app.util.ObjectUtils;
import base.sys.activity.BaseActivity;
import butterknife.ButterKnife;
import widget.ui.view.utils.TextViewUtils;
import widget.ui.view.utils.ViewVisibleUtils;
import widget.md.view.layout.CommonToolbar;
import widget.ui.view.NewTipsCountView;

/**
 * The voice/topic chat room a private room of a topic opens into (LoadPrivateChatActivity joins
 * it first): six seats, the room chat, the topic line the owner can edit, the listeners row and
 * the message drawer. Room messages arrive as socket events in this process; membership is kept
 * with a heartbeat and the room is left when the screen closes.
 */
public class PrivateChatRoomActivity extends BaseActivity implements CommonToolbar.OnToolbarClickListener,
        MicoSocketManager.MicoSocketListener, PrivateChatRoomUserLayout.GameRoomUserCallBack,
        GameMsgKeyBoardBarFragment.SendListener, OnChatMsgScrollListener {

    /**
     * The Ramadan goods the countdown last offered in a chat room.
     */
    public static RamadanGoodsType ramadanGoodsType;

    /**
     * Receives the screen's visibility: true from onResume, false from onPause. Only one listener
     * is kept, and setFallingViewListener replaces it.
     */
    public interface FallingViewVisibleListener {
        void onFallingViewVisibleListener(boolean visible);
    }

    CommonToolbar commonToolbar;
    TextView topicText;
    PrivateChatRoomUserLayout gameRoomUserLayout;
    DrawerLayout drawerLayout;
    GameMsgDragLayout gameMsgDragLayout;
    NewTipsCountView gameMsgCountView;
    GameRoomSlideMessageLayout gameRoomSlideMessageLayout;
    HaveNewMsgTextView haveNewMsg;
    View sendMsgView;
    TextView inputRoomEt;
    LiveMessageListView liveMessageListView;
    RecyclerView listLookersLayout;
    TextView lookerText;
    ImageView moreLookersImg;
    LinearLayout tipsContainer;
    ImageView clickImg;
    TextView tipsText;
    FrameLayout gameBgContainer;
    LinearLayout topicLinear;
    TextView invitateBtn;
    GameViewStub ramadanViewVs;
    GameViewStub ramadanViewTextVs;
    GameViewStub kickOutAnimationVs;
    GameViewStub lanternAnimationLayoutVs;
    GameGiftLayout giftLayoutVs;
    GameViewStub carFrameLayoutVs;
    GameViewStub unlockFlowersLayoutVs;
    GameViewStub flowersGuideLayoutVs;
    GameViewStub smallPhoneInviteVs;
    GameViewStub gameRoomRamadanLayoutVs;

    private GameRoomInfo roomInfo;
    private InGameRoomRsp roomRsp;
    private GameMsgAdapter chatAdapter;
    private PrivateChatRoomViewerAdapter viewerAdapter;
    /**
     * Set only when the keyboard bar is opened and kept afterwards, so appendMessage feeds each
     * later message to the last bar opened.
     */
    private GameMsgKeyBoardBarFragment keyBoardBarFragment;
    private FallingViewVisibleListener fallingViewListener;
    /**
     * Created in onCreate and cancelled in onDestroy. Its task runs on the timer's own thread, not
     * on the main thread.
     */
    private Timer heartbeatTimer;
    /**
     * Game type value of the room, 0 when the room info has none. updateTopic changes it and
     * topicPosition reads it.
     */
    private int roomType;
    /**
     * Joined in onCreate, plays streams from onEvent, publishes once the mic is up, and is left
     * and released in onDestroy.
     */
    private GameRoomManager2 voiceRoom;
    /** The user's own scroll left the chat list short of its end: new lines don't move it, "New messages" shows. */
    private boolean readingBack;
    /**
     * Set when a finger drag starts and cleared at the next idle state. This lets
     * onScrollStateChanged tell the user's own scrolls from programmatic ones.
     */
    private boolean touchScrolled;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Both extras are required. Without either one the screen finishes here, before any
        // layout, registration, heartbeat or voice join, which is why onDestroy checks the same
        // two values.
        roomInfo = (GameRoomInfo) getIntent().getSerializableExtra("tag");
        roomRsp = (InGameRoomRsp) getIntent().getSerializableExtra("INGAMEROOMRSP");
        if (ObjectUtils.isNull(roomInfo) || ObjectUtils.isNull(roomRsp)) {
            finish();
            return;
        }
        setContentView(R.layout.activity_private_chat_room);
        ButterKnife.bind(this);
        EventBusHelper.register(this);
        // Marks a game room as showing; onDestroy resets the state.
        GameRoomStateUtils.INSTANCE.setGameRoomState(GameRoomStateUtils.GameRoomState.STATE_SHOW);
        commonToolbar.setToolbarClickListener(this);
        roomType = ObjectUtils.isNull(roomInfo.gameType) ? 0 : roomInfo.gameType.value;
        TextViewUtils.setText(topicText, roomInfo.roomName);

        // The chat adapter and the lookers adapter are created before the queued messages are
        // replayed below, because processMessage writes to both.
        chatAdapter = new GameMsgAdapter(this, liveMessageListView, null, GameRoomType.GamePrivate);
        liveMessageListView.setAdapter(chatAdapter);
        liveMessageListView.setOnChatMsgScrollListener(this);
        viewerAdapter = new PrivateChatRoomViewerAdapter(this);
        listLookersLayout.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false));
        listLookersLayout.setAdapter(viewerAdapter);
        gameRoomSlideMessageLayout.initMessageLayout(getSupportFragmentManager());

        // Seats come from the join answer. The lookers count starts from its viewerNum until a
        // seat or viewer message replaces it.
        gameRoomUserLayout.setMaxUserLimit(this);
        if (ObjectUtils.isNotEmptyCollection(roomRsp.gameSeatInfoList)) {
            gameRoomUserLayout.inRoomInitSeatUserInfo(roomRsp.gameSeatInfoList);
        }
        showViewerNum(roomRsp.viewerNum);

        // The room was set on the manager and its handlers registered by the loading screen;
        // this screen takes them over and replays what arrived meanwhile.
        GameRoomMsgHandlers.registerMainHandlers(this);
        for (GameMsgEntity gameMsgEntity : GameMsgQueue.drainMessages()) {
            processMessage(gameMsgEntity);
        }
        // Posted only after the queued messages have been applied to the views.
        GameEvent.postGameEvent(GameEventType.GAME_ROOM_LOAD_FINISH);
        startHeartbeat();
        // The room's voice: the others' streams are played as they come, and a seat brings the mic up.
        voiceRoom = new GameRoomManager2(this, roomInfo.gameType);
        // Joined last, after the socket side is set up. Stream events arriving later are played in
        // onEvent.
        voiceRoom.joinRoom(String.valueOf(roomInfo.gameRoomIdentity.roomId), false);
    }

    private void startHeartbeat() {
        heartbeatTimer = new Timer();
        // First beat 20 s after opening, then every 20 s (at 20 s, 40 s, 60 s and so on) until
        // onDestroy cancels the timer.
        heartbeatTimer.schedule(new TimerTask() {
            @Override
            public void run() {
                // Reads roomInfo from the timer thread; the room identity is not changed on this
                // screen.
                GameRoomRequests.sendHeartbeat(roomInfo.gameRoomIdentity);
            }
        }, 20000L, 20000L);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Reports the screen visible on resume and hidden on pause.
        if (ObjectUtils.isNotNull(fallingViewListener)) {
            fallingViewListener.onFallingViewVisibleListener(true);
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        if (ObjectUtils.isNotNull(fallingViewListener)) {
            fallingViewListener.onFallingViewVisibleListener(false);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Covers the path where onCreate finished early: nothing was registered, joined or
        // scheduled, so there is nothing to unregister or leave.
        if (ObjectUtils.isNull(roomInfo) || ObjectUtils.isNull(roomRsp)) {
            return;
        }
        EventBusHelper.unregister(this);
        GameRoomMsgHandlers.unregisterMainHandlers(this);
        if (ObjectUtils.isNotNull(heartbeatTimer)) {
            heartbeatTimer.cancel();
        }
        // Leaves the room on the server first, then the voice room; the voice object is released
        // only after it has left.
        GameRoomRequests.leaveGameRoom("", roomInfo.gameRoomIdentity, false);
        voiceRoom.leaveRoom();
        voiceRoom.release();
        GameRoomStateUtils.INSTANCE.resetGameRoomState();
        // The loading screen below closes with the room.
        GameEvent.postGameEvent(GameEventType.GAME_ROOM_CLOSE);
    }

    @Override
    protected void signInWithUid(long uid) {

    }

    @Override
    public void onNavigationClick() {
        // Finishing runs onDestroy, which leaves the room.
        finish();
    }

    @Override
    public void onExtraFirstOptionClick() {
        // The invite option and the second toolbar option both open the end drawer.
        onInviteClickListener();
    }

    @Override
    public void onExtraSecondOptionClick(View view) {
        drawerLayout.openDrawer(GravityCompat.END);
    }

    @Override
    public void onEvent(int what, Object... args) {
        // Each case checks the argument count and type before casting, so an event with other
        // arguments is ignored. Received messages go through processMessage, while a sent message,
        // carried as the second argument, is appended directly.
        if (what == MicoSocketManager.LIVE_MSG_RECEIVED && args.length > 0 && args[0] instanceof GameMsgEntity) {
            processMessage((GameMsgEntity) args[0]);
        } else if (what == MicoSocketManager.LIVE_SEND_MSG_SUCC && args.length > 1 && args[1] instanceof GameMsgEntity) {
            appendMessage((GameMsgEntity) args[1]);
        } else if ((what == MicoSocketManager.LIVE_ZEGO_PLAY_STREAM_INFOS || what == MicoSocketManager.LIVE_ZEGO_STREAM_ADD)
                && args.length > 0 && args[0] instanceof ZegoStreamUpdateEvent) {
            // Every stream in the update is played, whether it is listed at start or added later.
            for (ZegoStreamInfo stream : ((ZegoStreamUpdateEvent) args[0]).listStream) {
                voiceRoom.startPlaying(stream.streamID, null, false);
            }
        }
    }

    @Subscribe
    public void onSeatOnOffResult(GameRoomSeatOnOffHandler.Result result) {
        // The room tells the others of the seat taken; the own seat shows from this answer.
        if (result.isSenderEqualTo(getActivityName()) && result.flag && result.isSeat) {
            gameRoomUserLayout.addGameRoomUser(ViewStubUtils.seatUserOf(result.seatNum));
        }
        // Asks for the mic only when this screen's seat request asked for an automatic mic. The
        // answer goes to onMicOnOffResult.
        if (result.isSenderEqualTo(getActivityName()) && result.flag && result.isSeat && result.isAutoMicUp) {
            GameRoomRequests.setMicOnOff(getActivityName(), roomInfo.gameRoomIdentity, true, result.seatNum);
        }
    }

    @Subscribe
    public void onMicOnOffResult(GameRoomMicOnOffHandler.Result result) {
        // Publishes only when this screen's own request turned the mic on, using the stream id
        // carried by the answer.
        if (result.isSenderEqualTo(getActivityName()) && result.flag && result.isUpMic) {
            voiceRoom.startPublish(result.gameMicOnOffRsp.streamId, "");
        }
    }

    private void processMessage(GameMsgEntity gameMsgEntity) {
        // Null and ignorable messages are dropped before any view is touched.
        if (ObjectUtils.isNull(gameMsgEntity) || GameRoomMsgHandlers.isIgnorableMessage(gameMsgEntity)) {
            return;
        }
        if (GameMsgType.GAME_SEAT_ON_OFF == gameMsgEntity.msgType && gameMsgEntity.content instanceof GameMsgSeatOnOffNty) {
            GameMsgSeatOnOffNty seatOnOffNty = (GameMsgSeatOnOffNty) gameMsgEntity.content;
            GameRoomMsgHandlers.handleSeatOnOff(seatOnOffNty, gameRoomUserLayout, MeService.isMe(seatOnOffNty.uid));
            // The lookers row follows the seats while the one who stood up stays in the room, as the game room's does.
            if (seatOnOffNty.isSeat || !seatOnOffNty.isLeaveRoom) {
                viewerAdapter.setData(seatOnOffNty.gameUserInfoList);
            }
            // The count is taken from the message on every seat change, even when the lookers list
            // is kept.
            showViewerNum(seatOnOffNty.viewerNum);
            if (!seatOnOffNty.isSeat) {
                // standing up or leaving from a seat has no words in a chat room: no line in the chat
                return;
            }
        } else if (GameMsgType.GAME_MIC_ON_OFF == gameMsgEntity.msgType && gameMsgEntity.content instanceof GameMsgMicOnOffNty) {
            GameRoomMsgHandlers.handleMicOnOff((GameMsgMicOnOffNty) gameMsgEntity.content, gameRoomUserLayout);
        } else if (GameMsgType.PRIVATE_CHAT_ROOM_MODIFY_TYPE_AND_TOPIC == gameMsgEntity.msgType
                && gameMsgEntity.content instanceof PrivateChatRoomModifyTypeEntity) {
            PrivateChatRoomModifyTypeEntity modifyEntity = (PrivateChatRoomModifyTypeEntity) gameMsgEntity.content;
            // A type of 0 or less, or a blank topic, leaves that part unchanged (see updateTopic).
            updateTopic(modifyEntity.roomTypeValue, modifyEntity.topic);
        } else if (GameMsgType.ROOM_GAME_VIEWER_CHANGE == gameMsgEntity.msgType && gameMsgEntity.content instanceof GameRoomViewerListRsp) {
            // The room's viewers after someone came in or left: the lookers row and its count.
            viewerAdapter.setData(((GameRoomViewerListRsp) gameMsgEntity.content).gameUserInfoList);
            // The count equals the list just set: five viewers listed shows 5.
            showViewerNum(viewerAdapter.getItemCount());
        }
        // Seat-taken, mic and topic messages also reach this check. Only view type 1 or plain text
        // become chat lines.
        if (gameMsgEntity.getViewType() == 1 || GameMsgType.LIVE_PLAIN_TEXT == gameMsgEntity.msgType) {
            appendMessage(gameMsgEntity);
        }
    }

    private void appendMessage(GameMsgEntity gameMsgEntity) {
        // While reading back, the tip shows and pushMessage gets false, so the new line is added
        // without moving the list. Otherwise it gets true.
        if (readingBack) {
            haveNewMsg.show();
        }
        chatAdapter.pushMessage(gameMsgEntity, !readingBack);
        // An open keyboard bar keeps its own copy of the chat, so it gets each new line too.
        if (ObjectUtils.isNotNull(keyBoardBarFragment)) {
            keyBoardBarFragment.addMessage(gameMsgEntity);
        }
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
        // A fling after a drag keeps touchScrolled until idle: drag, fling, then idle short of the
        // end sets readingBack. A programmatic scroll that reaches idle without a drag clears it.
        if (scrollState == SCROLL_STATE_TOUCH_SCROLL) {
            touchScrolled = true;
        } else if (scrollState == SCROLL_STATE_IDLE) {
            readingBack = touchScrolled && !liveMessageListView.inBottom();
            touchScrolled = false;
            if (!readingBack) {
                // Back at the end, or scrolled without a drag, the new-messages tip goes away.
                haveNewMsg.hide();
            }
        }
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
    }

    @Override
    public void onTouchCancel() {
    }

    private void showViewerNum(int viewerNum) {
        TextViewUtils.setText(lookerText, String.valueOf(viewerNum));
    }

    private void updateTopic(int newRoomType, String topic) {
        // Each part is taken only when set. For example, (0, "Chess") keeps the room type and only
        // renames. The new name is also written into roomInfo, so the topic editor opens with it.
        if (newRoomType > 0) {
            roomType = newRoomType;
        }
        if (ObjectUtils.isNotBlank(topic)) {
            roomInfo.roomName = topic;
            TextViewUtils.setText(topicText, topic);
        }
    }

    @Subscribe
    public void onModifyRoomTypeAndTopicEvent(ModifyRoomTypeAndTopicEvent event) {
        // Same update as a topic message from the room, applied when the event arrives.
        updateTopic(event.roomType, event.topic);
    }

    /**
     * The topic line and the edit icon open the topic editor; the drag view opens the drawer.
     */
    public void onclick(View view) {
        int id = view.getId();
        // The editor opens at the room's current type and name.
        if (id == R.id.id_title_text || id == R.id.id_title_modify_image) {
            ModifyChatTopicDialog.newInstance(getSupportFragmentManager(), topicPosition(), roomInfo.roomName,
                    roomInfo.gameRoomIdentity.roomId, roomInfo.gameRoomIdentity);
        } else if (id == R.id.id_game_room_msg_drag_layout) {
            drawerLayout.openDrawer(GravityCompat.END);
        }
    }

    /** The room's game type as a position in the topic editor's list (0, the first topic, when not listed). */
    private int topicPosition() {
        ArrayList<ChatTopicBean> topics = ChatTopicListFragment.buildTopicTypes();
        // Linear search by game type value: a roomType matching the third topic returns 2.
        for (int i = 0; i < topics.size(); i++) {
            if (topics.get(i).getGameType().value == roomType) {
                return i;
            }
        }
        return 0;
    }

    public void onClick(View view) {
        // Only the send view is handled here; it opens the keyboard bar.
        if (view.getId() == R.id.id_game_room_input_send) {
            onSendFakeTextMsg();
        }
    }

    public void onNewMsgViewClickListener() {
        // readingBack is cleared before scrolling, so messages arriving during the scroll make the
        // list follow them.
        readingBack = false;
        liveMessageListView.smoothScrollToPosition(chatAdapter.getCount());
        haveNewMsg.hide();
    }

    public void onSendFakeTextMsg() {
        // A new bar is made on each open, seeded with the current messages and the list's height.
        // Later messages reach it through appendMessage.
        keyBoardBarFragment = GameMsgKeyBoardBarFragment.newInstance(null, GameRoomType.GamePrivate, roomInfo.gameRoomIdentity.roomId, false);
        keyBoardBarFragment.setMessages(chatAdapter.getMessages(), liveMessageListView.getHeight());
        keyBoardBarFragment.showWithListener(getSupportFragmentManager(), this);
    }

    @Override
    public void onSend(CharSequence text, boolean sendOrHide) {
        // Null, empty or whitespace-only text is not sent. The chat line for a sent message comes
        // from onEvent's LIVE_SEND_MSG_SUCC case, not from here. When the bar hides (sendOrHide
        // false), its text is put back into the input field as a draft.
        if (sendOrHide && ObjectUtils.isNotNull(text) && ObjectUtils.isNotBlank(text.toString())) {
            GameRoomManager.getInstance().sendFilteredText(roomInfo.gameRoomIdentity.roomId, text.toString(), false, false, 0L);
        }
        if (!sendOrHide) {
            TextViewUtils.setText(inputRoomEt, text);
        }
    }

    public void onInviteClickListener() {
        drawerLayout.openDrawer(GravityCompat.END);
    }

    public void oncancleTipsClick() {
        ViewVisibleUtils.setVisibleGone(tipsContainer, false);
    }

    @Override
    public void onUserSelect(GameSeatInfo gameSeatInfo, int seatNum) {
        // An empty seat is taken (with the mic on); a seated user's card is not opened here.
        if (ObjectUtils.isNull(gameSeatInfo) && !gameRoomUserLayout.isMeSeated()) {
            // Acts only on an empty seat and only while the user has no seat yet. The answer
            // arrives in onSeatOnOffResult.
            GameRoomRequests.setSeatOnOff(getActivityName(), roomInfo.gameRoomIdentity, seatNum, true, true);
        }
    }

    @Override
    public void onNumberOfUserInSeat(int number, List<Long> userIds) {
        // The more-lookers icon shows only when the layout reports a count above zero.
        ViewVisibleUtils.setVisibleGone(moreLookersImg, number > 0);
    }

    public void setFallingViewListener(FallingViewVisibleListener fallingViewListener) {
        this.fallingViewListener = fallingViewListener;
    }

    public void openSingleChat(long uid, ConvType convType, TalkType bySource) {
        drawerLayout.closeDrawers();
        GameRoomSingleChatFragment.newInstance(uid, convType, bySource, getSupportFragmentManager());
    }

    public void handleInputFocus(boolean enabled) {
        // The input line and the send view are enabled or disabled together.
        inputRoomEt.setEnabled(enabled);
        sendMsgView.setEnabled(enabled);
    }
}
