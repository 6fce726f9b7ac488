/*
 * Offers the user a purchase that raises their quarter VIP level, shown as a VIP card. bindViews
 * styles the card from userVip and requests the product list. It uses a socket event when inRoom
 * is set and StoreRequests otherwise. The reply comes through an Otto subscriber or the socket
 * listener, and pickProduct reduces it to selectedProduct or, failing that, to the coinCount,
 * priceAmount and currencyCode totals. Confirm then sends a recharge request in the room or starts
 * Google Pay outside it, and the create-order and recharge handlers carry the flow to the end.
 * Socket listeners are added in onAttach and removed in onDetach, so socket results reach the
 * dialog only while it is attached.
 */
package com.game.ui.dialog;

import com.squareup.otto.Subscribe;
import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.fragment.app.FragmentManager;

import butterknife.BindView;
import butterknife.OnClick;

import com.game.friends.android.R;
import com.game.model.ActivityDisplayConfig;
import com.game.net.apihandler.PayCreateOrderHandler;
import com.game.net.apihandler.PayProductListHandler;
import com.game.net.apihandler.PayRechargeHandler;
import com.game.util.QuarterVipHelper;
import com.lanvalix.common.logger.PayLog;
import com.lanvalix.data.model.UserVip;
import com.lanvalix.imageloader.ImageViewHelper;
import com.lanvalix.library.pay.mico.utils.ProductType;
import com.lanvalix.md.base.ui.MDFullScreenDialogFragment;
import com.lanvalix.micosocket.MicoSocketManager;
import com.lanvalix.model.service.MeService;
import com.lanvalix.model.vo.pay.PaySource;
import com.lanvalix.model.vo.pay.ProductPayModel;
import com.lanvalix.model.vo.pay.PurchaseType;
import com.lanvalix.net.utils.ApiErrorHandler;

import app.game.net.StoreRequests;
import pay.purchase.flow.GooglePayFlow;
import pay.purchase.flow.PurchaseListener;
import app.util.ObjectUtils;
import app.util.ResUtils;

import java.math.BigDecimal;
import java.util.List;

import widget.ui.view.utils.TextViewUtils;
import widget.ui.view.utils.ViewVisibleUtils;

/**
 * @Description: VIP-4购买的dialog
 */
public class RoomVipUpgradeDialog extends MDFullScreenDialogFragment implements MicoSocketManager.MicoSocketListener {

    /**
     * Chooses the route for every network step: socket events when true, direct store and Google
     * Pay calls when false. It also decides whether a successful recharge saves the quarter VIP
     * string locally.
     */
    private boolean inRoom;
    /**
     * Source of the level, scores and level-4 price. It may be null, which bindViews treats like
     * having no quarter VIP level and pickProduct treats as no target, returning null.
     */
    private UserVip userVip;

    @BindView(R.id.id_get_coins_tv)
    TextView getCoinsTv;
    @BindView(R.id.id_progress_view)
    ProgressBar progressBar;
    @BindView(R.id.id_recharge_money)
    TextView rechargeMoneyTv;
    @BindView(R.id.id_confirm_tv)
    TextView confirmTv;
    @BindView(R.id.id_vip_flag_iv)
    ImageView vipFlagIv;
    @BindView(R.id.id_vip_headframe)
    ImageView vipHeadframe;
    @BindView(R.id.id_get_coins_linear)
    LinearLayout getCoinsLinear;
    /**
     * Made visible only in the no-level branch of bindViews and hidden in the other two branches.
     */
    @BindView(R.id.id_red_name_tv)
    TextView redNameTv;


    /**
     * The product whose price covers the target with the smallest surplus. It stays null when no
     * single product is enough, and confirm then closes the dialog with OPEN_VIP_DETAIL.
     */
    private ProductPayModel selectedProduct;

