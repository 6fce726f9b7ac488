/*
 * Shows a user's profile card outside a game room and keeps it in step with asynchronous results.
 * bindViews first sets the chat entry from the cached relation, then requests a fresh relation and
 * the full profile. The replies come back through Otto @Subscribe handlers, and all but the
 * relation handler ignore results that carry another sender tag. The chat button either opens a
 * chat or, when the card was opened from a QR scan, sends a friend apply or accept. The reply to
 * that request updates relationStatus and refreshes the kick/add button.
 */
package com.game.ui.dialog;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.ButterKnife;
import butterknife.OnClick;

import base.common.logger.TestLog;
import app.util.ObjectUtils;
import app.link.LinkHandler;

import com.game.friends.android.R;
import com.game.net.handler.RelationGetHandler;
import com.game.net.handler.RelationModifyHandler;
import com.game.sys.GameWebLinkHandler;
import com.lanvalix.data.model.GameType;
import com.lanvalix.model.protobuf.PbGameBuddy;
import com.lanvalix.model.service.MeService;
import com.lanvalix.model.service.RelationService;
import com.lanvalix.model.vo.user.Gendar;
import com.lanvalix.net.handler.UserProfileHandler;
import com.lanvalix.net.utils.ApiErrorHandler;
import com.lanvalix.api.UserProfileRequests;
import com.lanvalix.navigation.ChatNavigator;

import app.game.net.RelationApi;
import app.game.download.GameErrorHandler;
import com.squareup.otto.Subscribe;

import widget.ui.view.utils.TextViewUtils;
import widget.ui.view.utils.ViewVisibleUtils;

public class GameUserInfoDialog extends GameUserInfoBaseDialog {

