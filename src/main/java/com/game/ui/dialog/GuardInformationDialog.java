/*
 * Shows a full-screen dialog that describes one guard weapon for a target user and buys it for
 * them when confirmed. Confirming takes one of two request paths, picked by useDirectPurchase: a
 * socket event answered through onEvent with BUY_AND_GIVE_RESULT, or a tagged store request
 * answered on the event bus through onShieldGuardFriendHandlerResult. Both answers end in
 * onGuardResult, which clears the busy state and dismisses the dialog. Socket listeners are added
 * in onAttach and removed in onDetach, so socket answers reach the dialog only while it is
 * attached. When a branch's check against the weapon price fails, a pay dialog opens instead of a
 * request being sent.
 */
package com.game.ui.dialog;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.SpannableString;
import android.text.Spanned;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.fragment.app.FragmentManager;

import butterknife.BindView;
import butterknife.OnClick;

import com.squareup.otto.Subscribe;
import app.game.net.StoreRequests;
import app.util.ObjectUtils;
import app.util.ResUtils;

import com.game.friends.android.R;
import com.game.image.loader.ImageLoader;
import com.game.model.goods.WeaponSelectionInfo;
import com.game.model.goods.WeaponType;
import com.game.net.apihandler.ShieldGuardFriendHandler;
import com.game.ui.gameroom.msg.SensitiveWordFilter;
import com.lanvalix.data.model.MDProfileUser;
import com.lanvalix.image.widget.MicoImageView;
import com.lanvalix.md.base.ui.MDFullScreenDialogFragment;
import com.lanvalix.micosocket.MicoSocketManager;
import com.lanvalix.model.pref.extend.MeExtendPref;
import com.lanvalix.model.vo.pay.PaySource;
import com.lanvalix.net.utils.RestApiError;

import widget.ui.view.CenterImageSpan;
import widget.ui.view.utils.TextViewUtils;
import widget.ui.view.utils.ViewVisibleUtils;

public class GuardInformationDialog extends MDFullScreenDialogFragment implements MicoSocketManager.MicoSocketListener {

    @BindView(R.id.id_weapon_icon_iv)
    MicoImageView weaponIconIv;
    @BindView(R.id.id_weapon_desc_tv)
    TextView weaponDescTv;
    @BindView(R.id.id_weapon_level_desc_tv)
    TextView weaponLevelDescTv;
    @BindView(R.id.id_weapon_price_tv)
    TextView weaponPriceTv;
    @BindView(R.id.id_weapon_hp_tv)
    TextView weaponHpTv;
    @BindView(R.id.id_confirm_view)
    TextView confirmView;
    @BindView(R.id.id_progress_pb)
    ProgressBar progressBar;

    /**
     * Weapon offer that is shown and bought. bindViews and every purchase call read
     * goods.getWeapon(), so it must hold a non-null weapon before the view is bound.
     */
    private WeaponSelectionInfo goods;
    /**
     * Chooses the socket path when true and the store request path when false, both on the confirm
     * click and on GUARD_CONTINUE_BUY. It is unboxed at both places, so it must not be null.
     */
    private Boolean useDirectPurchase;

    /**
     * Receiver of the guard. Its uid goes into every purchase request, while bindViews also
     * accepts null and then uses an empty name.
     */
    private MDProfileUser targetUser;
    /**
     * Passed only to StoreRequests.guardFriend; the socket path does not send it.
     */
    private long sourceId;

    /**
     * Fills the fields right after showDialog and returns the same instance, so callers make no
     * separate show call.
     */
    public static GuardInformationDialog newInstance(FragmentManager manager, MDProfileUser targetUser, WeaponSelectionInfo goods, long sourceId, Boolean useDirectPurchase) {
        GuardInformationDialog dialog = new GuardInformationDialog();
        dialog.showDialog(manager);
        dialog.targetUser = targetUser;
        dialog.goods = goods;
        dialog.useDirectPurchase = useDirectPurchase;
        dialog.sourceId = sourceId;
        return dialog;
    }

    @Override
    public int getLayoutId() {
        return R.layout.guard_information_dialog;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Listens for the socket purchase result and for the GUARD_CONTINUE_BUY signal. onDetach
        // removes the same two, which ties registration to attachment.
        MicoSocketManager.getInstance()
                .addListener(this, MicoSocketManager.BUY_AND_GIVE_RESULT)
                .addListener(this, MicoSocketManager.GUARD_CONTINUE_BUY);
    }

