/*
 * Runs a one-to-one chat screen for a single peer identified by convId. Setup attaches the
 * keyboard bar with its emoji, two-player-game and plus panels, and the activity then reacts to
 * results that network handlers post on an Otto bus, filtering most of them by sender name
 * (getActivityName) and by the peer's uid. onResume starts a game-status poll that reposts itself
 * every 30 seconds until onPause removes it. A two-player invite moves from panel selection
 * through a status check, room creation or acceptance, and into the game room. An accepted invite
 * is tracked by waitingMsgId and a 10-second timeout until the room opens. Reward, wealth-club and
 * invite-pass messages start requests whose results dismiss the shared loadingDialog and update
 * the message.
 */
package com.lanvalix.md.chat.ui;

import android.content.Intent;
import android.media.AudioManager;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import base.common.app.AppInfoUtils;
import base.common.logger.AppLogger;

import butterknife.BindView;
import butterknife.OnClick;

import app.notify.VibrationHelper;
import app.link.LinkHandler;
import core.common.file.DirUtils;
import app.util.ObjectUtils;
import app.util.ResUtils;

import com.game.friends.android.R;
import com.game.image.loader.GameImageLoader;
import com.game.model.room.GameInfo;
import com.game.model.user.GameBuddyInfo;
import com.game.msg.WealthMsgSender;
import com.game.net.apihandler.InvitePassCheckingHandler;
import com.game.net.apihandler.ReportUserHandler;
import com.game.net.apihandler.RewardGetHandler;
import com.game.net.apihandler.WealthClubAllowJoinHandler;
import com.game.net.apihandler.WealthInfoHandler;
import com.game.net.apihandler.WealthInviteFriendsHandler;
import com.game.net.handler.LorneNoAcceptAckHandler;
import com.game.net.handler.LorneNoAcceptHandler;
import com.game.net.handler.LorneNoCreateRoomHandler;
import com.game.net.handler.GameStatusGetHandler;
import com.game.net.handler.RelationModifyHandler;
import com.game.sys.GameWebLinkHandler;
import com.game.sys.filter.TextFilter;
import com.game.ui.chatroom.invite.InviteCheckingHelper;
import com.game.ui.dialog.BuyGuardianDialog;
import com.game.ui.dialog.EidAlAdhaDialog;
import com.game.ui.dialog.FightGuardDialog;
import com.game.ui.dialog.GameFriendsCountLimitDialog;
import com.game.ui.dialog.GameUserInfoBaseDialog;
import com.game.ui.dialog.MDBasePayDialogFragment;
import com.game.ui.dialog.activity.ChatRewardGetDialog;
import com.game.ui.dialog.callback.DialogResultListener;
import com.game.ui.dialog.callback.GameAlertDialogs;
import com.game.ui.util.LorneNoEvent;
import com.game.ui.util.event.GameEventType;
import com.game.util.LorneNoLogger;
import com.game.util.GameRoomSource;
import com.game.util.log.GameLogger;
import com.game.util.navigation.GameNavigator;
import com.lanvalix.md.base.event.ImageFilterSourceType;
import com.lanvalix.navigation.ImageNavigator;
import com.lanvalix.eventbus.EventBusHelper;
import com.lanvalix.data.model.GameType;
import com.lanvalix.data.model.MDProfileUser;
import com.lanvalix.data.store.UserInfoCacheHelper;
import com.lanvalix.draft.ConvDraftStore;
import com.lanvalix.event.model.StringEvent;
import com.lanvalix.event.model.UserInfoEvent;
import com.lanvalix.event.model.UserUpdateEvent;
import com.lanvalix.image.widget.MicoImageView;
import com.lanvalix.library.pay.google.utils.GooglePayService;
import com.lanvalix.md.base.event.MDImageFilterEvent;
import com.lanvalix.md.base.ui.ActivityUiUtils;
import com.lanvalix.md.chat.adapter.MDChatPicViewHolder;
import com.lanvalix.md.chat.event.ChattingEvent;
import com.lanvalix.md.chat.event.ChattingEventBus;
import com.lanvalix.md.chat.event.ChattingEventType;
import com.lanvalix.md.chat.pannel.AppPanelItem;
import com.lanvalix.md.chat.pannel.ChattingKeyBoardBar;
import com.lanvalix.md.chat.pannel.LorneNoInputPanel;
import com.lanvalix.md.chat.pannel.EmojiInputPanel;
import com.lanvalix.md.chat.pannel.InputPanel;
import com.lanvalix.md.chat.utils.MDChatVoicePlayUtils;
import com.lanvalix.md.chat.utils.ChatUtils;
import com.lanvalix.md.dialog.utils.DialogWhich;
import com.lanvalix.md.main.chat.utils.UploadFileProgress;
import com.lanvalix.md.main.chat.utils.VoicePlayUtils;
import com.lanvalix.md.main.utils.MainTipsUtils;
import com.lanvalix.micosocket.ChatMessageSender;
import com.lanvalix.micosocket.UpLoadHelper;
import com.lanvalix.model.emoji.SmilyService;
import com.lanvalix.model.file.AudioStore;
import com.lanvalix.model.pref.user.HashSetPref;
import com.lanvalix.model.protobuf.PbGameBuddy;
import com.lanvalix.model.service.MeService;
import com.lanvalix.model.service.NewMessageService;
import com.lanvalix.model.service.RelationService;
import com.lanvalix.model.vo.message.ChatDirection;
import com.lanvalix.model.vo.message.ChatType;
import com.lanvalix.model.vo.message.ConvType;
import com.lanvalix.model.vo.message.PicType;
import com.lanvalix.model.vo.newmsg.LorneNoInviteMsgStatus;
import com.lanvalix.model.vo.newmsg.MsgLorneNoInviteEntity;
import com.lanvalix.model.vo.newmsg.MsgEntity;
import com.lanvalix.model.vo.newmsg.MsgRewardInfo;
import com.lanvalix.model.vo.newmsg.MsgVoiceEntity;
import com.lanvalix.model.vo.newmsg.MsgWealthInfo;
import com.lanvalix.model.vo.newmsg.NewMsgRewardInfo;
import com.lanvalix.model.vo.newmsg.TalkType;
import com.lanvalix.model.vo.pay.PaySource;
import com.lanvalix.model.vo.user.Gendar;
import com.lanvalix.model.vo.user.UserProfileVO;
import com.lanvalix.net.handler.DownloadVoiceHandler;
import com.lanvalix.net.handler.UserProfileHandler;
import com.lanvalix.net.utils.ApiErrorHandler;
import com.lanvalix.net.utils.ApiErrorHandler;
import com.lanvalix.net.utils.RestApiError;
import com.lanvalix.api.UserProfileRequests;
import com.lanvalix.syncbox.voice.VoiceStreamEvent;
import com.lanvalix.syncbox.voice.VoiceStreamListener;
import com.lanvalix.sys.bigdata.ProfileSourceType;
import com.lanvalix.chat.action.PasterSendListener;
import com.lanvalix.chat.action.SendMessageListener;
import com.lanvalix.dialog.ProgressDialog;
import com.lanvalix.dialog.ToastUtils;
import com.lanvalix.navigation.WealthNavigator;

import app.game.net.GameRoomRequests;
import app.game.net.InviteApi;
import app.game.net.RelationApi;
import game.buddy.convert.BuddyUserConverter;
import app.game.download.GameErrorHandler;
import lorneno.countdown.LorneNoInviteHelper;
import app.game.info.GameInfoManager;
import lib.biz.pref.GameEnterPref;
import app.pref.GameTimeUidPref;
import com.squareup.otto.Subscribe;

