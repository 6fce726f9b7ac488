/*
 * Shows a full-screen prompt with the amount still needed to keep the current VIP grade, and runs
 * a coin purchase sized to that amount. A confirm click requests the product list.
 * onProductListHandlerResult picks a product with findCheapestProduct and passes it to
 * startPurchase, and onPayCreateOrderHandler then starts the purchase setup for the returned
 * product id. onProductPayResult handles the recharge result: it either opens
 * KeepVipGradeSuccessDialog or recomputes the shortfall and requests the list again, so the cycle
 * repeats until the grade is kept. The confirm button and progress bar act as shared busy state:
 * they are locked while a request is in flight and restored on every failure path.
 */
package com.game.ui.dialog;

import com.squareup.otto.Subscribe;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.fragment.app.FragmentManager;

import butterknife.BindView;
import butterknife.OnClick;

import core.lib.json.JsonObjectWrapper;
import app.util.ObjectUtils;
import app.util.ResUtils;
import com.game.friends.android.R;
import com.game.net.apihandler.PayCreateOrderHandler;
import com.game.net.apihandler.PayProductListHandler;
import com.game.net.apihandler.PayRechargeHandler;
import com.game.util.QuarterVipHelper;
import com.lanvalix.common.logger.PayLog;
import com.lanvalix.dialog.ToastUtils;
import com.lanvalix.library.pay.mico.utils.ProductPayResult;
import com.lanvalix.library.pay.mico.utils.ProductType;
import com.lanvalix.md.base.ui.MDFullScreenDialogFragment;
import com.lanvalix.model.pref.extend.MeExtendPref;
import com.lanvalix.model.service.MeService;
import com.lanvalix.model.vo.pay.PaySource;
import com.lanvalix.model.vo.pay.ProductPayModel;
import com.lanvalix.model.vo.pay.PurchaseType;
import com.lanvalix.net.utils.ApiErrorHandler;
import pay.purchase.flow.GooglePayFlow;
import pay.purchase.flow.PurchaseListener;
import app.game.net.StoreRequests;

import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.List;
import java.util.Locale;

import widget.ui.view.CenterImageSpan;
import widget.ui.view.utils.TextViewUtils;
import widget.ui.view.utils.ViewVisibleUtils;

public class KeepVipGradeDialog extends MDFullScreenDialogFragment {
    @BindView(R.id.id_confirm_view)
    TextView confirmTv;
    @BindView(R.id.id_keep_vip_text)
    TextView keepVipText;
    @BindView(R.id.id_charge_to_keep_vip_text)
    TextView chargeToKeepVipText;
    @BindView(R.id.id_progress)
    ProgressBar progressBar;

    private int vipGrade;
    /**
     * Shortfall still needed. It is seeded from the arguments, replaced after each partial
     * recharge, and read by findCheapestProduct to size the next purchase.
     */
    private float needCharge;
    /**
     * Unit label shown after the amount, with a leading space added.
     */
    private String coinUnit;

    /**
     * Fields are assigned directly on the instance and kept in the arguments, and the dialog is
     * shown straight away.
     */
    public static KeepVipGradeDialog newInstance(FragmentManager fragmentManager,
                                                 int vipGrade,
                                                 float needCharge,
                                                 String coinUnit) {
        // Setting the fields only covers this instance; the Bundle is what bindViews reads back
        // when the fragment is recreated from its arguments.
        KeepVipGradeDialog dialog = new KeepVipGradeDialog();
        dialog.vipGrade = vipGrade;
        dialog.needCharge = needCharge;
        dialog.coinUnit = coinUnit;
        Bundle args = new Bundle();
        args.putInt("vipGrade", vipGrade);
        args.putFloat("needCharge", needCharge);
        args.putString("coinUnit", coinUnit);
        dialog.setArguments(args);
        dialog.showDialog(fragmentManager);
        return dialog;
    }

    /**
     * Reacts only to orders created under this dialog's tag. Success is reported later through
     * onProductPayResult, so only a failure here unlocks the button and hides the progress.
     */
    @Subscribe
    public void onPayCreateOrderHandler(PayCreateOrderHandler.Result result) {
        if (result.isSenderEqualTo(resolveTag())) {
            if (result.flag) {
                GooglePayFlow.startPurchaseSetup(result.productIdResult, getActivity(), new PurchaseListener(result.productIdResult, resolveTag(), false) {
                    @Override
                    public void onPaymentFinished(boolean isSuccess) {
                        PayLog.d("KeepVipGradeDialog onPayCreateOrderHandler onGooglePayGetPid:" + isSuccess);
                        if (!isSuccess) {
                            confirmTv.setEnabled(true);
                            ViewVisibleUtils.setVisibleGone(progressBar, false);
                        }
                    }
                });

            } else {
                PayLog.d("下单失败");
                ToastUtils.showToast(R.string.string_recharge_failed);
                confirmTv.setEnabled(true);
                ViewVisibleUtils.setVisibleGone(progressBar, false);
            }
        }
    }

