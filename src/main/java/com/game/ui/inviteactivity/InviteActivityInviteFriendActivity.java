/*
 * Invitation screen built from the friend list passed in the intent under "tag". A marker entry is
 * appended to that list. The screen then inflates either a list of invited friends or, when there
 * is no real friend, an introduction with WhatsApp, Messenger and system share buttons. Clicks
 * that need server data show loadingDialog and call InviteApi tagged with getActivityName. The
 * Otto subscriber methods match that tag, dismiss the dialog, and then open the next screen or
 * show the error. Reward events mark the matching friend as no longer claimable.
 */
package com.game.ui.inviteactivity;

import android.graphics.Paint;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.RecyclerView;

import app.util.AppInstallUtils;
import app.util.ObjectUtils;
import app.share.util.ShareUtils;

import base.sys.share.model.ShareSource;
import base.sys.share.model.ShareTarget;
import base.sys.share.model.SharePlatform;

import butterknife.BindView;

import com.game.friends.android.R;
import com.game.model.activity.InviteFriend;
import com.game.net.apihandler.InviteCheckingListHandler;
import com.game.net.apihandler.InviteFriendDetailHandler;
import com.game.sys.share.ShareDialogs;
import com.game.ui.adapter.InviteFriendAdapter;
import com.game.ui.util.ViewStubUtils;
import com.game.ui.util.event.RewardSuccessEvent;
import com.game.widget.GameViewStub;
import com.lanvalix.md.base.ui.MDBaseFullScreenActivity;
import com.lanvalix.net.utils.ApiErrorHandler;
import com.lanvalix.ui.click.RecyclerClickListener;
import com.lanvalix.navigation.MainNavigator;
import com.lanvalix.dialog.ProgressDialog;

import com.squareup.otto.Subscribe;
import app.game.net.InviteApi;
import app.pref.GameActivityPref;

import java.util.ArrayList;
import java.util.List;

import widget.md.view.layout.CommonToolbar;
import widget.md.view.swiperefresh.ExtendRecyclerView;
import widget.md.view.swiperefresh.RecyclerSwipeLayout;
import widget.ui.textview.MicoTextView;
import widget.ui.view.utils.TextViewUtils;
import widget.ui.view.utils.ViewUtil;
import widget.ui.view.utils.ViewVisibleUtils;

public class InviteActivityInviteFriendActivity extends MDBaseFullScreenActivity implements CommonToolbar.OnToolbarClickListener {

    @BindView(R.id.id_common_toolbar)
    CommonToolbar commonToolbar;

    @BindView(R.id.id_reward_tips_tv)
    MicoTextView rewardTipsTv;

    @BindView(R.id.id_invite_friend_list_view_stub)
    GameViewStub inviteFriendListViewStub;

    @BindView(R.id.id_invite_introduction_view_stub)
    GameViewStub inviteIntroductionViewStub;

    @BindView(R.id.id_invite_tv)
    MicoTextView inviteTv;

    private ProgressDialog loadingDialog;

