/*
 * Payment dialog whose network results arrive through Otto @Subscribe methods, while only
 * recharge-request and kick-result signals come through MicoSocketManager. Order, product-list and
 * Ramadan coin results are matched against resolveTag(), so only responses to this dialog's own
 * requests are handled; lantern, sprinkle and coin-balance results are taken without that check.
 * On a successful recharge it saves the VIP data and checks MeExtendPref.getMicoCoin() against
 * coinAmount for each paySource. It then posts an event or makes an API call that continues the
 * interrupted purchase, and decides whether a generic success toast appears.
 */
package com.game.ui.dialog;

import android.content.Context;

import androidx.fragment.app.FragmentManager;

import app.util.ObjectUtils;
import app.util.ResUtils;
import com.squareup.otto.Subscribe;
import app.game.net.InviteApi;

import com.game.event.RechargeSuccessEvent;
import com.game.friends.android.R;
import com.game.model.prop.PropRechargeSuccessEvent;
import com.game.model.user.GameBuddyExtendInfo;
import com.game.net.apihandler.PayCreateOrderHandler;
import com.game.net.apihandler.PayProductListHandler;
import com.game.net.apihandler.PayRechargeHandler;
import com.game.net.apihandler.PurchaseLanternHandler;
import com.game.net.apihandler.RamadanPresentCoinHandler;
import com.game.net.apihandler.UserCoinsHandler;
import com.game.net.handler.SprinkleGiftHandler;
import com.game.ui.util.event.RechargeNotEnoughEvent;
import com.game.util.QuarterVipHelper;
import com.lanvalix.common.logger.PayLog;
import com.lanvalix.data.model.QuarterVip;
import com.lanvalix.micosocket.MicoSocketManager;
import com.lanvalix.model.pref.extend.MeExtendPref;
import com.lanvalix.model.vo.pay.PaySource;
import com.lanvalix.net.utils.ApiErrorHandler;
import com.lanvalix.dialog.ProgressDialog;
import com.lanvalix.dialog.ToastUtils;

import widget.nice.swipe.NiceSwipeRefreshLayout;

public class PayRechargeDialogFragment extends MDBasePayDialogFragment implements NiceSwipeRefreshLayout.NiceRefreshListener,MicoSocketManager.MicoSocketListener {

    @Override
    public void onEvent(int type, Object... args) {
        if(type == MicoSocketManager.KICK_USER_RESULT){
            // args[0] is unboxed, so it must be a non-null Boolean.
            Boolean isBeingKicked = (Boolean) args[0];
            if(isBeingKicked){
                FragmentManager fragmentManager = getActivity().getSupportFragmentManager();
                // True opens the confirmation with kickCoinCost as the price, both flags false and
                // kickHostId as the quit target; false only shows a toast with the target's
                // userName.
                KickPeopleConfirmDialog.show(fragmentManager, false, kickCoinCost, false, kickUserInfo, kickUid, kickHostId, kickExtra);
            }else {
                String tipMsg = ResUtils.getFormattedString(R.string.string_user_being_out, kickUserInfo.userName);
                ToastUtils.showToast(tipMsg);
            }
        }
        else if(type == MicoSocketManager.PAY_RECHARGE_REQUEST){
            PayLog.d("onReceiveMsgBroadcast payRechargeRequest");
            // The spinner is shown only when extendRecycleView is non-null.
            if (ObjectUtils.isNotNull(extendRecycleView)) {
                ProgressDialog.showSafely(loadingHelper);
            }
        }
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Only two event types are registered, and onDetach removes the same two.
        MicoSocketManager.getInstance()
                .addListener(this, MicoSocketManager.PAY_RECHARGE_REQUEST)//充值请求广播
                .addListener(this, MicoSocketManager.KICK_USER_RESULT);
    }

    @Override
    public void onDetach() {
        super.onDetach();
        MicoSocketManager.getInstance()
                .removeListener(this, MicoSocketManager.PAY_RECHARGE_REQUEST)
                .removeListener(this, MicoSocketManager.KICK_USER_RESULT);
    }

    @Subscribe
    public void onPayCreateOrderHandler(PayCreateOrderHandler.Result result) {
        // Results sent for other requesters are ignored by comparing the sender tag with
        // resolveTag().
        if (result.isSenderEqualTo(resolveTag())) {
            onCreateOrderResult(result);
        }
    }

