package com.game.ui.gameroom;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import base.auth.model.StatPoint;
import base.common.logger.LogPrinter;

import butterknife.BindView;

import app.util.ObjectUtils;

import com.game.model.ExitRoomToOtherActivityEnum;
import com.game.model.room.GameInfo;
import com.game.model.room.GameRoomInfo;
import com.game.model.room.GameStatus;
import com.game.msg.model.GameMsgTextEntity;
import com.game.net.handler.GameRoomViewerListHandler;
import com.game.net.rspmodel.InGameRoomRsp;
import com.game.ui.chat.room.GameRoomSingleChatFragment;
import com.game.ui.dialog.GameUserInfoBaseDialog;
import com.game.ui.dialog.callback.DialogResultListener;
import com.game.ui.dialog.room.GameRoomVoiceTypeTipDialog;
import com.game.ui.gameroom.keyboard.GameMsgKeyBoardBarFragment;
import com.game.ui.gameroom.service.GameRoomManager;
import com.game.ui.gameroom.service.GameRoomManager2;
import com.game.ui.gameroom.service.PropGuideManager;
import com.game.ui.gameroom.msg.GameRoomRamadanViews;
import com.game.ui.util.ViewStubUtils;
import com.game.util.log.GameLogger;
import com.game.util.navigation.GameNavigator;
import com.game.widget.GameMicLayout;
import com.game.widget.GameRoomUserLayout;
import com.game.widget.GameStatusLayout;
import com.game.widget.GameViewStub;
import com.game.widget.GameViewerLayout;
import com.game.widget.OnChatMsgScrollListener;
import com.lanvalix.data.model.GameType;
import com.lanvalix.md.chat.event.GameRoomSingleChatMsgInfo;
import com.lanvalix.md.dialog.utils.DialogWhich;
import com.lanvalix.micosocket.MicoSocketManager;
import com.lanvalix.model.service.MeService;
import com.lanvalix.ui.dialog.ProgressDialogUtils;

import lorneno.countdown.CocosGameService;
import app.game.download.GameErrorHandler;

import widget.md.view.layout.CommonToolbar;
import widget.ui.view.utils.ViewVisibleUtils;