    @Override
    public void onDetach() {
        super.onDetach();
        MicoSocketManager.getInstance()
                .removeListener(this, MicoSocketManager.BUY_AND_GIVE_RESULT)
                .removeListener(this, MicoSocketManager.GUARD_CONTINUE_BUY);
    }

    @Subscribe
    public void onShieldGuardFriendHandlerResult(ShieldGuardFriendHandler.Result result) {
        // Event-bus results reach every subscriber, so the sender tag check keeps only answers to
        // requests this dialog sent with resolveTag().
        if (result.isSenderEqualTo(this.resolveTag())) {
            if (result.flag) {
                // Only this store path writes the returned balance to the local coin preference.
                // The socket path in onEvent passes its result straight to onGuardResult.
                MeExtendPref.setMicoCoin(result.balance);
            }
            onGuardResult(result);
        }
    }

    @OnClick({R.id.id_root_layout, R.id.id_confirm_view, R.id.id_report_reason_cancel})
    public void onViewClick(final View view) {
        switch (view.getId()) {
            case R.id.id_confirm_view:
                if (useDirectPurchase) {
                    if (SensitiveWordFilter.lastCheckedUid >= goods.getWeapon().price) {
                        // The progress bar is shown and confirm is disabled before sending, so a
                        // second tap cannot send a duplicate request while one is pending.
                        // onGuardResult undoes both.
                        ViewVisibleUtils.setVisibleGone(progressBar, true);
                        confirmView.setEnabled(false);
                        // The shield id is boxed to Long for the socket payload. The answer comes
                        // back as BUY_AND_GIVE_RESULT in onEvent.
                        MicoSocketManager.getInstance().sendEvent(MicoSocketManager.BUY_AND_GIVE_REQUEST, targetUser.getUserInfo().getUid(), Long.valueOf(goods.getWeapon().shieldId));
                    }else {
                        // The pay dialog gets true here and false on the store branch, mirroring
                        // useDirectPurchase, and gets the weapon price.
                        MDBasePayDialogFragment.create(getActivity().getSupportFragmentManager(), true, PaySource.Guard, goods.getWeapon().price, "");
                    }
                } else {
                    // Example: a balance of 500 and a price of 300 sends the request, while a
                    // balance of 200 opens the pay dialog instead.
                    if (MeExtendPref.getMicoCoin() >= goods.getWeapon().price) {
                        ViewVisibleUtils.setVisibleGone(progressBar, true);
                        confirmView.setEnabled(false);
                        // The tag from resolveTag() is what onShieldGuardFriendHandlerResult later
                        // matches against.
                        StoreRequests.guardFriend(this.resolveTag(), targetUser.getUserInfo().getUid(), goods.getWeapon().shieldId, sourceId);
                    } else {
                        MDBasePayDialogFragment.create(getActivity().getSupportFragmentManager(), false, PaySource.Guard, goods.getWeapon().price, "");
                    }
                }
                break;
            case R.id.id_report_reason_cancel:
            case R.id.id_root_layout:
                // Taps on the root layout and on the cancel view both close the dialog without
                // sending anything.
                this.dismiss();
                break;
            default:
        }
    }

