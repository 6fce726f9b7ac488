/*
 * Simple dialog offering help with a payment problem by relating the user to one fixed account and
 * opening a chat with it. bindViews picks that account's uid by whether the test API is enabled,
 * then either sends a relation query through the socket manager or reads the cached status and,
 * when it is not buddy, asks RelationApi. Results arrive through onEvent, registered in onAttach
 * and removed in onDetach, and are filtered by target uid before updating the progress and text
 * views. Tapping the option view opens a private chat for a buddy or sends an apply request
 * otherwise.
 */
package com.game.ui.dialog;

import core.app.json.JsonBuilder;
import android.content.Context;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import app.game.net.RelationApi;
import app.util.ObjectUtils;

import com.game.friends.android.R;
import com.game.net.handler.RelationGetHandler;
import com.game.net.handler.RelationModifyHandler;
import com.game.ui.chatroom.PrivateChatRoomActivity;
import com.game.ui.gameroom.GameRoomActivity;
import com.lanvalix.common.logger.PayLog;
import com.lanvalix.constants.UrlConstants;
import com.lanvalix.md.base.ui.MDSimpleDialogFragment;
import com.lanvalix.micosocket.MicoSocketManager;
import com.lanvalix.model.protobuf.PbGameBuddy;
import com.lanvalix.model.service.RelationService;
import com.lanvalix.model.vo.message.ConvType;
import com.lanvalix.model.vo.newmsg.TalkType;
import com.lanvalix.net.utils.ApiErrorHandler;
import com.lanvalix.navigation.ChatNavigator;

import com.squareup.otto.Subscribe;

import widget.ui.view.utils.TextViewUtils;
import widget.ui.view.utils.ViewVisibleUtils;

public class PayNeedHelpDialog extends MDSimpleDialogFragment implements MicoSocketManager.MicoSocketListener {

    @BindView(R.id.id_game_tip_opt_progress_pb)
    View progressView;

    @BindView(R.id.id_game_tip_opt_view)
    View gameTipOptView;
    @BindView(R.id.id_game_tip_opt_tv)
    TextView tipOptTv;
    @BindView(R.id.id_game_tip_desc_tv)
    TextView topDescTv;

    private long targetUid;
    /**
     * Last known relation with targetUid; null until a lookup or cached value sets it, and the
     * option view ignores taps while it is null.
     */
    private PbGameBuddy.GameBuddyRelationStatus relationStatus;

    //是否全屏
    protected boolean fullScreen = false;
    //是否只查询关系，不做其他调整
    protected boolean relationQueryOnly = false;

    @Override
    public void bindViews(View view) {
        if (fullScreen) {
            getDialog().getWindow().requestFeature(Window.FEATURE_NO_TITLE);
            getDialog().getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        }
        // One fixed account uid for the test API and another otherwise; every result handler
        // compares incoming results against this value.
        targetUid = UrlConstants.isTestApiEnabled() ? 696076760237056001L : 696074812436357121L;

        // Query-only mode hides the option view while keeping its space, until a successful
        // relation result reveals it.
        if (relationQueryOnly) {
            ViewVisibleUtils.setVisibleInVisible(gameTipOptView, false);
            MicoSocketManager.getInstance().sendEvent(MicoSocketManager.USER_RELATION_REQUEST, targetUid);
        } else {
            // A cached buddy status is shown immediately with no request; any other cached value,
            // including null, triggers a fetch whose result arrives in onRelationGetHandler.
            relationStatus = RelationService.getGameBuddyRelationStatus(targetUid);
            if (PbGameBuddy.GameBuddyRelationStatus.kRelationBuddy == relationStatus) {
                showRelationStatus(relationStatus);
            } else {
                RelationApi.getRelationWithContact(resolveTag(), targetUid, null, false, null);
            }
        }
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        MicoSocketManager.getInstance()
                .addListener(this, MicoSocketManager.EVENT_RELATION_MODIFY_RESULT)
                .addListener(this, MicoSocketManager.EVENT_RELATION_RESULT);
    }

    @Override
    public void onDetach() {
        super.onDetach();
        MicoSocketManager.getInstance()
                .removeListener(this, MicoSocketManager.EVENT_RELATION_MODIFY_RESULT)
                .removeListener(this, MicoSocketManager.EVENT_RELATION_RESULT);
    }

    @Subscribe
    public void onRelationGetHandler(RelationGetHandler.Result result) {
        // A null progressView means the views are not bound, so a result arriving then is dropped.
        if (!ObjectUtils.isNotNull(progressView)) {
            return;
        }
        if (result.toUid != targetUid) {
            return;
        }
        // A failed result keeps the previous relationStatus, and outside query-only mode that old
        // status is shown again.
        if (result.flag) {
            relationStatus = result.gameBuddyRelationStatus;
        }
        if (relationQueryOnly) {
            if (result.flag) {
                ViewVisibleUtils.setVisibleInVisible(gameTipOptView, true);
                showRelationStatus(result.gameBuddyRelationStatus);
            } else {
                ViewVisibleUtils.setVisibleGone(progressView, false);
                ViewVisibleUtils.setVisibleGone(tipOptTv, true);
            }
        } else {
            showRelationStatus(relationStatus);
        }
        if (!result.flag) {
            ApiErrorHandler.showApiError(result.errorCode);
        } else {
            // isNotifyMsg asks for the chat to open right after a successful lookup;
            // openPrivateChat still does nothing unless the new status is buddy.
            if (result.isNotifyMsg) {
                openPrivateChat();
            }
        }
    }

