package com.game.ui.gameroom;
import android.os.Bundle;

import base.auth.model.StatPoint;

import butterknife.BindView;

import app.util.NumberParser;
import app.util.ObjectUtils;
import app.util.ResUtils;

import com.game.friends.android.R;
import com.game.model.ExitRoomToOtherActivityEnum;
import com.game.model.room.GameInfo;
import com.game.model.room.GameRoomInfo;
import com.game.model.room.GameSeatInfo;
import com.game.model.room.GameStatus;
import com.game.msg.model.GameMsgEntity;
import com.game.net.handler.GameRoomMicOnOffHandler;
import com.game.net.handler.GameRoomSeatOnOffHandler;
import com.game.net.rspmodel.InGameRoomRsp;
import com.game.ui.adapter.GameMsgAdapter;
import com.game.ui.chat.room.GameRoomSingleChatFragment;
import com.game.ui.dialog.GameAlertDialog;
import com.game.ui.dialog.GameUserInfoBaseDialog;
import com.game.ui.dialog.callback.DialogResultListener;
import com.game.ui.dialog.callback.GameAlertDialogs;
import com.game.ui.dialog.room.GameRoomVoiceTypeTipDialog;
import com.game.ui.gameroom.keyboard.GameMsgKeyBoardBarFragment;
import com.game.ui.gameroom.service.GameRoomManager;
import com.game.ui.gameroom.service.GameRoomManager2;
import com.game.ui.gameroom.service.ZegoStreamUpdateEvent;
import com.game.ui.gameroom.tips.GameRoomTipViews;
import com.game.ui.util.ViewStubUtils;
import com.game.util.log.GameLogger;
import com.game.util.navigation.GameNavigator;
import com.game.widget.GameMicLayout;
import com.game.widget.GameRoomUserLayout;
import com.game.widget.GameStatusLayout;
import com.game.widget.GameViewStub;
import com.game.widget.HaveNewMsgTextView;
import com.game.widget.LiveMessageListView;
import com.game.widget.OnChatMsgScrollListener;
import com.lanvalix.data.model.GameType;
import com.lanvalix.event.model.LinkVoiceEvent;
import com.lanvalix.micosocket.MicoSocketManager;
import com.lanvalix.model.service.MeService;
import com.zego.zegoliveroom.entity.ZegoStreamInfo;

import app.game.download.GameErrorHandler;

import lorneno.countdown.CocosGameService;

import base.common.logger.LogPrinter;

import core.app.data.ParamBuilder;

import widget.md.view.layout.CommonToolbar;

