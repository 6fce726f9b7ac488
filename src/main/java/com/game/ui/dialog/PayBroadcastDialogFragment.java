/*
 * Payment dialog that drives its recharge flow from MicoSocketManager broadcasts rather than
 * direct callbacks. While attached it subscribes to a fixed set of event types and routes
 * product-list, order and recharge results into the inherited handlers. It also reacts to
 * seat/playing checks, balance changes and lantern purchase and sprinkle results. After a
 * successful recharge it compares the stored balance with coinAmount and, depending on paySource,
 * broadcasts a follow-up event that continues the interrupted purchase. The state it reads
 * (paySource, coinAmount, the kick fields, loadingHelper) is inherited, so it has to be in place
 * before the matching events arrive.
 */
package com.game.ui.dialog;

import android.content.Context;

import app.util.ObjectUtils;
import app.util.ResUtils;

import com.game.friends.android.R;
import com.game.model.goods.BlackStoreGoodsForPay;
import com.game.net.apihandler.PayCreateOrderHandler;
import com.game.net.apihandler.PayProductListHandler;
import com.game.net.apihandler.PayRechargeHandler;
import com.game.net.handler.SprinkleGiftHandler;
import com.game.ui.gameroom.msg.SensitiveWordFilter;
import com.lanvalix.common.logger.PayLog;
import com.lanvalix.micosocket.MicoSocketManager;
import com.lanvalix.model.vo.pay.PaySource;
import com.lanvalix.net.utils.ApiErrorHandler;
import com.lanvalix.dialog.ProgressDialog;
import com.lanvalix.dialog.ToastUtils;

public class PayBroadcastDialogFragment extends MDBasePayDialogFragment implements MicoSocketManager.MicoSocketListener {

    @Override
    public void onLoadMore() {

    }

    /**
     * Dispatches on the event type and casts args by position without checks, so each sender must
     * put the expected type at each index, for example a PayRechargeHandler.Result at args[0] for
     * PAY_RECHARGE_RESULT.
     */
    @Override
    public void onEvent(int type, Object... args) {
        if (type == MicoSocketManager.PAY_PRODUCT_LIST_RESULT) {
            PayLog.d("onReceiveMsgBroadcast payProductListResult");
            onProductListResult((PayProductListHandler.Result) args[0]);

        } else if (type == MicoSocketManager.PAY_CREATE_ORDER_RESULT) {
            PayLog.d("onReceiveMsgBroadcast payCreateOrderResult");
            onCreateOrderResult((PayCreateOrderHandler.Result) args[0]);

        } else if (type == MicoSocketManager.PAY_RECHARGE_RESULT) {
            PayLog.d("onReceiveMsgBroadcast payRechargeResult");
            onPayRechargeHandlerResult((PayRechargeHandler.Result) args[0]);
        } else if (type == MicoSocketManager.GAME_ROOM_USER_IS_SEAT_AND_PLAYING_RESULT) {
            PayLog.d("onReceiveMsgBroadcast gameRoomUserIsSeatAndPlayingResult");
            // Lantern payments skip the kick confirmation entirely and, unlike the other sources,
            // do not dismiss the dialog for this event.
            if(paySource != PaySource.Lantern) {
                // The three flags are unboxed, so each of args[0] to args[2] must be a non-null
                // Boolean.
                boolean used = (Boolean) args[0];//玩家是否上麦
                boolean playing = (Boolean) args[1];
                boolean enough = (Boolean) args[2];
                if (enough) {
                    // The quit target depends on playing: with playing true it is kickExtra, with
                    // playing false it is kickHostId.
                    long quitUid = playing ? kickExtra : kickHostId;
                    if(used){//上麦了
                        // The on-mic case passes kickCoinValue as the price and the off-mic case
                        // passes kickCoinCost; every other argument is identical between the two
                        // calls.
                        KickPeopleConfirmDialog.show(getActivity().getSupportFragmentManager(), true, kickCoinValue, used, kickUserInfo, kickUid, quitUid,kickExtra);
                    }
                    else {//没上麦
                        KickPeopleConfirmDialog.show(getActivity().getSupportFragmentManager(), true, kickCoinCost, used, kickUserInfo, kickUid, quitUid,kickExtra);
                    }
                }
                else {
                    // Without enough, no confirmation is shown, only a toast carrying the target's
                    // userName.
                    String tipMsg = ResUtils.getFormattedString(R.string.string_user_being_out, kickUserInfo.userName);
                    ToastUtils.showToast(tipMsg);
                }
                // Reached after either branch, so the pay dialog closes whether or not the
                // confirmation opened.
                dismiss();
            }
        }
        else if(type == MicoSocketManager.PAY_RECHARGE_REQUEST){
            PayLog.d("onReceiveMsgBroadcast payRechargeRequest");
            // The spinner is shown only when extendRecycleView is non-null.
            if (ObjectUtils.isNotNull(extendRecycleView)) {
                ProgressDialog.showSafely(loadingHelper);
            }
        } else if (type == MicoSocketManager.COIN_BALANCE_CHANGE) {
            PayLog.d("onReceiveMsgBroadcast coinBalanceChange");
            updatePaymentView();

        }
        else if(type == MicoSocketManager.LANTERN_PURCHASE_SUCCESS){//灯笼购买成功
            // The lantern flow ends here: the spinner shown during the purchase is closed,
            // LANTERN_RECHARGE_RESULT is re-broadcast with false and the dialog closes.
            ProgressDialog.dismissSafely(loadingHelper);
            MicoSocketManager.getInstance().sendEvent(MicoSocketManager.LANTERN_RECHARGE_RESULT,false);
            dismiss();
        }
        else if(type == MicoSocketManager.SPRINKLE_LANTERN_RESULT){
            PayLog.d("收到扔灯笼的广播");
            // The spinner is closed on both outcomes, but the dialogs stay open when flag is
            // false.
            SprinkleGiftHandler.Result result = (SprinkleGiftHandler.Result) args[0];
            ProgressDialog.dismissSafely(loadingHelper);
            if(result.flag){
                // Forwards the giftId from the result together with this dialog's
                // sprinkleLanternCount.
                MicoSocketManager.getInstance().sendEvent(MicoSocketManager.SPRINKLE_LANTERN_SUCCESS,result.giftId,sprinkleLanternCount);
                // parentDialog is optional; when it is set, it closes along with this one.
                if(ObjectUtils.isNotNull(parentDialog)){
                    parentDialog.dismiss();
                }
                dismiss();
            }
        }
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // The calls chain, and onDetach removes exactly the same nine types; any type added here
        // must also be removed there, or this fragment keeps receiving events after detach.
        MicoSocketManager.getInstance()
                .addListener(this, MicoSocketManager.PAY_PRODUCT_LIST_RESULT)
                .addListener(this, MicoSocketManager.PAY_CREATE_ORDER_RESULT)
                .addListener(this, MicoSocketManager.PAY_RECHARGE_RESULT)
                .addListener(this, MicoSocketManager.GAME_ROOM_USER_IS_SEAT_AND_PLAYING_RESULT)
                .addListener(this, MicoSocketManager.PAY_RECHARGE_REQUEST)//充值请求广播
                .addListener(this, MicoSocketManager.COIN_BALANCE_CHANGE)
                .addListener(this,MicoSocketManager.KICK_PEOPLE_INFO_RESULT)
                .addListener(this, MicoSocketManager.LANTERN_PURCHASE_SUCCESS)//灯笼购买成功
                .addListener(this, MicoSocketManager.SPRINKLE_LANTERN_RESULT);//扔灯笼请求回调
    }

