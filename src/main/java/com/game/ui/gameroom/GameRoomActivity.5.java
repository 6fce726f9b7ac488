package com.game.ui.gameroom;
import android.animation.ObjectAnimator;
import android.app.Service;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import androidx.drawerlayout.widget.DrawerLayout;
import base.common.logger.LogDispatcher;
import base.common.logger.LogPrinter;
import base.common.logger.TestTimeLog;
import base.sys.share.model.ShareSource;
import base.sys.web.WebLinkOpener;

import butterknife.BindView;
import butterknife.OnClick;

import app.common.data.ParamMap;
import app.util.ObjectUtils;

import com.game.friends.android.R;
import com.game.model.ExitRoomToOtherActivityEnum;
import com.game.model.room.GameInfo;
import com.game.model.room.GameRoomInfo;
import com.game.model.room.GameSeatInfo;
import com.game.model.room.GameStatus;
import com.game.model.user.GameUserInfo;
import com.game.msg.GameMsgType;
import com.game.msg.model.GameMsgEntity;
import com.game.msg.model.GameMsgSeatOnOffNty;
import com.game.msg.model.GameMsgTextEntity;
import com.game.net.rspmodel.InGameRoomRsp;
import com.game.sys.share.ShareDialogs;
import com.game.ui.adapter.GameMsgAdapter;
import com.game.ui.chat.room.GameRoomSingleChatFragment;
import com.game.ui.dialog.AdmitDefeatDialog;
import com.game.ui.dialog.GameAlertDialog;
import com.game.ui.dialog.GameUserInfoBaseDialog;
import com.game.ui.dialog.GameUserInfoInRoomDialog;
import com.game.ui.dialog.NoContinueParticipatePropDialog;
import com.game.ui.dialog.ReportReasonDialog;
import com.game.ui.dialog.room.GameRoomVoiceTypeTipDialog;
import com.game.ui.dialog.callback.DialogResultListener;
import com.game.ui.dialog.callback.GameAlertDialogs;
import com.game.ui.gameroom.keyboard.GameMsgKeyBoardBarFragment;
import com.game.ui.gameroom.service.GameRoomManager;
import com.game.ui.gameroom.service.GameRoomManager2;
import com.game.ui.gameroom.service.PropGuideManager;
import com.game.ui.gameroom.msg.GameRoomRamadanViews;
import com.game.ui.gameroom.msg.PropGuideHelper;
import com.game.ui.util.GameRankUtils;
import com.game.ui.util.ViewStubUtils;
import com.game.util.log.GameLogger;
import com.game.widget.GameMicLayout;
import com.game.widget.GameRoomSlideMessageLayout;
import com.game.widget.GameRoomUserLayout;
import com.game.widget.GameViewStub;
import com.game.widget.GameViewerLayout;
import com.game.widget.OnChatMsgScrollListener;
import com.lanvalix.data.model.GameType;
import com.lanvalix.md.base.ui.MDFullScreenDialogFragment;
import com.lanvalix.md.dialog.utils.DialogWhich;
import com.lanvalix.micosocket.MicoSocketManager;
import com.lanvalix.model.service.MeService;
import com.lanvalix.model.vo.user.UserLevel;
import com.lanvalix.model.vo.user.UserProfileVO;

import app.pref.GameActivityPref;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

import widget.md.view.layout.CommonToolbar;
import widget.ui.view.utils.ViewUtil;
import widget.ui.view.utils.ViewVisibleUtils;

/**
 * 游戏直播间
 */