    @OnClick({R.id.id_game_result_dialog_close, R.id.id_root_layout, R.id.id_user_info_go_user_room_tv})
    public void onAddViewClick(View view) {
        int id = view.getId();
        // The close button and a tap on the root layout both just dismiss the card.
        if (id == R.id.id_game_result_dialog_close || id == R.id.id_root_layout) {
            dismiss();
        } else if (id == R.id.id_user_info_go_user_room_tv) {
            TestLog.debug("gameuserInfo Dialog: " + needPropGuide);
            // When needPropGuide is set, the guide-room link is built from the game id narrowed to
            // int; otherwise the room link is built from roomId as a string. The dialog is
            // dismissed after either link is opened.
            if (needPropGuide) {
                LinkHandler.openLink(getActivity(), GameWebLinkHandler.buildGuideRoomUrl((int) extendInfo.gameId));
            } else {
                LinkHandler.openLink(getActivity(), GameWebLinkHandler.buildRoomUrl(String.valueOf(extendInfo.roomId)));
            }
            dismiss();
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View viewRoot = inflater.inflate(getLayoutId(), container, false);
        // Binding has to happen before bindViews, because bindViews reads bound fields such as
        // userInfoChatPb and userInfoChatTv.
        ButterKnife.bind(this, viewRoot);
        bindViews(viewRoot);
        return viewRoot;
    }

    @Override
    public int getLayoutId() {
        return R.layout.game_user_info_dialog;
    }

    @Subscribe
    public void onRelationModifyHandlerResult(RelationModifyHandler.Result result) {
        // resolveTag() marks requests sent by this dialog, so replies to other screens' relation
        // changes are dropped here.
        if (!result.isSenderEqualTo(resolveTag())) {
            return;
        }
        if (ObjectUtils.isNotNull(user) && user.uid == result.toUid) {
            // On success, the new status is stored. On failure, only an apply gets feedback: error
            // code 1 with a nonzero limit opens the friend-limit dialog, and other codes show the
            // generic API error. Failed accepts are not reported.
            if (result.flag) {
                //修改成功
                relationStatus = result.gameBuddyRelationStatus;
            } else {
                if (result.gameBuddyRelationOpt == PbGameBuddy.GameBuddyRelationOpt.kApply) {
                    // 错误码1：好友数量已达上限
                    if (1 == result.errorCode && result.friendsLimitCount != 0) {
                        GameFriendsCountLimitDialog.newInstance(getFragmentManager(), result.friendsLimitCount);
                    } else {
                        ApiErrorHandler.showApiError(result.errorCode);
                    }
                }
            }
            // Runs after both success and failure for this user, so the button is redrawn from
            // relationStatus whatever the outcome.
            bindKickAddButton();
        }
    }

    @Subscribe
    @Override
    public void onUserInfoResult(UserProfileHandler.Result result) {
        if (!result.isSenderEqualTo(resolveTag())) {
            return;
        }
        // The base handler runs only when the request succeeded and a profile is present. A
        // successful flag with a null profile goes to the error path as well.
        if (result.flag && ObjectUtils.isNotNull(result.profileUser)) {
            super.onUserInfoResult(result);
        } else {
            GameErrorHandler.showErrorCode(result.errorCode);
        }
    }

    @Subscribe
    @Override
    public void onUserRelationResult(RelationGetHandler.Result result) {
        // This handler does not filter by sender tag. Any successful relation result whose toUid
        // matches the shown user is applied, and only when the optional chat text view exists in
        // this layout.
        if (result.flag && ObjectUtils.isNotNull(userInfoChatTv) && user.uid == result.toUid) {
            // In QR-scan mode the status drives the add button; otherwise it only shows the chat
            // entry when both users are buddies and hides it in every other case.
            if (fromScanQrCode) {
                relationStatus = result.gameBuddyRelationStatus;
                bindKickAddButton();
            } else {
                if (PbGameBuddy.GameBuddyRelationStatus.kRelationBuddy == result.gameBuddyRelationStatus) {
                    ViewVisibleUtils.setVisibleGone(userInfoChatView, true);
                } else {
                    ViewVisibleUtils.setVisibleGone(userInfoChatView, false);
                }
            }
        }
    }

    @Override
    public void bindViews(View view) {
        super.bindViews(view);
        // The chat progress bar starts hidden; it is shown only while a QR-scan apply or accept is
        // in flight.
        ViewVisibleUtils.setVisibleGone(userInfoChatPb, false);
        if (ObjectUtils.isNotNull(user)) {
            // Opened from a chat, the chat entry is hidden with the invisible variant rather than
            // gone, and no relation request is sent.
            if (fromChat) {
                ViewVisibleUtils.setVisibleInVisible(userInfoChatView, false);
            } else {
                // The cached status gives an immediate visibility. getRelation then asks for the
                // current one, and its reply lands in onUserRelationResult.
                PbGameBuddy.GameBuddyRelationStatus status = RelationService.getGameBuddyRelationStatus(user.uid);
                if (PbGameBuddy.GameBuddyRelationStatus.kRelationBuddy == status) {
                    ViewVisibleUtils.setVisibleGone(userInfoChatView, true);
                } else {
                    ViewVisibleUtils.setVisibleGone(userInfoChatView, false);
                }
                RelationApi.getRelation(resolveTag(), user.uid);
            }
            // No listener is set on the user's own card or when the layout has no chat text view.
            if (!MeService.isMe(user.uid) && ObjectUtils.isNotNull(userInfoChatTv)) {
                userInfoChatTv.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // In QR-scan mode, status None sends an apply and BeApply sends an accept.
                        // Both clear the text and show the progress bar until the modify result
                        // arrives. Any other status, such as already buddies, does nothing.
                        // Outside QR-scan mode the tap opens the chat and dismisses the card.
                        if (fromScanQrCode) {
                            if (ObjectUtils.isNotNull(relationStatus)) {
                                if (PbGameBuddy.GameBuddyRelationStatus.kRelationNone == relationStatus) {
                                    TextViewUtils.setText(userInfoChatTv, "");
                                    ViewVisibleUtils.setVisibleGone(userInfoChatPb, true);
                                    if (ObjectUtils.isNotNull(user)) {
                                        RelationApi.modifyRelation(resolveTag(), user.uid, PbGameBuddy.GameBuddyRelationOpt.kApply);
                                    }
                                } else if (PbGameBuddy.GameBuddyRelationStatus.kRelationBeApply == relationStatus) {
                                    TextViewUtils.setText(userInfoChatTv, "");
                                    ViewVisibleUtils.setVisibleGone(userInfoChatPb, true);
                                    if (ObjectUtils.isNotNull(user)) {
                                        RelationApi.modifyRelation(resolveTag(), user.uid, PbGameBuddy.GameBuddyRelationOpt.kAccept);
                                    }
                                }
                            }
                        } else
                            {
                            ChatNavigator.openChat(getActivity(), user.uid);
                            dismiss();
                        }
                    }
                });
            }
            // The go-to-room entry needs all four conditions. For example, a supported game with
            // roomId 0 keeps it hidden, as does a non-friend in a valid room.
            ViewVisibleUtils.setVisibleGone(userInfoGoUserGameRoomView,
                    ObjectUtils.isNotNull(extendInfo)
                            && GameType.valueOf((int) extendInfo.gameId) != GameType.NotSupport
                            && extendInfo.roomId != 0L
                            && RelationService.isFriend(user.uid));

            if (ObjectUtils.isNotNull(extendInfo)) {
                // Only the label wording depends on gender; visibility was decided above.
                if (Gendar.Female == extendInfo.getGendar()) {
                    TextViewUtils.setText(userInfoGoUserGameRoomTv, R.string.string_game_friend_go_game_room_female);
                } else {
                    TextViewUtils.setText(userInfoGoUserGameRoomTv, R.string.string_game_friend_go_game_room);
                }
            }

            // The profile is always requested last; its reply goes to onUserInfoResult.
            UserProfileRequests.loadUserProfile(resolveTag(), user.uid);
        }
    }
}
