/*
 * Lets the user pick one of their shields from a three-column grid and equip it, and shows any
 * current guard with its frame, avatar, name and remaining-HP bar. The equip request goes out
 * either over the socket or as a store request, depending on useSocket. The reply comes back
 * through the socket listener, registered from onAttach to onDetach, or through the @Subscribe
 * handler, which matches it by resolveTag. Either reply hides the spinner and re-enables confirm.
 * It then closes the dialog with a toast on success, or shows the API error. selectedBid carries
 * the choice from the grid click to the confirm click.
 */
package com.game.ui.dialog;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.FragmentManager;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.game.net.StoreRequests;
import app.util.ObjectUtils;
import app.util.ResUtils;

import butterknife.BindView;
import butterknife.OnClick;

import com.game.friends.android.R;
import com.game.image.GameImageSource;
import com.game.image.loader.GameAvatarLoader;
import com.game.image.loader.ImageLoader;
import com.game.model.goods.WeaponType;
import com.game.net.apihandler.ShieldEquipHandler;
import com.game.ui.adapter.ShieldInfoAdapter;
import com.game.ui.gameroom.service.GameRoomManager;
import com.lanvalix.dialog.ToastUtils;
import com.lanvalix.ui.click.RecyclerClickListener;
import com.lanvalix.data.model.MDProfileUser;
import com.lanvalix.data.model.UserGuardInfo;
import com.lanvalix.data.model.UserShieldInfo;
import com.lanvalix.image.widget.MicoImageView;
import com.lanvalix.md.base.ui.MDFullScreenDialogFragment;
import com.lanvalix.micosocket.MicoSocketManager;
import com.lanvalix.net.utils.ApiErrorHandler;
import com.lanvalix.net.utils.BaseResult;

import com.squareup.otto.Subscribe;

import widget.md.view.swiperefresh.ExtendRecyclerView;
import widget.ui.view.utils.TextViewUtils;
import widget.ui.view.utils.ViewUtil;
import widget.ui.view.utils.ViewVisibleUtils;

public class EquipmentDialog extends MDFullScreenDialogFragment implements MicoSocketManager.MicoSocketListener {

    @BindView(R.id.id_shield_list)
    ExtendRecyclerView extendRecycleView;
    @BindView(R.id.id_guard_msg_linear)
    LinearLayout guardMsgLinear;
    @BindView(R.id.id_shield_img)
    MicoImageView shieldImg;
    @BindView(R.id.id_avatar_img)
    MicoImageView avatarImg;
    @BindView(R.id.id_guard_name)
    TextView guardName;
    @BindView(R.id.id_remainder_hp_view)
    View remainderHpView;
    @BindView(R.id.id_confirm_tv)
    TextView confrimTv;
    @BindView(R.id.id_hp_text)
    TextView hpText;
    @BindView(R.id.id_shield_text)
    TextView shieldText;
    @BindView(R.id.id_progress_pb)
    ProgressBar progressBar;

    private ShieldInfoAdapter adapter;
    /**
     * Bid of the shield last tapped in the grid. Zero means no shield is chosen, which keeps
     * confirm disabled and makes a confirm click do nothing.
     */
    private long selectedBid;

    private MDProfileUser profileUser;
    /**
     * When true, the equip request goes over the socket; when false, it goes through
     * StoreRequests, tagged with resolveTag.
     */
    private boolean useSocket;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Adding the listener here and removing it in onDetach means socket callbacks only arrive
        // while the fragment is attached.
        MicoSocketManager.getInstance().addListener(this, MicoSocketManager.SHIELD_EQUIP_RESULT);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public void onDetach() {
        super.onDetach();
        MicoSocketManager.getInstance().removeListener(this, MicoSocketManager.SHIELD_EQUIP_RESULT);
    }

    @Subscribe
    public void onShieldEquipHandlerResult(ShieldEquipHandler.Result result) {
        // The sender check skips equip results for requests that other callers tagged.
        if (result.isSenderEqualTo(resolveTag())) {
            ViewVisibleUtils.setVisibleGone(progressBar, false);
            confrimTv.setEnabled(true);
            if (result.flag) {
                //装备成功
                ToastUtils.showToast(R.string.string_in_equipment);
                dismiss();
            } else {
                ApiErrorHandler.showApiError(result.errorCode);
            }
        }
    }

    @Override
    public int getLayoutId() {
        return R.layout.dialog_equipment;
    }

    /**
     * profileUser and useSocket are set before showDialog, so bindViews can see them.
     */
    public static EquipmentDialog newInstance(FragmentManager fragmentManager, MDProfileUser profileUser, boolean useSocket) {
        EquipmentDialog equipmentDialog = new EquipmentDialog();
        equipmentDialog.profileUser = profileUser;
        equipmentDialog.useSocket = useSocket;
        equipmentDialog.showDialog(fragmentManager);
        return equipmentDialog;
    }