    /**
     * Assigns userVip and inRoom in plain fields before calling showDialog, since bindViews and
     * every later handler read them.
     */
    public static RoomVipUpgradeDialog newInstance(FragmentManager fm, boolean inRoom, UserVip userVip) {
        RoomVipUpgradeDialog roomVipUpgradingDialog = new RoomVipUpgradeDialog();
        roomVipUpgradingDialog.userVip = userVip;
        roomVipUpgradingDialog.inRoom = inRoom;
        roomVipUpgradingDialog.showDialog(fm);
        return roomVipUpgradingDialog;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Registers for the three socket result codes that onEvent dispatches. onDetach removes
        // the same three, so the two lists must stay in step when a code is added.
        MicoSocketManager.getInstance().addListener(this, MicoSocketManager.PAY_PRODUCT_LIST_RESULT)
                .addListener(this, MicoSocketManager.PAY_RECHARGE_RESULT).addListener(this, MicoSocketManager.PAY_CREATE_ORDER_RESULT);
    }

    @Override
    public void onDetach() {
        super.onDetach();
        MicoSocketManager.getInstance().removeListener(this, MicoSocketManager.PAY_PRODUCT_LIST_RESULT)
                .removeListener(this, MicoSocketManager.PAY_RECHARGE_RESULT).removeListener(this, MicoSocketManager.PAY_CREATE_ORDER_RESULT);
    }
    @Subscribe
    public void onPayCreateOrderHandler(PayCreateOrderHandler.Result result) {
        // Only results whose sender matches this dialog's tag are handled; this is the tag that
        // bindViews and startPayment pass with their requests.
        if (result.isSenderEqualTo(this.resolveTag())) {
            this.handleCreateOrderResult(result);
        }

    }

    @Subscribe
    public void onPayRechargeHandlerResult(PayRechargeHandler.Result result) {
        // Unlike the other two subscribers, this one also drops a null result before comparing the
        // sender with equals.
        if (ObjectUtils.isNotNull(result) && result.sender.equals(this.resolveTag())) {
            this.handleRechargeResult(result);
        }
    }

    @Subscribe
    public void onProductListHandlerResult(PayProductListHandler.Result result) {
        if (result.isSenderEqualTo(this.resolveTag())) {
            this.handleProductListResult(result);
        }
    }

    /**
     * Cancel and the root layout only dismiss; confirm acts on selectedProduct, which
     * handleProductListResult sets.
     */
    @OnClick({R.id.id_cancel, R.id.id_root_layout, R.id.id_confirm_tv})
    public void onclick(View v) {
        int id = v.getId();
        if (id != R.id.id_confirm_tv) {
            if (id == R.id.id_cancel || id == R.id.id_root_layout) {
                dismiss();
            }
        } else {
            if (ObjectUtils.isNotNull(selectedProduct)) {
                // Locks confirm and shows the spinner so a second tap cannot start another
                // purchase. handleRechargeResult, a failed order in handleCreateOrderResult or a
                // failed onPaymentFinished unlock it again.
                confirmTv.setEnabled(false);
                ViewVisibleUtils.setVisibleInVisible(progressBar, true);
                if (inRoom) {
                    // In the room the product itself is handed to the socket manager instead of
                    // starting a Google Pay flow here.
                    MicoSocketManager.getInstance().sendEvent(MicoSocketManager.RECHARGE_VIP_REQUEST, selectedProduct);
                } else {
                    startPayment(selectedProduct);
                }
            } else {
                dismiss();
                MicoSocketManager.getInstance().sendEvent(MicoSocketManager.OPEN_VIP_DETAIL);
            }
        }
    }


    /**
     * Fallback totals, written by pickProduct only when no single product covers the target; until
     * then they hold 0, 0.0 and null.
     */
    private long coinCount;//充值的金币数量，vip破级充值x金币+&+换算价格对应的金币数量
    private float priceAmount;//充值的总金额，vip破级充值多少钱+&+换算价格对应的金额
    private String currencyCode;//充值使用的货币名称