    /**
     * Holds the intent friends plus the trailing invite-more marker. The adapter shows this list,
     * and onReceiveRewardSuccessEvent searches it.
     */
    private List<InviteFriend> inviteFriends = new ArrayList<>();
    /**
     * Only set when the friend list is shown, so it stays null on the introduction path.
     */
    private InviteFriendAdapter inviteAdapter;
    private View footerView;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_invite_activity_invite_friend);
        initData();
    }

    private void initData() {
        loadingDialog = new ProgressDialog(this);
        commonToolbar.setToolbarClickListener(this);
        inviteFriends.addAll(getIntent().getParcelableArrayListExtra("tag"));
        // trailing entry that opens the invite/share action
        InviteFriend inviteFriend = new InviteFriend();
        inviteFriend.inviteMore = true;
        inviteFriends.add(inviteFriend);
        // The marker is always added, so more than one entry means at least one real friend. An
        // empty intent list gives size 1 and the introduction.
        if (inviteFriends.size() > 1) {
            showFriendList();
        } else {
            showInviteIntroduction();
        }
    }

    private void showFriendList() {
        TextViewUtils.setText(inviteTv, R.string.string_i_invited);
        TextViewUtils.setText(rewardTipsTv, R.string.string_invite_friend_reward_tips);
        View view = ViewStubUtils.inflateStub(inviteFriendListViewStub, true);
        if (ObjectUtils.isNull(view)) {
            return;
        }
        RecyclerSwipeLayout recyclerSwipeLayout = view.findViewById(R.id.id_refresh_layout);
        if (ObjectUtils.isNull(recyclerSwipeLayout)) {
            return;
        }
        inviteAdapter = new InviteFriendAdapter(this);
        // The clicked row's InviteFriend comes from its info_tag tag. The marker row opens the
        // share dialog when WhatsApp or Messenger is installed, and the system share sheet
        // otherwise. A real friend requests its details, which are answered in
        // onInviteFriendDetailHandlerResult.
        inviteAdapter.setClickListener(new RecyclerClickListener(this, false) {
            @Override
            protected void onRecyclerItemClick(RecyclerView recyclerView, View view, int position, AppCompatActivity appCompatActivity) {
                // Fast repeated taps are dropped, so one click cannot send two requests or open
                // two dialogs.
                if (ObjectUtils.isFastDoubleClick()) {
                    return;
                }
                InviteFriend inviteFriend = (InviteFriend) ViewUtil.getTag(view, R.id.info_tag);
                if (!ObjectUtils.isNotNull(inviteFriend)) {
                    return;
                }
                if (inviteFriend.inviteMore) {
                    ShareTarget whatsappTarget = ShareUtils.getShareItem(SharePlatform.WHATSAPP);
                    ShareTarget messengerTarget =ShareUtils.getShareItem(SharePlatform.MESSENGER);
                    if (AppInstallUtils.isAppInstalled(SharePlatform.getPackName(whatsappTarget.platform))||
                    AppInstallUtils.isAppInstalled(SharePlatform.getPackName(messengerTarget.platform))) {
                        ShareDialogs.showShareDialog(InviteActivityInviteFriendActivity.this, ShareSource.INVITE_ACTIVITY);
                    }else {
                        ShareDialogs.shareViaSystem(InviteActivityInviteFriendActivity.this);
                    }
                } else {
                    // The dialog stays up until the matching result handler dismisses it.
                    ProgressDialog.showSafely(loadingDialog);
                    InviteApi.getInviteFriendDetail(InviteActivityInviteFriendActivity.this.getActivityName(), inviteFriend.uid);
                }

            }
        });
        ExtendRecyclerView recyclerView = recyclerSwipeLayout.getRecyclerView();
        // Pull-to-refresh is off and no further pages are loaded, so the list holds exactly the
        // intent data plus the marker.
        recyclerSwipeLayout.setEnabled(false);
        recyclerView.setLayoutMode(3);
        recyclerView.setAdapter(inviteAdapter);
        recyclerSwipeLayout.setHasMore(false);
        inviteAdapter.setData(inviteFriends);
        footerView = LayoutInflater.from(this).inflate(R.layout.include_invite_friend_list_activity_footer_layout, recyclerView, false);
        MicoTextView extremeInviteTv = footerView.findViewById(R.id.id_invite_question_tv);
        extremeInviteTv.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);   //下划线
        extremeInviteTv.getPaint().setAntiAlias(true);
        // The underlined footer link requests the checking list, and the reply arrives in
        // onInviteCheckingListHandlerResult.
        ViewUtil.setOnClickListener(v -> {
            if (!ObjectUtils.isFastDoubleClick()) {
                ProgressDialog.showSafely(loadingDialog);
                InviteApi.getInviteCheckingList(getActivityName());
            }
        }, extremeInviteTv);
        recyclerView.addFooterView(footerView);

    }

    private void showInviteIntroduction() {
        TextViewUtils.setText(inviteTv, R.string.string_invite_friend);
        TextViewUtils.setText(rewardTipsTv, R.string.string_invite_friend_reward_null_tips);
        View view = ViewStubUtils.inflateStub(inviteIntroductionViewStub, true);
        if (ObjectUtils.isNull(view)) {
            return;
        }
        ImageView whatsappImg = view.findViewById(R.id.id_whatsapp_img);
        ImageView messengerImg = view.findViewById(R.id.id_messenger_img);
        MicoTextView moreTv = view.findViewById(R.id.id_more_text);
        TextView whatsappTv = view.findViewById(R.id.id_invite_question_tv);
        View messengerRedView = view.findViewById(R.id.id_messenger_red_view);
        View whatsappRedView = view.findViewById(R.id.id_whatsapp_red_view);
        FrameLayout frameLayout = view.findViewById(R.id.id_invite_now_frame);
        // Only these three views are checked for null before use.
        if (ObjectUtils.isNull(whatsappTv)||ObjectUtils.isNull(messengerImg)||ObjectUtils.isNull(whatsappImg)) {
            return;
        }
        ShareTarget whatsappTarget = ShareUtils.getShareItem(SharePlatform.WHATSAPP);
        ShareTarget messengerTarget = ShareUtils.getShareItem(SharePlatform.MESSENGER);
        // With only WhatsApp installed, its icon shows while the Messenger icon and the invite-now
        // frame are hidden. With only Messenger, the WhatsApp icon is hidden and the frame keeps
        // its layout state. Whenever either app is present, the more link shows. With neither,
        // Messenger and more are hidden and the invite-now frame is shown.
        if (AppInstallUtils.isAppInstalled(SharePlatform.getPackName(messengerTarget.platform))||
                AppInstallUtils.isAppInstalled(SharePlatform.getPackName(whatsappTarget.platform))) {
            if (AppInstallUtils.isAppInstalled(SharePlatform.getPackName(whatsappTarget.platform))) {
                ViewVisibleUtils.setVisibleGone(whatsappImg, true);
                whatsappImg.setImageResource(whatsappTarget.kind);
                // Each red dot follows a stored preference, which is cleared once its icon is
                // tapped.
                ViewVisibleUtils.setVisibleGone(whatsappRedView, GameActivityPref.shouldShowWhatsappRedTip());
            } else {
                ViewVisibleUtils.setVisibleGone(false, whatsappImg, whatsappRedView);
            }

            if (AppInstallUtils.isAppInstalled(SharePlatform.getPackName(messengerTarget.platform))) {
                messengerImg.setImageResource(messengerTarget.kind);
                ViewVisibleUtils.setVisibleGone(messengerImg, true);
                ViewVisibleUtils.setVisibleGone(messengerRedView, GameActivityPref.shouldShowMessengerRedTip());
            } else {
                ViewVisibleUtils.setVisibleGone(false, messengerImg, messengerRedView);
                ViewVisibleUtils.setVisibleGone(frameLayout,false);
            }
            ViewVisibleUtils.setVisibleGone(moreTv, true);
        } else {
            ViewVisibleUtils.setVisibleGone(false, messengerImg, messengerRedView, moreTv);
            ViewVisibleUtils.setVisibleGone(frameLayout, true);
        }


        whatsappTv.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);   //下划线
        whatsappTv.getPaint().setAntiAlias(true);

        // Tapping a platform icon clears that platform's red-dot preference and view before
        // sharing, so the dot does not come back on later visits.
        ViewUtil.setOnClickListener(v -> {
            if (!ObjectUtils.isFastDoubleClick()) {
                GameActivityPref.hideWhatsappRedTip();
                ViewVisibleUtils.setVisibleGone(false, whatsappRedView);
                ShareDialogs.shareToPlatform(this, SharePlatform.WHATSAPP);
            }
        }, whatsappImg);
        ViewUtil.setOnClickListener(v -> {
            if (!ObjectUtils.isFastDoubleClick()) {
                GameActivityPref.hideMessengerRedTip();
                ViewVisibleUtils.setVisibleGone(false, messengerRedView);
                ShareDialogs.shareToPlatform(this, SharePlatform.MESSENGER);
            }
        }, messengerImg);
        // The more link and the invite-now frame both open the system share sheet.
        ViewUtil.setOnClickListener(v -> {
            if (!ObjectUtils.isFastDoubleClick()) {
                ShareDialogs.shareViaSystem(this);
            }
        }, moreTv,frameLayout);
        // whatsappTv holds the id_invite_question_tv link, and like the footer link it requests
        // the checking list.
        ViewUtil.setOnClickListener(v -> {
            if (!ObjectUtils.isFastDoubleClick()) {
                ProgressDialog.showSafely(loadingDialog);
                InviteApi.getInviteCheckingList(getActivityName());
            }
        }, whatsappTv);
    }


    @Override
    public void onNavigationClick() {
        finish();
    }

    @Override
    public void onExtraFirstOptionClick() {

    }

    @Override
    public void onExtraSecondOptionClick(View view) {

    }


    /**
     * Results for requests from other screens carry a different sender and are ignored, leaving
     * this dialog alone. On success the returned friends open the verify screen; otherwise the
     * error code is shown.
     */
    @Subscribe
    public void onInviteCheckingListHandlerResult(InviteCheckingListHandler.Result result) {
        if (!result.isSenderEqualTo(getActivityName())) {
            return;
        }
        ProgressDialog.dismissSafely(loadingDialog);
        if (result.flag) {
            MainNavigator.openVerifyInvite(this, result.inviteFriends);
        } else {
            ApiErrorHandler.showApiError(result.errorCode);
        }
    }

    /**
     * Uses the same sender filter. A successful reply opens the friend's detail screen with its
     * tasks, name, avatar and uid.
     */
    @Subscribe
    public void onInviteFriendDetailHandlerResult(InviteFriendDetailHandler.Result result) {
        if (!result.isSenderEqualTo(getActivityName())) {
            return;
        }
        ProgressDialog.dismissSafely(loadingDialog);
        if (result.flag) {
            MainNavigator.openMyInviteFriend(this, result.activityTaskBeans,result.name,result.avatar,result.invitedUid);
        } else {
            ApiErrorHandler.showApiError(result.errorCode);
        }

    }

    /**
     * The event is ignored when it is null, carries a zero uid, or is marked excluded. Otherwise
     * the first friend with that uid gets canReceive false and only that row is refreshed. When
     * the introduction is shown, inviteAdapter is null and only the data changes.
     */
    @Subscribe
    public void onReceiveRewardSuccessEvent(RewardSuccessEvent rewardSuccessEvent) {
        if (!(ObjectUtils.isNotNull(rewardSuccessEvent) && !ObjectUtils.isZeroLong(rewardSuccessEvent.uid)) || rewardSuccessEvent.excluded) {
            return;
        }
        for (int i = 0; i < inviteFriends.size(); i++) {
            if (inviteFriends.get(i).uid == rewardSuccessEvent.uid) {
                InviteFriend inviteFriend = inviteFriends.get(i);
                inviteFriend.canReceive = false;
                if (ObjectUtils.isNotNull(inviteAdapter)) {
                    inviteAdapter.refreshItem(inviteFriend);
                }
                break;
            }
        }
    }
}
