/*
 * Shows one wealth club's details and lets the current user join it, open the recharge dialog or
 * open a web page. onCreate reads an inviter uid and a serialized MsgEntity from the intent, but
 * takes the club data from the static WealthMsgSender.wealthInfo and finishes at once if that is
 * null. initContent fills in the member avatars and club name, then chooses one of two sets of
 * visible views depending on whether the user is already a member. A tap on join sends
 * InviteApi.joinWealthClub. The Otto result handler, filtered by this activity's name, marks the
 * message as got, adds the user to the members and switches to the member views.
 */
package com.game.ui.wealth;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.OnClick;

import app.game.net.InviteApi;
import app.link.LinkHandler;
import app.util.ObjectUtils;
import app.util.ResUtils;

import com.game.friends.android.R;
import com.game.model.activity.WealthInfo;
import com.game.msg.WealthMsgSender;
import com.game.net.apihandler.WealthClubJoinHandler;
import com.game.sys.GameWebLinkHandler;
import com.game.sys.statusbar.StatusBarHelper;
import com.game.ui.adapter.AvatarSimpleAdapter;
import com.game.ui.dialog.MDBasePayDialogFragment;
import com.lanvalix.dialog.ProgressDialog;
import com.lanvalix.imageloader.ImageViewHelper;
import com.lanvalix.library.pay.google.utils.GooglePayService;
import com.lanvalix.md.base.ui.MDBaseNormalActivity;
import com.lanvalix.model.service.MeService;
import com.lanvalix.model.vo.newmsg.MsgEntity;
import com.lanvalix.model.vo.pay.PaySource;
import com.lanvalix.net.utils.ApiErrorHandler;
import com.lanvalix.net.utils.RestApiError;

import com.squareup.otto.Subscribe;

import widget.md.view.layout.CommonToolbar;
import widget.ui.view.utils.TextViewUtils;
import widget.ui.view.utils.ViewVisibleUtils;

public class WealthInfoActivity extends MDBaseNormalActivity implements CommonToolbar.OnToolbarClickListener {

    @BindView(R.id.id_recharge_info_view)
    View rechargeInfoView;
    @BindView(R.id.id_desc_tv_1)
    TextView descTv1;
    @BindView(R.id.id_success_desc_tv)
    TextView successDescTv;
    @BindView(R.id.id_wealth_name_tv)
    TextView wealthNameTv;
    @BindView(R.id.id_wealth_recharged_tv)
    TextView wealthRechargedTv;
    @BindView(R.id.id_wealth_rewarded_tv)
    TextView wealthRewardedTv;

    @BindView(R.id.id_recycler_view)
    RecyclerView recyclerView;

    @BindView(R.id.id_wealth_content_center_view)
    View wealthContentCenterView;
    @BindView(R.id.id_wealth_join_tv)
    TextView wealthJoinTv;
    @BindView(R.id.id_wealth_to_recharged_tv)
    TextView toRechargeTv;
    @BindView(R.id.id_wealth_to_activity_tv)
    TextView toActivityTv;
    @BindView(R.id.id_desc_tv_2)
    TextView descTv2;

    private WealthInfo wealthInfo;

    /**
     * Taken from the "uid" extra, defaulting to 0 when absent, and sent with the join request.
     */
    private long uid;

    /**
     * The intent's "msg" extra. It is marked as got only after a successful join.
     */
    private MsgEntity msgEntity;
    private AvatarSimpleAdapter memberAdapter;
    private ProgressDialog progressDialog;

    @Override
    public void onNavigationClick() {
        onPageBack();
    }

    @Override
    public void onExtraFirstOptionClick() {

    }

