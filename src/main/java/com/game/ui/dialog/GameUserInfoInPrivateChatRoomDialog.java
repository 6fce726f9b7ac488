/*
 * Shows a user's card inside a game room and drives the room actions on it: shielding, top-show
 * props, add friend and kick. bindViews queries the kick cost (social status), the profile and the
 * relation. Replies arrive through Otto handlers, which filter by resolveTag(), and through
 * MicoSocketManager events, which are registered only between onAttach and onDetach. Kicking takes
 * two steps: the kick button sends KICK_USER, and a KICK_USER_PERMIT event then opens either a
 * confirm dialog or a pay dialog, depending on coin balance against the cost. If the cost is not
 * yet known, the dialog first enters a loading state and the social-status reply finishes the
 * flow.
 */
package com.game.ui.dialog;

import core.app.json.JsonBuilder;
import android.content.Context;
import android.os.Bundle;
import android.view.View;

import butterknife.OnClick;

import app.util.ObjectUtils;
import app.util.ResUtils;

import com.game.friends.android.R;
import com.game.net.apihandler.SetHeadframeHandler;
import com.game.net.apihandler.UserSocialStatusHandler;
import com.game.net.handler.RelationGetHandler;
import com.game.net.handler.RelationModifyHandler;
import com.game.ui.gameroom.GameMessengerType;
import com.game.ui.gameroom.GameRoomBundles;
import com.game.ui.gameroom.service.GameRoomManager;
import com.game.ui.gameroom.msg.RoomViewFinder;
import com.lanvalix.dialog.ToastUtils;
import com.lanvalix.data.model.GameType;
import com.lanvalix.micosocket.MicoSocketManager;
import com.lanvalix.model.pref.extend.MeExtendPref;
import com.lanvalix.model.protobuf.PbGameBuddy;
import com.lanvalix.model.service.MeService;
import com.lanvalix.net.handler.UserProfileHandler;
import com.lanvalix.api.UserProfileRequests;

import app.game.net.RelationApi;
import app.game.net.GameUserRequests;
import app.game.download.GameErrorHandler;
import com.squareup.otto.Subscribe;

import widget.ui.view.utils.TextViewUtils;
import widget.ui.view.utils.ViewVisibleUtils;


public class GameUserInfoInPrivateChatRoomDialog extends GameUserInfoBaseDialog implements MicoSocketManager.MicoSocketListener{

    /**
     * Kick cost from the last successful social-status result. It stays 0 until then, and 0 sends
     * a permitted kick down the loading path in onEvent.
     */
    private long socialStatusCost = 0;
    /**
     * Both counts are only copied from the social-status result and passed unchanged to the
     * confirm or pay dialog.
     */
    private long reboundNeedCount = 0;  //免费踢人的剩余次数
    private long reboundTotalCount = 0; // 总共免费踢人次数

    @OnClick({R.id.id_game_result_dialog_close, R.id.id_root_layout, R.id.id_toptop_show,R.id.id_user_info_report_iv})
    public void onAddViewClick(View v) {
        switch (v.getId()) {
            case R.id.id_game_result_dialog_close:
            // The close button and the root layout both dismiss the card.
            case R.id.id_root_layout: {
                dismiss();
            } break;
            case R.id.id_toptop_show: { //道具
                // The top-show picker opens only on the user's own card when no top-show fid is
                // set. If profile data exists, its fid must also be null or empty; if it does not,
                // the event is sent without that second check.
                if (ObjectUtils.isNull(user.topShowFid)
                    && MeService.isMe(user.uid)) {
                    if (ObjectUtils.isNotNull(profileUser) &&
                        ObjectUtils.isNotNull(profileUser.getUserInfoBasic())) {
                        if (ObjectUtils.isNull(profileUser.getUserInfoBasic().getTopShowFid())
                            || "".equals(profileUser.getUserInfoBasic().getTopShowFid())) {
                            MicoSocketManager.getInstance().sendEvent(MicoSocketManager.OPEN_TOP_SHOW);
                        }
                    } else {
                        MicoSocketManager.getInstance().sendEvent(MicoSocketManager.OPEN_TOP_SHOW);
                    }
                }
            } break;
            case R.id.id_user_info_report_iv: {
                if (GameRoomManager.getInstance().containsUser(user)) {
                    //	如果用户在屏蔽列表里，则移出屏蔽名单
                    GameRoomManager.getInstance().removeUser(user);
                } else {
                    //	如果用户没在屏蔽列表里，则加入屏蔽名单
                    GameRoomManager.getInstance().addUser(user);
                }
                // Name colour follows VIP level (above 0 or not) and is reset after the shield
                // toggle, before the name and shield tip are redrawn.
                if (user.vipLevel > 0) {
                    userNameTv.setTextColor(ResUtils.getColor2(R.color.colorF64B5D));
                } else {
                    userNameTv.setTextColor(ResUtils.getColor2(R.color.color1D212C));
                }
                bindUserName();
                bindShieldedTip();
                // The listener gets the uid on both shielding and unshielding.
                if (ObjectUtils.isNotNull(kickOutListener)) {
                    kickOutListener.onKickOut(user.uid);
                }
            } break;
        }
    }

