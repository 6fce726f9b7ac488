package com.game.ui.gameroom;

import android.app.Activity;
import android.os.Bundle;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import androidx.core.view.GravityCompat;
import androidx.drawerlayout.widget.DrawerLayout;
import base.common.app.AppInfoUtils;
import base.common.logger.LogPrinter;
import base.sys.permission.PermissionHelper;
import base.sys.permission.PermissionSource;
import base.sys.permission.utils.PermissionCallback;

import butterknife.BindView;

import app.util.NumberParser;
import app.util.ObjectUtils;
import app.util.ResUtils;
import com.game.friends.android.R;
import com.game.model.room.GameInfo;
import com.game.model.room.GameRank;
import com.game.model.room.GameRoomInfo;
import com.game.model.room.GameStatus;
import com.game.model.room.GameUpgradeInfo;
import com.game.model.user.GameUserInfo;
import com.game.msg.GameMsgType;
import com.game.msg.model.GameMsgEndNty;
import com.game.msg.model.GameMsgEntity;
import com.game.net.rspmodel.InGameRoomRsp;
import com.game.ui.chat.room.GameRoomSingleChatFragment;
import com.game.ui.dialog.GameUserInfoBaseDialog;
import com.game.ui.dialog.RoomPropFailedDialog;
import com.game.ui.dialog.RoomPropOnlookersDialog;
import com.game.ui.dialog.RoomPropVictoryDialog;
import com.game.ui.dialog.callback.DialogResultListener;
import com.game.ui.dialog.callback.GameAlertDialogs;
import com.game.ui.dialog.room.BaseGameResultDialogFragment;
import com.game.ui.dialog.room.GameRoomVoiceTypeTipDialog;
import com.game.ui.dialog.room.GameUpgradeDialogFragment;
import com.game.ui.gameroom.keyboard.GameMsgKeyBoardBarFragment;
import com.game.ui.gameroom.msg.GameRoomRamadanViews;
import com.game.ui.gameroom.msg.PropGuideHelper;
import com.game.ui.gameroom.service.GameRoomManager;
import com.game.ui.gameroom.service.GameStreamManager;
import com.game.ui.gameroom.service.PropGuideManager;
import com.game.ui.gameroom.service.ZegoStreamUpdateEvent;
import com.game.ui.util.GameRankUtils;
import com.game.ui.util.ViewAnimUtil;
import com.game.util.log.GameLogger;
import com.game.widget.GameMsgDragLayout;
import com.game.widget.GameRoomUserLayout;
import com.game.widget.GameStatusLayout;
import com.game.widget.GameViewStub;
import com.game.widget.OnChatMsgScrollListener;
import com.lanvalix.dialog.ToastUtils;
import com.lanvalix.data.model.GameType;
import com.lanvalix.md.base.ui.MDFullScreenDialogFragment;
import com.lanvalix.md.chat.event.GameRoomSingleChatMsgInfo;
import com.lanvalix.micosocket.MicoSocketManager;
import com.lanvalix.model.pref.user.HashSetPref;
import com.lanvalix.model.service.MeService;
import com.zego.zegoliveroom.entity.ZegoStreamInfo;

import lorneno.countdown.CocosGameService;
import lorneno.countdown.LorneNoInviteHelper;
import java.util.List;
import java.util.Random;
import org.cocos2dx.lib.Cocos2dxHelper;

import widget.md.view.layout.CommonToolbar;
import widget.ui.view.NewTipsCountView;
import widget.ui.view.utils.TextViewUtils;
import widget.ui.view.utils.ViewUtil;
import widget.ui.view.utils.ViewVisibleUtils;

/**
 * This is the game room screen. It handles seat requests, stream play and stop, game-end results
 * and dialogs, and the single-chat badge and drawer.
 */