    @Override
    public void onDetach() {
        super.onDetach();
        MicoSocketManager.getInstance().removeListener(this, MicoSocketManager.PAY_PRODUCT_LIST_RESULT)
                .removeListener(this, MicoSocketManager.PAY_CREATE_ORDER_RESULT).removeListener(this, MicoSocketManager.PAY_RECHARGE_RESULT)
                .removeListener(this, MicoSocketManager.GAME_ROOM_USER_IS_SEAT_AND_PLAYING_RESULT)
                .removeListener(this, MicoSocketManager.PAY_RECHARGE_REQUEST)
                .removeListener(this, MicoSocketManager.COIN_BALANCE_CHANGE)
                .removeListener(this,MicoSocketManager.KICK_PEOPLE_INFO_RESULT)
                .removeListener(this, MicoSocketManager.LANTERN_PURCHASE_SUCCESS)
                .removeListener(this, MicoSocketManager.SPRINKLE_LANTERN_RESULT);
    }

    /**
     * Ignores a null result; otherwise it closes the spinner before branching, so the failure path
     * at the end also leaves no spinner open.
     */
    public void onPayRechargeHandlerResult(PayRechargeHandler.Result result) {
        if (!ObjectUtils.isNotNull(result)) //空对象
            return;
        ProgressDialog.dismissSafely(loadingHelper);

        if (result.flag) {
            PayLog.d("充值成功");
            // Guard and Flower skip this generic toast because their own branches show it only
            // when the balance covers coinAmount.
            if (PaySource.Guard != paySource && PaySource.Flower != paySource) {//扔鲜花和买守心单独处理
                ToastUtils.showToast(R.string.string_dialog_recharge_success_tips);//守心有自己的充值成功提示
            }
            // result.balance is kept in the static lastCheckedUid, and every branch below compares
            // it with coinAmount; for example, a balance of 120 against a coinAmount of 100 takes
            // the success path.
            SensitiveWordFilter.lastCheckedUid = result.balance;//就是余额
            updatePaymentView();//更新支付状态
            if (PaySource.Guard == paySource) {//充值守心
                if(SensitiveWordFilter.lastCheckedUid>=coinAmount){//余额足够买守心
                    ToastUtils.showToast(R.string.string_dialog_recharge_success_tips);
                    MicoSocketManager.getInstance().sendEvent(MicoSocketManager.GUARD_CONTINUE_BUY);//充值成功后触发购买守心
                    dismiss();
                }else {//否则提示余额不足
                    ToastUtils.showToast(R.string.string_coin_not_enough);//余额不足
                    // On a shortfall the dialog stays open, and a default product is selected only
                    // when productList is null.
                    if (ObjectUtils.isNull(productList)) {
                        selectDefaultProduct();
                    }
                }
            } else if (PaySource.BlackStreet == paySource) {//充值购买黑市道具
                if (SensitiveWordFilter.lastCheckedUid >= coinAmount) {
                    // extraData is cast unchecked, so a BlackStreet payment must carry a
                    // BlackStoreGoodsForPay; its goodsTypeValue and priceBean are forwarded.
                    BlackStoreGoodsForPay goodsForPay = (BlackStoreGoodsForPay) extraData;
                    MicoSocketManager.getInstance().sendEvent(MicoSocketManager.BLACK_STORE_BUY, goodsForPay.goodsTypeValue, goodsForPay.priceBean);
                    dismiss();
                } else {
                    ToastUtils.showToast(R.string.string_coin_not_enough);
                    if (ObjectUtils.isNull(productList)) {
                        selectDefaultProduct();
                    }
                }
            } else if (PaySource.Flower == paySource) {//充值购买鲜花
                if (SensitiveWordFilter.lastCheckedUid >= coinAmount) {//余额足够
                    ToastUtils.showToast(R.string.string_dialog_recharge_success_tips);
                    MicoSocketManager.getInstance().sendEvent(MicoSocketManager.SEND_FLOWER);//通知扔鲜花
                    dismiss();
                } else {
                    ToastUtils.showToast(R.string.string_coin_not_enough);
                    if (ObjectUtils.isNull(productList)) {
                        selectDefaultProduct();
                    }
                }
            } else if (PaySource.CandyAddHpProp == paySource ||
                    PaySource.CandyEliminateColProp == paySource ||
                    PaySource.CandyEliminateCubeProp == paySource) {//充值购买糖果三个道具
                if (SensitiveWordFilter.lastCheckedUid >= coinAmount) {
                    // All three candy props forward extraData unchanged to the listener of
                    // CANDY_PROP_RECHARGE_SUCCESS.
                    MicoSocketManager.getInstance().sendEvent(MicoSocketManager.CANDY_PROP_RECHARGE_SUCCESS, extraData);
                    dismiss();
                } else {
                    ToastUtils.showToast(R.string.string_coin_not_enough);
                    if (ObjectUtils.isNull(productList)) {
                        selectDefaultProduct();
                    }
                }
            } else if (PaySource.PropTicket == paySource) {

                if (SensitiveWordFilter.lastCheckedUid >= coinAmount) {
                    boolean isPermanent;
                    // Any non-Boolean extraData, including null, yields a non-permanent request.
                    if (extraData instanceof Boolean) {
                        isPermanent = (boolean) extraData;
                    } else {
                        isPermanent = false;
                    }
                    MicoSocketManager.getInstance().sendEvent(MicoSocketManager.PROP_TICKET_REQUEST, isPermanent);
                    dismiss();
                } else {
                    ToastUtils.showToast(R.string.string_coin_not_enough);
                    if (ObjectUtils.isNull(productList)) {
                        selectDefaultProduct();
                    }
                }
            } else if (PaySource.Lantern != paySource) {//充值之后踢人
                MicoSocketManager.getInstance().sendEvent(MicoSocketManager.RECHARGE_KICK_PEOPLE, kickUserInfo.uid);
            }else {//灯笼充值成功的回调
                // A positive coinAmount means lanterns are still to be bought. If the balance
                // covers it, the purchase request goes out and the dialog stays open until
                // LANTERN_PURCHASE_SUCCESS; otherwise the dialog closes and reports false. With a
                // coinAmount of zero or less, it reports true.
                if(coinAmount>0){//需要灯笼
                    if (SensitiveWordFilter.lastCheckedUid >= coinAmount) {//余额足够
                        PayLog.d("充值完成，准备买灯笼");
                        MicoSocketManager.getInstance().sendEvent(MicoSocketManager.PURCHASE_LANTERN_REQUEST,needLanternCount,goodsId, roomIdentity,sprinkleLanternCount);
                    }else {//余额不足
                        PayLog.d("不需要买灯笼，返回");
                        dismiss();
                        ProgressDialog.dismissSafely(loadingHelper);
                        MicoSocketManager.getInstance().sendEvent(MicoSocketManager.LANTERN_RECHARGE_RESULT,false);
                    }
                }else {//不需要灯笼
                    dismiss();
                    ProgressDialog.dismissSafely(loadingHelper);
                    MicoSocketManager.getInstance().sendEvent(MicoSocketManager.LANTERN_RECHARGE_RESULT,true);
                }

            }


        } else {
            // The spinner was already closed above, so only the error for errorCode is shown.
            ApiErrorHandler.showApiError(result.errorCode);
        }
    }
}