    @Override
    public void bindViews(View view) {
        // Card art depends on the level. No quarter VIP or a level below 1 shows level-4 art with
        // the red name view, and levels 1 to 3 show the same art without it. Level 4 and up, while
        // the next-level score is above the current score, shows the next level's art.
        if (ObjectUtils.isNull(userVip) || ObjectUtils.isNull(userVip.getQuarterVip()) ||
                userVip.getQuarterVip().getVipLevel() < 1) {
            ViewVisibleUtils.setVisibleGone(redNameTv,true);
            redNameTv.setBackgroundResource( R.drawable.bg_vip_card_flag_8_1);
            ImageViewHelper.setImageResourceSafe(vipHeadframe, QuarterVipHelper.getVipHeadframeRes(4));
            vipHeadframe.setBackgroundResource(R.drawable.bg_vip_card_bg_1);
            vipFlagIv.setBackgroundResource(R.drawable.bg_vip_card_flag_8_1);
            getCoinsLinear.setBackgroundResource(R.drawable.bg_vip_card_flag_8_1);
            ImageViewHelper.setImageResourceSafe(vipFlagIv, QuarterVipHelper.getVipFlagRes(4));
        } else if (userVip.getQuarterVip().getVipLevel() < 4) {
            ImageViewHelper.setImageResourceSafe(vipHeadframe, QuarterVipHelper.getVipHeadframeRes(4));
            vipHeadframe.setBackgroundResource(R.drawable.bg_vip_card_bg_1);
            vipFlagIv.setBackgroundResource(R.drawable.bg_vip_card_flag_8_1);
            getCoinsLinear.setBackgroundResource(R.drawable.bg_vip_card_flag_8_1);
            ViewVisibleUtils.setVisibleGone(redNameTv,false);
            ImageViewHelper.setImageResourceSafe(vipFlagIv, QuarterVipHelper.getVipFlagRes(4));
        } else if (userVip.getQuarterVip().getNextLevelScore() > userVip.getQuarterVip().getCurrentScore()) {
            ImageViewHelper.setImageResourceSafe(vipHeadframe, QuarterVipHelper.getVipHeadframeRes(userVip.getQuarterVip().getVipLevel() + 1));
            // Background sets follow the next level: 1 to 3 use set 1, 4 to 6 use set 2, and above
            // 6 use set 3. For example, level 5 gives next level 6 and set 2; level 6 gives 7 and
            // set 3.
            if (userVip.getQuarterVip().getVipLevel() + 1 > 0 && userVip.getQuarterVip().getVipLevel() + 1 < 4) {
                vipHeadframe.setBackgroundResource(R.drawable.bg_vip_card_bg_1);
                vipFlagIv.setBackgroundResource(R.drawable.bg_vip_card_flag_8_1);
                getCoinsLinear.setBackgroundResource(R.drawable.bg_vip_card_flag_8_1);
            } else if (userVip.getQuarterVip().getVipLevel() + 1 >= 4 && userVip.getQuarterVip().getVipLevel() + 1 <= 6) {
                vipHeadframe.setBackgroundResource(R.drawable.bg_vip_card_bg_2);
                vipFlagIv.setBackgroundResource(R.drawable.bg_vip_card_flag_8_2);
                getCoinsLinear.setBackgroundResource(R.drawable.bg_vip_card_flag_8_2);
            } else if (userVip.getQuarterVip().getVipLevel() + 1 > 6) {
                vipHeadframe.setBackgroundResource(R.drawable.bg_vip_card_bg_3);
                vipFlagIv.setBackgroundResource(R.drawable.bg_vip_card_flag_8_3);
                getCoinsLinear.setBackgroundResource(R.drawable.bg_vip_card_flag_8_3);
            }
            ViewVisibleUtils.setVisibleGone(redNameTv,false);
            ImageViewHelper.setImageResourceSafe(vipFlagIv, QuarterVipHelper.getVipFlagRes(userVip.getQuarterVip().getVipLevel() + 1));
        }

        // Confirm stays locked and the spinner visible until a successful product list reaches
        // handleProductListResult.
        confirmTv.setEnabled(false);
        ViewVisibleUtils.setVisibleInVisible(progressBar, true);
        //获取VIP4-6的具体金额
        if (inRoom) {
            MicoSocketManager.getInstance().sendEvent(MicoSocketManager.RECHARGE_LIST_REQUEST);
        } else {
            // The request carries this dialog's tag so the Otto subscriber can recognise the
            // reply.
            StoreRequests.requestProductListWithFlag(this.resolveTag(), false, 3, true);
        }
    }