public class GameRoomActivity extends GameRoomBaseActivity implements CommonToolbar.OnToolbarClickListener, GameRoomUserLayout.GameRoomUserCallBack, DialogResultListener, OnChatMsgScrollListener,
        MicoSocketManager.MicoSocketListener, GameMsgKeyBoardBarFragment.SendListener, LogPrinter, GameRoomVoiceTypeTipDialog.OnVoiceTypeSelectListener, GameUserInfoBaseDialog.OnKickOutListener, GameRoomSingleChatFragment.OnSendListener {
    private GameStreamManager gameRoomService;
    private GameRoomInfo roomInfo;
    private GameInfo gameInfo;
    private InGameRoomRsp roomRsp;
    private boolean flag;
    private String roomTag;
    private boolean hasSupriseGift, gameRunning;//是否有惊喜礼物
    /**
     * This is reset to 0 whenever a game-end notification arrives.
     */
    private int currentSeatIndex = 0;
    private MDFullScreenDialogFragment bottomDialog;
    /**
     * This defaults to true. It decides whether the invite image and tips are shown in private
     * rooms after a game ends.
     */
    private boolean inviteEnabled = true;

    @BindView(R.id.id_click_img)
    ImageView clickImg;

    @BindView(R.id.id_tips_linear)
    LinearLayout tipsContainer;

    @BindView(R.id.id_game_room_draw_guide_layout_vs)
    GameViewStub drawGuideLayoutVs;

    @BindView(R.id.id_drawer_layout)
    DrawerLayout drawerLayout;

    @BindView(R.id.game_room_msg_count_view)
    NewTipsCountView gameMsgCountView;

    @BindView(R.id.id_game_room_input_et)
    TextView inputRoomEt;

    @BindView(R.id.id_game_room_msg_drag_layout)
    GameMsgDragLayout gameMsgDragLayout;

    @BindView(R.id.id_game_room_seat_guide_layout_vs)
    GameViewStub gameRoomSeatGuideLayoutVs;

    @BindView(R.id.id_game_room_viewer_layout_vs)
    GameViewStub gameRoomViewerLayoutVs;

    @BindView(R.id.id_game_count_down_view)
    GameStatusLayout gameStatusLayout;

    @BindView(R.id.id_game_room_prop_layout_vs)
    GameViewStub propLayoutVs;

    public void togglePlayStream(long uid) {
        if (ObjectUtils.isNotNull(gameRoomService)) {
            String name = gameRoomService.getName(uid);
            if (ObjectUtils.isNotBlank(name)) {
                // A uid in either GameRoomManager set has its stream stopped, and any other uid
                // has it restarted. Nothing happens when the service is null or the uid has no
                // stream name.
                if (GameRoomManager.getInstance().containsUserId(uid) || GameRoomManager.getInstance().containsSpecialUserId(uid)) {
                    GameLogger.d("屏蔽或者被屏蔽用户uid:" + uid + ", 停止拉流:" + name);
                    gameRoomService.stopPlaying(name);
                } else {
                    GameLogger.d("取消屏蔽或缺被屏蔽用户uid:" + uid + ", 开始拉流:" + name);
                    gameRoomService.startPlaying(name, null, false);
                }
            }
        }
    }

    private void reportStreamEvent(String streamId) {
        // This requires roomInfo and gameInfo to be set. The stream id is passed straight to the
        // Cocos game launch together with the room id and the current uid.
        CocosGameService.launchGame(
                roomInfo.gameRoomIdentity.roomId,
                MeService.getMeUid(),
                streamId,
                gameInfo,
                flag,
                PropGuideManager.getInstance().isPropGuideRound,
                roomTag);
    }

    protected void handleZegoStreamUpdate(ZegoStreamUpdateEvent event) {
        if (null == gameRoomService){
            return;
        }
        // Events for another room, or with no stream list, are ignored.
        if (!event.isSameRoom(roomInfo) || ObjectUtils.isNull((Object) event.listStream)) return;
        for (ZegoStreamInfo info : event.listStream) {
            long uid = NumberParser.parseLong(info.userID);
            // A uid that parses to zero is skipped, so no link-mic message is sent for it.
            if (ObjectUtils.isZeroLong(uid)) continue;
            sendLinkMicMessage(uid, info.streamID);
            // The name mapping for the uid is removed only after its link-mic message is sent.
            gameRoomService.removeName(uid);
        }
    }

    public void showBeingKickedOut(String name) {
        Bundle bundle = new Bundle();
        bundle.putString("name", name);
        // The kicked-out name is forwarded under the key "name".
        sendBizMessage(GameMessengerType.gameRoomBeingKickOutByRebound.value(), bundle);
    }

    /**
     * 停止播放该uid的流
     */
    public void stopPlayLvUser(long uid) {
        if (ObjectUtils.isNotNull(gameRoomService)) {
            String name = gameRoomService.getName(uid);
            if (ObjectUtils.isNotBlank(name)) {
                GameLogger.d("stopPlayLvUser uid:" + uid + ", 停止拉流:" + name);
                gameRoomService.stopPlaying(name);
            }
        }
    }

    private void handleGameEndNty(GameMsgEntity message) {
        Object result = message.content;
        if (result instanceof GameMsgEndNty) {
            gameRunning = false;
            GameMsgEndNty gameMsgEndNty = (GameMsgEndNty) result;
            currentSeatIndex = 0;
            GameLogger.d("gameMsgEndNty.propOnceAgain: " + gameMsgEndNty.propOnceAgain);
            drawGuideLayoutVs.setVisibility(false);
            gameRoomViewerLayoutVs.setVisibility(false);
            dismissAlertDialog();
            // A positive countDown (for example 10) means another round is pending, so the status
            // becomes Ready. A countDown of 0 or less ends the room's game.
            applyGameStatus(gameMsgEndNty.countDown > 0 ? GameStatus.Ready : GameStatus.End);
            getActiveUserLayout().gameEnd();
            // This reads the status after applyGameStatus has run, so it gets whatever that call
            // left in roomInfo, not the status from before the round ended.
            gameStatusLayout.updateCountDownTime(gameMsgEndNty.countDown, roomInfo.getGameStatus());
            PropGuideHelper.setRewardCoinVisible(propLayoutVs, false);
            List<GameRank> list = GameRankUtils.filterRanksWithUsers(gameMsgEndNty.gameRankList, getActiveUserLayout());
            // While the seat guide tip is visible, the Cocos activity is hidden, or single chat is
            // open, no result dialog is shown; seats and the close handling are refreshed directly
            // instead.
            if (ViewUtil.isVisibility(GameRoomRamadanViews.getSeatGuideTip(gameRoomSeatGuideLayoutVs, this, false)) || !Cocos2dxHelper.isActivityVisible() || isSingleChatShowing()) {//正在座位引导中
                updateUserSeatState();
                handleCloseRoom(LorneNoInviteHelper.getGameResultCode(list), false);
            } else {
                if (ObjectUtils.isNotNull(gameMsgEndNty.meGameUpgradeInfo) && !GameType.isLorneNo(gameInfo.getGameType())) {
                    hideKeyBoardBarFragment();
                    if (!GameType.isPropType(gameInfo.getId())) {
                        bottomDialog = GameUpgradeDialogFragment.newInstance(gameMsgEndNty.meGameUpgradeInfo);
                        bottomDialog.showDialog(getSupportFragmentManager());
                    } else {
                        GameRank gameRank = GameRankUtils.findRankByUid(list, gameMsgEndNty.propWinUid);
                        GameLogger.d("gameEnd winner uid: " + gameMsgEndNty.propWinUid + " gameRank: " + gameRank);

                        if (GameRankUtils.containsMe(list)) {
                            // The first entry of the filtered rank list counts as the winner. When
                            // it is the current user, the victory dialog is built from the rank of
                            // propWinUid, but only if that rank was found.
                            if (list.get(0).uid == MeService.getMeUid()) {
                                if (ObjectUtils.isNotNull(gameRank))
                                    bottomDialog = RoomPropVictoryDialog.newInstance(getSupportFragmentManager(), gameRank, gameMsgEndNty.propWindCoins, gameMsgEndNty.propOnceAgain, PropGuideManager.getInstance().isPropGuideRound);
                            } else {
                                // gameRank may be null here; the lost coins are taken from the
                                // prop layout rather than from the notification.
                                bottomDialog = RoomPropFailedDialog.newInstance(getSupportFragmentManager(), gameRank, Integer.valueOf(PropGuideHelper.getPropCoins(propLayoutVs)).intValue(), gameMsgEndNty.propOnceAgain, PropGuideManager.getInstance().isPropGuideRound);
                            }
                        } else {
                            if (ObjectUtils.isNotNull(gameRank)) {
                                bottomDialog = RoomPropOnlookersDialog.newInstance(getSupportFragmentManager(), gameRank, gameMsgEndNty.propWindCoins, gameMsgEndNty.propOnceAgain);
                            }
                        }
                        // Only this branch, a prop game with upgrade info, refreshes all seat
                        // users and runs the close handling after the prop dialog. The prop branch
                        // further down does neither.
                        getActiveUserLayout().findAllSeatUser(true);
                        handleCloseRoom(LorneNoInviteHelper.getGameResultCode(list), false);
                        updateUserSeatState();//游戏结束后状态改变
                    }

                } else {
                    if (!GameType.isPropType(gameInfo.getId())) {
                        bottomDialog = BaseGameResultDialogFragment.create(list, gameInfo.getGameType());
                        if (ObjectUtils.isNotNull(bottomDialog)) {
                            hideKeyBoardBarFragment();
                            bottomDialog.showDialog(getSupportFragmentManager());
                        } else {
                            // create returns null when it has no dialog for this rank list and
                            // game type, so the seat refresh and close handling happen here
                            // instead of after a dialog.
                            getActiveUserLayout().findAllSeatUser(true);
                            handleCloseRoom(LorneNoInviteHelper.getGameResultCode(list), false);
                        }
                    } else {
                        GameRank gameRank = GameRankUtils.findRankByUid(list, gameMsgEndNty.propWinUid);
                        if (GameRankUtils.containsMe(list)) {
                            if (list.get(0).uid == MeService.getMeUid()) {
                                if (ObjectUtils.isNotNull(gameRank))
                                    bottomDialog = RoomPropVictoryDialog.newInstance(getSupportFragmentManager(), gameRank, gameMsgEndNty.propWindCoins, gameMsgEndNty.propOnceAgain, PropGuideManager.getInstance().isPropGuideRound);
                            } else {
                                bottomDialog = RoomPropFailedDialog.newInstance(getSupportFragmentManager(), gameRank, Integer.valueOf(PropGuideHelper.getPropCoins(propLayoutVs)).intValue(), gameMsgEndNty.propOnceAgain, PropGuideManager.getInstance().isPropGuideRound);
                            }
                        } else {
                            if (ObjectUtils.isNotNull(gameRank)) {
                                bottomDialog = RoomPropOnlookersDialog.newInstance(getSupportFragmentManager(), gameRank, gameMsgEndNty.propWindCoins, gameMsgEndNty.propOnceAgain);
                            }
                        }
                    }
                }
            }

            // The status change is broadcast after the result dialogs are chosen, together with
            // whether the current user is seated.
            MicoSocketManager.getInstance().sendEvent(MicoSocketManager.GAME_STATUS_CHANGED, roomInfo.getGameStatus(), getActiveUserLayout().isMeSeated());
            GameLogger.i("游戏结束通知:" + gameMsgEndNty.toString());
            // 游戏升级消息 --------------------------------------------------------------------
            if (ObjectUtils.isNotNull((Object) gameMsgEndNty.gameUpgradeInfos) && !GameType.isLorneNo(gameInfo.getGameType())) {
                GameMsgEntity entity;
                for (GameUpgradeInfo info : gameMsgEndNty.gameUpgradeInfos) {
                    // User info is looked up in the current seat layout, so an upgraded user who
                    // has left the seats may get none.
                    info.gameUserInfo = GameRankUtils.findUserInfo(info.uid, getActiveUserLayout());
                    entity = new GameMsgEntity();
                    entity.msgType = GameMsgType.GAME_ROOM_GRADE_UP;
                    entity.fromId = info.uid;
                    entity.content = info;
                    GameLogger.i("游戏结束通知, 升级称号:" + entity);
                    appendGameMessage(entity, true);
                }
            }
            // 游戏结果消息 --------------------------------------------------------------------
            if (ObjectUtils.isNotNull(gameMsgEndNty) && ObjectUtils.isNotEmptyCollection(gameMsgEndNty.gameRankList) && ObjectUtils.isNotNull(gameMsgEndNty.gameRankList.get(0)) && ObjectUtils.isNotNull(gameMsgEndNty.gameRankList.get(0).gameUserInfo)) {
                //展示榜单
                appendGameMessage(message, true);

                //展示休息时间
                GameMsgEntity entity = new GameMsgEntity();
                // The ranking message is appended only when the first rank carries user info. The
                // break message then uses the first rank's gendar.
                entity.msgType = GameMsgType.GAME_END_TAKE_A_BREAK;
                entity.content = gameMsgEndNty.gameRankList.get(0).gendar;
                appendGameMessage(entity, true);
            } else if (AppInfoUtils.INSTANCE.isDebug()) {
                GameMsgEntity entity = new GameMsgEntity();
                String content = "游戏结束,倒计时" + gameMsgEndNty.countDown + ",RoomId:" + roomInfo.gameRoomIdentity.roomId;
                entity.msgType = GameMsgType.TEXT;
                entity.content = content;
                appendGameMessage(entity, true);
            }


            // In private rooms the invite image and tips follow inviteEnabled.
            if (roomRsp.isPrivate) {
                ViewVisibleUtils.setVisibleGone(clickImg, inviteEnabled);
                ViewVisibleUtils.setVisibleGone(tipsContainer, inviteEnabled);
            }

            if (!roomRsp.isPrivate) {
                // In public rooms the click image is shown only for Draw and Sound games; other
                // public rooms leave it unchanged.
                if (roomInfo.gameType == GameType.Draw || roomInfo.gameType == GameType.Sound) {
                    ViewVisibleUtils.setVisibleGone(clickImg, true);
                }
            }

            // Prop prices are refreshed from every game-end notification.
            PropGuideManager.getInstance().updatePropPrices(gameMsgEndNty.gamePropPriceList);
            PropGuideHelper.hidePropMaskIfPropType(propLayoutVs, gameInfo);


            // This is recomputed at every game end from the notification's list, so a gift from an
            // earlier round does not carry over.
            hasSupriseGift = gameMsgEndNty.supriseGiftUinsList.contains(MeService.getMeUid());
        }
    }

    /**
     * 正式播放流地址
     */
    private void handleZegoPlayStream(ZegoStreamUpdateEvent event) {
        // Unlike handleZegoStreamUpdate, this applies no room check and no uid check: every stream
        // in the event is played.
        if (ObjectUtils.isNull((Object) event.listStream)) return;
        for (ZegoStreamInfo info : event.listStream) {
            GameLogger.d("正式播放流地址 普通连麦 handleZegoPlayStreamInfo:" + info);
            handleStreamPlay(info);  // 处理加载流
        }
    }

    // 随机选择一条欢迎语
    private String randomWelcomeText(String name) {
        String textResOne = ResUtils.getFormattedString(R.string.string_welcome_1, name);
        String textResTwo = ResUtils.getFormattedString(R.string.string_welcome_2, name);
        String textResThr = ResUtils.getFormattedString(R.string.string_welcome_3, name);
        String textResFour = ResUtils.getFormattedString(R.string.string_welcome_4, name);
        String textRes = textResOne;
        // nextInt(4) yields 0 to 3, so each greeting has a 1 in 4 chance. Case 0 keeps the first
        // text through the initial assignment. All four strings are formatted even though only one
        // is returned.
        switch (new Random().nextInt(4)) {
            case 1:
                textRes = textResTwo;
                break;
            case 2:
                textRes = textResThr;
                break;
            case 3:
                textRes = textResFour;
                break;
        }
        return textRes;
    }

    private void refreshAllSeats(boolean requireFetch) {
        // This passes -1 in place of a result code derived from the rank list.
        handleCloseRoom(-1, requireFetch);
    }

    private void showTipDialog(Bundle bundle) {
        GameAlertDialogs.showSensitiveTip(this, this, bundle);
    }

    public void handleSingleChatMsgInfo(GameRoomSingleChatMsgInfo msgInfo) {
        if (ObjectUtils.isNotNull(msgInfo) && ObjectUtils.isNotNull(gameMsgCountView)) {
            HashSetPref.saveNotSupportChatUsers(msgInfo.notSupportUserChat);
            int oldCounts = gameMsgCountView.getTipCount();
            // The old count must be read before setTipsCount below overwrites it. The shake runs
            // only for an update that is not the creation pass and whose unread count grew: 2 to 5
            // shakes, 5 to 5 or 5 to 3 does not.
            if (!msgInfo.isCreate && oldCounts < msgInfo.unReadCount) {//消息列表不是创建时，如果新的有消息，传入的消息条数比原有的还多的场合
                ViewAnimUtil.shakeHorizontal(gameMsgDragLayout).start();
            }
            gameMsgCountView.setTipsCount(msgInfo.unReadCount);
            ViewVisibleUtils.setVisibleGone(gameMsgCountView, msgInfo.unReadCount > 0);
            if (msgInfo.unReadCount > 0 || ObjectUtils.isNotEmptyCollection(msgInfo.mdConvInfos)) {
                ViewVisibleUtils.setVisibleGone(gameMsgDragLayout, true);
                drawerLayout.setDrawerLockMode(DrawerLayout.LOCK_MODE_UNLOCKED, GravityCompat.END);
            } else {
                ViewVisibleUtils.setVisibleGone(gameMsgDragLayout, false);
                // This overload locks every drawer edge closed, while the unlock above applies to
                // the END drawer only.
                drawerLayout.setDrawerLockMode(DrawerLayout.LOCK_MODE_LOCKED_CLOSED);
            }
        }
    }

    @Override
    public void onSend(CharSequence content, boolean hasContent) {
        TextViewUtils.setText(inputRoomEt, content);
        updateSendButton(hasContent);
    }

    @Override
    public void onSelected(GameRoomInfo info, int seat, boolean ignoreTip, GameInfo gameInfo) {
        // Seat 0 is never requested; the call returns before any message or sit-down request.
        if (seat == 0) {
            return;
        }
        if (ignoreTip) {
            // The ignore-tip message is sent before the sit-down request.
            sendBizMessage(GameMessengerType.ignoreVoiceTip.value(), (Bundle) null);
        }
        requestSitDown(seat);
    }

    private void sendQueryOfficialMsg(GameUserInfo gameUserInfo, boolean HeroType) {
        if (ObjectUtils.isNotNull(gameUserInfo)) {
            Bundle bundle = new Bundle();
            bundle.putSerializable("gameUserInfo", gameUserInfo);
            // HeroType travels under the key "flag".
            bundle.putBoolean("flag", HeroType);
            sendBizMessage(GameMessengerType.gameRoomQueryOfficialMsg.value(), bundle);
        }
    }

    private void requestSitDown(int seatIndex) {
        if (PermissionHelper.hasPermission(PermissionSource.GAME_LINK_MIC)) {
            GameLogger.d("游戏房间想坐下 已经有了权限");
            //如果座位上已经有人
            if (ObjectUtils.isNotNull(getActiveUserLayout().findSeatUser(seatIndex))) {
                if (getActiveUserLayout().isAllSeatUser()) ToastUtils.showToast(R.string.string_game_voice_room_late);
            } else {
                // An empty seat is requested only while no game is ongoing.
                if (GameStatus.Ongoing != roomInfo.getGameStatus()) {
                    requestSeatOnOff(seatIndex, true, true, true);
                }
            }
        } else {
            GameLogger.d("游戏房间想坐下 请求权限");
            // The callback checks the seat again when the result arrives, so a seat taken while
            // the permission prompt was open is not requested.
            PermissionHelper.requestPermission(this, PermissionSource.GAME_LINK_MIC, new PermissionCallback(this) {
                @Override
                public void onResult(Activity activity, boolean gaintSuccess, boolean retry,
                              PermissionSource source) {
                    GameLogger.d("游戏房间想坐下 请求权限 onResult isGaintSuccess:" + gaintSuccess);
                    if (gaintSuccess) {
                        //如果座位上已经有人
                        if (ObjectUtils.isNotNull(getActiveUserLayout().findSeatUser(seatIndex))) {
                            if (getActiveUserLayout().isAllSeatUser())
                                ToastUtils.showToast(R.string.string_game_voice_room_late);
                        } else {
                            if (GameStatus.Ongoing != roomInfo.getGameStatus()) {
                                requestSeatOnOff(seatIndex, true, true, true);
                            }
                        }
                    } else {
                        ToastUtils.showToast(R.string.string_game_voice_room_no_permission);
                    }
                }
            });
        }

    }
}
