/*
 * Shows a user's profile card inside a game room and drives it from socket events: bindViews sends
 * profile, relation, social-status and seat requests, and onEvent handles the event types
 * registered in onAttach and removed in onDetach. For other users the add button applies for or
 * accepts friendship and the kick button sends a seat-state query. Kick-check and social-status
 * events share the stored social status, rebound counts, pendingFlag and loading to decide between
 * KickPeopleConfirmDialog and MDBasePayDialogFragment.createKick. On the owner's own card only
 * profile, seat state and the top-show reward are handled.
 */
package com.game.ui.dialog;

import android.content.Context;
import android.view.View;

import butterknife.OnClick;

import app.util.ObjectUtils;
import app.util.ResUtils;

import base.common.logger.TestLog;

import com.game.friends.android.R;
import com.game.model.room.GameStatus;
import com.game.net.apihandler.SetHeadframeHandler;
import com.game.net.apihandler.UserSocialStatusHandler;
import com.game.net.handler.RelationGetHandler;
import com.game.net.handler.RelationModifyHandler;
import com.game.ui.gameroom.msg.RoomViewFinder;
import com.game.ui.gameroom.msg.SensitiveWordFilter;
import com.game.ui.gameroom.service.GameRoomManager;
import com.lanvalix.dialog.ToastUtils;
import com.lanvalix.micosocket.MicoSocketManager;
import com.lanvalix.model.protobuf.PbGameBuddy;
import com.lanvalix.model.service.MeService;
import com.lanvalix.net.handler.UserProfileHandler;

import lorneno.countdown.CocosGameService;
import app.game.download.GameErrorHandler;

import widget.ui.view.utils.TextViewUtils;
import widget.ui.view.utils.ViewVisibleUtils;

public class GameUserInfoInRoomDialog extends GameUserInfoBaseDialog implements MicoSocketManager.MicoSocketListener {

    /**
     * Social status values from the last successful social-status reply; one of them is compared
     * with SensitiveWordFilter.lastCheckedUid to pick the kick dialog, and a value of 0 makes a
     * kick check set loading and re-request the status.
     */
    private long socialStatus = 0l;
    private long socialStatusInGame = 0l;
    /**
     * Rebound counts copied from the same reply and passed on to the kick dialogs.
     */
    public long reboundNeedCount = 0;
    public long reboundTotalCount = 0;
    /**
     * Count handed to KickPeopleConfirmDialog as the shown count: the total count when the action
     * came from a click or the target is in game, the needed count otherwise.
     */
    private long reboundShownCount = 0;
    //true表示玩家正在游戏中
    private boolean userInGame;