    @Subscribe
    public void onRelationModifyHandler(RelationModifyHandler.Result result) {
        if (!ObjectUtils.isNotNull(progressView)) {
            return;
        }
        if (result.toUid != targetUid) {
            return;
        }

        PayLog.d("PayNeedHelpDialog result.flag:" + result.flag);
        // Only failures touch the views here, swapping the spinner back through showRelationStatus
        // with the returned status; a success leaves the views as they are.
        if (!result.flag) {
            showRelationStatus(result.gameBuddyRelationStatus);
            ApiErrorHandler.showApiError(result.errorCode);
        }
    }


    @OnClick({R.id.id_root_layout, R.id.id_game_tip_opt_view, R.id.id_close_iv})
    public void onViewClick(View view) {
        int id = view.getId();
        if (id == R.id.id_game_tip_opt_view) {
            //查询或添加关系
            if (progressView.getVisibility()
                    != View.VISIBLE
                    && !ObjectUtils.isNull(relationStatus)) {

                if (PbGameBuddy.GameBuddyRelationStatus.kRelationBuddy == relationStatus) {
                    openPrivateChat();
                } else {
                    // The label is swapped for the spinner until a modify or relation result
                    // restores it through showRelationStatus.
                    ViewVisibleUtils.setVisibleGone(progressView, true);
                    ViewVisibleUtils.setVisibleGone(tipOptTv, false);
                    // In a full-screen game room the request goes through the socket manager as an
                    // apply operation; anywhere else it goes through RelationApi with a JSON body
                    // whose type is 1.
                    if (fullScreen && getActivity() instanceof GameRoomActivity) {
                        MicoSocketManager.getInstance().sendEvent(MicoSocketManager.USER_RELATION_MODIFY_REQUEST,
                                targetUid, PbGameBuddy.GameBuddyRelationOpt.kApply.getNumber());
                    } else {
                        PayLog.d("PayNeedHelpDialog isFriends:false, uid:" + targetUid);
                        JsonBuilder paramBuilder = new JsonBuilder();
                        paramBuilder.put("type", 1);
                        String tag = resolveTag();
                        paramBuilder.finish();
                        RelationApi.applyRelation(tag, targetUid, paramBuilder.toString());

                    }
                }
            }
        } else if (id == R.id.id_close_iv || id == R.id.id_root_layout) {
            this.dismiss();
        }
    }

    /**
     * Records the status and swaps the spinner back for the label. Both texts are the same for
     * every status, so only relationStatus decides what a later tap does.
     */
    private void showRelationStatus(PbGameBuddy.GameBuddyRelationStatus status) {
        relationStatus = status;
        ViewVisibleUtils.setVisibleGone(progressView, false);
        ViewVisibleUtils.setVisibleGone(tipOptTv, true);
        TextViewUtils.setText(tipOptTv, R.string.string_game_recharge_trouble_tip_3);
        TextViewUtils.setText(topDescTv, R.string.string_game_recharge_trouble_tip_4);
    }

    @Override
    public void onEvent(int event, Object... args) {
        if (event == MicoSocketManager.EVENT_RELATION_MODIFY_RESULT) {
            onRelationModifyHandler((RelationModifyHandler.Result) args[0]);
        } else if (event == MicoSocketManager.EVENT_RELATION_RESULT) {
            onRelationGetHandler((RelationGetHandler.Result) args[0]);
        }
    }

    private void openPrivateChat() {
        // In full-screen mode the host activity opens the single chat itself, and only
        // PrivateChatRoomActivity and GameRoomActivity are handled; otherwise ChatNavigator opens
        // the chat.
        if (PbGameBuddy.GameBuddyRelationStatus.kRelationBuddy == relationStatus) {
            dismiss();
            if (fullScreen) {
                if (getActivity() instanceof PrivateChatRoomActivity) {
                    ((PrivateChatRoomActivity) getActivity()).openSingleChat(targetUid, ConvType.SINGLE, TalkType.C2CTalk);
                } else if (getActivity() instanceof GameRoomActivity) {
                    ((GameRoomActivity) getActivity()).openSingleChat(targetUid, ConvType.SINGLE, TalkType.C2CTalk);
                }
            } else {
                ChatNavigator.openChat(getActivity(), targetUid);
            }
        }
    }

    @Override
    public int getLayoutId() {
        return R.layout.game_pay_need_help_dialog_layout;
    }
}