    @Subscribe
    public void onPayRechargeHandlerResult(PayRechargeHandler.Result result) {
        // A null result is dropped without closing the spinner.
        if (!ObjectUtils.isNotNull(result)) //空对象
        {
            return;
        }

        if (result.flag) {
            PayLog.d("充值成功");
            QuarterVip quarterVip = QuarterVipHelper.getQuarterVip();
            // Computed before saveQuarterVip, so it compares against the previously stored level.
            // For example, a stored level of 2 and a toVipLevel of 3 give true, while no stored
            // QuarterVip gives false.
            boolean needFetchVip = ObjectUtils.isNotNull(quarterVip) && (result.toVipLevel - quarterVip.getVipLevel()) != 0;
            //储存vip特权
            QuarterVipHelper.saveQuarterVip(result.quarterVipStr);

            // Controls only the generic success toast after the branches; each branch decides
            // whether to set it.
            boolean isRechargeSuccess = false;

            if (PaySource.Lantern == paySource) {
                RechargeSuccessEvent.postRechargeSuccessEvent(result.toVipLevel);
                if(coinAmount>0) {//需要灯笼
                    if (MeExtendPref.getMicoCoin() >= coinAmount) {
                        PayLog.d("充值完成，准备买灯笼");
                        // Balance is enough, so lanterns are bought directly and the dialog stays
                        // open; the outcome comes back through onPurchaseLanternHandler.
                        InviteApi.purchaseLantern(resolveTag(), needLanternCount, goodsId);//直接调购买灯笼
                    }else {
                        PayLog.d("不需要买灯笼，返回");
                        dismiss();
                        ProgressDialog.dismissSafely(loadingHelper);//不需要继续加载中
                        RechargeNotEnoughEvent.postRechargeNotEnoughEvent(false);//告知余额不足
                    }
                }else {//不需要灯笼
                    dismiss();
                    ProgressDialog.dismissSafely(loadingHelper);//不需要继续加载中
                    RechargeNotEnoughEvent.postRechargeNotEnoughEvent(true);
                }
                isRechargeSuccess = true;

            } else if (PaySource.PropTicket == paySource) {
                ProgressDialog.dismissSafely(loadingHelper);
                // Both outcomes set isRechargeSuccess, so the generic toast appears even after the
                // shortfall toast.
                if (MeExtendPref.getMicoCoin() >= coinAmount) {
                    PropRechargeSuccessEvent.postPropRechargeSuccessEvent();
                    dismiss();
                    isRechargeSuccess = true;
                } else {
                    ToastUtils.showToast(R.string.string_coin_not_enough);
                    if (ObjectUtils.isNull(productList)) {
                        selectDefaultProduct();
                    }
                    isRechargeSuccess = true;
                }

            } else if (PaySource.TopShowCard == paySource) {
                ProgressDialog.dismissSafely(loadingHelper);
                // extraData is unboxed as an Integer, so it must be non-null here. The event is
                // posted before the balance check, so listeners get it even on a shortfall.
                RechargeSuccessEvent.postRechargeSuccessEvent(result.toVipLevel, needFetchVip, ((Integer) extraData).intValue());
                if (MeExtendPref.getMicoCoin() < coinAmount) {
                    ToastUtils.showToast(R.string.string_coin_not_enough);
                    dismiss();
                } else {
                    isRechargeSuccess = true;
                    dismiss();
                }

                //房间-踢人充值成功
            } else if (PaySource.KickPeople == paySource) {
                // Kick payments do not check the balance; the socket event hands kickUserInfo.uid
                // onward and the dialog closes.
                RechargeSuccessEvent.postRechargeSuccessEvent(result.toVipLevel);

                ProgressDialog.dismissSafely(loadingHelper);
                MicoSocketManager.getInstance().sendEvent(MicoSocketManager.KICK_PEOPLE_RECHARGE_SUCCESS, kickUserInfo.uid);

                dismiss();
                isRechargeSuccess = true;

            } else if (PaySource.Weapon == paySource || PaySource.BlackStreet == paySource || PaySource.BlackStreetSubscribe == paySource
                    || PaySource.WebActivity == paySource) {//web 活动使用
                // This branch never sets isRechargeSuccess, so only its own toast can appear. On a
                // shortfall the dialog stays open, and only BlackStreet and WebActivity get the
                // not-enough toast.
                ProgressDialog.dismissSafely(loadingHelper);
                if (MeExtendPref.getMicoCoin() >= coinAmount) {
                    ToastUtils.showToast(R.string.string_dialog_recharge_success_tips);
                    RechargeSuccessEvent.postRechargeSuccessEvent(paySource, extraData);
                    dismiss();
                } else {
                    if (PaySource.BlackStreet == paySource || PaySource.WebActivity == paySource) {
                        ToastUtils.showToast(R.string.string_coin_not_enough);
                    }
                    if (ObjectUtils.isNull(productList)) {
                        selectDefaultProduct();
                    }
                }

            } else if (PaySource.Guard == paySource) {
                ProgressDialog.dismissSafely(loadingHelper);
                // The not-enough toast and default selection happen only when productList is null;
                // the generic toast is suppressed for Guard further down.
                if (MeExtendPref.getMicoCoin() >= coinAmount) {
                    ToastUtils.showToast(R.string.string_dialog_recharge_success_tips);
                    MicoSocketManager.getInstance().sendEvent(MicoSocketManager.GUARD_CONTINUE_BUY);
                    dismiss();
                } else if (ObjectUtils.isNull(productList)) {
                    ToastUtils.showToast(R.string.string_coin_not_enough);
                    selectDefaultProduct();
                }
                isRechargeSuccess = true;

            } else if (PaySource.Flower == paySource) {//送礼物的时候充值
                ProgressDialog.dismissSafely(loadingHelper);
                // Both outcomes set isRechargeSuccess, but Flower is excluded from the generic
                // toast, so only the toasts here are shown.
                if (MeExtendPref.getMicoCoin() >= coinAmount) {
                    ToastUtils.showToast(R.string.string_dialog_recharge_success_tips);
                    RechargeSuccessEvent.postRechargeSuccessEvent(paySource, extraData);
                    dismiss();
                    isRechargeSuccess = true;
                } else {
                    ToastUtils.showToast(R.string.string_coin_not_enough);
                    if (ObjectUtils.isNull(productList)) {
                        selectDefaultProduct();
                    }
                    isRechargeSuccess = true;//其实是false
                }
            } else if (PaySource.PresentCoin == paySource) {
                // extraData must be a GameBuddyExtendInfo; the spinner and dialog close once the
                // matching RamadanPresentCoinHandler result arrives.
                GameBuddyExtendInfo item = (GameBuddyExtendInfo) extraData;
                InviteApi.presentRamadanCoin(resolveTag(), result.count, item);
                isRechargeSuccess = true;
            }

            // Runs for every source, including those matched by no branch above.
            updatePaymentView();
            if (isRechargeSuccess) {
                // Weapon and BlackStreet never set the flag, while Guard and Flower already showed
                // their own toast.
                if (PaySource.Weapon != paySource && PaySource.BlackStreet != paySource && PaySource.Guard != paySource
                        && PaySource.Flower != paySource) {
                    ToastUtils.showToast(R.string.string_dialog_recharge_success_tips);
                }
            }

        } else {
            ProgressDialog.dismissSafely(loadingHelper);
            ApiErrorHandler.showApiError(result.errorCode);
        }
    }

    @Subscribe
    public void onProductListHandlerResult(PayProductListHandler.Result result) {
        if (result.isSenderEqualTo(resolveTag())) {
            onProductListResult(result);
        }

    }

    @Subscribe
    public void onPurchaseLanternHandler(PurchaseLanternHandler.Result result) {
        // Not checked against resolveTag(), so any lantern purchase result reaches the shared
        // handler.
        onPurchaseLanternResult(result);
    }

    /**
     * 更新余额显示
     */
    @Subscribe
    public void onUserCoinHandler(UserCoinsHandler.Result result) {
        // Any coin result refreshes the view, whichever request it came from.
        updatePaymentView();
    }

    @Subscribe
    public void onSprinkleGiftHandler(SprinkleGiftHandler.Result result) {
        // Not checked against resolveTag(), unlike the order and product-list handlers.
        onSprinkleGiftResult(result);
    }

    @Subscribe
    public void onRamadanPresentCoinHandler(RamadanPresentCoinHandler.Result result) {
        // Only the response to this dialog's own present-coin request closes the spinner and the
        // dialog.
        if (result.isSenderEqualTo(resolveTag())) {
            ProgressDialog.dismissSafely(loadingHelper);
            dismiss();
        }
    }

}
