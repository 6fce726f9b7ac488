/*
 * Lists shields that can be bought to guard a profile user, shown in a three-column grid. The
 * dialog registers for three socket event codes in onAttach and removes them in onDetach. A
 * refresh asks for the list over the socket for one's own profile, or through a store request
 * tagged with resolveTag for anyone else. Results arrive through onEvent or the @Subscribe
 * handlers, and both paths end in updateShieldList. That method flattens the grouped weapons and,
 * when guard info is known, keeps only shields worth more than what is left of the current one.
 * Tapping an item opens GuardInformationDialog with the same profile, source id and self flag.
 */
package com.game.ui.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.FragmentManager;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.OnClick;

import app.util.ObjectUtils;
import app.util.ResUtils;

import base.common.logger.AppLogger;

import com.game.friends.android.R;
import com.game.model.goods.WeaponSelectionInfo;
import com.game.model.goods.WeaponType;
import com.game.net.apihandler.ShieldListHandler;
import com.game.ui.adapter.GuardInfoAdapter;
import com.google.android.material.bottomsheet.BottomSheetBehavior;
import com.lanvalix.api.UserProfileRequests;
import com.lanvalix.data.model.MDProfileUser;
import com.lanvalix.data.model.UserGuardInfo;
import com.lanvalix.md.base.ui.MDFullScreenDialogFragment;
import com.lanvalix.md.main.widget.PullRefreshLayout;
import com.lanvalix.micosocket.MicoSocketManager;
import com.lanvalix.net.handler.UserProfileHandler;
import com.lanvalix.net.utils.ApiErrorHandler;
import com.lanvalix.ui.click.RecyclerClickListener;

import app.game.net.StoreRequests;

import com.squareup.otto.Subscribe;

import java.util.ArrayList;
import java.util.List;

import widget.md.view.swiperefresh.ExtendRecyclerView;
import widget.nice.rv.NiceRecyclerView;
import widget.nice.swipe.NiceSwipeRefreshLayout;
import widget.ui.view.utils.TextViewUtils;
import widget.ui.view.utils.ViewUtil;
import widget.ui.view.utils.ViewVisibleUtils;

public class BuyGuardianDialog extends MDFullScreenDialogFragment implements NiceSwipeRefreshLayout.NiceRefreshListener, MicoSocketManager.MicoSocketListener {
    @BindView(R.id.id_title_view)
    TextView titleTv;
    @BindView(R.id.id_recycler_view_pull)
    PullRefreshLayout pullRefreshLayout;
    @BindView(R.id.id_recycler_view)
    ExtendRecyclerView extendRecycleView;
    @BindView(R.id.id_highest_guard_tv)
    TextView highestGuardTv;
    @BindView(R.id.id_load_failed_view)
    View failedView;

    private GuardInfoAdapter adapter;
    /**
     * Static handle to the shown dialog, set at the end of bindViews and cleared in onDestroy.
     */
    public static BuyGuardianDialog instance;
    /**
     * Chooses the socket path (true) or the store request path (false) in onRefresh and on profile
     * reloads.
     */
    private boolean isSelfProfile;
    private MDProfileUser profileUser;
    /**
     * The profile user's current shield; while non-null, updateShieldList filters the list against
     * it.
     */
    private UserGuardInfo guardInfo;
    /**
     * Last successful or failed list result, cached so bindProfileUser can rerun the filter when a
     * newer profile arrives without asking for the list again.
     */
    private ShieldListHandler.Result shieldListResult;
    /**
     * Not used here except to pass on to GuardInformationDialog.
     */
    private long sourceId;