    @Override
    public void bindViews(View view) {

        // With no profile, the grid, guard and shield views are left unfilled.
        if (ObjectUtils.isNull(profileUser)) {
            return;
        }

        // Confirm starts disabled and stays so until a shield with a non-zero bid is tapped.
        confrimTv.setEnabled(false);
        ViewVisibleUtils.setVisibleGone(progressBar, false);

        adapter = new ShieldInfoAdapter(getActivity());
        GridLayoutManager gridLayoutManager = new GridLayoutManager(getContext(), 3);
        extendRecycleView.setLayoutManager(gridLayoutManager);
        extendRecycleView.setAdapter(adapter);
        adapter.setItemListener(new RecyclerClickListener((AppCompatActivity) getActivity()) {
            @Override
            protected void onRecyclerItemClick(RecyclerView recyclerView, View view, int position, AppCompatActivity context) {
                // The tapped cell's UserShieldInfo is read from its info_tag tag, and a cell
                // without one is ignored. Otherwise the adapter is told of the choice and the bid
                // is kept for the confirm click.
                UserShieldInfo userShieldInfo = (UserShieldInfo) ViewUtil.getTag(view, R.id.info_tag);
                if (ObjectUtils.isNotNull(userShieldInfo)) {
                    adapter.selectShield(userShieldInfo);

                    selectedBid = userShieldInfo.getBid();
                    if (!ObjectUtils.isZeroLong(selectedBid)) {
                        confrimTv.setEnabled(true);
                    }
                }
            }
        });

        UserGuardInfo userGuardInfo = profileUser.getUserGuardInfo();
        if (ObjectUtils.isNull(userGuardInfo)) {
            //没有守护者
            ViewVisibleUtils.setVisibleGone(guardMsgLinear, false);
        } else {
            ViewVisibleUtils.setVisibleGone(guardMsgLinear, true);
            ImageLoader.loadUrl(userGuardInfo.getGuardFrame(), shieldImg);

            FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) avatarImg.getLayoutParams();
            // Trap guards get a 26dp avatar inside the frame; every other category gets 31dp.
            if (userGuardInfo.getCategory() == WeaponType.TRAP.value()) {
                //守卫
                layoutParams.width = ResUtils.dpToPx(26);
                layoutParams.height = ResUtils.dpToPx(26);
            } else {
                //守护者
                layoutParams.width = ResUtils.dpToPx(31);
                layoutParams.height = ResUtils.dpToPx(31);
            }
            avatarImg.setLayoutParams(layoutParams);

            //屏蔽用户
            if (GameRoomManager.getInstance().containsUserId(userGuardInfo.getFromUid())) {
                GameAvatarLoader.loadAvatar("678655496888360962", GameImageSource.MID, avatarImg);
                TextViewUtils.setText(guardName, ResUtils.getFormattedString(R.string.string_be_guarded, ResUtils.getStringOrEmpty(R.string.string_game_blocked_user_name)));
            } else {
                GameAvatarLoader.loadAvatar(userGuardInfo.getFromUidAvatar(), GameImageSource.ORIGIN_IMAGE, avatarImg);
                TextViewUtils.setText(guardName, ResUtils.getFormattedString(R.string.string_be_guarded, userGuardInfo.getFromUidName()));
            }

            FrameLayout.LayoutParams remainderHpParams = (FrameLayout.LayoutParams) remainderHpView.getLayoutParams();
            // The bar scales to remaining HP out of total HP over a 64dp track, with a floor of
            // 1dp so it stays visible. For example, 30 of 120 HP gives a quarter of 64dp, which is
            // 16dp; 0 HP gives 0, which is raised to 1dp.
            int width = (int) (1.0f * userGuardInfo.getRemainderHp() / userGuardInfo.getHp() * ResUtils.dpToPx(64));
            remainderHpParams.width = width < ResUtils.dpToPx(1) ? ResUtils.dpToPx(1) : width;
            remainderHpView.setLayoutParams(remainderHpParams);

            //守护剩余读条
            TextViewUtils.setText(hpText, userGuardInfo.getShowRemainderHpDetail() + "/" + userGuardInfo.getShowHpDetail());
        }

        //盾牌信息
        if (ObjectUtils.isNotEmptyCollection(profileUser.getUserShieldInfoList())) {
            // When the shield list is null or empty, the grid and its label are both hidden.
            ViewVisibleUtils.setVisibleInVisible(shieldText, true);
            ViewVisibleUtils.setVisibleGone(extendRecycleView, true);

            adapter.setData(profileUser.getUserShieldInfoList());
        } else {
            ViewVisibleUtils.setVisibleGone(extendRecycleView, false);
            ViewVisibleUtils.setVisibleInVisible(shieldText, false);
        }
    }

    @Override
    public void onEvent(int msgId, Object... args) {
        if (msgId == MicoSocketManager.SHIELD_EQUIP_RESULT) {
            // args[0] must be a ShieldEquipHandler.Result. Socket results are matched only by
            // message id, not by sender tag.
            BaseResult result = (ShieldEquipHandler.Result) args[0];
            ViewVisibleUtils.setVisibleGone(progressBar, false);
            confrimTv.setEnabled(true);
            if (result.flag) {
                //装备成功
                ToastUtils.showToast(R.string.string_in_equipment);
                dismiss();
            } else {
                ApiErrorHandler.showApiError(result.errorCode);
            }
        }
    }

    @OnClick({R.id.id_close_iv, R.id.id_root_layout, R.id.id_confirm_tv})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.id_close_iv:
            case R.id.id_root_layout:
                dismiss();
                break;
            case R.id.id_confirm_tv:
                // Nothing is sent until a shield is chosen. After sending, confirm stays disabled
                // and the spinner shows until one of the two result handlers runs, which blocks
                // repeat requests in the meantime.
                if (!ObjectUtils.isZeroLong(selectedBid)) {
                    if (useSocket) {
                        MicoSocketManager.getInstance().sendEvent(MicoSocketManager.EQUIPMENT_SHIELD_REQUEST, selectedBid);
                    } else {
                        StoreRequests.requestShieldEquip(resolveTag(), selectedBid);
                    }
                    confrimTv.setEnabled(false);
                    ViewVisibleUtils.setVisibleGone(progressBar, true);
                }
                break;
        }
    }
}