    private void handleProductListResult(PayProductListHandler.Result result) {
        // Only a successful result unlocks confirm and hides the spinner. On failure the error is
        // shown and both stay as bindViews left them.
        if (result.flag) {
            confirmTv.setEnabled(true);
            ViewVisibleUtils.setVisibleInVisible(progressBar, false);
            //获取VIP4-6的具体金额
            selectedProduct = pickProduct(result.productPayModelList);
            if (ObjectUtils.isNotNull(selectedProduct)) {
                TextViewUtils.setText(getCoinsTv, "x" + selectedProduct.coin);
                // The price shown is the product's showPrice text followed by its currency, for
                // example 4.99 and USD giving "4.99 USD" inside the tips string.
                TextViewUtils.setText(rechargeMoneyTv, ResUtils.getFormattedString(R.string.string_recharge_tips_1, selectedProduct.showPrice + " " + selectedProduct.currency));
            } else {
                // The combined totals are for display only; no purchase is tied to them.
                TextViewUtils.setText(getCoinsTv, "x" + coinCount);
                TextViewUtils.setText(rechargeMoneyTv, ResUtils.getFormattedString(R.string.string_recharge_tips_1, priceAmount + " " + currencyCode));

            }
        } else {
            ApiErrorHandler.showApiError(result.errorCode);
        }
    }


    /**
     * 选出金额不低于所需金额且差值最小的商品；
     * 没有时返回null，并用最后一个商品加补差商品计算充值金币数和总金额
     */
    private ProductPayModel pickProduct(List<ProductPayModel> productList) {
        ProductPayModel selectProduct = null;
        if (ObjectUtils.isNotEmptyCollection(productList) && ObjectUtils.isNotNull(userVip)) {
            // -1 marks that no candidate is chosen yet, since accepted distances are never
            // negative.
            float fuction = -1;
            float fprice;
            //未满足vip4
            if (ObjectUtils.isNull(userVip) || ObjectUtils.isNull(userVip.getQuarterVip())
                    || userVip.getQuarterVip().getVipLevel() < 4) {
                fprice = userVip.getVip4Price();
            } else {
                fprice = userVip.getQuarterVip().getNextLevelScore() - userVip.getQuarterVip().getCurRealScore();
            }
            for (ProductPayModel idx : productList) {
                // A showPrice that is not a number makes Float.valueOf throw
                // NumberFormatException, which propagates out of the selection.
                float distance = Float.valueOf(idx.showPrice) - fprice;
                if (distance >= 0 && (fuction < 0 || fuction > distance)) {
                    selectProduct = idx;
                    fuction = distance;
                }
            }
            // The list's last element is the base item and the remainder is covered by a second
            // pick. Example: a target of 25 and a last price of 9.99 leave 15.01. If 19.99 is the
            // smallest price covering that, the totals become 29.98 and the coins of both
            // products; if none covers it, only the last product's figures remain.
            if (ObjectUtils.isNull(selectProduct)) {
                currencyCode = productList.get(productList.size() - 1).currency;
                coinCount = productList.get(productList.size() - 1).coin;
                priceAmount = Float.valueOf(productList.get(productList.size() - 1).showPrice);
                // new BigDecimal(float) converts the binary value of fprice exactly, while the
                // price string is parsed as written; the difference is rounded back to float.
                BigDecimal priceItem1 = new BigDecimal(fprice);
                BigDecimal priceItem2 = new BigDecimal(productList.get(productList.size() - 1).showPrice);
                float complementPrice = priceItem1.subtract(priceItem2).floatValue();
                ProductPayModel complementProduct = pickProductByPrice(productList, complementPrice);
                if (ObjectUtils.isNotNull(complementProduct)) {
                    coinCount = coinCount + complementProduct.coin;
                    BigDecimal priceAmountItem1 = new BigDecimal(priceAmount);
                    BigDecimal priceAmountItem2 = new BigDecimal(complementProduct.showPrice);
                    priceAmount = priceAmountItem1.add(priceAmountItem2).floatValue();
                }
            }
        }
        return selectProduct;
    }

    /**
     * 选出金额不低于指定金额且差值最小的商品
     */
    private ProductPayModel pickProductByPrice(List<ProductPayModel> productList, float vipPrice) {
        ProductPayModel selectProduct = null;
        if (ObjectUtils.isNotEmptyCollection(productList)) {
            float fuction = -1;
            float fprice;
            fprice = vipPrice;
            for (ProductPayModel idx : productList) {
                float distance = Float.valueOf(idx.showPrice) - fprice;
                if (distance >= 0 && (fuction < 0 || fuction > distance)) {
                    selectProduct = idx;
                    fuction = distance;
                }
            }
        }
        return selectProduct;
    }