    @Subscribe
    public void onRelationGetHandler(RelationGetHandler.Result result) {
        if (!result.isSenderEqualTo(resolveTag())) {
            return;
        }
        // A failure is reported as a room error, but the result is still passed to the base
        // relation handler, which checks flag itself.
        if (!result.flag) {
            GameErrorHandler.handleRoomError(result.errorCode);
        }
        super.onUserRelationResult(result);
    }

    @Subscribe
    public void onRelationModifyHandler(RelationModifyHandler.Result result) {
        if (!result.isSenderEqualTo(resolveTag())) {
            return;
        }
        onRelationModifyResult(result);
    }

    @Subscribe
    public void onSetHeadframeHandlerResult(SetHeadframeHandler.Result result) {
        if (!result.isSenderEqualTo(resolveTag())) {
            return;
        }

        onSetHeadframeResult(result);
    }


    @Subscribe
    public void onUserProfileHandler(UserProfileHandler.Result result) {
        if (!result.isSenderEqualTo(resolveTag())) {
            return;
        }
        // On failure the code goes to both handleRoomError and showErrorCode. A successful reply
        // with a null profile reaches only showErrorCode.
        if (!result.flag) {
            GameErrorHandler.handleRoomError(result.errorCode);
        }
        if (result.flag && ObjectUtils.isNotNull(result.profileUser)) {
            super.onUserInfoResult(result);
        } else {
            GameErrorHandler.showErrorCode(result.errorCode);
        }
    }

    @Subscribe
    public void onUserSocialStatusHandler(UserSocialStatusHandler.Result result) {
        if (!result.isSenderEqualTo(resolveTag())) {
            return;
        }
        // Set on every reply from this dialog, success or failure; onEvent checks it before
        // sending another social-status query.
        pendingFlag = true;
        if (!result.flag) {
            GameErrorHandler.handleRoomError(result.errorCode);
            // loading means a permitted kick is waiting for the cost; on failure that wait ends by
            // dismissing the card.
            if (loading) {
                dismiss();
                setLoading(false);
            }
        } else {
            socialStatusCost = result.socialStatus;
            reboundNeedCount = result.reboundNeedCount;
            reboundTotalCount = result.reboundTotalCount;
            // Cost and free-kick counts are stored first, so a later KICK_USER_PERMIT can use them
            // without another query.
            showKickOutPeople(socialStatusCost);
            // Finishes a kick that was waiting on this reply. For example, with 100 coins and a
            // cost of 80 the confirm dialog opens; with 50 coins the pay dialog opens, getting the
            // cost in both of its amount arguments.
            if (loading) {
                dismiss();
                setLoading(false);
                long currentMicoGold = MeExtendPref.getMicoCoin();
                if (currentMicoGold >= socialStatusCost) {
                    KickPeopleConfirmDialog.show(getActivity().getSupportFragmentManager(),
                            false,
                            socialStatusCost,
                            false,
                            user,
                            roomId,
                            reboundNeedCount,
                            reboundTotalCount);
                } else {
                    MDBasePayDialogFragment.createKick(getActivity().getSupportFragmentManager(),
                            false,
                            socialStatusCost,
                            socialStatusCost,
                            false,
                            user,
                            roomId,
                            reboundNeedCount,
                            reboundTotalCount);
                }
            }
        }
    }