    /**
     * Registers for the list result, profile refresh and profile result codes; onDetach removes
     * the same three, so events only reach an attached dialog.
     */
    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        MicoSocketManager.getInstance().addListener(this, MicoSocketManager.SHIELD_LIST_RESULT)
                .addListener(this, MicoSocketManager.USER_PROFILE_REFRESH)
                .addListener(this, MicoSocketManager.USER_PROFILE_RESULT);
    }

    /**
     * The backdrop and the cancel button both just close the dialog.
     */
    @OnClick({R.id.id_cancel, R.id.id_root_layout})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.id_root_layout:
            case R.id.id_cancel:
                dismiss();
                break;
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Drops the static handle set in bindViews once the dialog is destroyed.
        if (ObjectUtils.isNotNull(instance)) {
            instance = null;
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();
        MicoSocketManager.getInstance().removeListener(this, MicoSocketManager.SHIELD_LIST_RESULT)
                .removeListener(this, MicoSocketManager.USER_PROFILE_REFRESH)
                .removeListener(this, MicoSocketManager.USER_PROFILE_RESULT);
    }

    /**
     * Accepts only results whose sender matches this dialog's tag, so answers to other screens'
     * shield requests are ignored.
     */
    @Subscribe
    public void onShieldListHandlerResult(ShieldListHandler.Result event) {
        if (event.isSenderEqualTo(resolveTag())) {
            shieldListResult = event;
            updateShieldList(event);
        }
    }

    /**
     * Same sender-tag check, matching the tag passed to loadUserProfile in onEvent.
     */
    @Subscribe
    public void onUserProfileHandlerResult(UserProfileHandler.Result event) {
        if (event.isSenderEqualTo(resolveTag())) {
            bindProfileUser(event.profileUser);
        }
    }

    /**
     * guardInfo is taken from the profile here; with a null profile it is null, so the full list
     * is shown unfiltered.
     */
    public static BuyGuardianDialog newInstance(FragmentManager fragmentManager,
                                                final MDProfileUser profileUser,long sourceId,boolean isSelfProfile) {
        BuyGuardianDialog dialogFragment = new BuyGuardianDialog();
        dialogFragment.isSelfProfile = isSelfProfile;
        dialogFragment.profileUser = profileUser;
        if (ObjectUtils.isNotNull(profileUser)) {
            dialogFragment.guardInfo = profileUser.getUserGuardInfo();
        } else {
            dialogFragment.guardInfo = null;
        }
        dialogFragment.sourceId = sourceId;
        dialogFragment.showDialog(fragmentManager);
        return dialogFragment;
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_buy_guardian;
    }

    @Override
    public void bindViews(View view) {
        // Adds the translucent navigation flag to this dialog's window before anything is laid
        // out.
        getDialog().getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION);
        // Posted so it runs after the dialog's views exist. It stops the bottom sheet from being
        // hidden by a swipe. Any failure, such as a missing sheet view or one without a
        // bottom-sheet behavior, is logged instead of crashing the dialog.
        failedView.post(new Runnable() {
            @Override
            public void run() {
                try {
                    Dialog dialog = BuyGuardianDialog.this.getDialog();
                    if (ObjectUtils.isNotNull(dialog)) {
                        BottomSheetBehavior<FrameLayout>
                                behavior = BottomSheetBehavior.from(dialog.findViewById(R.id.design_bottom_sheet));
                        if (ObjectUtils.isNotNull(behavior)) {
                            behavior.setHideable(false);
                        }
                    }
                } catch (Throwable throwable) {
                    AppLogger.e(throwable);
                }
            }
        });
        // The failure view starts hidden and is shown only by a failed list result.
        ViewVisibleUtils.setVisibleGone(failedView,false);
        adapter = new GuardInfoAdapter(getContext());
        adapter.setClickListener(new RecyclerClickListener((AppCompatActivity) getActivity()) {
            @Override
            protected void onRecyclerItemClick(RecyclerView recyclerView, View view, int position, AppCompatActivity activity) {
                // Each item view carries its WeaponSelectionInfo under R.id.info_tag; a view
                // without that tag is ignored.
                Object object = ViewUtil.getTag(view, R.id.info_tag);
                if(ObjectUtils.isNotNull(object)){
                    WeaponSelectionInfo weaponSelectionInfo = (WeaponSelectionInfo) object;
                    // Marks the tapped shield as selected before the detail dialog opens over this
                    // one.
                    adapter.setSelectedGoods(weaponSelectionInfo);
                    GuardInformationDialog.newInstance(getActivity().getSupportFragmentManager(),profileUser,weaponSelectionInfo,sourceId,isSelfProfile);
                }
            }
        });

        pullRefreshLayout.setNiceRefreshListener(this);
        {
            NiceRecyclerView niceRecyclerView = pullRefreshLayout.getRecyclerView();
            // Load-more is switched off because the whole list comes in one response; onLoadMore
            // stays empty for this reason.
            niceRecyclerView.setLoadEnable(false);
            niceRecyclerView.setEnabled(false);
            GridLayoutManager layoutManager = new GridLayoutManager(getContext(), 3);
            extendRecycleView.setLayoutManager(layoutManager);
            extendRecycleView.setAdapter(adapter);
        }

        // Starts the refresh state for the first load; updateShieldList stops it on both success
        // and failure.
        pullRefreshLayout.startRefresh();
        instance = this;

        // Without a profile the title keeps the layout's own text.
        if(ObjectUtils.isNotNull(profileUser)){
            String str = profileUser.getUserInfo().getDisplayName();
            TextViewUtils.setText(titleTv, ResUtils.getFormattedString(R.string.string_buy_guardian_to_him, str));
        }

    }

    @Override
    public void onRefresh() {
        // Own profile: the list is asked for over the socket and comes back as SHIELD_LIST_RESULT.
        // Anyone else: the store request comes back through onShieldListHandlerResult.
        if (isSelfProfile) {
            MicoSocketManager.getInstance().sendEvent(MicoSocketManager.GUARD_LIST_REQUEST);
        } else {
            StoreRequests.requestShieldList(resolveTag());
        }
    }

    private void updateShieldList(ShieldListHandler.Result res) {
        // Stopped first, so the refresh state ends whatever the outcome.
        pullRefreshLayout.stopRefresh();
        if (res.flag) {
            ViewVisibleUtils.setVisibleGone(failedView,false);
            List<WeaponSelectionInfo> listFirst = new ArrayList<>();
            // Flattens each group's weapons into one list. TRAP and REBOUND entries get a name
            // built as type text, a space, the level prefix and the level, for example the trap
            // text, " ", then the prefix and 3. Other categories keep no name.
            for (int i = 0; i < res.weaponClassificationBeanList.size(); i++) {
                for (int j = 0; j < res.weaponClassificationBeanList.get(i).getList().size(); j++) {
                    WeaponSelectionInfo info = new WeaponSelectionInfo();
                    if (WeaponType.TRAP == res.weaponClassificationBeanList.get(i).getList().get(j).category) {
                        String str = ResUtils.getResources2().getString(R.string.string_trap_guard)  + " " + ResUtils.getStringOrEmpty(R.string.string_lv_low) + res.weaponClassificationBeanList.get(i).getList().get(j).level;
                        info.setName(str);
                    } else if (WeaponType.REBOUND == res.weaponClassificationBeanList.get(i).getList().get(j).category) {
                        String str = ResUtils.getResources2().getString(R.string.string_rebound_guard)  + " " + ResUtils.getStringOrEmpty(R.string.string_lv_low) + res.weaponClassificationBeanList.get(i).getList().get(j).level;
                        info.setName(str);
                    }
                    info.setWeapon(res.weaponClassificationBeanList.get(i).getList().get(j));
                    listFirst.add(info);
                }
            }
            if (ObjectUtils.isNotNull(guardInfo)) {
                //数据判断
                long totalPrice = 0;
                for (int i = 0; i < listFirst.size(); i++) {
                    if (guardInfo.getShieldId() == listFirst.get(i).getWeapon().shieldId) {
                        totalPrice = listFirst.get(i).getWeapon().price;
                    }
                }
                List<WeaponSelectionInfo> listSecond = new ArrayList<>();
                for (int i = 0; i < listFirst.size(); i++) {
                    // Keeps a shield only if its price beats the value left in the current one.
                    // For example, with hp 100, remaining 40 and a current price of 500, the bar
                    // is 200, so a 150 shield is dropped and a 300 shield is kept. The 1.0 factor
                    // keeps the ratio from truncating to 0 when the values are integers. With hp 0
                    // and remaining 0 the ratio is NaN, so nothing passes.
                    if (listFirst.get(i).getWeapon().price > 1.0 * guardInfo.getRemainderHp() / guardInfo.getHp() * totalPrice) {
                        listSecond.add(listFirst.get(i));
                    }
                }
                // When nothing beats the current shield, the highest-guard text replaces the grid.
                if (listSecond.size() <= 0) {
                    //没有可升级护盾
                    ViewVisibleUtils.setVisibleGone(pullRefreshLayout,false);
                    ViewVisibleUtils.setVisibleGone(extendRecycleView,false);
                    ViewVisibleUtils.setVisibleGone(highestGuardTv,true);
                } else {
                    ViewVisibleUtils.setVisibleGone(pullRefreshLayout,false);
                    ViewVisibleUtils.setVisibleGone(extendRecycleView,true);
                    ViewVisibleUtils.setVisibleGone(highestGuardTv,false);
                    adapter.setData(listSecond);
                }
            } else {
                ViewVisibleUtils.setVisibleGone(pullRefreshLayout,false);
                ViewVisibleUtils.setVisibleGone(extendRecycleView,true);
                ViewVisibleUtils.setVisibleGone(highestGuardTv,false);
                adapter.setData(listFirst);
            }
        } else {
            // A failed result hides the list views, shows the failure view and reports the error
            // code.
            ViewVisibleUtils.setVisibleGone(pullRefreshLayout,false);
            ViewVisibleUtils.setVisibleGone(extendRecycleView,false);
            ViewVisibleUtils.setVisibleGone(highestGuardTv,false);
            ViewVisibleUtils.setVisibleGone(failedView,true);
            ApiErrorHandler.showApiError(res.errorCode);
        }
    }


    @Override
    public void onLoadMore() {
    }


    @Override
    public void onEvent(int what, Object... object) {
        // The socket path carries the result in object[0] with no sender check; it is cached like
        // the tagged path.
        if (what == MicoSocketManager.SHIELD_LIST_RESULT) {
            shieldListResult = (ShieldListHandler.Result) object[0];
            updateShieldList(shieldListResult);
        } else if (what == MicoSocketManager.USER_PROFILE_REFRESH) {
            // A profile refresh restarts the refresh state and asks for the profile again. The new
            // guard info then re-filters the cached list through bindProfileUser.
            pullRefreshLayout.startRefresh();
            if (ObjectUtils.isNotNull(profileUser) && isSelfProfile) {
                // profileUser is read here only when the dialog was opened with a profile; without
                // one, no profile request is sent.
                MicoSocketManager.getInstance().sendEvent(MicoSocketManager.UPDATE_PROFILE_REQUEST, profileUser.getUserInfo().getUid());
            } else if (ObjectUtils.isNotNull(profileUser)) {
                UserProfileRequests.loadUserProfile(resolveTag(), profileUser.getUserInfo().getUid());
            }
        } else if (what == MicoSocketManager.USER_PROFILE_RESULT) {
            // Socket profile results are bound without a sender check, unlike
            // onUserProfileHandlerResult.
            UserProfileHandler.Result result = (UserProfileHandler.Result) object[0];
            bindProfileUser(result.profileUser);
        }
    }

    /**
     * Expects a non-null profile, since it reads the guard info straight away. The cached list is
     * re-filtered only if a list result has already arrived; otherwise the next list result uses
     * the new guardInfo.
     */
    private void bindProfileUser(MDProfileUser profileUser) {
        this.profileUser = profileUser;
        this.guardInfo = this.profileUser.getUserGuardInfo();
        if (ObjectUtils.isNotNull(shieldListResult)) {
            updateShieldList(shieldListResult);
        }
    }
}