import syncbox.micosocket.ConnectionsManager;

import widget.emoji.ui.EmojiPannel;
import widget.emoji.ui.event.EmojiSelectEvent;
import widget.ui.view.utils.TextViewUtils;
import widget.ui.view.utils.ViewUtil;
import widget.ui.view.utils.ViewVisibleUtils;

/**
 * Extends MDChatBaseActivity, from which it inherits the convId, convType, talkType, chatAdapter,
 * recyclerSwipeLayout, loadingDialog and commonToolbar used throughout; getTalkType pins the
 * conversation to C2CTalk.
 */
public class MDChatActivity extends MDChatBaseActivity {

    /**
     * Bound from the md_activity_chat layout; several bus handlers check this field against null
     * before touching it, since events can arrive when it is not set.
     */
    @BindView(R.id.chatting_kb_lv)
    protected ChattingKeyBoardBar chattingKeyBoardBar;
    /**
     * Shown only while the peer is a buddy in a supported game or room; it also hosts the delayed
     * runnables (status poll and accept timeout), so their removeCallbacks calls must go through
     * this same view.
     */
    @BindView(R.id.id_game_status_view)
    FrameLayout gameStatusView;
    @BindView(R.id.id_game_status_tv)
    TextView gameStatusTv;
    @BindView(R.id.id_game_icon_iv)
    MicoImageView gameIconIv;

    @BindView(R.id.id_game_status_arrow_iv)
    ImageView gameStatusArrowIv;

    /**
     * Banner shown when HashSetPref marks convId as not supporting chat; updateLowVersionView
     * toggles it together with the bar's mode.
     */
    @BindView(R.id.id_empty_user_low_version_view)
    View friendUserLowVersionView;

    @BindView(R.id.id_user_low_version_tv)
    TextView userLowVersionTv;

    //定时刷新对方游戏状态
    private Runnable gameStatusRefreshTask = new Runnable() {
        @Override
        public void run() {
            // The answer comes back as GameStatusGetHandler.Result in
            // onGameStatusGetHandlerResult. Reposting itself after 30000 ms keeps the poll going:
            // onResume schedules the first run 10000 ms after resume, then it repeats every 30 s
            // until onPause removes it from gameStatusView.
            RelationApi.getGameStatus(getActivityName(), convId);
            gameStatusView.postDelayed(gameStatusRefreshTask, 30000L);
        }
    };