    @Override
    public void onExtraSecondOptionClick(View v) {

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // The Google Pay service gets the first chance at every activity result, which covers the
        // flow started from the recharge dialog. super sees only the results it did not handle.
        boolean result = GooglePayService.INSTANCE.handleActivityResult(requestCode, resultCode, data);
        if (!result) {
            super.onActivityResult(requestCode, resultCode, data);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // 沉浸式状态栏
        StatusBarHelper.setStatusBarColor(this, ResUtils.getColor2(R.color.color404040));

        uid = getIntent().getLongExtra("uid", 0);
        msgEntity = (MsgEntity) getIntent().getSerializableExtra("msg");
        // Club data comes from this shared static field, not from the intent, so it must be filled
        // before this screen starts.
        wealthInfo = WealthMsgSender.wealthInfo;
        setContentView(R.layout.activity_wealth_info_layout);
        // With no club data the screen closes, and initContent is skipped, so the dialog and
        // adapter are never created.
        if (ObjectUtils.isNull(wealthInfo)) {
            finish();
            return;
        }

        initContent();
    }

    private void initContent() {

        progressDialog = ProgressDialog.create(this);
        // Not cancelable, so the user waits until the join result dismisses it.
        progressDialog.setCancelable(false);

        toolbar.setTitle("");
        toolbar.setToolbarClickListener(this);
        toolbar.setThemeToDark();

        memberAdapter = new AvatarSimpleAdapter(this);
        // Shows member avatars in a single horizontal row.
        LinearLayoutManager layoutManager = new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setAdapter(memberAdapter);
        memberAdapter.setData(wealthInfo.wealthInfoUserInfos);

        TextViewUtils.setText(wealthNameTv, wealthInfo.wealthName);
        // Members see the success text plus the recharge and activity buttons, with no center
        // background. Non-members see the recharge stats, both descriptions and the join button.
        if (wealthInfo.isMeInClub()) {
            // Resource id 0 clears the center view's background.
            ImageViewHelper.setBackgroundResourceSafe(wealthContentCenterView, 0);
            ViewVisibleUtils.setVisibleGone(false, rechargeInfoView, descTv1, descTv2, wealthJoinTv);
            ViewVisibleUtils.setVisibleGone(true, successDescTv, toActivityTv, toRechargeTv);

        } else {
            // Coin counts are shown as plain decimal strings and are set only for non-members.
            TextViewUtils.setText(wealthRechargedTv, String.valueOf(wealthInfo.rechargedCoins));
            TextViewUtils.setText(wealthRewardedTv, String.valueOf(wealthInfo.rewardedCoins));
            ImageViewHelper.setBackgroundResourceSafe(wealthContentCenterView, R.drawable.bg_wealth_info_content_center);

            ViewVisibleUtils.setVisibleGone(true, rechargeInfoView, descTv1, descTv2, wealthJoinTv);
            ViewVisibleUtils.setVisibleGone(false, successDescTv, toActivityTv, toRechargeTv);
        }
    }

    @Subscribe
    public void onWealthClubJoinHandlerResult(WealthClubJoinHandler.Result result) {
        if (result.isSenderEqualTo(getActivityName())) {
            ProgressDialog.dismissSafely(progressDialog);
            if (result.flag) {
                // On success the message is marked as got and the current user is added to the
                // local member list. The avatars are refreshed from that list instead of being
                // reloaded.
                WealthMsgSender.markGot(msgEntity);
                wealthInfo.addMember(MeService.getMeUid());
                memberAdapter.setData(wealthInfo.wealthInfoUserInfos);
                // Switches to the same visible and hidden views as the member branch of
                // initContent.
                ViewVisibleUtils.setVisibleGone(false, rechargeInfoView, descTv1, descTv2, wealthJoinTv);
                ViewVisibleUtils.setVisibleGone(true, successDescTv, toActivityTv, toRechargeTv);
            } else {
                // The dialog is already dismissed; WEALTH_CLUB_NO failures are just not shown to
                // the user.
                if (RestApiError.WEALTH_CLUB_NO.getErrorCode() != result.errorCode) {
                    ApiErrorHandler.showApiError(result.errorCode);
                }
            }
        }
    }

    /**
     * One handler serves all three buttons and tells them apart by view id.
     */
    @OnClick({R.id.id_wealth_join_tv, R.id.id_wealth_to_recharged_tv, R.id.id_wealth_to_activity_tv})
    public void onWealthJoinTv(View view) {
        if (view.getId() == R.id.id_wealth_join_tv) {
            ProgressDialog.showSafely(progressDialog);
            // Sends the club id and the inviter uid from the intent; the dialog stays up until
            // onWealthClubJoinHandlerResult runs.
            InviteApi.joinWealthClub(getActivityName(), wealthInfo.wealthId, uid);
        } else if (view.getId() == R.id.id_wealth_to_recharged_tv) {
            // Opens the pay dialog; its payment results come back through onActivityResult above.
            MDBasePayDialogFragment.create(getSupportFragmentManager(), false, PaySource.WebActivity, 0L, null);
        } else if (view.getId() == R.id.id_wealth_to_activity_tv) {
            // Opens the game web page returned by GameWebLinkHandler.
            LinkHandler.openLink(this, GameWebLinkHandler.getGameUrl());
        }

    }
}