public class GameRoomActivity extends GameRoomBaseActivity implements CommonToolbar.OnToolbarClickListener,
        GameRoomUserLayout.GameRoomUserCallBack, DialogResultListener,
        OnChatMsgScrollListener, MicoSocketManager.MicoSocketListener, GameMsgKeyBoardBarFragment.SendListener, LogPrinter,
        GameRoomVoiceTypeTipDialog.OnVoiceTypeSelectListener, GameUserInfoBaseDialog.OnKickOutListener, GameRoomSingleChatFragment.OnSendListener {

    @BindView(R.id.id_common_toolbar)
    CommonToolbar commonToolbar;
    @BindView(R.id.id_drawer_layout)
    DrawerLayout drawerLayout;

    @BindView(R.id.id_game_room_give_flowers_guide_vs)
    GameViewStub flowersGuideLayoutVs;
    @BindView(R.id.id_click_img)
    ImageView clickImg;


    @BindView(R.id.id_game_room_viewer_layout_vs)
    GameViewStub gameRoomViewerLayoutVs;

    @BindView(R.id.id_game_user_view)
    GameRoomUserLayout gameRoomUserLayout;

    @BindView(R.id.id_game_mic_up_view)
    GameMicLayout gameMicUpView;


    @BindView(R.id.id_game_message_layout)
    GameRoomSlideMessageLayout gameRoomSlideMessageLayout;

    @BindView(R.id.id_game_room_input_et)
    TextView inputRoomEt;

    @BindView(R.id.id_game_room_input_send)
    View sendMsgView;


    @BindView(R.id.id_game_room_prop_layout_vs)
    GameViewStub propLayoutVs;

    //用户信息底部弹窗
    private GameUserInfoInRoomDialog userInfoDialog;
    private MDFullScreenDialogFragment bottomDialog;


    private GameAlertDialog alertDialog;
    private GameRoomInfo roomInfo;
    private GameInfo gameInfo;
    private InGameRoomRsp roomRsp;
    private long roomId;
    private boolean isFirstEnter = false;
    private GameMsgAdapter chatAdapter;
    private GameRoomManager2 gameRoomService;
    private GameRoomSingleChatFragment singleChatFragment;
    private Timer heartbeatTimer;
    private TimerTask heartbeatTask;
    private int seatIndex2 = 0;
    private boolean gameFinished = false;
    @BindView(R.id.id_tips_linear)
    LinearLayout tipsContainer;

    private boolean flowerGuideUserPending;
    private long flowerGuideUid;
    private long flowerGuideGoodsId;
    private boolean inviteEnabled = true;


    private boolean flowerGuideSent;


    private GameMsgSeatOnOffNty seatOnOffMsg;
    private ObjectAnimator animator;

    private boolean flag;


    @Override
    public Class<? extends Service> getServiceClass() {
        return GameMessengerService.class;
    }

    @Override
    protected void onServiceReady() {
        TestTimeLog.debugElapsed("PlayGameService, GameRoomBaseActivity onServerConnect 70");
        LogDispatcher.setCallback(this);
        UserProfileVO userProfileVO = MeService.getThisUser();
        if (ObjectUtils.isNotNull(userProfileVO)) {
            String name = userProfileVO.getDisplayName();
            GameLogger.d("zego sdk setUser, uid:" + userProfileVO.getUid() + ",name:" + name);
        }
        TestTimeLog.debugElapsed("PlayGameService, GameRoomBaseActivity onServerConnect 707");

        sendBizMessage(GameMessengerType.GameRoomActivityOnResume.value(), (Bundle) null);
        // Set after the resume message has been sent.
        isFirstEnter = true;
        TestTimeLog.debugElapsed("PlayGameService, GameRoomBaseActivity onServerConnect 708");
        Bundle bundle = new Bundle();
        // The intent's room info is used only when none is held yet, and it must be read before
        // the bundle is filled. When it is still null, ONCREATE_CODE goes out with an empty
        // bundle.
        if (ObjectUtils.isNull(roomInfo)) {
            roomInfo = (GameRoomInfo) getIntent().getSerializableExtra("tag");
        }
        if (ObjectUtils.isNotNull(roomInfo)) {
            bundle.putSerializable("room_identity", roomInfo.gameRoomIdentity);
            bundle.putInt("type", roomInfo.gameType.value);
        }


        sendBizMessage(GameMessengerType.ONCREATE_CODE.value(), bundle);

        TestTimeLog.debugElapsed("PlayGameService, GameRoomBaseActivity onServerConnect 709");
        onInRoomRsp((InGameRoomRsp) getIntent().
                getSerializableExtra("INGAMEROOMRSP"), true, false);

        gameRoomSlideMessageLayout.initMessageLayout(getSupportFragmentManager());
        GameLogger.d("GameRoomActivity onServerConnect isRestoreInstanceState:" + gameFinished);
        // When gameFinished is set, a reconnect request for the same room is sent after the
        // in-room response from the intent has been applied.
        if (gameFinished) {
            sendBizMessage(GameMessengerType.sendGameRoomInReq.value(),
                    GameRoomBundles.reconnectArgs(
                            roomInfo.gameRoomIdentity, true));
        }
        TestTimeLog.debugElapsed("PlayGameService, GameRoomBaseActivity onServerConnect 710");
        // The welcome runnable is posted on the toolbar, with the delay stored in
        // GameActivityPref.
        commonToolbar.postDelayed(greetNewUserRunnable, GameActivityPref.getWelcomeMsgDelay());
    }

    @Override
    public void closeActivity() {
        // Only closes the end drawer when it is open. The activity itself is not finished here.
        if (drawerLayout.isDrawerOpen(Gravity.END)) {
            drawerLayout.closeDrawer(Gravity.END);//close Drawer
        }

    }


    /**
     * Cancels only the pending heartbeat task. heartbeatTimer stays alive, so a later task can be
     * scheduled on the same timer without calling ensureTimer again.
     */
    protected void cancelTimerTask() {
        if (ObjectUtils.isNotNull(heartbeatTask)) {
            heartbeatTask.cancel();
            heartbeatTask = null;
        }
    }

    //屏蔽用户
    @Override
    public void onKickOut(long kickOutUid) {
        if (ObjectUtils.isNotNull(getActiveUserLayout())) {
            getActiveUserLayout().updateShieldedUserState(kickOutUid);
        }
        final GameViewerLayout gameRoomViewerLayout = GameRoomRamadanViews.getViewerLayout(gameRoomViewerLayoutVs, this, false);
        if (ObjectUtils.isNotNull(gameRoomViewerLayout)) {
            gameRoomViewerLayout.updateShieldedStatus(kickOutUid);
        }

        // The lookup searches only the active seat layout. For a uid that is not seated there,
        // nothing is announced, no block request is sent and the stream is not toggled, although
        // the layouts above are already updated.
        GameUserInfo info = GameRankUtils.findUserInfo(kickOutUid, getActiveUserLayout());
        if (ObjectUtils.isNotNull(info)) {
            GameMsgEntity gameMsgEntity = new GameMsgEntity();
            gameMsgEntity.fromName = info.userName;
            gameMsgEntity.fromId = info.uid;


            // The flag is true when the manager already holds this uid. The same value picks the
            // chat message type and goes into the block request, so the two always agree.
            boolean isRemove = GameRoomManager.getInstance().containsUserId(kickOutUid);
            if (isRemove) {
                gameMsgEntity.msgType = GameMsgType.GAME_ROOM_SHIELDED_ADD;
            } else {
                gameMsgEntity.msgType = GameMsgType.GAME_ROOM_SHIELDED_REMOVE;
            }

            sendBizMessage(GameMessengerType.onBlockUserReq.value(),
                    GameRoomBundles.roomUidFlagArgs(roomInfo.gameRoomIdentity.roomId, kickOutUid, isRemove));

            appendGameMessage(gameMsgEntity, true);
            togglePlayStream(kickOutUid);
        }
    }

    @Override
    public void onNavigationClick() {
        // Prop games: a seated player sees the admit-defeat dialog during a game and the
        // no-continue dialog otherwise. A viewer may get the activity link, which opens only while
        // the room is not ready and the link is not blank, and then the seats are refreshed. All
        // other games exit the room.
        if (GameType.isPropType(gameInfo.getId())) {
            if (getActiveUserLayout().isMeSeated()) {
                if (roomInfo.getGameStatus() == GameStatus.Ongoing) {
                    AdmitDefeatDialog.newInstance(getSupportFragmentManager());
                } else {
                    NoContinueParticipatePropDialog.newInstance(getSupportFragmentManager());
                }
            } else {
                if (!PropGuideManager.getInstance().isRoomReady &&
                        ObjectUtils.isNotBlank(roomRsp.gamePropActivityLink)) {
                    WebLinkOpener.openNativeWebLink(this, roomRsp.gamePropActivityLink);
                }
                refreshAllSeats(true);
            }
        } else {
            handleNavigationBack(ExitRoomToOtherActivityEnum.EXIT);
        }
    }

    @Override
    public void onExtraFirstOptionClick() {
        // Ignores a fast repeat tap, so two share dialogs cannot open.
        if (ObjectUtils.isFastDoubleClick()) {
            return;
        }

        ShareDialogs.showRoomShareDialog(this, ShareSource.GAME_ROOM, roomInfo, gameInfo.getGameType(), gameInfo);
    }

    @OnClick(R.id.id_cancle_tips_image)
    public void oncancleTipsClick() {
        inviteEnabled = false;

        ViewVisibleUtils.setVisibleGone(tipsContainer, false);
        ViewVisibleUtils.setVisibleGone(clickImg, false);
        // animator is created only by toggleClickHint(true), so it can still be null here.
        if(ObjectUtils.isNotNull(animator)){
            animator.cancel();
        }

    }

    private void removeFlowerGuideUser() {
        GameLogger.d("flowerGuideEndRemoveUser()");
        // The seat is cleared only while a guide user is pending and has a non-zero uid.
        // flowerGuideGoodsId is reset on every call.
        if (flowerGuideUserPending && !ObjectUtils.isZeroLong(flowerGuideUid)) {
            int seatNum = getActiveUserLayout().findSeatUserPosition(flowerGuideUid);
            // findSeatUserPosition returns -1 when the uid holds no seat.
            if (seatNum != -1) {
                getActiveUserLayout().removeGameRoomUser(seatNum);
            }
            GameLogger.d("flowerGuideEndRemoveUser needRemoveUid: " + flowerGuideUid + " seatNum: " + seatNum);
            flowerGuideUserPending = false;
            flowerGuideUid = 0;
            // After the guide user is removed, the seat from the last seat on/off notice is added
            // back.
            if (ObjectUtils.isNotNull(seatOnOffMsg)) {
                getActiveUserLayout().addGameRoomUser(seatOnOffMsg.gameSeatInfo, false);
            }
        }
        flowerGuideGoodsId = 0;
    }

    //默认座位布局不可见时,取道具房布局中的座位布局
    private GameRoomUserLayout getActiveUserLayout() {

        // The default layout wins whenever it is visible. The prop-room layout is used only when
        // the default is hidden, its own layout is visible and its getter returns non-null. Every
        // other case falls back to the default, so the result is never null.
        if (gameRoomUserLayout.getVisibility() == View.VISIBLE) {
            return gameRoomUserLayout;
        }
        if (PropGuideHelper.isGamePropRoomUserLayoutVisible(propLayoutVs)) {
            if (ObjectUtils.isNull(PropGuideHelper.getGameRoomUserLayout(propLayoutVs))) {
                return gameRoomUserLayout;
            } else {
                return PropGuideHelper.getGameRoomUserLayout(propLayoutVs);
            }
        }
        return gameRoomUserLayout;

    }

    //默认麦位布局不可见时,取道具房布局中的麦位布局
    private GameMicLayout getActiveMicLayout() {
        // Same fallback order as getActiveUserLayout, for the mic layout.
        if (gameMicUpView.getVisibility() == View.VISIBLE) {
            return gameMicUpView;
        }
        if (PropGuideHelper.isMicUpViewVisible(propLayoutVs)) {
            if (ObjectUtils.isNull(PropGuideHelper.getMicUpView(propLayoutVs))) {
                return gameMicUpView;
            } else {
                return PropGuideHelper.getMicUpView(propLayoutVs);
            }
        }
        return gameMicUpView;
    }

    private void dismissAlertDialog() {
        try {
            if (ObjectUtils.isNotNull(alertDialog)) {
                // The reference is cleared only after a dismiss. A dialog that is not added is
                // kept, and any failure is logged instead of thrown.
                if (alertDialog.isAdded()) {
                    alertDialog.dismiss();
                    alertDialog = null;
                }
            }
        } catch (Throwable e) {
            GameLogger.e(e);
        }
    }


    private void updateSendButton(boolean status) {
        if (ObjectUtils.isNotNull(inputRoomEt) && ObjectUtils.isNotNull(inputRoomEt.getText())) {
            String message = inputRoomEt.getText().toString();
            // Blank input returns without changing the send button in either direction.
            if (!ObjectUtils.isNotBlank(message)) {
                return;
            }

            if (status) {
                // The button is disabled before the send. The false branch is the only path here
                // that re-enables it.
                ViewUtil.setEnabled(sendMsgView, false);
                sendBizMessage(GameMessengerType.sendMsg.value(), GameRoomBundles.lookersMsgArgs(roomInfo.gameRoomIdentity,
                        message, ObjectUtils.isNull(getActiveUserLayout().findMeSeatInfo()), gameInfo.getGameType(), roomRsp.isPrivate));
            } else {
                ViewUtil.setEnabled(sendMsgView, true);
            }
        }
    }

    @Override
    public void onUserSelect(GameSeatInfo gameSeatInfo, int seatIndex) {
        if (ObjectUtils.isNull(roomInfo)) {
            return;
        }
        // During a game a tap only shows the tapped user's info. Empty seats are ignored.
        if (GameStatus.Ongoing == roomInfo.getGameStatus()) {
            if (ObjectUtils.isNotNull(gameSeatInfo)) {
                sendQueryOfficialMsg(gameSeatInfo.gameUserInfo, flowersGuideLayoutVs.isVivibility());
            }
        } else {
            //空麦位
            if (ObjectUtils.isNull(gameSeatInfo)) {
                if (!getActiveUserLayout().isMeSeated()) {
                    //判断有没有选中语音房弹窗
                    if (!GameRoomVoiceTypeTipDialog.showVoiceTypeTip(getSupportFragmentManager(), roomInfo, null,
                            seatIndex, true, this)) {
                        if (isVoiceGame()) {
                            requestSitDown(seatIndex);
                        } else {
                            if (GameType.isPropType(gameInfo.getId())) {//道具游戏先查询道具票数
                                Bundle bundle = new Bundle();
                                bundle.putInt("seatNum", seatIndex);
                                sendBizMessage(GameMessengerType.propTicketCountRequest.value(), bundle);
                            } else {
                                requestSeatOnOff(seatIndex, true, false, true);
                            }
                        }

                    }
                }
            } else {
                sendQueryOfficialMsg(gameSeatInfo.gameUserInfo, flowersGuideLayoutVs.isVivibility());

            }
        }
        // Runs for every selection except the early return when roomInfo is null, so the flower
        // guide layout is hidden after any seat tap.
        ViewVisibleUtils.setVisibleInVisible(ViewStubUtils.findVisibleView(flowersGuideLayoutVs, false), false);
    }

    private void sendFlowerGuideRequest(int guideNum, List<Long> userIds) {
        UserLevel userLevel = MeService.getMeUserLevel();
        int level = 0;
        if (ObjectUtils.isNotNull(userLevel)) {
            level = userLevel.level;
        }

        GameLogger.d("sendRoomFlowerGuideRequest1 number: " + guideNum + " norobot: " + GameRankUtils.hasAtLeastTwoMissingUsers(userIds)
                + " level: " + level + " meseat: " + getActiveUserLayout().isMeSeated() + " gamestatus: " + roomInfo.getGameStatus()
                + " userids: " + userIds);

        if (level >= 3 && guideNum >= 2 && GameRankUtils.hasAtLeastTwoMissingUsers(userIds) && !flowerGuideSent &&
                (getActiveUserLayout().isMeSeated() && ObjectUtils.isNotNull(roomInfo.getGameStatus()) &&
                GameStatus.Ongoing != roomInfo.getGameStatus() && GameStatus.Ready != roomInfo.getGameStatus() || !getActiveUserLayout().isMeSeated())) {
            // Set before the message is sent, so later calls in this activity skip the request.
            flowerGuideSent = true;
            GameLogger.d("sendRoomFlowerGuideRequest2 number: " + guideNum + " norobot: " + GameRankUtils.hasAtLeastTwoMissingUsers(userIds)
                    + " meseat: "
                    + getActiveUserLayout().isMeSeated() + " gamestatus: " + roomInfo.getGameStatus());
            Bundle bundle = new Bundle();
            // Strips only the brackets from List.toString(). For example, [12, 34] becomes "12,
            // 34", with the separator space kept.
            bundle.putString("flag", userIds.toString().replaceAll("\\[", "").replaceAll("]", ""));
            sendBizMessage(GameMessengerType.gameRoomFlowerGuideRequest.value(), bundle);
        }
    }

    private void toggleClickHint(boolean status) {
        if (status) {
            ViewVisibleUtils.setVisibleGone(clickImg, true);
            //ofFloat() 第一个参数为对象，第二个参数为我们要对该对象进行的操作(这里是y轴的位移)，第三个参数为属性值，y轴位移0到20
            animator = ObjectAnimator.ofFloat(clickImg, "translationY", 0, 20);
            animator.setRepeatCount(ObjectAnimator.INFINITE);

            //ValueAnimator.RESTART	                正序重放。   默认值，重复执行时，会每次都从开始值执行到结束值。
            //ValueAnimator.REVERSE	                倒序回放。   重复执行会从结束值执行到开始值。
            animator.setRepeatMode(ObjectAnimator.REVERSE);

            //动画时长400毫秒
            animator.setDuration(400);

            //开始动画
            animator.start();
        } else {
            // Hiding the image does not cancel the running animator.
            ViewVisibleUtils.setVisibleGone(clickImg, false);
        }
    }

    private boolean isSelfUid(long uid) {
        return MeService.isMe(uid);
    }

    private void reportUser(final long uid) {
        if (ObjectUtils.isNotNull(userInfoDialog) && userInfoDialog.isDialogShowing()) {
            userInfoDialog.dismiss();
        }

        GameAlertDialogs.showReportTip(GameRoomActivity.this, new DialogResultListener() {
            @Override
            public void onDialogResult(int requestCode, DialogWhich dialogWhich, Object o) {
                if (DialogWhich.DIALOG_POSITIVE == dialogWhich) {
                    // In private rooms the report confirmation closes without opening the reason
                    // dialog.
                    if (!roomRsp.isPrivate) {
                        StringBuilder builder = null;
                        int count = 0;
                        // Walks from the newest message to the oldest and keeps only plain-text
                        // chat. count is checked before it is incremented, so at most 51 entries
                        // are collected.
                        for (int i = chatAdapter.getCount() - 1; i >= 0; i--) {
                            GameMsgEntity entity = chatAdapter.getItem(i);
                            if (ObjectUtils.isNotNull(entity) && count <= 50 &&
                                    entity.msgType == GameMsgType.LIVE_PLAIN_TEXT) {
                                if (ObjectUtils.isNull(builder)) {
                                    builder = new StringBuilder("[");
                                }else{
                                    builder.append(",");
                                }
                                ParamMap paramMap = new ParamMap();
                                paramMap.put("uid", entity.fromId);
                                count++;
                                // Sensitive messages report originContent instead of the displayed
                                // content.
                                if (!((GameMsgTextEntity) entity.content).isSensitive) {
                                    paramMap.put("content", ((GameMsgTextEntity) entity.content).content);
                                } else {
                                    paramMap.put("content", ((GameMsgTextEntity) entity.content).originContent);
                                }

                                paramMap.put("type", entity.msgType.value);
                                paramMap.put("time", entity.timestamp);
                                paramMap.build();
                                builder.append(paramMap.toString());
                            }
                        }
                        // With no matching message the payload is still a valid empty list, "[]".
                        if (ObjectUtils.isNull(builder)) {
                            builder = new StringBuilder("[");
                        }
                        builder.append("]");
                        ReportReasonDialog.show(getSupportFragmentManager(), uid, builder.toString());
                    }
                }
            }
        });
    }

    private void refreshAlertDialog(long value) {
        try {
            // The value is pushed only into a dialog that is added, active and not hidden.
            // Otherwise the update is dropped.
            if (ObjectUtils.isNotNull(alertDialog) && alertDialog.isAdded() && alertDialog.isActive()
                    && !alertDialog.isHidden()) {
                alertDialog.updateValue(value);
            }
        } catch (Throwable e) {
            GameLogger.e(e);
        }
    }


    private boolean isSingleChatShowing() {
        if (ObjectUtils.isNotNull(singleChatFragment)) {
            if (singleChatFragment.isShowing()) {
                return true;
            }
        }
        return false;
    }

    /**
     * Creates the heartbeat timer lazily and reuses it afterwards, so repeated calls never start a
     * second timer thread.
     */
    private void ensureTimer() {
        if (ObjectUtils.isNull(heartbeatTimer)) {
            heartbeatTimer = new Timer();
        }
    }


}