    @Override
    public void bindViews(final View view) {
        super.bindViews(view);
        // Without a user nothing is requested and no buttons are wired.
        if (!ObjectUtils.isNotNull(user)) {
            return;
        }

        // For your own profile only the profile and the own seat state are refreshed. Relation,
        // social status and the add/kick buttons exist only for other users.
        if (MeService.isMe(user.uid)) {
            MicoSocketManager.getInstance().sendEvent(MicoSocketManager.USER_INFO_REQUEST, user.uid);
            MicoSocketManager.getInstance().sendEvent(MicoSocketManager.SEATED_STATE_QUERY);
        } else {
            MicoSocketManager.getInstance().sendEvent(MicoSocketManager.USER_INFO_REQUEST, user.uid);
            MicoSocketManager.getInstance().sendEvent(MicoSocketManager.USER_RELATION_REQUEST, user.uid);
            MicoSocketManager.getInstance().sendEvent(MicoSocketManager.USER_SOCIAL_STATUS_REQUEST, user.uid, roomId);
            // The first listener handles the add button, the second the kick button; the kick
            // button only sends a seat-state query for the target.
            RoomViewFinder.setUserInfoAddAndKickClickListeners(gameUserInfoKickAddLayoutVs, new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Nothing happens until a relation reply has set relationStatus; only
                    // kRelationNone sends an apply request, tagged as coming from a game, and only
                    // kRelationBeApply sends an accept, so every other status is ignored.
                    if (!ObjectUtils.isNotNull(relationStatus)) {
                        return;
                    }
                    PbGameBuddy.GameBuddyRelationStatus status = relationStatus;
                    if (status == PbGameBuddy.GameBuddyRelationStatus.kRelationNone) {
                        // 申请好友
                        MicoSocketManager.getInstance().sendEvent(MicoSocketManager.USER_RELATION_MODIFY_REQUEST, user.uid, PbGameBuddy.GameBuddyRelationOpt.kApply.getNumber(), PbGameBuddy.GameBuddySource.kFromGame.getNumber());
                        // Blanks the button label and shows the progress indicator in its place
                        // while the request is pending.
                        TextViewUtils.setText(RoomViewFinder.getUserInfoAddText(gameUserInfoKickAddLayoutVs, false), "");
                        ViewVisibleUtils.setVisibleGone(RoomViewFinder.getRelationModifyProgress(gameUserInfoKickAddLayoutVs, false), true);
                    } else if (status == PbGameBuddy.GameBuddyRelationStatus.kRelationBeApply) {
                        // 接受好友申请
                        TextViewUtils.setText(RoomViewFinder.getUserInfoAddText(gameUserInfoKickAddLayoutVs, false), "");
                        ViewVisibleUtils.setVisibleGone(RoomViewFinder.getRelationModifyProgress(gameUserInfoKickAddLayoutVs, false), true);
                        MicoSocketManager.getInstance().sendEvent(MicoSocketManager.USER_RELATION_MODIFY_REQUEST, user.uid, PbGameBuddy.GameBuddyRelationOpt.kAccept.getNumber());
                    }
                }
            }, new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    MicoSocketManager.getInstance().sendEvent(MicoSocketManager.USER_SEAT_STATE_QUERY, user.uid);
                }
            });
        }
    }

    @OnClick({R.id.id_game_result_dialog_close, R.id.id_root_layout, R.id.id_toptop_show, R.id.id_user_info_report_iv})
    public void onAddViewClick(View view) {
        switch (view.getId()) {
            case R.id.id_game_result_dialog_close:
            case R.id.id_root_layout:
                dismiss();
                break;
            case R.id.id_user_info_report_iv:
                // Toggle: a second tap removes what the first added.
                if (GameRoomManager.getInstance().containsUser(user)) {
                    GameRoomManager.getInstance().removeUser(user);
                } else {
                    GameRoomManager.getInstance().addUser(user);
                }

                // The name color is reset from the VIP level before bindUserName runs, e.g.
                // vipLevel 0 gives color1D212C and vipLevel 2 gives colorF64B5D; kickOutListener,
                // when set, then receives the uid.
                if (user.vipLevel > 0) {
                    userNameTv.setTextColor(ResUtils.getColor2(R.color.colorF64B5D));
                } else {
                    userNameTv.setTextColor(ResUtils.getColor2(R.color.color1D212C));
                }

                bindUserName();
                CocosGameService.notifyBlockUser();
                bindShieldedTip();
                if (ObjectUtils.isNotNull(kickOutListener)) {
                    kickOutListener.onKickOut(user.uid);
                }
                break;
            case R.id.id_toptop_show:
                String profileTopShowFid = ObjectUtils.isNotNull(profileUser) && ObjectUtils.isNotNull(profileUser.getUserInfoBasic())
                        ? profileUser.getUserInfoBasic().getTopShowFid() : null;
                TestLog.debug("daddaxa", "1111: " + user.topShowFid + " 222: " + profileTopShowFid);
                // Continues only when the user has no topShowFid and is the current user; another
                // user's card, or one that already has a fid, returns here.
                if (!ObjectUtils.isNull((Object) user.topShowFid) || !MeService.isMe(user.uid)) {
                    return;
                }

                // The reward request goes out when the profile or its basic info is missing, or
                // when its top-show fid is null or empty; a non-empty profile fid sends nothing.
                if (ObjectUtils.isNotNull(profileUser) && ObjectUtils.isNotNull(profileUser.getUserInfoBasic())) {
                    if (ObjectUtils.isNull((Object) profileUser.getUserInfoBasic().getTopShowFid()) || "".equals(profileUser.getUserInfoBasic().getTopShowFid())) {
                        MicoSocketManager.getInstance().sendEvent(MicoSocketManager.TOPSHOW_REWARD_ON);
                    }
                } else {
                    MicoSocketManager.getInstance().sendEvent(MicoSocketManager.TOPSHOW_REWARD_ON);
                }
                break;
        }
    }


    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // The same nine event types are removed in onDetach, so any event added here needs a
        // matching removal there.
        MicoSocketManager.getInstance()
                .addListener(this, MicoSocketManager.EVENT_USER_PROFILE_RESULT)
                .addListener(this, MicoSocketManager.EVENT_RELATION_RESULT)
                .addListener(this, MicoSocketManager.EVENT_RELATION_MODIFY_RESULT)
                .addListener(this, MicoSocketManager.EVENT_KICK_CHECK)
                .addListener(this, MicoSocketManager.EVENT_SOCIAL_STATUS_RESULT)
                .addListener(this, MicoSocketManager.EVENT_SEAT_STATE)
                .addListener(this, MicoSocketManager.EVENT_HEADFRAME_RESULT)
                .addListener(this, MicoSocketManager.EVENT_USER_INFO_REFRESH)
                .addListener(this, MicoSocketManager.EVENT_TOP_SHOW_RESULT);
    }

    @Override
    public void onDetach() {
        super.onDetach();
        MicoSocketManager.getInstance()
                .removeListener(this, MicoSocketManager.EVENT_USER_PROFILE_RESULT)
                .removeListener(this, MicoSocketManager.EVENT_RELATION_RESULT)
                .removeListener(this, MicoSocketManager.EVENT_RELATION_MODIFY_RESULT)
                .removeListener(this, MicoSocketManager.EVENT_KICK_CHECK)
                .removeListener(this, MicoSocketManager.EVENT_SOCIAL_STATUS_RESULT)
                .removeListener(this, MicoSocketManager.EVENT_SEAT_STATE)
                .removeListener(this, MicoSocketManager.EVENT_HEADFRAME_RESULT)
                .removeListener(this, MicoSocketManager.EVENT_USER_INFO_REFRESH)
                .removeListener(this, MicoSocketManager.EVENT_TOP_SHOW_RESULT);
    }

    @Override
    public void onEvent(int eventType, Object... extra) {
        // Each branch casts extra by position, so each event's payload layout must match these
        // casts.
        if (eventType == MicoSocketManager.EVENT_USER_PROFILE_RESULT) {
            //用户信息
            UserProfileHandler.Result result = (UserProfileHandler.Result) extra[0];
            // A false flag or a missing profileUser shows the error code instead of updating the
            // card.
            if (result.flag && ObjectUtils.isNotNull(result.profileUser)) {
                onUserInfoResult(result);
            } else {
                GameErrorHandler.showErrorCode(result.errorCode);
            }
        } else if (eventType == MicoSocketManager.EVENT_RELATION_RESULT) {
            //获取社交关系
            onUserRelationResult((RelationGetHandler.Result) extra[0]);
        } else if (eventType == MicoSocketManager.EVENT_RELATION_MODIFY_RESULT) {
            //修改社交关系
            onRelationModifyResult((RelationModifyHandler.Result) extra[0]);
        } else if (eventType == MicoSocketManager.EVENT_SOCIAL_STATUS_RESULT) {
            UserSocialStatusHandler.Result result = (UserSocialStatusHandler.Result) extra[0];
            // extra[1] tells whether a click started the request; pendingFlag is set on every
            // reply, success or not, and a later kick check re-sends the request only once it is
            // set.
            final boolean click = (boolean) extra[1];
            pendingFlag = true;
            // On failure an active loading state is ended by dismissing the card.
            if (!result.flag) {
                GameErrorHandler.handleRoomError(result.errorCode);
                if (loading) {
                    dismiss();
                    setLoading(false);
                }
            } else {
                socialStatus = result.socialStatus;
                userInGame = result.userInGame;
                socialStatusInGame = result.socialStatusInGame;
                reboundNeedCount = result.reboundNeedCount;
                reboundTotalCount = result.reboundTotalCount;

                // Example: a click with reboundNeedCount 1 and reboundTotalCount 4 shows 4;
                // without a click it shows 1.
                if (click) {
                    this.reboundShownCount = reboundTotalCount;
                } else {
                    this.reboundShownCount = reboundNeedCount;
                }

                // When userInGame is true socialStatusInGame is compared, otherwise socialStatus,
                // and a follow-up dialog opens only if loading was set by an earlier kick check.
                // Example: userInGame true, socialStatusInGame 3 and lastCheckedUid 5 opens
                // KickPeopleConfirmDialog with 3; lastCheckedUid 2 opens
                // MDBasePayDialogFragment.createKick instead.
                long lastCheckedUid = SensitiveWordFilter.lastCheckedUid;
                if (userInGame) {
                    showKickOutPeople(result.socialStatusInGame);

                    if (loading) {
                        dismiss();
                        setLoading(false);
                        // The card is dismissed first; without an activity there is no fragment
                        // manager for the next dialog, so the flow stops.
                        if (ObjectUtils.isNull(getActivity())) {
                            return;
                        }
                        if (lastCheckedUid >= result.socialStatusInGame) {
                            KickPeopleConfirmDialog.show(getActivity().getSupportFragmentManager(), true, socialStatusInGame, userInGame, user, roomId, reboundShownCount, reboundTotalCount);
                        } else {
                            MDBasePayDialogFragment.createKick(getActivity().getSupportFragmentManager(), true, socialStatus, socialStatusInGame, userInGame, user, roomId, reboundNeedCount, reboundTotalCount);
                        }
                    }
                } else {
                    showKickOutPeople(result.socialStatus);
                    if (loading) {
                        dismiss();
                        setLoading(false);
                        if (ObjectUtils.isNull(getActivity())) {
                            return;
                        }
                        if (lastCheckedUid >= result.socialStatus) {
                            KickPeopleConfirmDialog.show(getActivity().getSupportFragmentManager(), true, socialStatus, userInGame, user, roomId, reboundShownCount, reboundTotalCount);
                        } else {
                            MDBasePayDialogFragment.createKick(getActivity().getSupportFragmentManager(), true, socialStatus, socialStatusInGame, userInGame, user, roomId, reboundNeedCount, reboundTotalCount);
                        }
                    }
                }
            }
        } else if (eventType == MicoSocketManager.EVENT_KICK_CHECK) {
            //检擦踢人结果
            boolean checkResult = (boolean) extra[0];
            // extra[1] marks the target as in game and extra[2] tells whether a click started the
            // check; a check without a click only shows a toast naming the user.
            boolean inGame = (boolean) extra[1];
            boolean click = (boolean) extra[2];
            if (!click) {
                ToastUtils.show(ResUtils.getFormattedString(R.string.string_user_being_out, user.userName));
                return;
            }
            if (inGame) {
                this.reboundShownCount = reboundTotalCount;
            } else {
                this.reboundShownCount = reboundNeedCount;
            }
            long lastCheckedUid = SensitiveWordFilter.lastCheckedUid;
            // checkResult selects the in-game status, otherwise the plain one. A stored value
            // above 0 opens a kick dialog at once, using the same lastCheckedUid comparison as the
            // social-status branch; a value of 0 sets loading and re-requests the status, and the
            // social-status branch then opens the dialog from the reply.
            if (checkResult) {
                if (socialStatusInGame > 0) {
                    dismiss();
                    if (ObjectUtils.isNull(getActivity())) {
                        return;
                    }

                    if (lastCheckedUid >= socialStatusInGame) {
                        // checkResult is passed in the position where the social-status branch
                        // passes userInGame.
                        KickPeopleConfirmDialog.show(getActivity().getSupportFragmentManager(), true, socialStatusInGame, checkResult, user, roomId, reboundShownCount, reboundTotalCount);
                    } else {
                        MDBasePayDialogFragment.createKick(getActivity().getSupportFragmentManager(), true, socialStatus, socialStatusInGame, checkResult, user, roomId, reboundNeedCount, reboundTotalCount);
                    }
                } else {
                    setLoading(true);
                    if (pendingFlag) {
                        MicoSocketManager.getInstance().sendEvent(MicoSocketManager.USER_SOCIAL_STATUS_REQUEST, user.uid, roomId);
                    }
                }
            } else {
                if (socialStatus > 0) {
                    dismiss();
                    if (ObjectUtils.isNull(getActivity())) {
                        return;
                    }

                    if (lastCheckedUid >= socialStatus) {
                        KickPeopleConfirmDialog.show(getActivity().getSupportFragmentManager(), true, socialStatus, checkResult, user, roomId, reboundShownCount, reboundTotalCount);
                    } else {
                        MDBasePayDialogFragment.createKick(getActivity().getSupportFragmentManager(), true, socialStatus, socialStatusInGame, checkResult, user, roomId, reboundNeedCount, reboundTotalCount);
                    }
                } else {
                    setLoading(true);
                    if (pendingFlag) {
                        MicoSocketManager.getInstance().sendEvent(MicoSocketManager.USER_SOCIAL_STATUS_REQUEST, user.uid, roomId);
                    }
                }
            }

        } else if (eventType == MicoSocketManager.EVENT_SEAT_STATE) {
            // Seat state is applied only on the owner's own card.
            if (!MeService.isMe(user.uid)) {
                return;
            }

            GameStatus gameStatus = (GameStatus) extra[0];
            boolean kickSelf = (boolean) extra[1];
            setSeatState(gameStatus, kickSelf);
        } else if (eventType == MicoSocketManager.EVENT_HEADFRAME_RESULT) {
            onSetHeadframeResult((SetHeadframeHandler.Result) extra[0]);
        } else if (eventType == MicoSocketManager.EVENT_USER_INFO_REFRESH) {
            // Re-sends the same two requests that bindViews sends for the owner's own card, for
            // whichever user is shown.
            MicoSocketManager.getInstance().sendEvent(MicoSocketManager.USER_INFO_REQUEST, user.uid);
            MicoSocketManager.getInstance().sendEvent(MicoSocketManager.SEATED_STATE_QUERY);
        } else if (eventType == MicoSocketManager.EVENT_TOP_SHOW_RESULT) {
            String topShowFid = (String) extra[0];
            // The new fid is written to both user and the profile's basic info, so once it is
            // non-null later top-show taps return early.
            user.topShowFid = topShowFid;
            if (ObjectUtils.isNotNull(profileUser) && ObjectUtils.isNotNull(profileUser.getUserInfoBasic())) {
                profileUser.getUserInfoBasic().setTopShowFid(topShowFid);
            }
            showTopTopShow(topShowFid);

        }
    }

    @Override
    public int getLayoutId() {
        return R.layout.game_user_info_dialog_in_room;
    }
}