    /**
     * Answer to the product-list request sent by a confirm click or after a partial recharge. A
     * missing product and a failed request both unlock the button and show the recharge-failed
     * toast.
     */
    @Subscribe
    public void onProductListHandlerResult(PayProductListHandler.Result result) {
        if (result.isSenderEqualTo(resolveTag())) {
            if (result.flag) {
                ProductPayModel productPayModel = findCheapestProduct(result.productPayModelList);
                if (ObjectUtils.isNotNull(productPayModel)) {
                    startPurchase(productPayModel);
                } else {
                    confirmTv.setEnabled(true);
                    ViewVisibleUtils.setVisibleGone(progressBar, false);
                    ToastUtils.showToast(R.string.string_recharge_failed);
                }
            } else {
                confirmTv.setEnabled(true);
                ViewVisibleUtils.setVisibleGone(progressBar, false);
                ToastUtils.showToast(R.string.string_recharge_failed);
            }
        }
    }

    /**
     * Unlike the two handlers above, this one does not check the sender tag. The button is
     * unlocked first, so a null recharge result leaves only that change.
     */
    @Subscribe
    public void onProductPayResult(ProductPayResult result) {
        confirmTv.setEnabled(true);

        PayRechargeHandler.Result rechargeResult = (PayRechargeHandler.Result) result.result;
        if (ObjectUtils.isNotNull(rechargeResult)) {
            if (rechargeResult.flag) {
                try {
                    ToastUtils.showToast(R.string.string_recharge_successful);
                    // The balance is stored before the VIP JSON is parsed, so a parse error below
                    // still leaves the new balance saved.
                    MeExtendPref.setMicoCoin(rechargeResult.balance);
                    JsonObjectWrapper wrapper = new JsonObjectWrapper(rechargeResult.quarterVipStr);
                    // A currentLevelScore below curRealScore counts as the grade being kept: this
                    // dialog closes and the success dialog opens with the same grade.
                    float currentLevelScore = wrapper.getFloat("currentLevelScore");
                    float needScore = wrapper.getFloat("curRealScore");
                    if (currentLevelScore < needScore) {
                        dismiss();
                        KeepVipGradeSuccessDialog.show(getActivity().getSupportFragmentManager(), vipGrade);
                    } else {
                        // Otherwise the gap becomes the new shortfall, for example 120.5 - 100 =
                        // 20.5. It is written back to the arguments so that a recreated dialog
                        // shows the new value.
                        needCharge = currentLevelScore - needScore;
                        if (getArguments() != null) getArguments().putFloat("needCharge", needCharge);
                        // Same highlighted text as in bindViews. ENGLISH symbols keep a dot as the
                        // separator, so 20.5 prints as "20.50", and the red span covers those 5
                        // characters starting where %1$s sits in the raw template.
                        DecimalFormatSymbols dfs = DecimalFormatSymbols.getInstance(Locale.ENGLISH);
                        DecimalFormat decimalFormat = new DecimalFormat("######0.00", dfs);
                        String format = ResUtils.getStringOrEmpty(R.string.string_need_to_charge);
                        int indexStart = format.indexOf("%1$s");
                        int indexEnd = indexStart + decimalFormat.format(needCharge).length();
                        String formatString = ResUtils.getFormattedString(R.string.string_need_to_charge, decimalFormat.format(needCharge), " " + coinUnit);
                        SpannableString spannableString = new SpannableString(formatString);
                        ForegroundColorSpan foregroundColorSpan = new ForegroundColorSpan(ResUtils.getColor2(R.color.colorF64B5D));
                        spannableString.setSpan(foregroundColorSpan, indexStart, indexEnd, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
                        TextViewUtils.setText(chargeToKeepVipText, spannableString);
                        // The button stays locked with the progress shown while the refreshed list
                        // loads; onProductListHandlerResult then buys for the new shortfall.
                        confirmTv.setEnabled(false);
                        ViewVisibleUtils.setVisibleGone(progressBar, true);
                        //刷新 Product List
                        StoreRequests.requestProductList(resolveTag(), false, 3);
                    }
                } catch (Throwable e) {
                    // Any failure while parsing or updating the text only logs and unlocks the
                    // button, and the success dialog is not shown.
                    PayLog.d("KeepVipGradeDialog onProductPayResult error:" + e);
                    confirmTv.setEnabled(true);
                    ViewVisibleUtils.setVisibleGone(progressBar, false);
                }
                // Runs whenever the recharge flag is set, whether or not the block above threw.
                QuarterVipHelper.saveQuarterVip(rechargeResult.quarterVipStr);
            } else {
                // 充值失败
                ViewVisibleUtils.setVisibleGone(progressBar, false);
                // The button was already re-enabled at the top, so only the progress and the error
                // code remain to handle.
                ApiErrorHandler.showApiError(rechargeResult.errorCode);
            }
        }
    }


    /******************************UI stuff*****************************/
    @OnClick({R.id.id_close_iv, R.id.id_root_layout, R.id.id_confirm_view})
    public void onViewClickListener(View view) {
        // Confirm starts the purchase chain with the same product-list request that is reissued
        // after a partial recharge. The close icon and the root background both dismiss the
        // dialog.
        int viewId = view.getId();
        if (viewId == R.id.id_confirm_view) {
            confirmTv.setEnabled(false);
            ViewVisibleUtils.setVisibleGone(progressBar, true);
            StoreRequests.requestProductList(
                    resolveTag(),
                    false,
                    3);
        } else if (viewId == R.id.id_close_iv || viewId == R.id.id_root_layout) {
            dismiss();
        }
    }

    @Override
    public int getLayoutId() {
        return R.layout.dialog_keep_vip_grade;
    }

    @Override
    public void bindViews(View view) {
        // Arguments override the fields, so values set in newInstance and values restored after
        // recreation both end up here, including any shortfall updated by onProductPayResult.
        Bundle args = getArguments();
        if (args != null) {
            vipGrade = args.getInt("vipGrade");
            needCharge = args.getFloat("needCharge");
            coinUnit = args.getString("coinUnit");
        }
        confirmTv.setEnabled(true);
        ViewVisibleUtils.setVisibleGone(progressBar, false);
        // The three-character *** marker in the string is covered by the grade icon, scaled to
        // 32x20 dp and centred by CenterImageSpan.
        SpannableString keepVipTextSpan = new SpannableString(ResUtils.getStringOrEmpty(R.string.String_keep_your_vip));
        Drawable drawable = ResUtils.getDrawable2(QuarterVipHelper.getVipGradeIconRes(vipGrade));
        drawable.setBounds(0, 0, ResUtils.dpToPx(32), ResUtils.dpToPx(20));
        //需要居中对齐，使用自定义ImageSpan
        CenterImageSpan span = new CenterImageSpan(drawable);
        int indexStart = keepVipTextSpan.toString().indexOf("***");
        int indexEnd = indexStart + 3;
        keepVipTextSpan.setSpan(span, indexStart, indexEnd, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
        TextViewUtils.setText(keepVipText, keepVipTextSpan);

        // Example: a needCharge of 15 prints as "15.00". The red span covers only the amount,
        // because the unit is passed as a separate argument with its own leading space.
        DecimalFormatSymbols dfs = DecimalFormatSymbols.getInstance(Locale.ENGLISH);
        DecimalFormat decimalFormat = new DecimalFormat("######0.00", dfs);
        String format = ResUtils.getStringOrEmpty(R.string.string_need_to_charge);
        int indexStart2 = format.indexOf("%1$s");
        int indexEnd2 = indexStart2 + decimalFormat.format(needCharge).length();
        String formatString = ResUtils.getFormattedString(R.string.string_need_to_charge, decimalFormat.format(needCharge), " " + coinUnit);
        SpannableString spannableString = new SpannableString(formatString);
        ForegroundColorSpan foregroundColorSpan = new ForegroundColorSpan(ResUtils.getColor2(R.color.colorF64B5D));
        spannableString.setSpan(foregroundColorSpan, indexStart2, indexEnd2, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
        TextViewUtils.setText(chargeToKeepVipText, spannableString);
    }

    /******************************Pay Purchase*****************************/
    private void startPurchase(ProductPayModel productPayModel) {
        // Passes resolveTag(), the same tag that onPayCreateOrderHandler and
        // onProductListHandlerResult filter on. A null model starts nothing.
        PayLog.d("开始进行支付流程 productPayModel:" + productPayModel);
        if (ObjectUtils.isNull(productPayModel)) {
            return;
        }

        GooglePayFlow.startPay(
                resolveTag(),
                MeService.getMeUid(),
                productPayModel.productId,
                PurchaseType.UNMANAGERED,
                ProductType.COIN,
                productPayModel.coin,
                PaySource.VIP);
    }

    /**
     * Picks the product whose showPrice exceeds needCharge by the least. For needCharge 20.5 and
     * prices 9.99, 24.99 and 49.99, the differences are -10.51, 4.49 and 29.49, so 24.99 is
     * chosen. It returns null when the list check fails.
     */
    private ProductPayModel findCheapestProduct(List<ProductPayModel> productPayModelList) {
        ProductPayModel cheapestProduct = null;
        if (ObjectUtils.isNotEmptyCollection(productPayModelList)) {
            // A value of -1 means no candidate yet. An exact price gives a difference of 0, which
            // is accepted and cannot be beaten.
            float cheapesPrice = -1;
            float needPriceVal = needCharge;
            for (ProductPayModel productPayModel : productPayModelList) {
                // showPrice is parsed as a float string; a non-numeric value throws
                // NumberFormatException.
                float priceDiff = Float.valueOf(productPayModel.showPrice) - needPriceVal;
                if (priceDiff >= 0) {
                    // The strict comparison keeps the earlier product when two differences are
                    // equal.
                    if (cheapesPrice < 0 || cheapesPrice > priceDiff) {
                        cheapesPrice = priceDiff;
                        cheapestProduct = productPayModel;
                    }
                }
            }
            // If no price reaches needCharge, the last product in the list is used.
            if (ObjectUtils.isNull(cheapestProduct)) {
                cheapestProduct = productPayModelList.get(productPayModelList.size() - 1);
            }
        }

        return cheapestProduct;
    }
}