    /**
     * A touch on the message list collapses any open panel of the keyboard bar; returning false
     * leaves the event unconsumed, so list scrolling still works.
     */
    private void setupRecyclerTouchListener() {
        recyclerSwipeLayout.getRecyclerView().setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Skips collapsing when the bar is not bound.
                if (ObjectUtils.isNull(chattingKeyBoardBar)) {
                    return false;
                }
                chattingKeyBoardBar.hidePanels();
                return false;
            }
        });
    }

    /**
     * Chooses between two modes from HashSetPref.isNotSupportChat(convId): when set, it shows the
     * banner with the peer's name and gender-specific text and puts the bar in not-support mode;
     * otherwise it hides the banner and restores normal mode. It runs at setup and again after
     * every profile result for this activity, so a newly cached profile can refresh the name and
     * the mode.
     */
    private void updateLowVersionView() {
        boolean result = HashSetPref.isNotSupportChat(convId);
        if (result) {
            ViewVisibleUtils.setVisibleGone(friendUserLowVersionView, true);
            UserProfileVO profileVO = UserInfoCacheHelper.getUserInfoById(convId);
            // Defaults for an uncached peer: Male selects the generic string and the name is
            // empty, so the text still formats, just with a blank where the name goes.
            Gendar displayGendar = Gendar.Male;
            String displayName = "";
            if (ObjectUtils.isNotNull(profileVO)) {
                displayGendar = profileVO.getGendar();
                displayName = profileVO.getDisplayName();
            }
            // Only Female picks the female wording; Male and any other Gendar value use the
            // generic string.
            int resId = displayGendar == Gendar.Female ? R.string.string_game_chat_low_version_female : R.string.string_game_chat_low_version;
            TextViewUtils.setText(userLowVersionTv, ResUtils.getFormattedString(resId, displayName));
            chattingKeyBoardBar.setNotSupportMode();
        } else {
            ViewVisibleUtils.setVisibleGone(friendUserLowVersionView, false);
            chattingKeyBoardBar.setNormalMode();
        }
    }

    /**
     * msgId of a received invite this user has accepted and is waiting to enter; 0 means none. Set
     * on DOUBLE_GAME_ACCEPT_INVITE_MSG, cleared on accept failure, invalidation or timeout, and
     * matched in DOUBLE_GAME_INVITE_ACK to decide whether to open the room.
     */
    private long waitingMsgId = 0L;

    @Override
    protected TalkType getTalkType() {
        return TalkType.C2CTalk;
    }

    /**
     * Sets the title through onUserInfoChanged, initialises the conversation, then prepares the
     * bar before panels, touch handling and the low-version mode are applied.
     */
    @Override
    protected void setupChatView() {
        onUserInfoChanged();
        ChatUtils.initConversation(this, convId);

        // Flips the arrow for right-to-left layouts.
        ActivityUiUtils.mirrorViewIfRtl(this, gameStatusArrowIv);

        // Reset comes before the listeners, the draft and the panels are attached, so they all
        // land on a cleared bar.
        chattingKeyBoardBar.reset();
        chattingKeyBoardBar.setOnKeyBoardBarViewListener(
                new SendMessageListener(this, chatAdapter, convId, talkType, convType, recyclerSwipeLayout));
        // Voice stream events from the bar are reposted on the event bus, where onVoiceEvent in
        // this class receives them.
        chattingKeyBoardBar.setConvInfo(convId, talkType, new VoiceStreamListener() {
            @Override
            public void onVoiceStream(VoiceStreamEvent event) {
                EventBusHelper.post(event);
            }
        });

        // Puts back text saved for this conversation; onExitChat saves it again through
        // ConvDraftStore.saveDraft.
        ConvDraftStore.restoreDraft(this, chattingKeyBoardBar.getFooterEditText());

        //emoji
        EmojiInputPanel emojiPanel = new EmojiInputPanel(this);
        chattingKeyBoardBar.registerPanel(AppPanelItem.AppPanelItemType.EMOJI, emojiPanel);
        // Items sent from the emoji panel go through PasterSendListener with the same adapter,
        // conversation id and types as text messages.
        emojiPanel.bindEmojiPannel(this, new PasterSendListener(this, chatAdapter, chattingKeyBoardBar, convId, talkType, convType));

        LorneNoInputPanel lorneNoPanel = new LorneNoInputPanel(this);
        // Registered under DOUBLE_GAME; the GAME item of the plus panel opens this same panel
        // rather than a new screen.
        chattingKeyBoardBar.registerPanel(AppPanelItem.AppPanelItemType.DOUBLE_GAME, lorneNoPanel);

        lorneNoPanel.bindAdapter(this);

        //注册plus面板
        InputPanel.setupPlusPanel(chattingKeyBoardBar, new AppPanelItem.OnItemClickListener() {
            @Override
            public void onItemClick(AppPanelItem appPanelItem) {
                if (ObjectUtils.isNotNull(appPanelItem)) {
                    AppPanelItem.AppPanelItemType appPanelItemType = appPanelItem.getAppPanelItemType();
                    if (AppPanelItem.AppPanelItemType.GAME == appPanelItemType) {
                        chattingKeyBoardBar.showPanel(AppPanelItem.AppPanelItemType.DOUBLE_GAME);
                    } else if (AppPanelItem.AppPanelItemType.ALBUM == appPanelItemType) {
                        // The selector is tagged with this activity's name and ALBUM_EDIT_CHAT;
                        // the edited image returns as MDImageFilterEvent, which onImageFilterEvent
                        // matches by that name before sending.
                        ImageNavigator.openImageSelect(MDChatActivity.this, getActivityName(), ImageFilterSourceType.ALBUM_EDIT_CHAT);
                    }
                }
            }
        });

        //列表触摸事件监听
        setupRecyclerTouchListener();

        //updateLowVersion
        updateLowVersionView();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.md_activity_chat;
    }

    @Override
    public void onChatSettingClick() {
        GameNavigator.openChatSetting(this, convId);
    }

    @Override
    public void onExitChat() {
        // The draft is saved before super.onExitChat runs, so typed text is stored while the edit
        // text still holds it.
        ConvDraftStore.saveDraft(this);
        super.onExitChat();
    }

    @Override
    public void onDialogResult(int requestCode, DialogWhich which, String tag) {
        super.onDialogResult(requestCode, which, tag);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Google Pay gets first look at every result; only results it reports as not handled reach
        // the base class.
        if (!GooglePayService.INSTANCE.handleActivityResult(requestCode, resultCode, data)) {
            super.onActivityResult(requestCode, resultCode, data);
        }
    }

    @Override
    protected void onListRefreshed() {

    }

    /**
     * Each resume refreshes relation, game status and profile for the peer; the profile result
     * also re-evaluates the low-version banner.
     */
    @Override
    protected void onResume() {
        super.onResume();
        RelationApi.getRelation(getActivityName(), convId);
        RelationApi.getGameStatus(getActivityName(), convId);
        UserProfileRequests.loadUserProfile(getActivityName(), convId, true);
        // First poll 10000 ms after resume; onPause removes every pending post of this runnable,
        // so pause and resume cycles do not stack polls.
        gameStatusView.postDelayed(gameStatusRefreshTask, 10000L);

        LorneNoInviteHelper.leaveCurrentRoomIfIdle();
    }

    /**
     * Stops the status poll and voice playback, and collapses the input area if it is open.
     */
    @Override
    public void onPause() {
        super.onPause();
        gameStatusView.removeCallbacks(gameStatusRefreshTask);
        MDChatVoicePlayUtils.INSTANCE.stopAudio();

        // Collapses when either the soft keyboard is up or the auto view still reports a positive
        // initial height.
        if (chattingKeyBoardBar.isKeyboardShown()
                ||
                chattingKeyBoardBar.getInitAutoViewHeight() > 0) {
            chattingKeyBoardBar.hideAutoView(true);
        }
    }

    /**
     * The emoji panel and voice player singletons are notified before super.onDestroy; the text
     * filter reset and the bus post of this activity come after it.
     */
    @Override
    public void onDestroy() {
        EmojiPannel.INSTANCE.onActivityDestory();
        VoicePlayUtils.INSTANCE.onDestory();
        super.onDestroy();
        TextFilter.reset();
        EventBusHelper.post(this);
    }

    /**
     * Only LorneNo results matter here. With flag set and buddy info present, an idle peer starts
     * LorneNo for the requested gameType and leaves loadingDialog showing;
     * onLorneNoCreateRoomHandler later dismisses it on failure or hands it to sendInviteMsg. A
     * busy peer gives a toast with the peer's name, and a failure or missing info shows the error
     * code; both dismiss the dialog.
     */
    private void applyGameStatus(GameStatusGetHandler.Result result) {
        if (!result.isLorneNo) {
            //非双人游戏的绕过
            return;
        }
        if (result.flag && ObjectUtils.isNotNull(result.gameBuddyInfo)) {
            if (result.gameBuddyInfo.idle) {
                LorneNoInviteHelper.startLorneNo(getActivityName(), convId, result.gameType);
            } else {
                ProgressDialog.dismissSafely(loadingDialog);
                ToastUtils.showToast(ResUtils.getFormattedString(R.string.string_game_double_game_user_busy, getPeerDisplayName()));
            }
        } else {
            ProgressDialog.dismissSafely(loadingDialog);
            GameErrorHandler.showErrorCode(result.errorCode);
        }
    }

    /**
     * Cached display name for convId, or an empty string when the profile is not cached.
     */
    private String getPeerDisplayName() {
        String displayName = "";
        UserProfileVO profileVO = UserInfoCacheHelper.getUserInfoById(convId);
        if (ObjectUtils.isNotNull(profileVO)) {
            displayName = profileVO.getDisplayName();
        }
        return displayName;
    }

    /**
     * Auto-plays a re-downloaded voice message only when it belongs to this conversation, is still
     * in the adapter, no recording is running, and the file exists at the AudioStore path for
     * convId and the voice name. The cast expects voice messages to carry MsgVoiceEntity as
     * extension data.
     */
    @Subscribe
    public void onDownloadVoiceHandlerResult(DownloadVoiceHandler.Result result) {
        if (result.flag && ObjectUtils.isNotNull(chatAdapter) && ObjectUtils.isNotNull(chattingKeyBoardBar) && ObjectUtils.isNotNull(result.msgEntity)) {
            if (convId == result.msgEntity.convId && result.isReDownload && chatAdapter.containsItem(String.valueOf(result.msgEntity.msgId))) {
                final MsgEntity msgEntity = result.msgEntity;
                final MsgVoiceEntity voiceEntity = (MsgVoiceEntity) msgEntity.extensionData;
                // Returning here keeps playback from starting on top of an active recording.
                if (chattingKeyBoardBar.isVoiceRecording()) {
                    return;
                }
                String audioName = voiceEntity.name;
                String filePath = AudioStore.getAudioPath(msgEntity.convId, audioName);
                if (DirUtils.fileExists(filePath)) {
                    MDChatVoicePlayUtils.INSTANCE.playAudio(this, msgEntity.getMsgIdStr(), filePath, voiceEntity.type, voiceEntity.duration);
                }
            }
        }
    }

    /**
     * Inserts the chosen emoji into the footer edit text; the check is on chatAdapter, not on the
     * bar.
     */
    @Subscribe
    public void onEmojiSelectEvent(EmojiSelectEvent event) {
        if (ObjectUtils.isNotNull(chatAdapter)) {
            SmilyService.onAddSmily(chattingKeyBoardBar.getFooterEditText(), event.smily, this);
        }
    }

    /**
     * Last isNeedPropGuide from a matching status result; onGameStatusView uses it to choose
     * between the room URL and the guide URL.
     */
    private boolean needPropGuide;

    /**
     * Acts only on results sent by this activity for this peer. applyGameStatus runs first for the
     * invite flow, then the banner is updated. It shows only when flag is set, the relation is
     * kRelationBuddy, buddy info exists, the game type is supported and roomId > 0. Any other case
     * falls through to hide it, so roomId 0 means a hidden banner.
     */
    @Subscribe
    public void onGameStatusGetHandlerResult(GameStatusGetHandler.Result result) {
        if (result.isSenderEqualTo(getActivityName()) && convId == result.friendUid) {
            applyGameStatus(result);
            // Updated on every matching result, including failed ones.
            needPropGuide = result.isNeedPropGuide;
            if (result.flag && PbGameBuddy.GameBuddyRelationStatus.kRelationBuddy == RelationService.getGameBuddyRelationStatus(convId)) {
                GameBuddyInfo gameBuddyInfo = result.gameBuddyInfo;
                if (ObjectUtils.isNotNull(gameBuddyInfo)) {
                    long roomId = gameBuddyInfo.roomId;
                    GameType gameType = gameBuddyInfo.getGameType();

                    if (GameType.NotSupport != gameType && roomId > 0) {
                        ViewVisibleUtils.setVisibleGone(gameStatusView, true);
                        // When the banner appears, the list moves to its last position, itemCount
                        // - 1.
                        recyclerSwipeLayout.getRecyclerView().setSelection(recyclerSwipeLayout.getRecyclerView().getAdapter().getItemCount() - 1);
                        // The buddy info is kept as a view tag, so a tap reads the state from the
                        // latest result without another request.
                        ViewUtil.setTag(gameStatusView, gameBuddyInfo, R.id.info_tag);
                        // Voice-room types get a fixed icon and text with the peer's name. Other
                        // types look up GameInfo by gameType.value; if none is found, the icon and
                        // text keep their previous content.
                        if (GameType.isVoiceRoomType(gameType)) {
                            gameIconIv.setImageResource(R.drawable.ic_chat_voice_chatroom);
                            String userDisplayName = getPeerDisplayName();
                            TextViewUtils.setText(gameStatusTv, ResUtils.getFormattedString(R.string.who_chatting_int_private_chat_room, userDisplayName));
                        } else {

                            GameInfo gameInfo = GameInfoManager.getGameInfo(gameType.value);
                            if (ObjectUtils.isNotNull(gameInfo)) {
                                GameImageLoader.loadGameIcon(gameInfo.getGameLogo(), gameIconIv);
                                if (Gendar.Female == gameBuddyInfo.gendar) {
                                    TextViewUtils.setText(gameStatusTv, ResUtils.getFormattedString(R.string.string_game_friends_playing_game_female, gameInfo.getGameName()));
                                } else {
                                    TextViewUtils.setText(gameStatusTv, ResUtils.getFormattedString(R.string.string_game_friends_playing_game, gameInfo.getGameName()));
                                }
                            }
                        }
                        // Skips the hide-and-clear steps below.
                        return;
                    }
                }
            }
            // Reached for every matching result that did not show the banner; clearing the tag
            // stops a later tap from acting on stale info.
            ViewVisibleUtils.setVisibleGone(gameStatusView, false);
            ViewUtil.setTag(gameStatusView, null, R.id.info_tag);
        }
    }

    /**
     * Needs a socket connection. With a tag and roomId != 0 and a supported type, it opens the
     * room URL, or the guide URL for that game when needPropGuide is set. With roomId 0 it shows a
     * user info dialog built from the buddy info.
     */
    @OnClick(R.id.id_game_status_view)
    public void onGameStatusView(View view) {
        if (view.getId() == R.id.id_game_status_view) {
            // Offline taps only show a generic error toast.
            if (!ConnectionsManager.getInstance().isConnected()) {
                ToastUtils.showToast(R.string.common_error);
                return;
            }

            Object info = ViewUtil.getTag(gameStatusView, R.id.info_tag);
            if (ObjectUtils.isNotNull(info)) {
                GameBuddyInfo gameBuddyInfo = (GameBuddyInfo) info;
                if (gameBuddyInfo.roomId != 0) {
                    GameType gameType = gameBuddyInfo.getGameType();
                    GameLogger.info("gameFriendsListAdapter onItemClick gameType:" + gameType + ",roomId:" + gameBuddyInfo.roomId + ",getGameid():" + gameBuddyInfo.getGameType());
                    if (GameType.NotSupport != gameType) {
                        if (!needPropGuide) {
                            LinkHandler.openLink(this, GameWebLinkHandler.buildRoomUrl(String.valueOf(gameBuddyInfo.roomId)));
                        } else {
                            LinkHandler.openLink(this, GameWebLinkHandler.buildGuideRoomUrl(gameType.value));
                        }
                    }
                } else {
                    GameUserInfoBaseDialog.newInstance(BuddyUserConverter.fromBuddyInfo(gameBuddyInfo), false, getSupportFragmentManager());
                }
            }
        }
    }



    /**
     * Sends the edited image as a NORMAL picture only when the event matches this activity's name,
     * so edits started from other screens are ignored.
     */
    @Subscribe
    public void onImageFilterEvent(MDImageFilterEvent filterEvent) {
        if (MDImageFilterEvent.isMatch(filterEvent, getActivityName())) {
            //发送图片
            ChatMessageSender.getInstance().sendPicMsg(talkType, convId, filterEvent.newImagePath, PicType.NORMAL);
        }
    }

    /**
     * Filters by sender and peer, then always dismisses the dialog. Success marks the invite
     * checked and sends the verified text to the peer. INVITE_PASS_CHECKING_ERROR marks it
     * unchecked without a toast, and any other error code shows the common error.
     */
    @Subscribe
    public void onInviteActivityPass(InvitePassCheckingHandler.Result result) {
        if (result.isSenderEqualTo(getActivityName())) {
            if (convId == result.friendUid) {
                ProgressDialog.dismissSafely(loadingDialog);
                if (result.flag) {
                    //设置msgEntity已领取标志
                    InviteCheckingHelper.markInviteChecked(result.msgEntity, true);
                    //发送消息给对方

                    String verifiedTips = ResUtils.getStringOrEmpty(R.string.string_verified_msg_text);
                    ChatMessageSender.getInstance().sendTextMsg(talkType, convId, verifiedTips, false);
                } else {
                    if (RestApiError.INVITE_PASS_CHECKING_ERROR.getErrorCode() == result.errorCode) {
                        InviteCheckingHelper.markInviteChecked(result.msgEntity, false);
                    } else {
                        ApiErrorHandler.showCommonError(result.errorCode);
                    }
                }
            }
        }
    }

    /**
     * Volume keys adjust STREAM_MUSIC, showing the volume UI and playing a sound, and return true
     * so the base class does not also handle them. Any Throwable while doing so falls through to
     * super.onKeyDown.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        try {
            AudioManager audioManager = (AudioManager) getSystemService(AUDIO_SERVICE);   //获取AudioManager
            if (keyCode == KeyEvent.KEYCODE_VOLUME_UP) {   //监听音量+按钮
                //增加媒体音量，并显示音量调节面板
                audioManager.adjustStreamVolume(AudioManager.STREAM_MUSIC, AudioManager.ADJUST_RAISE, AudioManager.FLAG_SHOW_UI | AudioManager.FLAG_PLAY_SOUND);
                return true;
            } else if (keyCode == KeyEvent.KEYCODE_VOLUME_DOWN) {   //监听音量-按钮
                //减小媒体音量，并显示音量调节面板
                audioManager.adjustStreamVolume(AudioManager.STREAM_MUSIC, AudioManager.ADJUST_LOWER, AudioManager.FLAG_SHOW_UI | AudioManager.FLAG_PLAY_SOUND);
                return true;
            }
        } catch (Throwable ignored) {

        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * Filtered only by toUid == convId, not by sender. On success, apply status gives a toast,
     * none status closes the screen (after 2000 ms with a tip when the reason is a sensitive word,
     * else at once), and other statuses dismiss the dialog. On failure, error code 1 with a
     * non-zero limit opens the friend-count limit dialog; other codes show the API error.
     */
    @Subscribe
    public void onRelationModifyHandlerResult(final RelationModifyHandler.Result result) {
        if (ObjectUtils.isNotNull(chattingKeyBoardBar)
                &&
                convId == result.toUid) {
            if (result.flag) {
                if (PbGameBuddy.GameBuddyRelationStatus.kRelationApply == result.gameBuddyRelationStatus) {
                    //加好友
                    ProgressDialog.dismissSafely(loadingDialog);
                    ToastUtils.showToast(R.string.string_game_friend_apply_success);
                } else if (PbGameBuddy.GameBuddyRelationStatus.kRelationNone == result.gameBuddyRelationStatus) {
                    //删除好友
                    if (PbGameBuddy.GameBuddyUnbuddyReason.kUnbuddyReasonSensitiveWord == result.gameBuddyUnbuddyReason) {
                        ToastUtils.showToast(R.string.string_chat_sensitive_delete_tip);
                        // The tip stays visible for 2000 ms; the dialog is dismissed and the
                        // screen finished inside the delayed block.
                        chattingKeyBoardBar.postDelayed(() -> {
                            ProgressDialog.dismissSafely(loadingDialog);
                            finish();
                        }, 2000);
                    } else {
                        finish();
                    }

                } else {
                    ProgressDialog.dismissSafely(loadingDialog);
                }
            } else {
                ProgressDialog.dismissSafely(loadingDialog);
                // Both parts are needed: error code 1 with friendsLimitCount 0 goes to the generic
                // API error instead.
                if (1 == result.errorCode && result.friendsLimitCount != 0) {
                    GameFriendsCountLimitDialog.newInstance(getSupportFragmentManager(), result.friendsLimitCount);
                } else {
                    ApiErrorHandler.showApiError(result.errorCode);
                }
            }
        }
    }

    // 举报则解除双方好友关系
    @Subscribe
    public void onReportUserHandlerResult(ReportUserHandler.Result result) {
        // Any report result sent by this activity unfriends convId without looking at flag; the
        // relation change then arrives in onRelationModifyHandlerResult, which closes the screen
        // on kRelationNone.
        if (result.isSenderEqualTo(getActivityName())) {
            RelationApi.unfriend(getActivityName(), convId);
        }
    }




    /**
     * Dismisses the dialog first. On success it sets hasGotIt on whichever reward type the message
     * carries and opens the matching dialog, then writes the entity back and redraws it. On
     * failure it shows the API error.
     */
    @Subscribe
    public void onRewardGetHandler(RewardGetHandler.Result result) {
        if (result.isSenderEqualTo(getActivityName())) {
            //成功领取之后更改扩展数据
            ProgressDialog.dismissSafely(loadingDialog);
            if (result.flag) {
                final MsgEntity msgEntity = result.msgEntity;
                if (msgEntity.extensionData instanceof MsgRewardInfo) {
                    MsgRewardInfo rewardInfo = (MsgRewardInfo) msgEntity.extensionData;
                    rewardInfo.hasGotIt = true;
                    ChatRewardGetDialog.show(getSupportFragmentManager(), msgEntity);
                } else if (msgEntity.extensionData instanceof NewMsgRewardInfo) {
                    NewMsgRewardInfo rewardInfo = (NewMsgRewardInfo) msgEntity.extensionData;
                    rewardInfo.hasGotIt = true;
                    EidAlAdhaDialog.newInstance(getSupportFragmentManager(), msgEntity);
                }
                // Writes the changed hasGotIt back through NewMessageService before the item is
                // redrawn by its msgId string.
                NewMessageService.getInstance().updateChatMessage(msgEntity);
                //刷新一下消息
                final String msgId = String.valueOf(msgEntity.msgId);
                chatAdapter.refreshItem(msgId);
            } else {
                ApiErrorHandler.showApiError(result.errorCode);
            }
        }
    }

    @Subscribe
    public void onUpdateChatEvent(StringEvent event) {
        // Any non-blank StringEvent value is treated as a msgId and that item is refreshed.
        if (ObjectUtils.isNotNull(event) && !ObjectUtils.isBlank(event.value)) {
            GameLogger.info("MDUpdateChatEvent, msgId:" + event.value + "," + MDChatVoicePlayUtils.INSTANCE.isPlayingTag(event.value));
            updateMessageItem(event.value);
        }
    }

    @Override
    @Subscribe
    public void onUpdateUserEvent(UserUpdateEvent event) {
        super.onUpdateUserEvent(event);
    }

    /**
     * While the upload is running, progress text is written straight into the visible picture
     * holder instead of rebinding the row. Once isUploading is false, the whole item is refreshed.
     */
    @Subscribe
    public void onUploadChatPic(UpLoadHelper.Result result) {
        if (!ObjectUtils.allNotNull(chatAdapter, result)) {
            return;
        }

        if (UploadFileProgress.INSTANCE.isUploading(result.msgId)) {
            String progress = UploadFileProgress.INSTANCE.getProgressRecord(result.msgId);

            // Looks up the msgId in the adapter's data list and uses that index as the adapter
            // position; -1 when the id is absent, which skips the UI update.
            int position = chatAdapter.getDataList().indexOf(result.msgId);

            if (position >= 0) {
                RecyclerView recyclerView = recyclerSwipeLayout.getRecyclerView();

                // Returns null for rows not laid out, such as off-screen rows, so their progress
                // is not drawn.
                RecyclerView.ViewHolder itemViewHolder = recyclerView.findViewHolderForAdapterPosition(position);
                if (ObjectUtils.allNotNull(itemViewHolder)) {
                    if (itemViewHolder instanceof MDChatPicViewHolder) {
                        MDChatPicViewHolder viewHolder = (MDChatPicViewHolder) itemViewHolder;
                        TextViewUtils.setText(viewHolder.chattingUploadTv, progress);
                    }
                }
            }

            AppLogger.d( "onProgress onUploadChatPic:" + UploadFileProgress.INSTANCE.getProgressRecord(result.msgId));
        } else {
            updateMessageItem(result.msgId);
        }
    }

    @Override
    @Subscribe
    public void onUserGetEvent(UserInfoEvent event) {
        super.onUserGetEvent(event);
    }

    /**
     * Every profile result for this activity re-runs updateLowVersionView, since the cached name
     * and gender may have changed.
     */
    @Subscribe
    public void onUserProfileHandlerResult(UserProfileHandler.Result result) {
        if (result.isSenderEqualTo(getActivityName())) {
            updateLowVersionView();

            // Only results requested by requestGuardProfile carry CHAT_GUARD; they close the
            // dialog and open the guard dialog or show the error.
            if (ProfileSourceType.CHAT_GUARD == result.profileSourceType) {
                ProgressDialog.dismissSafely(loadingDialog);
                if (result.flag && ObjectUtils.isNotNull(result.profileUser)) {
                    showGuardDialog(result.profileUser);
                } else {
                    GameErrorHandler.showErrorCode(result.errorCode);
                }
            }
        }
    }

    /**
     * START stops both voice players and vibrates for 50 ms. COMPLETE posts a SENDING chatting
     * event, STOP_SHORT shows a too-short toast, and CANCEL does nothing. Any Throwable is logged.
     */
    @Subscribe
    public void onVoiceEvent(VoiceStreamEvent streamEvent) {
        try {
            VoiceStreamEvent.VoiceStreamEventType eventType = streamEvent.getEventType();
            if (VoiceStreamEvent.VoiceStreamEventType.START == eventType) {
                MDChatVoicePlayUtils.INSTANCE.stopAudio();
                VoicePlayUtils.INSTANCE.stopAudio();
                VibrationHelper.vibrate(AppInfoUtils.getAppContext(), 50L);
            } else if (VoiceStreamEvent.VoiceStreamEventType.CANCEL == eventType) {
                //取消录音时不做处理
            } else if (VoiceStreamEvent.VoiceStreamEventType.COMPLETE == eventType) {
                ChattingEventBus.sendEvent(ChattingEventType.SENDING);
            } else if (VoiceStreamEvent.VoiceStreamEventType.STOP_SHORT == eventType) {
                ToastUtils.showToast(R.string.string_game_chat_voice_record_too_short);
            }
        } catch (Throwable e) {
            AppLogger.e(e);
        }
    }

    /**
     * Success sends the joined message to inviteUid with the union name; WEALTH_CLUB_NO failures
     * stay silent, while other codes show the API error.
     */
    @Subscribe
    public void onWealthClubAllowJoinHandler(WealthClubAllowJoinHandler.Result result) {
        if (result.isSenderEqualTo(getActivityName())) {
            ProgressDialog.dismissSafely(loadingDialog);
            if (result.flag) {
                //发送消息给对方
                WealthMsgSender.sendJoinedMsg(result.inviteUid, result.unionName);
            } else {
                if (RestApiError.WEALTH_CLUB_NO.getErrorCode() != result.errorCode) {
                    ApiErrorHandler.showApiError(result.errorCode);
                }
            }
        }
    }

    @Subscribe
    public void onWealthInfoHandlerResult(WealthInfoHandler.Result result) {
        if (result.isSenderEqualTo(getActivityName())) {
            ProgressDialog.dismissSafely(loadingDialog);
            // On success the info is stored in a static field on WealthMsgSender, then the wealth
            // info screen opens with convId and the message; WEALTH_CLUB_NO failures are silent.
            if (result.flag) {
                //跳转到公会详情页
                WealthMsgSender.wealthInfo = result.wealthInfo;
                WealthNavigator.openWealthInfo(this, convId, result.msgEntity);
            } else {
                if (RestApiError.WEALTH_CLUB_NO.getErrorCode() != result.errorCode) {
                    ApiErrorHandler.showApiError(result.errorCode);
                }
            }
        }
    }

    /**
     * Success marks the message as got, then invites convId to unionId; WEALTH_CLUB_NO failures
     * are silent.
     */
    @Subscribe
    public void onWealthInviteFriendsHandlerResult(WealthInviteFriendsHandler.Result result) {
        if (result.isSenderEqualTo(getActivityName())) {
            ProgressDialog.dismissSafely(loadingDialog);
            if (result.flag) {
                //设置msgEntity已领取标志
                WealthMsgSender.markGot(result.msgEntity);
                //邀请好友，发送消息给对方
                WealthMsgSender.inviteFriend(convId, result.unionId);
            } else {
                if (RestApiError.WEALTH_CLUB_NO.getErrorCode() != result.errorCode) {
                    ApiErrorHandler.showApiError(result.errorCode);
                }
            }
        }
    }

    /**
     * The title is set only when the toolbar is bound and the peer's profile is cached;
     * convIdentifier is rebuilt on each call.
     */
    @Override
    protected void onUserInfoChanged() {
        if (ObjectUtils.allNotNull(commonToolbar)
                && ObjectUtils.allNotNull(UserInfoCacheHelper.getUserInfoById(convId))) {
            convIdentifier = ChatUtils.buildConvIdentifier(convId, convType);
            MainTipsUtils.setToolbarTitle(commonToolbar, convIdentifier);
        }
    }

    /**
     * Expose the bar, peer uid and conversation type to other code.
     */
    public ChattingKeyBoardBar getChattingKeyBoardBar() {
        return chattingKeyBoardBar;
    }

    public long getConvId() {
        return convId;
    }

    public ConvType getChatConvType() {
        return convType;
    }

    /**
     * Shows the dialog and loads the profile with source CHAT_GUARD; onUserProfileHandlerResult
     * dismisses it and calls showGuardDialog.
     */
    public void requestGuardProfile() {
        ProgressDialog.showSafely(loadingDialog);
        UserProfileRequests.loadUserProfile(getActivityName(), convId, false, ProfileSourceType.CHAT_GUARD);
    }

    /**
     * Acts only when the extension data is MsgWealthInfo. INVITE_FRIEND and INVITE_ME show the
     * dialog and send requests. JOINED and REMIND open the pay dialog with the WebActivity source.
     * COIN opens the game URL, and any other type does nothing.
     */
    public void handleWealthEntity(MsgEntity msgEntity) {
        ChatType chatType = msgEntity.msgType;
        if (msgEntity.extensionData instanceof MsgWealthInfo) {
            if (ChatType.ACTIVITY_WEALTH_INVITE_FRIEND == chatType) {
                //邀请好友，请求云端，发送消息给对方
                ProgressDialog.showSafely(loadingDialog);
                //邀请好友加入公会
                InviteApi.loadWealthInfoFromMsg(getActivityName(), convId, msgEntity);
            } else if (ChatType.ACTIVITY_WEALTH_JOINED == chatType
                    ||
                    ChatType.ACTIVITY_WEALTH_REMIND == chatType
                    ) {
                //充值
                MDBasePayDialogFragment.create(
                        getSupportFragmentManager(),
                        false,
                        PaySource.WebActivity,
                        0L,
                        null);
            } else if (ChatType.ACTIVITY_WEALTH_INVITE_ME == chatType) {
                //邀请我加入
                ProgressDialog.showSafely(loadingDialog);
                InviteApi.checkWealthClub(getActivityName(), convId);
            } else if (ChatType.ACTIVITY_WEALTH_COIN == chatType) {
                //去游戏中赚金币
                LinkHandler.openLink(this, GameWebLinkHandler.getGameUrl());
            }
        }
    }

    /**
     * The dialog shows before the type check; both reward types send the same request with their
     * bid, and onRewardGetHandler dismisses the dialog.
     */
    public void handleRewardEntity(MsgEntity msgEntity) {
        //领取中
        ProgressDialog.showSafely(loadingDialog);
        if (msgEntity.extensionData instanceof MsgRewardInfo) {
            MsgRewardInfo rewardInfo = (MsgRewardInfo) msgEntity.extensionData;
            //请求服务器领取
            InviteApi.getRewardGet(getActivityName(), msgEntity, rewardInfo.bid);
        } else if (msgEntity.extensionData instanceof NewMsgRewardInfo) {
            NewMsgRewardInfo rewardInfo = (NewMsgRewardInfo) msgEntity.extensionData;
            //请求服务器领取
            InviteApi.getRewardGet(getActivityName(), msgEntity, rewardInfo.bid);
        }
    }

    /**
     * Only when isInGame is set is the server asked, with the result handled in
     * onInviteActivityPass; otherwise the invite is marked unchecked locally.
     */
    public void handleInviteChecking(MsgEntity msgEntity, boolean isInGame) {
        if (isInGame) {
            //领取中
            ProgressDialog.showSafely(loadingDialog);
            InviteApi.checkInvitePass(getActivityName(), convId, msgEntity);
        } else {
            InviteCheckingHelper.markInviteChecked(msgEntity, false);
        }
    }

    /**
     * Success hands loadingDialog to sendInviteMsg with toUin, gameType and roomId; failure
     * dismisses it and shows the error code.
     */
    @Subscribe
    public void onLorneNoCreateRoomHandler(LorneNoCreateRoomHandler.Result result) {
        if (result.isSenderEqualTo(getActivityName())) {
            if (result.flag) {
                //发送双人游戏邀请消息
                LorneNoInviteHelper.sendInviteMsg(loadingDialog, result.toUin, result.gameType, result.roomId);
            } else {
                ProgressDialog.dismissSafely(loadingDialog);
                GameErrorHandler.showErrorCode(result.errorCode);
            }
        }
    }

    @Subscribe
    public void onLorneNoAcceptHandler(LorneNoAcceptHandler.Result result) {
        if (result.isSenderEqualTo(getActivityName())) {
            // After an accepted request, the user waits for DOUBLE_GAME_INVITE_ACK; onLorneNoEvent
            // cancels this 10000 ms timeout on a matching ack or invalidation, otherwise
            // lorneNoTimeoutTask expires the invite.
            if (result.flag) {
                //等待进房，超时则提示邀请失效
                gameStatusView.postDelayed(lorneNoTimeoutTask, 10000L);
            } else {
                waitingMsgId = 0L;
                ProgressDialog.dismissSafely(loadingDialog);
                GameErrorHandler.showErrorCode(result.errorCode);
            }
        }
    }

    /**
     * The inviting side's result, filtered only by a non-zero toUin equal to convId. Success finds
     * the sent message by fromSeq, marks it Accepted and opens the room with roomId and the
     * invite's gameId. If no message is found, nothing happens. Failure dismisses and shows the
     * error.
     */
    @Subscribe
    public void onLorneNoAcceptAckHandlerHandler(LorneNoAcceptAckHandler.Result result) {
        if (!ObjectUtils.isZeroLong(result.toUin)) {
            if (result.toUin == convId && ObjectUtils.isNotNull(gameStatusView)) {
                if (result.flag) {
                    final MsgEntity msgEntity = LorneNoInviteHelper.getMsgEntityAt(convId, result.fromSeq, ChatDirection.SEND);
                    if (ObjectUtils.isNotNull(msgEntity)) {
                        final MsgLorneNoInviteEntity inviteEntity = (MsgLorneNoInviteEntity) msgEntity.extensionData;
                        //更新发送方消息状态
                        LorneNoInviteHelper.updateInviteStatus(msgEntity, LorneNoInviteMsgStatus.Accepted);
                        GameNavigator.openGameRoomFull(this, LorneNoInviteHelper.buildGameRoomInfo(result.roomId, convId, GameType.valueOf((int) inviteEntity.gameId)), GameRoomSource.DOUBLE_GAME, msgEntity.msgId, msgEntity.convId, msgEntity.fromNick, false);
                    }
                } else {
                    ProgressDialog.dismissSafely(loadingDialog);
                    GameErrorHandler.showErrorCode(result.errorCode);
                }
            }
        }
    }

    /**
     * Ignores events for other conversations or arriving while views and adapter are unset, then
     * dispatches on gameEventType.
     */
    @Subscribe
    public void onLorneNoEvent(LorneNoEvent lorneNoEvent) {
        if (ObjectUtils.isNull(recyclerSwipeLayout)
                ||
                ObjectUtils.isNull(chatAdapter)
                ||
                ObjectUtils.isNull(gameStatusView)
                ||
                convId != lorneNoEvent.convId
                ) {
            return;
        }

        // Every type except DOUBLE_GAME_UPDATE_MSG is logged with the current waitingMsgId.
        if (GameEventType.DOUBLE_GAME_UPDATE_MSG != lorneNoEvent.gameEventType) {
            GameLogger.debug("onLorneNoEvent lorneNoEvent:" + lorneNoEvent + ", waitingMsgId:" + waitingMsgId);
        }

        // The invited side: the received message is looked up by msgSeq as cookie and marked
        // Accepted whenever found, but the room opens only when it is the invite in waitingMsgId.
        if (GameEventType.DOUBLE_GAME_INVITE_ACK == lorneNoEvent.gameEventType) {
            if (!ObjectUtils.isZeroLong(lorneNoEvent.convId) && ObjectUtils.isNotNull(gameStatusView)) {
                if (convId == lorneNoEvent.convId) {
                    final MsgEntity msgEntity = LorneNoInviteHelper.getMsgEntityByCookie(convId, lorneNoEvent.msgSeq, ChatDirection.RECV);
                    if (ObjectUtils.isNotNull(msgEntity)) {
                        final MsgLorneNoInviteEntity inviteEntity = (MsgLorneNoInviteEntity) msgEntity.extensionData;
                        //更新接收方消息状态
                        LorneNoInviteHelper.updateInviteStatus(msgEntity, LorneNoInviteMsgStatus.Accepted);
                        //被邀请方也要进去房间
                        if (msgEntity.msgId == waitingMsgId) {
                            // Cancelling the timeout before opening the room stops it from
                            // expiring an invite that was entered.
                            ProgressDialog.dismissSafely(loadingDialog);
                            gameStatusView.removeCallbacks(lorneNoTimeoutTask);

                            GameEnterPref.saveSource("other");
                            GameEnterPref.saveTime(System.currentTimeMillis());
                            GameNavigator.openGameRoomFull(this, LorneNoInviteHelper.buildGameRoomInfo(lorneNoEvent.roomId, convId, GameType.valueOf((int) inviteEntity.gameId)), GameRoomSource.DOUBLE_GAME, msgEntity.msgId, msgEntity.convId, msgEntity.fromNick, false);
                        }
                    }
                }
            }
        } else if (GameEventType.DOUBLE_GAME_SELECT_GAME == lorneNoEvent.gameEventType) {
            //发送邀请
            if (LorneNoInviteHelper.isDuplicateEvent(lorneNoEvent)) {
                return;
            }
            // Checks run in order: duplicate event, LorneNo game type, buddy relation, a
            // counting-down invite in the list, a pending sent invite for the same game, then a
            // 5000 ms rate limit. Only after all pass does the dialog show and a detailed status
            // request go out, whose result reaches applyGameStatus.
            if (GameType.isLorneNo(lorneNoEvent.gameType)) {
                // Non-buddies get a gender-specific toast; the UNKNOWN default and any value other
                // than Female pick the generic text.
                if (PbGameBuddy.GameBuddyRelationStatus.kRelationBuddy != RelationService.getGameBuddyRelationStatus(convId)) {
                    GameLogger.debug("\u53d1\u9001\u9080\u8bf7\u4e0d\u662f\u597d\u53cb\u9650\u5236");
                    Gendar displayGendar = Gendar.UNKNOWN;
                    UserProfileVO profileVO = UserInfoCacheHelper.getUserInfoById(convId);
                    if (ObjectUtils.isNotNull(profileVO)) {
                        displayGendar = profileVO.getGendar();
                    }

                    ToastUtils.showToast(Gendar.Female == displayGendar ? ResUtils.getStringOrEmpty(R.string.string_game_chat_not_friends_female) : ResUtils.getStringOrEmpty(R.string.string_game_chat_not_friends));
                } else {
                    if (LorneNoInviteHelper.hasCountingDownInvite(chatAdapter.getDataList())) {
                        GameLogger.debug("\u6709\u6e38\u620f\u5012\u8ba1\u65f6\u9650\u5236");
                        ToastUtils.showToast(R.string.string_game_double_game_count_down_tip);
                    } else {
                        if (LorneNoInviteHelper.hasPendingSentInvite(chatAdapter.getDataList(), lorneNoEvent.gameType)) {
                            GameLogger.debug("\u53d1\u9001\u9080\u8bf7\u540c\u4e00\u4e2a\u6e38\u620f\u6d88\u606f\u9650\u5236");
                            ToastUtils.showToast(R.string.string_game_double_game_same_game_limit);
                        } else {
                            // A false check under key LorneNoTimeLimit with 5000 ms ends silently,
                            // with no toast and no dialog.
                            if (!GameTimeUidPref.check("LorneNoTimeLimit", 5000L)) {
                                return;
                            }
                            LorneNoLogger.logDebugWithTag("game_invite_error", "\u53d1\u9001\u9080\u8bf7,this: " + this + " customProgressDialog: " + loadingDialog);
                            ProgressDialog.showSafely(loadingDialog);
                            //邀请双人游戏，先拉取对方游戏状态
                            RelationApi.getGameStatusDetail(getActivityName(), convId, true, lorneNoEvent.gameType);
                        }
                    }
                }
            }
        } else if (GameEventType.DOUBLE_GAME_UPDATE_MSG == lorneNoEvent.gameEventType) {
            // Re-checks the invite timeout for that msgId before redrawing it; any Throwable is
            // logged.
            try {
                final long fromUid = lorneNoEvent.convId;
                final String msgId = String.valueOf(lorneNoEvent.msgId);
                if (fromUid == convId && !ObjectUtils.isBlank(msgId)) {
                    LorneNoInviteHelper.checkInviteTimeout(msgId);
                    chatAdapter.refreshItem(msgId);
                }
            } catch (Throwable throwable) {
                AppLogger.e(throwable);
            }
        } else if (GameEventType.DOUBLE_GAME_ACCEPT_INVITE_MSG == lorneNoEvent.gameEventType) {
            // Sets waitingMsgId before the accept request so a later ack, invalidation or timeout
            // can match it; the request carries roomId, the inviter's conversation, this user's
            // uid, cookie, seq and gameId.
            final MsgEntity msgEntity = NewMessageService.getInstance().getMsgEntity(String.valueOf(lorneNoEvent.msgId));
            if (ObjectUtils.isNotNull(msgEntity)) {
                waitingMsgId = msgEntity.msgId;
                ProgressDialog.showSafely(loadingDialog);
                final MsgLorneNoInviteEntity inviteEntity = (MsgLorneNoInviteEntity) msgEntity.extensionData;
                //请求进房
                GameEnterPref.saveSource("other");
                GameEnterPref.saveTime(System.currentTimeMillis());
                GameRoomRequests.acceptLorneNo(getActivityName(), inviteEntity.roomId, msgEntity.convId, MeService.getMeUid(), (int) msgEntity.cookie, msgEntity.seq, inviteEntity.gameId);
            }
        } else if (GameEventType.DOUBLE_GAME_INVALID_MSG == lorneNoEvent.gameEventType) {
            // Invalidations of any invite other than the awaited one are ignored here.
            if (waitingMsgId == lorneNoEvent.msgId) {
                waitingMsgId = 0L;
                gameStatusView.removeCallbacks(lorneNoTimeoutTask);
                ProgressDialog.dismissSafely(loadingDialog);
                ToastUtils.showToast(R.string.string_game_double_game_invalid_desc);
            }
        }
    }

    /**
     * Runs 10000 ms after a successful accept unless cancelled. It dismisses the dialog, expires
     * the awaited invite, resets the id and shows the invalid-invite toast.
     */
    private Runnable lorneNoTimeoutTask = new Runnable() {
        @Override
        public void run() {
            ProgressDialog.dismissSafely(loadingDialog);
            // Reads waitingMsgId before the reset below; swapping the two lines would expire id 0.
            LorneNoInviteHelper.expireInviteById(MDChatActivity.this.waitingMsgId);
            waitingMsgId = 0L;
            ToastUtils.showToast(R.string.string_game_double_game_invalid_desc);
        }
    };

    /**
     * A null user does nothing; no guard info opens the buy dialog, otherwise the fight dialog,
     * both with 0 and false.
     */
    public void showGuardDialog(MDProfileUser profileUser) {
        if (ObjectUtils.isNotNull(profileUser)) {
            if (ObjectUtils.isNull(profileUser.getUserGuardInfo())) {
                BuyGuardianDialog.newInstance(getSupportFragmentManager(), profileUser, 0, false);
            } else {
                FightGuardDialog.newInstance(getSupportFragmentManager(), profileUser, 0, false);
            }
        }
    }

    /**
     * After base handling, six types refresh the item by chattingMsgId: SEND_FAIL, SEND_SUCC,
     * STRANGER_REFRESH, MSG_READ, TRANSLATE_CHANGE and VOICE_DOWNLOAD. RESEND resends, RELATION
     * calls updateRelationState(false), and RECEIVE does nothing here.
     */
    @Override
    public void onChattingEvent(ChattingEvent chattingEvent) {
        super.onChattingEvent(chattingEvent);

        //事件通知
        if (ChattingEventType.SEND_FAIL == chattingEvent.chattingEventType) {
            updateMessageItem(chattingEvent.chattingMsgId);
        } else if (ChattingEventType.SEND_SUCC == chattingEvent.chattingEventType) {
            updateMessageItem(chattingEvent.chattingMsgId);
        } else if (ChattingEventType.STRANGER_REFRESH == chattingEvent.chattingEventType) {
            updateMessageItem(chattingEvent.chattingMsgId);
        } else if (ChattingEventType.MSG_READ == chattingEvent.chattingEventType) {
            updateMessageItem(chattingEvent.chattingMsgId);
        } else if (ChattingEventType.TRANSLATE_CHANGE == chattingEvent.chattingEventType) {
            updateMessageItem(chattingEvent.chattingMsgId);
        } else if (ChattingEventType.VOICE_DOWNLOAD == chattingEvent.chattingEventType) {
            updateMessageItem(chattingEvent.chattingMsgId);
        } else if (ChattingEventType.RESEND == chattingEvent.chattingEventType) {
            // For RESEND the id comes from info, not chattingMsgId.
            final String msgId = chattingEvent.info;

            // Asks for confirmation only when the message is found, sensitive checking is not
            // closed for convId, and the message is flagged; a positive answer resends. In every
            // other case, including a message not found, it resends at once.
            final MsgEntity msgEntity = NewMessageService.getInstance().getMsgEntity(msgId, convType);
            //敏感词检测
            if (ObjectUtils.isNotNull(msgEntity) && !HashSetPref.isCloseSendSensitiveCheck(convId) && msgEntity.isHasSensitive()) {
                //弹窗询问是否发送
                GameAlertDialogs.showSensitiveChatTip(MDChatActivity.this, new DialogResultListener() {
                    @Override
                    public void onDialogResult(int requestCode, DialogWhich dialogWhich, Object data) {
                        if (DialogWhich.DIALOG_POSITIVE == dialogWhich) {
                            ChatUtils.resendMessage(convId, msgId, convType);
                        }
                    }
                }, msgEntity);
            } else {
                ChatUtils.resendMessage(convId, msgId, convType);
            }
        } else if (ChattingEventType.RECEIVE == chattingEvent.chattingEventType) {
            //聊天有新消息
        } else if (ChattingEventType.RELATION == chattingEvent.chattingEventType) {
            updateRelationState(false);
        }
    }

    private void updateRelationState(boolean isForcePost) {
    }
}