    @Override
    public void bindViews(View view) {
        super.bindViews(view);
        if (ObjectUtils.isNotNull(user)) {
            // A zero uid stops all requests after the base views are bound.
            if (ObjectUtils.isZeroLong(user.uid)) {
                return;
            }
            // The kick-cost query is sent for every user, including the viewer. The relation
            // request and the add/kick listeners are set only for other users.
            GameUserRequests.queryUserSocialStatus(resolveTag(), roomId, user.uid);
            sendRequest(GameRoomBundles.uidArgs(user.uid), GameMessengerType.sendUserInfoRequest);
            if (!MeService.isMe(user.uid)) {
                sendRequest(GameRoomBundles.uidArgs(user.uid), GameMessengerType.sendUserRelationRequest);
                RoomViewFinder.setUserInfoAddAndKickClickListeners(gameUserInfoKickAddLayoutVs, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Nothing happens until a relation status is known. None sends an apply
                        // tagged with GameType.Children's value as the game id. BeApply sends an
                        // accept with game id 0, which sendRequest leaves out of the JSON. Both
                        // clear the add label and show its progress bar.
                        if (ObjectUtils.isNotNull(relationStatus)) {
                            if (PbGameBuddy.GameBuddyRelationStatus.kRelationNone == relationStatus) {
                                sendRequest(GameRoomBundles.gameOptionsArgs(user.uid, PbGameBuddy.GameBuddyRelationOpt.kApply.getNumber(),
                                        GameType.Children.value), GameMessengerType.sendUserRelationModifyRequest);
                                TextViewUtils.setText(RoomViewFinder.getUserInfoAddText(gameUserInfoKickAddLayoutVs, false),
                                        "");
                                ViewVisibleUtils.setVisibleGone(RoomViewFinder.getRelationModifyProgress(gameUserInfoKickAddLayoutVs, false), true);
                            } else if (PbGameBuddy.GameBuddyRelationStatus.kRelationBeApply == relationStatus) {
                                TextViewUtils.setText(RoomViewFinder.getUserInfoAddText(gameUserInfoKickAddLayoutVs, false),
                                        "");
                                ViewVisibleUtils.setVisibleGone(RoomViewFinder.getRelationModifyProgress(gameUserInfoKickAddLayoutVs, false), true);
                                sendRequest(GameRoomBundles.gameOptionsArgs(user.uid, PbGameBuddy.GameBuddyRelationOpt.kAccept.getNumber(), 0),
                                        GameMessengerType.sendUserRelationModifyRequest);
                            }
                        }
                    }
                }, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The kick tap only sends KICK_USER with the uid; the dialog then waits
                        // for KICK_USER_PERMIT in onEvent before showing any kick dialog.
                        MicoSocketManager
                                .getInstance()
                                .sendEvent(MicoSocketManager.KICK_USER,
                                        new Object[]{user.uid});
                    }
                });
            }
        }
    }

    @Override
    public int getLayoutId() {
        return R.layout.game_user_info_dialog_in_room;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // addListener returns the manager, so the three registrations chain. onDetach removes the
        // same three events, and the two lists must be kept matching.
        MicoSocketManager
                .getInstance()
                .addListener(this,
                        MicoSocketManager.KICK_USER_PERMIT)
                .addListener(this,
                        MicoSocketManager.REFRESH_USER_PROFILE)
                .addListener(this,
                        MicoSocketManager.TOP_SHOW_CHANGED);
    }

    @Override
    public void onDetach() {
        super.onDetach();
        MicoSocketManager
                .getInstance()
                .removeListener(this,
                        MicoSocketManager.KICK_USER_PERMIT)
                .removeListener(this,
                        MicoSocketManager.REFRESH_USER_PROFILE)
                .removeListener(this,
                        MicoSocketManager.TOP_SHOW_CHANGED);
    }

    @Override
    public void onEvent(int eventCode, Object... args) {
        if (eventCode == MicoSocketManager.KICK_USER_PERMIT) {
            // args[0] must be a Boolean; it is unboxed here.
            boolean permit = (boolean) args[0];
            if (permit) {
                long currentMicoGold = MeExtendPref.getMicoCoin();
                // A known cost dismisses the card and picks a dialog by balance, the same way the
                // social-status handler does. A cost of 0, whether not loaded yet or actually
                // returned as 0, instead turns on loading and re-queries only when pendingFlag is
                // set.
                if (socialStatusCost > 0) {
                    dismiss();
                    if (currentMicoGold >= socialStatusCost) {
                        KickPeopleConfirmDialog.show(getActivity().getSupportFragmentManager(),
                                false,
                                socialStatusCost,
                                false,
                                user,
                                roomId,
                                reboundNeedCount,
                                reboundTotalCount);
                    } else {
                        MDBasePayDialogFragment.createKick(getActivity().getSupportFragmentManager(),
                                false,
                                socialStatusCost,
                                socialStatusCost,
                                false,
                                user,
                                roomId,
                                reboundNeedCount,
                                reboundTotalCount);
                    }
                } else {
                    setLoading(true);
                    if (pendingFlag) {
                        GameUserRequests.queryUserSocialStatus(resolveTag(), roomId, user.uid);
                    }
                }
            } else {
                // A refused kick only shows a toast with the user's name.
                String message = ResUtils.getFormattedString(R.string.string_user_being_out, user.userName);
                ToastUtils.showToast(message);
            }
        } else if (eventCode == MicoSocketManager.REFRESH_USER_PROFILE) {
            // Reloads the profile; the reply goes to onUserProfileHandler.
            UserProfileRequests.loadUserProfile(resolveTag(), user.uid);
        } else if (eventCode == MicoSocketManager.TOP_SHOW_CHANGED) {
            // The new fid is written to both user and profile basic info, so the top-show click
            // check above sees it before the view is refreshed.
            String fid = (String) args[0];
            user.topShowFid = fid;
            if (ObjectUtils.isNotNull(profileUser) &&
                    ObjectUtils.isNotNull(profileUser.getUserInfoBasic())) {
                profileUser.getUserInfoBasic().setTopShowFid(fid);
            }

            showTopTopShow(fid);
        }
    }

    public void sendRequest(Bundle bundle, GameMessengerType type) {
        // Every request needs a nonzero "uid" in the bundle; with a zero uid, nothing is sent.
        long uid = bundle.getLong("uid");
        if (ObjectUtils.isZeroLong(uid)) {
            return;
        }
        if (GameMessengerType.sendUserInfoRequest == type) {
            UserProfileRequests.loadUserProfile(resolveTag(), uid);
        } else if (GameMessengerType.sendUserRelationRequest == type) {
            RelationApi.getRelation(resolveTag(), uid);
        } else if(GameMessengerType.sendUserRelationModifyRequest == type) {
            // "options" holds the enum number, converted back to GameBuddyRelationOpt; "gameid" is
            // optional.
            int gameid = bundle.getInt("gameid");
            int options = bundle.getInt("options");
            PbGameBuddy.GameBuddyRelationOpt optionType = PbGameBuddy.GameBuddyRelationOpt.valueOf(options);

            JsonBuilder builder = new JsonBuilder();
            // The JSON gets a "gameid" entry only when it is nonzero. With the accept's 0 the JSON
            // has no entries, while an apply carries GameType.Children's value as a string.
            if (!ObjectUtils.isZeroLong(gameid)) {
                builder.put("gameid", String.valueOf(gameid));
            }
            builder.build();
            RelationApi.modifyRelationWithSource(resolveTag(),
                    uid,
                    optionType,
                    PbGameBuddy.GameBuddySource.kFromGame,
                    builder.toString());
        }
    }
}
