/*
 * Handles the store's answer to one launched purchase, then calls the subclass's onPaymentFinished
 * with the outcome. A successful unmanaged coin purchase made by the user is cached under the
 * order id and sent for recharge, so PurchaseRecordCache can consume it once the result notice
 * comes. A subscription is sent on to the server. Failures show a cancel toast after
 * onPaymentFinished has run.
 */
package pay.purchase.flow;

import app.stats.PayStats;
import app.util.ObjectUtils;

import com.game.friends.android.R;
import com.game.model.goods.BlackStoreGoods;
import com.game.ui.util.event.GameEventType;
import com.game.ui.util.event.WeaponEvent;
import com.lanvalix.common.logger.PayLog;
import com.lanvalix.dialog.ToastUtils;
import com.lanvalix.library.pay.mico.utils.ProductIdResult;
import com.lanvalix.library.pay.mico.utils.ProductPaySource;
import com.lanvalix.library.pay.mico.utils.ProductType;
import com.lanvalix.micosocket.MicoSocketManager;
import com.lanvalix.model.vo.pay.PurchaseType;
import com.lanvalix.utils.BasicStatsLogger;

import app.game.net.StoreRequests;
import app.pref.BlackStoreGoodsPref;

import library.pay.google.model.GooglePayResult;
import library.pay.google.model.OnPurchaseFinishedListener;
import library.pay.google.model.Purchase;

public abstract class PurchaseListener implements OnPurchaseFinishedListener {

    private Object sender;
    private ProductIdResult productResult;
    /**
     * When true, a successful coin purchase is neither cached nor recharged here, and failures
     * also emit PAY_GOOGLE_FAILED; the socket recharge event is sent either way.
     */
    public boolean autoFixed;

    public PurchaseListener(ProductIdResult result, Object sender, boolean autoFixed) {
        this.productResult = result;
        this.autoFixed = autoFixed;
        this.sender = sender;
    }

    @Override
    public void onPurchaseFinished(GooglePayResult googlePayResult, Purchase purchase) {
        String sku = productResult.sku;
        PurchaseType purchaseType = productResult.purchaseType;
        ProductType productType = productResult.productType;
        PayLog.d("ProductBuyListener:" + googlePayResult.flag
                + ",sender:" + sender + ",sku:" + sku + ",purchaseType:"
                + purchaseType + ",purchase:" + purchase);
        BasicStatsLogger.logBasicEventWithResult("PAY_ITEM_GOOGLE",
                "sku:" + sku + ",res:" + googlePayResult.response);
        if (googlePayResult.flag) {
            PayStats.logPayProcess("PAY_PROC_CONFIRM", sku);
            // Both branches sit under the COIN check, so a subscription is only handled when its
            // product type is COIN; other product types get nothing but logging.
            if (ProductType.COIN == productType) {
                if (PurchaseType.UNMANAGERED == purchaseType) {
                    if (!autoFixed) {
                        PurchaseRecordCache.getInstance()
                                .addRecord(productResult.orderId, purchase,
                                        productResult.toUid, ProductPaySource.PAY_BY_USER);
                        // The product count and the false flag mark a user purchase; the repair
                        // pass sends 0 and true instead.
                        StoreRequests.recharge(sender, productResult.orderId, purchase.getToken(),
                                sku, productResult.count, false, purchase.getOrderId());
                    }
                    MicoSocketManager.getInstance().sendEvent(
                            MicoSocketManager.PAY_RECHARGE_REQUEST,productResult, purchase);
                } else if (PurchaseType.SUBSCRIPTION == purchaseType) {
                    BlackStoreGoods goods = BlackStoreGoodsPref.getGoodsBySku(sku);
                    // A sku with no black-store goods entry is dropped silently, with no event or
                    // request.
                    if (ObjectUtils.isNotNull(goods)) {
                        WeaponEvent.postWeaponEvent(GameEventType.BLACK_STREET_SUB_PROGRESS);
                        StoreRequests.subscribeBlackStore(sender, goods.goodsType.value(),
                                purchase.getToken(), sku);
                    }
                }
            }
        }
        // Runs for success and failure alike, and before the failure toast.
        onPaymentFinished(googlePayResult.flag);
        if (!googlePayResult.flag) {
            if (autoFixed) {
                MicoSocketManager.getInstance().sendEvent(
                        MicoSocketManager.PAY_GOOGLE_FAILED, productResult);
            }
            ToastUtils.showToast(R.string.string_payment_cancel);
        }
    }

    public abstract void onPaymentFinished(boolean isPaySucc);
}