public class GameRoomActivity extends GameRoomBaseActivity
        implements
        CommonToolbar.OnToolbarClickListener,
        GameRoomUserLayout.GameRoomUserCallBack,
        DialogResultListener,
        OnChatMsgScrollListener,
        MicoSocketManager.MicoSocketListener,
        GameMsgKeyBoardBarFragment.SendListener,
        LogPrinter,
        GameRoomVoiceTypeTipDialog.OnVoiceTypeSelectListener,
        GameUserInfoBaseDialog.OnKickOutListener,
        GameRoomSingleChatFragment.OnSendListener {
    /**
     * 请求上坐下坐
     */
    private void requestSeatOnOff(int seatNum, boolean isSeat, boolean isAutoPlaying, boolean isNeedSendMsg) {
        sendBizMessage(GameMessengerType.sendGameSeatOnOffReq.value(),
                GameRoomBundles.roomStateArgs(roomInfo.gameRoomIdentity, seatNum, isSeat, isAutoPlaying, isNeedSendMsg));
    }

    private GameMsgKeyBoardBarFragment keyBoardBarFragment;

    public interface FallingViewListener {
        void onFallingViewVisibleListener(boolean visible);
    }

    @BindView(R.id.id_game_mic_up_view)
    GameMicLayout gameMicUpView;
    private FallingViewListener fallingViewListener;
    private boolean isAutoUpMic = false;
    private long roomId;
    private int seatIndex2 = 0;
    private GameRoomInfo roomInfo;
    private GameInfo gameInfo;
    private boolean extendInfo = false;
    private boolean isFirstEnter = false;

    private InGameRoomRsp roomRsp;

    public void onSeatOnOffResult(GameRoomSeatOnOffHandler.Result result) {
        // The spectate toast is shown on every successful stand-up, before the room check below,
        // so it also fires for a result whose room identity does not match.
        if (result.flag && !result.isSeat) {
            GameRoomTipViews.fadeDessertNotice(gameRoomSpectateToastLayoutVs, true);
        }
        // Results for any other room are dropped here. Only the toast above escapes this check.
        if (ViewStubUtils.matchesRoom(roomInfo, result.gameRoomIdentity)) {
            if (result.flag) {
                if (result.isSeat) {
                    getActiveUserLayout().addGameRoomUser(ViewStubUtils.seatUserOf(result.seatNum), false);
                } else {
                    // Counts successful stand-ups. Nothing else is done with the value in this
                    // class.
                    seatIndex2++;
                    getActiveUserLayout().removeGameRoomUser(result.seatNum);
                }

                // Tells the seat guide whether a link-mic request was just sent for this sit-down.
                boolean isLinkMic = false;
                if (result.isSeat) {
                    if (isVoiceGame() && hasLinkMicPermission()) {
                        requestLinkMic();
                        isLinkMic = true;
                    }
                } else {
                    // When leaving a seat while on mic, the mic state is cleared first, then the
                    // outgoing stream stops. The service may be null at this point, so it is
                    // checked.
                    if (getActiveMicLayout().isMicUp()) {
                        getActiveMicLayout().setMicUp(false);

                        if (ObjectUtils.isNotNull(gameRoomService)) {
                            gameRoomService.stopPushing();
                        }
                    }
                }

                getActiveMicLayout().setIsSeated(result.isSeat);
                // Double-game and prop-type rooms show neither the seat guide nor the viewer
                // guide.
                if (!GameType.isLorneNo(gameInfo.getGameType()) && !GameType.isPropType(gameInfo.getGameType())) {
                    if (getActiveUserLayout().isMeSeated()) {
                        GameRoomTipViews.getSeatGuideTip(gameRoomSeatGuideLayoutVs, this, true).buildGuideView(roomInfo.maxUserCount,
                                gameMicUpView, extendInfo, isLinkMic, false, gameStatusLayout, getActiveUserLayout());
                    } else {//不在坐时提示
                        showViewerGuide();
                    }
                }
            } else {
                // Seats are refreshed only when the error handler returns true. Otherwise the
                // local seat view is left as it was.
                if (GameErrorHandler.handleRoomErrorMessage(result.errorCode, ResUtils.getStringOrEmpty(result.isSeat ? R.string.string_game_seat_down_failed : R.string.string_game_seat_up_failed))) {
                    refreshAllSeats(true);
                }
            }
        }
    }

    public void onMicOnOffResult(GameRoomMicOnOffHandler.Result result) {
        // Results for another room, or results that arrive with no user layout, are ignored.
        if (ViewStubUtils.matchesRoom(roomInfo, result.gameRoomIdentity) && ObjectUtils.isNotNull(getActiveUserLayout())) {
            if (result.flag) {

                long userUid = MeService.getMeUid();
                // A zero uid means there is no local user. The seat update is then skipped, but
                // the stop-pushing and mic-state steps below still run.
                if (!ObjectUtils.isZeroLong(userUid)) {
                    int seatNum = getActiveUserLayout().findSeatUserPosition(userUid);
                    GameSeatInfo seatInfo = getActiveUserLayout().findSeatUser(userUid);
                    if (ObjectUtils.isNotNull(seatInfo)) {
                        seatInfo.streamId = result.gameMicOnOffRsp.streamId;
                        seatInfo.isMic = result.isUpMic;

                        getActiveUserLayout().updateMicStatic(MeService.getMeUid(), result.isUpMic);

                        if (result.isUpMic) {
                            //上麦
                            ParamBuilder paramBuilder = new ParamBuilder();
                            // The seat index is sent as "number" in the publish extra info. For
                            // example, seat 2 gives a ParamBuilder holding number=2.
                            paramBuilder.put("number", seatNum);
                            gameRoomService.startPublish(seatInfo.streamId, paramBuilder.toString());
                        }

                    } else {
                        GameLogger.debug("没在座位上");
                    }
                } else {
                    GameLogger.debug("没找到本地用户UID");
                }

                // Mic-down always stops pushing, even when the own seat was not found. Unlike the
                // stand-up path, the service is not null-checked here.
                if (!result.isUpMic) {
                    //下麦
                    gameRoomService.stopPushing();
                }

                getActiveMicLayout().setMicUp(result.isUpMic);

            } else {
                // On failure the loading view is hidden in every case. Seats are refreshed only
                // when the kick-error handler returns true.
                getActiveMicLayout().hieLoadingView();
                if (GameErrorHandler.handleKickError(result.errorCode)) {
                    refreshAllSeats(true);
                }
            }
        }
    }

    private void onLinkVoiceEvent(LinkVoiceEvent event) {
        if (ObjectUtils.isNotNull(event) && ObjectUtils.isNotNull(getActiveUserLayout())) {
            // A zero uid is resolved from the stream id, using the mapping that handleStreamPlay
            // fills through putName.
            if (ObjectUtils.isZeroLong(event.uid)) {
                event.uid = gameRoomService.getUidByName(event.streamId);
            }
            getActiveUserLayout().updateVoice(event);

            // Voice levels go to the Cocos game only for the local user, and only in voice-type
            // games.
            if (GameType.isGameVoiceType(roomInfo.gameType) && MeService.isMe(event.uid)) {
                CocosGameService.sendVoiceLevel(event.voiceLevel);
            }
        }
    }

    private void sendRoomOutStat(StatPoint statPoint) {
        Bundle bundle = new Bundle();
        bundle.putInt("type", statPoint.code);
        sendBizMessage(GameMessengerType.sendRoomDialogOutStat.value(), bundle);
    }

    private void handleNavigationBack(ExitRoomToOtherActivityEnum type) {
        GameLogger.info("onNavigationClick back finish 0");
        // A seated user leaving during the Ready countdown, with time of zero or more, gets the
        // countdown-specific leave dialog.
        if (getActiveUserLayout().isMeSeated() && GameStatus.Ready == roomInfo.getGameStatus() && gameStatusLayout.getCurrentCountDownTime() >= 0) {
            //在倒计时时间内离开房间
            GameLogger.info("onNavigationClick back finish 1");
            alertDialog = GameAlertDialogs.showGetOutTimeTip(this, this, gameStatusLayout.getCurrentCountDownTime(), type);
        } else {
            // roomRsp must be non-null on the Ongoing path. Its flag is passed as true only for
            // non-private, non-double games.
            boolean isOn = getActiveUserLayout().isMeSeated() ? true : false;
            if (isOn) {
                if (GameStatus.Ongoing == roomInfo.getGameStatus()) {
                    GameLogger.info("onNavigationClick back finish 2");
                    //游戏中退出房间时的弹窗
                    sendRoomOutStat(StatPoint.Room_Out_Show);
                    alertDialog = GameAlertDialogs.showExitGameRoomTip(this, this, type, !roomRsp.isPrivate && !GameType.isLorneNo(roomInfo.gameType));
                } else {
                    //未开始游戏退出房间所需要的弹窗
                    GameLogger.info("onNavigationClick back finish 3");
                    alertDialog = GameAlertDialogs.showGetOutTip(this, this, type);
                }
            } else {
                // An unseated user gets no dialog. The user is sent straight to the chosen page,
                // if any, and then all seats are refreshed.
                GameLogger.info("onNavigationClick back finish 4 finish");
                if (type.code == ExitRoomToOtherActivityEnum.TOWEAPON.code) {
                    //去武器商店
                    GameNavigator.openWeaponShop(this);
                } else if (type.code == ExitRoomToOtherActivityEnum.TOVIPDETAIL.code) {
                    //去会员详情页
                    GameNavigator.openVipDetail(this);
                }
                refreshAllSeats(true);
            }
        }
    }


    public void setFallingViewListener(FallingViewListener fallingViewListener1) {
        this.fallingViewListener = fallingViewListener1;
    }

    /**
     * uId is only a guard and is not used after it. Zero uid, blank stream id or a missing service
     * leave playback untouched.
     */
    protected void sendLinkMicMessage(long uId, String streamId) {
        if (ObjectUtils.isZeroLong(uId)) {
            return;
        }
        if (ObjectUtils.isBlank(streamId)) {
            return;
        }
        if (ObjectUtils.isNull(gameRoomService)) {
            return;
        }
        gameRoomService.stopPlaying(streamId);
    }

    protected void onZegoStreamUpdate(ZegoStreamUpdateEvent event) {

        // With no service the whole event is dropped, so no stream names are recorded.
        if (gameRoomService == null) return;

        // Events for another room, or with a null stream list, are ignored.
        if (event.isSameRoom(roomInfo) && !ObjectUtils.isNull((Object) event.listStream)) {
            ZegoStreamInfo[] listStr = event.listStream;
            for (ZegoStreamInfo streamInfo : listStr) {
                // 流新增
                handleStreamPlay(streamInfo);
            }
        }
    }

    protected void handleStreamPlay(ZegoStreamInfo zegoStreamInfo) {
        if (ObjectUtils.isNull(zegoStreamInfo)) {
            return;
        }

        long uId = NumberParser.parseLong(zegoStreamInfo.userID);

        // A user id that parses to zero stops processing of this stream.
        if (ObjectUtils.isZeroLong(uId)) {
            return;
        }

        if (ObjectUtils.isBlank(zegoStreamInfo.streamID)) {
            return;
        }

        // The uid-to-stream name is recorded before the block check, so voice events from blocked
        // users can still be resolved even though their streams are never played.
        gameRoomService.putName(uId, zegoStreamInfo.streamID);

        if (GameRoomManager.getInstance().containsUserId(uId)
                || GameRoomManager.getInstance().containsSpecialUserId(uId)) {
            GameLogger.debug("被屏蔽或者屏蔽用户上麦, userUin:" + uId);
            return;
        }

        GameLogger.debug("linkMic", "handleStreamPlay：连麦者：uin=" + uId + ",streamID=" + zegoStreamInfo.streamID + ",name=" + zegoStreamInfo.userName);
        gameRoomService.startPlaying(zegoStreamInfo.streamID, null, false);
    }


    public void appendGameMessage(GameMsgEntity message, boolean autoScroll) {
        // Prop games show no chat messages at all.
        if (GameType.isPropType(gameInfo.getId())) {
            return;
        }

        // Auto-scroll is enabled before the bottom check, but the new-message hint still depends
        // on the list position at this moment.
        if (autoScroll) {
            liveMessageListView.setAutoScrollBottom(true);
        }

        if (!liveMessageListView.inBottom()) {
            haveNewMsg.show();
        }

        // The keyboard bar fragment may not exist yet. When it does, it receives a copy of every
        // message.
        if (ObjectUtils.isNotNull(keyBoardBarFragment)) {
            keyBoardBarFragment.addMessage(message);
        }

        chatAdapter.pushMessage(message, autoScroll);
    }


    @BindView(R.id.chatting_messages_lv)
    LiveMessageListView liveMessageListView;
    @BindView(R.id.have_new_msg)
    HaveNewMsgTextView haveNewMsg;
    @BindView(R.id.id_game_count_down_view)
    GameStatusLayout gameStatusLayout;
    @BindView(R.id.id_game_room_seat_guide_layout_vs)
    GameViewStub gameRoomSeatGuideLayoutVs;
    @BindView(R.id.id_game_room_spectate_toast_vs)
    GameViewStub gameRoomSpectateToastLayoutVs;
    private GameRoomManager2 gameRoomService;
    private GameMsgAdapter chatAdapter;
    private GameAlertDialog alertDialog;

}