public class GameRoomActivity extends GameRoomBaseActivity implements
        CommonToolbar.OnToolbarClickListener, GameRoomUserLayout.GameRoomUserCallBack, DialogResultListener,
        OnChatMsgScrollListener, MicoSocketManager.MicoSocketListener, GameMsgKeyBoardBarFragment.SendListener,
        LogPrinter, GameRoomVoiceTypeTipDialog.OnVoiceTypeSelectListener, GameUserInfoBaseDialog.OnKickOutListener,
        GameRoomSingleChatFragment.OnSendListener {

    @BindView(com.game.friends.android.R.id.id_common_toolbar)
    CommonToolbar commonToolbar;
    @BindView(com.game.friends.android.R.id.id_game_room_input_et)
    TextView inputRoomEt;
    @BindView(com.game.friends.android.R.id.id_game_room_input_send)
    View sendMsgView;

    @BindView(com.game.friends.android.R.id.id_game_mic_up_view)
    GameMicLayout gameMicUpView;

    @BindView(com.game.friends.android.R.id.id_click_img)
    ImageView clickImg;

    @BindView(com.game.friends.android.R.id.id_tips_linear)
    LinearLayout tipsContainer;

    @BindView(com.game.friends.android.R.id.id_game_room_seat_guide_layout_vs)
    GameViewStub gameRoomSeatGuideLayoutVs;


    @BindView(com.game.friends.android.R.id.id_game_room_spectate_toast_vs)
    GameViewStub gameRoomSpectateToastLayoutVs;

    @BindView(com.game.friends.android.R.id.id_game_room_viewer_layout_vs)
    GameViewStub gameRoomViewerLayoutVs;
    private GameRoomManager2 gameRoomService;

    @BindView(com.game.friends.android.R.id.id_game_count_down_view)
    GameStatusLayout gameStatusLayout;

    private GameRoomInfo roomInfo;
    private GameInfo gameInfo;
    private InGameRoomRsp roomRsp;

    private int seatIndex2 = 0;
    private boolean extendInfo = false;
    private long lastSeatTime;
    private long roomId;

    private boolean isFirstEnter = false;
    private boolean isAutoUpMic = false;




    /**
     * A double game always closes the activity after reporting, and an ongoing one is reported
     * with status 2 in place of rspStatus. Other games close only when success is true.
     */
    private void handleCloseRoom(int rspStatus, boolean success) {
        if (GameType.isLorneNo(roomInfo.gameType)) {
            if (GameStatus.Ongoing == roomInfo.getGameStatus()) {
                rspStatus = 2;
            }
            sendBizMessage(GameMessengerType.onLorneNoCloseRoom.value(), GameRoomBundles.msgIdArgs(roomId, rspStatus));
            finish();
        } else {
            if (success) {
                finish();
            }
        }
    }


    /**
     * Stores the status on roomInfo before the seat layout sees it, so both hold the same value.
     */
    private void applyGameStatus(GameStatus gameStatus) {
        roomInfo.setGameStatus(gameStatus);
        getActiveUserLayout().updateGameStatus(gameStatus);
    }

    /**
     * The toolbar count comes from the list size. A null list hides the viewer layout instead.
     */
    public void onViewerListResult(GameRoomViewerListHandler.Result result) {
        if (ObjectUtils.isNotNull(result.gameRoomViewerListRsp)) {
            commonToolbar.setGameRoomViewerNum(result.gameRoomViewerListRsp.gameUserInfoList.size());
        }

        GameViewerLayout layout = GameRoomRamadanViews.getViewerLayout(gameRoomViewerLayoutVs, this, false);

        if (ObjectUtils.isNotNull(layout)) {
            if (ObjectUtils.isNotNull(result.gameRoomViewerListRsp)) {
                layout.updateViewerData(result.gameRoomViewerListRsp.gameUserInfoList);
            } else {
                ViewVisibleUtils.setVisibleGone(layout, false);
                // Seats are refreshed only when the request failed and the error code is a kick
                // error.
                if (!result.flag) {

                    if (GameErrorHandler.handleKickError(result.errorCode)) {
                        refreshAllSeats(true);
                    }
                }
            }
        }
    }






    /**
     * A null response is ignored and leaves the previously stored roomRsp in place.
     */
    private void onInRoomRsp(InGameRoomRsp rsp, boolean isUpdateStat, boolean isEndGame) {
        if (ObjectUtils.isNull(rsp)) {
            return;
        }
        roomRsp = rsp;

        if (GameType.isPropType(gameInfo.getId())) {
            PropGuideManager.getInstance().loadPropInfos();
        }

        sendBizMessage(GameMessengerType.sendGameViewersReq.value(), GameRoomBundles.identityArgs(roomInfo.gameRoomIdentity));
        //设置用户列表
        getActiveUserLayout().inRoomInitSeatUserInfo(rsp.gameSeatInfoList);

        // This must follow inRoomInitSeatUserInfo, since isMeSeated reads the seat list set there.
        getActiveMicLayout().setIsSeated(getActiveUserLayout().isMeSeated());

        startHeartbeat();

        applyGameStatus(rsp.gameStatus);
        // Once the game is ongoing, the click image and the tips are hidden.
        if (rsp.gameStatus == GameStatus.Ongoing) {
            ViewVisibleUtils.setVisibleGone(clickImg, false);
            ViewVisibleUtils.setVisibleGone(tipsContainer, false);
        }

        roomInfo.session = rsp.session;

        commonToolbar.setGameRoomViewerNum(rsp.viewerNum);

        // 倒计时超出范围时归零
        if (rsp.countDown > 10000) {
            rsp.countDown = 0;
        }

        updateCountDown(rsp.countDown, rsp.gameStatus);

        // Guides, joining the room and the spectator toast run only on a normal entry, not after
        // the game has ended.
        if (!isEndGame) {
            // Seat and viewer guides are skipped for double games and prop games.
            if (!GameType.isLorneNo(gameInfo.getGameType()) && !GameType.isPropType(gameInfo.getGameType())) {
                if (getActiveUserLayout().isMeSeated()) {
                    GameRoomRamadanViews.getSeatGuideTip(gameRoomSeatGuideLayoutVs, this, true).buildGuideView(roomInfo.maxUserCount, gameMicUpView, extendInfo, isVoiceGame(), isUpdateStat, gameStatusLayout, getActiveUserLayout());
                } else {
                    showViewerGuide();

                }
            }

            if (ObjectUtils.isNotNull(gameRoomService)) {
                gameRoomService.joinRoom(String.valueOf(roomInfo.gameRoomIdentity.roomId), false);
            }

            //旁观者入场
            if (!getActiveUserLayout().isMeSeated()) {
                GameRoomRamadanViews.fadeDessertNotice(gameRoomSpectateToastLayoutVs, true);
            } else {
                // A seated player in a voice game goes on mic only if the link-mic permission is
                // already granted. Nothing is requested here.
                if (isVoiceGame() && hasLinkMicPermission()) {
                    GameLogger.d("游戏房间 自动上麦 已经有了权限");
                    requestLinkMic();
                }


            }
        } else {
            // After the game ends, a player who is not seated stops pushing.
            if (!getActiveUserLayout().isMeSeated()) {
                gameRoomService.stopPushing();
            }
        }
        sendBizMessage(GameMessengerType.sendRamadanConfigRequest.value(), (Bundle) null);
    }





    private void updateCountDown(long countDown, GameStatus gameStatus) {
        gameStatusLayout.updateCountDownTime(countDown, gameStatus);
    }


    /**
     * This only forwards text when gameInfo is set and the game type is Draw.
     */
    private void handleDrawMsg(GameMsgTextEntity textEntity) {
        if (ObjectUtils.isNotNull(gameInfo)) {
            if (GameType.Draw == gameInfo.getGameType()) {
                CocosGameService.sendDrawMsg(textEntity.content);
            }
        }
    }



    //消息过滤检查
    public void checkSensitiveMessage(boolean isReportDelete) {
        // A zero conversation id returns before the progress dialog is shown, so no dialog is left
        // open.
        long convId = GameRoomManager.getInstance().getSequence();//消息会话id
        if (ObjectUtils.isZeroLong(convId)) {
            return;
        }

        if (isReportDelete) {
            ProgressDialogUtils.showSafely(roomHelper);
        }

        GameRoomSingleChatMsgInfo msgInfo = new GameRoomSingleChatMsgInfo();
        msgInfo.convId = convId;
        msgInfo.isReportDelete = isReportDelete;
        sendBizMessage(GameMessengerType.gameRoomSingleChatMsgCheckHasSensitiveOpt.value(), GameRoomBundles.singleChatArgs(msgInfo));
    }



    @Override
    public void onDialogResult(int requestCode, DialogWhich which, Object extArg) {
        // 聊天发送确认弹窗点击
        if (10005 == requestCode) {
            if (DialogWhich.DIALOG_POSITIVE == which) {
                // The message is sent only when the dialog carried its arguments as a Bundle.
                if (extArg instanceof Bundle) {
                    sendBizMessage(GameMessengerType.sendMsg.value(), (Bundle) extArg);
                }
            } else {
                ViewStubUtils.focusInput(sendMsgView, inputRoomEt, true);
            }
            return;
        }

        if (DialogWhich.DIALOG_POSITIVE == which) {
            if (10001 == requestCode) {
                int position = getActiveUserLayout().findSeatUserPosition(MeService.getMeUid());
                // Only a position greater than zero leads to a seat request.
                if (position > 0) {
                    requestSeatOnOff(position, false, false, true);
                }
            } else if (10002 == requestCode || 10013 == requestCode) {
                // Only 10013 records exit stats, with confirm here and cancel in the negative
                // branch.
                if (10013 == requestCode) {
                    sendRoomOutStat(StatPoint.Room_Out_Confirm);
                }


                // EXIT is the default when extArg is not an ExitRoomToOtherActivityEnum. With
                // EXIT, seats are refreshed and nothing is opened.
                ExitRoomToOtherActivityEnum activityEnum = ExitRoomToOtherActivityEnum.EXIT;
                if (extArg instanceof ExitRoomToOtherActivityEnum) {
                    activityEnum = (ExitRoomToOtherActivityEnum) extArg;
                }
                // Seats are refreshed before any shop or VIP page is opened.
                refreshAllSeats(true);
                if (activityEnum == ExitRoomToOtherActivityEnum.TOWEAPON) {
                    GameNavigator.openWeaponShop(this);
                } else if (activityEnum == ExitRoomToOtherActivityEnum.TOVIPDETAIL) {
                    GameNavigator.openVipDetail(this);
                }
            } else if (10003 == requestCode) {
                sendBizMessage(GameMessengerType.gameChangeRoomFinish.value(), (Bundle) null);
                refreshAllSeats(true);
            }
        } else {
            if (10013 == requestCode) {
                sendRoomOutStat(StatPoint.Room_Out_Cancel);
            }
        }
    }

}