    /**
     * GP 支付 充值流程
     */
    private void startPayment(ProductPayModel productPayModel) {
        PayLog.d("开始进行支付流程 productPayModel:" + productPayModel);
        if (ObjectUtils.isNull(productPayModel)) {
            return;
        }

        GooglePayFlow.startPay(this.resolveTag(),
                MeService.getMeUid(), productPayModel.productId, PurchaseType.UNMANAGERED,
                ProductType.COIN, productPayModel.coin, PaySource.VIP);
    }

    private void handleRechargeResult(PayRechargeHandler.Result result) {
        // Unlocks confirm and hides the spinner whatever the outcome.
        confirmTv.setEnabled(true);
        ViewVisibleUtils.setVisibleInVisible(progressBar, false);
        if (result.flag) {
            if (!inRoom) {
                // Outside the room the returned quarter VIP string is saved locally here.
                QuarterVipHelper.saveQuarterVip(result.quarterVipStr);
            }
            dismiss();
            // The privilege dialog gets its data through ActivityDisplayConfig fields. priority
            // holds the recharge count, and enabled is true only when the user had no quarter VIP
            // before. title and url hold the user's name and avatar, and type holds the level
            // reached.
            ActivityDisplayConfig activityDisplayConfig = new ActivityDisplayConfig();
            activityDisplayConfig.priority = result.count;
            activityDisplayConfig.enabled = ObjectUtils.isNull(userVip) || ObjectUtils.isNull(userVip.getQuarterVip());
            activityDisplayConfig.title = MeService.getMeUserName();
            activityDisplayConfig.url = MeService.getMeAvatar();
            activityDisplayConfig.type = result.toVipLevel;
            RoomVipPrivilegeShowDialog.newInstance(this.getActivity().getSupportFragmentManager(), activityDisplayConfig);
            // Announces the upgrade on the socket manager after the privilege dialog is requested.
            MicoSocketManager.getInstance().sendEvent(MicoSocketManager.VIP_UPGRADE_SUCCESS);
        } else {
            ApiErrorHandler.showApiError(result.errorCode);
        }
    }

    @Override
    public void onEvent(int code, Object... args) {
        // Casts args[0] to the result type for each registered code; unlike the Otto subscribers,
        // no sender comparison is made on this path.
        if (code == MicoSocketManager.PAY_PRODUCT_LIST_RESULT) {
            this.handleProductListResult((PayProductListHandler.Result) args[0]);
        } else if (code == MicoSocketManager.PAY_CREATE_ORDER_RESULT) {
            PayLog.d("onReceiveMsgBroadcast payCreateOrderResult");
            handleCreateOrderResult((PayCreateOrderHandler.Result) args[0]);
        } else if (code == MicoSocketManager.PAY_RECHARGE_RESULT) {
            handleRechargeResult((PayRechargeHandler.Result) args[0]);
        }
    }

    public void handleCreateOrderResult(PayCreateOrderHandler.Result result) {
        if (ObjectUtils.isNotNull(result)) {
            if (result.flag) {
                // A successful order starts purchase setup while confirm stays locked.
                // onPaymentFinished unlocks it only when payment fails, leaving success to the
                // recharge result.
                GooglePayFlow.startPurchaseSetup(result.productIdResult, getActivity(),
                        new PurchaseListener(result.productIdResult, RoomVipUpgradeDialog.this.resolveTag(), inRoom) {
                            @Override
                            public void onPaymentFinished(boolean isSuccess) {
                                PayLog.d("RoomVipUpgradeDialog onPayCreateOrderHandler onGooglePayGetPid:" + isSuccess);
                                if (!isSuccess) {
                                    confirmTv.setEnabled(true);
                                    ViewVisibleUtils.setVisibleInVisible(progressBar, false);
                                }
                            }
                        });

            } else {
                // A failed order unlocks confirm, hides the spinner and shows the error.
                confirmTv.setEnabled(true);
                ViewVisibleUtils.setVisibleInVisible(progressBar, false);
                PayLog.d("下单失败");
                ApiErrorHandler.showApiError(result.errorCode);
            }
        }
    }

    @Override
    public int getLayoutId() {
        return R.layout.room_vip_upgrade_dialog;
    }
}