    @Override
    public void bindViews(View view) {
        // Stays empty when no target user was given, so the tip text is formatted with an empty
        // name.
        String finalName = "";
        if (ObjectUtils.isNotNull(targetUser)) {
            finalName = targetUser.getUserInfo().getDisplayName();
        }
        // Only TRAP and REBOUND weapons get the level and description text. For any other
        // category, those views keep the layout's visibility and text.
        if (WeaponType.TRAP == goods.getWeapon().category) {
            ViewVisibleUtils.setVisibleInVisible(weaponDescTv, true);
            ViewVisibleUtils.setVisibleInVisible(weaponLevelDescTv, true);
            // Example: level 3 gives the trap label, a space, the level prefix, then 3 with no
            // space between them.
            String trapLevelStr = ResUtils.getStringOrEmpty(R.string.string_trap_guard) + " " + ResUtils.getStringOrEmpty(R.string.string_lv_low) + goods.getWeapon().level;
            TextViewUtils.setText(weaponLevelDescTv, trapLevelStr);
            TextViewUtils.setText(weaponDescTv, ResUtils.getFormattedString(R.string.string_buy_guard_tips, goods.getWeapon().getShowPriceDetail(), trapLevelStr, finalName));
        } else if (WeaponType.REBOUND == goods.getWeapon().category) {
            ViewVisibleUtils.setVisibleInVisible(weaponDescTv, true);
            ViewVisibleUtils.setVisibleInVisible(weaponLevelDescTv, true);
            String reboundLevelStr = ResUtils.getStringOrEmpty(R.string.string_rebound_guard) + " " + ResUtils.getStringOrEmpty(R.string.string_lv_low) + goods.getWeapon().level;
            TextViewUtils.setText(weaponLevelDescTv, reboundLevelStr);
            TextViewUtils.setText(weaponDescTv, ResUtils.getFormattedString(R.string.string_buy_guard_tips, goods.getWeapon().getShowPriceDetail(), reboundLevelStr, finalName));
        }

        TextViewUtils.setText(weaponPriceTv, goods.getWeapon().getShowPriceDetail());
        // The same HP value is used on both sides of the slash, so 100 becomes 100/100.
        TextViewUtils.setText(weaponHpTv, goods.getWeapon().getShowHpDetail() + "/" + goods.getWeapon().getShowHpDetail());
        ImageLoader.loadImage(goods.getWeapon().imgPath, weaponIconIv);
        SpannableString spanString = new SpannableString(ResUtils.getFormattedString(R.string.string_buy_guard_tips_1, goods.getWeapon().getShowPriceDetail()));
        Drawable drawable = this.getResources().getDrawable(R.drawable.ic_coin_game_room);
        drawable.setBounds(0, 0, ResUtils.dpToPx(16.0F), ResUtils.dpToPx(16.0F));
        CenterImageSpan span = new CenterImageSpan(drawable);
        // The formatted confirm text must contain the three-character marker ***, which the 16 dp
        // coin drawable replaces in place. Without it, indexOf returns -1 and the span range is
        // invalid.
        int indexOfStart = spanString.toString().indexOf("***");
        spanString.setSpan(span, indexOfStart, indexOfStart + 3, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
        TextViewUtils.setText(confirmView, spanString);
    }

    @Override
    public void onEvent(int what, Object... args) {
        if (what == MicoSocketManager.BUY_AND_GIVE_RESULT) {
            // The socket result arrives as the first argument and is cast to the same Result type
            // the store path uses.
            onGuardResult((ShieldGuardFriendHandler.Result) args[0]);
        } else if (what == MicoSocketManager.GUARD_CONTINUE_BUY) {
            // Resends the purchase along the same path as the original click, but skips the price
            // check that the click does.
            ViewVisibleUtils.setVisibleGone(progressBar, true);
            confirmView.setEnabled(false);
            if (useDirectPurchase) {
                MicoSocketManager.getInstance().sendEvent(MicoSocketManager.BUY_AND_GIVE_REQUEST, targetUser.getUserInfo().getUid(), Long.valueOf(goods.getWeapon().shieldId));
            } else {
                StoreRequests.guardFriend(this.resolveTag(), targetUser.getUserInfo().getUid(), goods.getWeapon().shieldId, sourceId);
            }
        }
    }

    private void onGuardResult(ShieldGuardFriendHandler.Result result) {
        ViewVisibleUtils.setVisibleGone(progressBar, false);
        confirmView.setEnabled(true);
        if (result.flag) {
            // On success, any open BuyGuardianDialog is closed as well, so both dialogs leave
            // together.
            if (ObjectUtils.isNotNull(BuyGuardianDialog.instance)) {
                BuyGuardianDialog.instance.dismiss();
            }
            this.dismiss();
        } else {
            // This error code is broadcast as USER_PROFILE_REFRESH before the dismiss.
            if (result.errorCode == RestApiError.NEW_GUARD_MUST_BE_GREATER_OLD.getErrorCode()) {
                MicoSocketManager.getInstance().sendEvent(MicoSocketManager.USER_PROFILE_REFRESH);
            }
            // A failure also dismisses the dialog, and this method shows no message for it.
            this.dismiss();
        }
    }
}
