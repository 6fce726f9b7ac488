/*
 * Runs Google Play purchases and a repair pass for purchases still held by the billing service. A
 * user purchase goes from startPay to requestPurchaseId, which calls StoreRequests.createOrder.
 * Separately, startPurchaseSetup sets up billing, and PurchaseSetupCallback launches the store
 * flow, whose result reaches a PurchaseListener. When PurchaseRecordCache.onConsumeResult gets a
 * notice for a cached order, it calls consumePurchaseAsync, which consumes the purchase and posts
 * success or failure through ProductPayResult. The repair pass runs from autoFix and then from a
 * timer; it queries owned purchases, resends subscription or recharge requests, and shares the
 * static fixing flag and the single fixTask and fixTimer.
 */
package pay.purchase.flow;

import android.app.Activity;

import base.common.logger.AppLogger;
import base.sys.activity.BaseActivity;

import app.stats.PayStats;
import app.util.ObjectUtils;

import com.game.friends.android.R;
import com.game.model.goods.BlackStoreGoods;
import com.game.net.apihandler.PayRechargeHandler;
import com.lanvalix.common.logger.PayLog;
import com.lanvalix.dialog.ToastUtils;
import com.lanvalix.library.pay.google.utils.GooglePayErrorCodes;
import com.lanvalix.library.pay.google.utils.GooglePayService;
import com.lanvalix.library.pay.mico.utils.ProductIdResult;
import com.lanvalix.library.pay.mico.utils.ProductPayResult;
import com.lanvalix.library.pay.mico.utils.ProductPaySource;
import com.lanvalix.library.pay.mico.utils.ProductType;
import com.lanvalix.micosocket.MicoSocketManager;
import com.lanvalix.model.service.MeService;
import com.lanvalix.model.vo.pay.PaySource;
import com.lanvalix.model.vo.pay.PurchaseType;
import com.lanvalix.net.utils.ApiErrorHandler;
import com.lanvalix.utils.BasicStatsLogger;

import app.game.net.StoreRequests;
import app.pref.BlackStoreGoodsPref;
import app.pref.GooglePayPref;

import java.lang.ref.WeakReference;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

import library.pay.google.model.GooglePayResult;
import library.pay.google.model.Inventory;
import library.pay.google.model.OnConsumeFinishedListener;
import library.pay.google.model.OnSetupFinishedListener;
import library.pay.google.model.Purchase;
import library.pay.google.model.QueryInventoryFinishedListener;

public class GooglePayFlow {
    /**
     * Set while a repair pass waits for billing setup and cleared in the setup callback whatever
     * the result; timer rounds skip while it is true. It is cleared before the inventory query
     * ends, so a later round may start while an earlier query is still pending.
     */
    static boolean fixing = false;

    /**
     * Starts one repair pass: sets up billing, then queries every owned purchase. A setup failure
     * posts a pay failure with the raw setup response, while a query failure posts one with the
     * code mapped by GooglePayErrorCodes. sender and paySource are carried into every request and
     * result post so receivers can match them.
     */
    private static void startFixSetup(final Object sender, ProductPaySource paySource) {
        fixing = true;
        final ProductPaySource gs = paySource;
        PayLog.d("googlePayAndFix:" + sender + ",gs:" + gs);
        GooglePayService.INSTANCE.startSetup(new OnSetupFinishedListener() {
            @Override
            public void onSetupFinished(GooglePayResult setupResult) {
                fixing = false;
                PayLog.d("onSetupFinished:" + setupResult.flag);
                // A failed setup is logged as PAY_INITIAL_FAILED and ends the pass; no inventory
                // query is made.
                if (!setupResult.flag) {
                    BasicStatsLogger.logBasicEventWithResult(
                            "PAY_INITIAL_FAILED",
                            String.valueOf(setupResult.response));
                    ProductPayResult.postPayFailed(sender, gs, setupResult.response);
                    return;
                }
                PayLog.d("queryInventoryAsync:" + sender + ",gs:" + gs);
                // The callback for this query arrives later, after fixing has already been
                // cleared.
                GooglePayService.INSTANCE.queryInventoryAsync("all",
                        new QueryInventoryFinishedListener() {
                            @Override
                            public void onQueryInventoryFinished(GooglePayResult googlePayResult, Inventory inventory) {
                                if (googlePayResult.flag) {
                                    // set once any purchase is handed on for fixing
                                    boolean payHasSubs = false;
                                    PayLog.d("查询开始修复:" + googlePayResult.flag + ",sender:"
                                            + sender + ",productPaySource:" + gs);
                                    List<Purchase> purchaseList = inventory.getAllPurchases();
                                    PayLog.d("修复 purchaseList:" + purchaseList);
                                    // Each purchase is sorted by sku into known subscription goods
                                    // or coin products; skus in neither group are skipped.
                                    for (Purchase purchase : purchaseList) {
                                        BlackStoreGoods goods = BlackStoreGoodsPref
                                                .getGoodsBySku(purchase.getSku());
                                        // A sku that maps to black-store goods is treated as a
                                        // subscription and resent to the server, unless
                                        // GooglePayPref already recorded this sku and token pair,
                                        // which keeps it from being sent again on every pass.
                                        if (ObjectUtils.isNotNull(goods)) {
                                            if (GooglePayPref.isOrderRecorded(
                                                    purchase.getSku(), purchase.getToken())) {
                                                continue;
                                            }
                                            StoreRequests.subscribeBlackStore(sender,
                                                    goods.goodsType.value(), purchase.getToken(),
                                                    purchase.getSku());
                                        } else {
                                            // Skus not listed among the coin products match no
                                            // known goods either, so they are left untouched.
                                            if (!GooglePayPref.getCoinProducts()
                                                    .containsKey(purchase.getSku())) {
                                                continue;
                                            }
                                            String DeveloperPayload = purchase.getDeveloperPayload();
                                            String token = purchase.getToken();
                                            String transactionId = purchase.getOrderId();
                                            PayLog.d("查询coin发起修复:" + purchase.getSku() + ",sender:"
                                                    + sender + ",productPaySource:" + gs);
                                            BasicStatsLogger.logBasicEventWithResult(
                                                    "PAY_FIX_ITEM",
                                                    "start,sku:" + purchase.getSku());
                                            // With no developer payload there is no key to cache
                                            // the purchase under or to send as the order id, so it
                                            // is consumed at once as PAY_FIX_AUTO for the current
                                            // user, with no recharge request.
                                            if (ObjectUtils.isBlank(DeveloperPayload)) {
                                                PayLog.d("收据异常 DeveloperPayload 为空(consume):purchase:"
                                                        + purchase);
                                                consumePurchaseAsync(sender, purchase,
                                                        MeService.getMeUid(),
                                                        ProductPaySource.PAY_FIX_AUTO, null);
                                            } else if (GooglePayPref
                                                    .isPayRetryAllowed(DeveloperPayload)) {
                                                // When GooglePayPref permits another try for this
                                                // payload, the purchase is cached under the payload,
                                                // in the same map the user flow keys by order id, so
                                                // a later result notice can find and consume it. The
                                                // recharge sends count 0 and the true flag, where
                                                // the user flow sends the product count and false.
                                                // If retry is refused, nothing is sent and the
                                                // purchase stays unconsumed.
                                                PurchaseRecordCache.getInstance().addRecord(
                                                        purchase.getDeveloperPayload(),
                                                        purchase,
                                                        MeService.getMeUid(),
                                                        gs);
                                                PayLog.d("发起发货请求(修复):purchase:" + purchase);
                                                StoreRequests.recharge(sender,
                                                        purchase.getDeveloperPayload(),
                                                        token,
                                                        purchase.getSku(),
                                                        0L,
                                                        true,
                                                        transactionId);
                                            }
                                        }
                                        // Reached for every purchase not skipped above, including
                                        // a coin purchase whose retry was refused.
                                        payHasSubs = true;
                                    }
                                    // When no purchase got past the skips, an empty inventory
                                    // included, the pass reports success for the current user with
                                    // no recharge result.
                                    if (!payHasSubs) {
                                        ProductPayResult.postPaySuccSelf(sender,
                                                MeService.getMeUid(), null);
                                    }
                                } else {
                                    ProductPayResult.postPayFailed(sender, gs,
                                            GooglePayErrorCodes.fromResponse(googlePayResult.response),
                                            null);
                                }
                            }
                        });
            }
        });
    }

    /**
     * Runs a repair pass now and makes sure the periodic one is scheduled; calling it again starts
     * another immediate pass but adds no second timer task.
     */
    public static void autoFix() {
        startFixSetup("PAY_FIX", ProductPaySource.PAY_FIX_AUTO);
        scheduleAutoFix();
    }

    private static TimerTask fixTask;

    private static Timer fixTimer;

    /**
     * Creates the timer on first use; java.util.Timer runs its tasks on its own background thread,
     * so the task posts its work to the main thread before calling startFixSetup.
     */
    private static Timer getFixTimer() {
        if (ObjectUtils.isNull(fixTimer)) {
            fixTimer = new Timer();
        }
        return fixTimer;
    }

    // retries the fix every two minutes unless one is already running
    private static void scheduleAutoFix() {
        if (ObjectUtils.isNotNull(fixTask)) {
            return;
        }
        // Kept in fixTask so the timer is started only once. A round does nothing while fixing is
        // set; otherwise startFixSetup is run from the call given to the rx.Observable chain.
        fixTask = new TimerTask() {
            @Override
            public void run() {
                if (!fixing) {
                    rx.Observable.just(0)
                            .observeOn(rx.android.schedulers.AndroidSchedulers.mainThread())
                            .subscribe(new rx.functions.Action1<Integer>() {
                                @Override
                                public void call(Integer integer) {
                                    startFixSetup("PAY_FIX",
                                            ProductPaySource.PAY_FIX_AUTO);
                                }
                            });
                }
            }
        };
        // Delay and period are both 120 * 1000 = 120000 ms, so the first timed round comes two
        // minutes after scheduling; the direct call in autoFix covers the start.
        getFixTimer().schedule(fixTask, 120 * 1000L, 120 * 1000L);
    }

    /**
     * Sends a hard-coded coin, unmanaged-type product straight to startPurchaseSetup, skipping
     * requestPurchaseId and order creation. The listener only logs the outcome, but because
     * autoFixed is false, a successful buy still caches the purchase and sends a recharge.
     */
    public static void testGooglePay(Object sender, BaseActivity activity) {
        ProductIdResult productIdResult = new ProductIdResult(sender,
                true, 0, "1",
                "776720406057164806",
                PurchaseType.UNMANAGERED,
                ProductType.COIN, 100L, null);
        PurchaseListener listener = new PurchaseListener(productIdResult, sender, false) {
            @Override
            public void onPaymentFinished(boolean isPaySucc) {
                AppLogger.d("testGooglePay isPaySucc:" + isPaySucc);
            }
        };
        startPurchaseSetup(productIdResult, activity, listener);
    }

    /**
     * Consumes the purchase with the billing service and reports the outcome; rechargeResult is
     * passed unchanged to the success or failure post. Only the two fix sources log the
     * PAY_FIX_ITEM end event, pairing with the start event logged in the repair pass.
     */
    private static void consumePurchase(final Object sender, final Purchase purchase,
                                        final long targetUid,
                                        final ProductPaySource productPaySource,
                                        final PayRechargeHandler.Result rechargeResult) {
        PayLog.d("onGooglePayConsume:" + targetUid + ",sender:"
                + sender + ",productPaySource:" + productPaySource + ",purchase:" + purchase);
        GooglePayService.INSTANCE.consumeAsync(purchase, new OnConsumeFinishedListener() {
            @Override
            public void onConsumeFinished(GooglePayResult consumeResult, Purchase consumePurchase) {
                PayLog.d("onGooglePayConsume:" + consumeResult.flag + ",uid:" + targetUid + ",sender:"
                        + sender + ",productPaySource:" + productPaySource + ",purchase:" + consumePurchase);
                if (consumeResult.flag) {
                    PayStats.logPayProcess("PAY_PROC_CONSUME_FINISH",
                            consumePurchase.getSku());
                    if (ProductPaySource.PAY_FIX_AUTO == productPaySource
                            || ProductPaySource.PAY_FIX_USER == productPaySource) {
                        BasicStatsLogger.logBasicEventWithResult(
                                "PAY_FIX_ITEM",
                                "end,sku:" + consumePurchase.getSku());
                    }
                    ProductPayResult.postPaySuccSelf(sender, targetUid, rechargeResult);
                } else {
                    ProductPayResult.postPayFailed(sender, productPaySource,
                            GooglePayErrorCodes.fromResponse(consumeResult.response), rechargeResult);
                }
            }
        });
    }

    /**
     * Entry point of a user purchase; it only logs and delegates, passing count on as the coin
     * amount.
     */
    public static void startPay(
            final Object disposer,
            final long toUid,
            final String sku,
            PurchaseType purchaseType,
            ProductType productType,
            long count,
            PaySource paySource) {
        PayLog.d("topTopPayStart 商品发起购买: googleId:" + sku + ",sender:"
                + disposer + ",purchaseType:" + purchaseType + ",coins:" + count + ",paySource:" + paySource);
        requestPurchaseId(disposer, toUid, sku, purchaseType, productType, count, paySource);
    }

    /**
     * Click and process stats are logged before any check, so they are recorded even for calls
     * that go no further. A zero target uid or a product type other than COIN returns at once, and
     * a coin product with a purchase type other than UNMANAGERED passes the checks but sends
     * nothing.
     */
    public static void requestPurchaseId(
            final Object disposer,
            final long toUid,
            final String sku,
            PurchaseType purchaseType,
            ProductType productType,
            long coins,
            PaySource paySource) {
        PayLog.d("googlePayGetPid 商品发起购买:" + sku + ",sender:" + disposer +
                ",purchaseType:" + purchaseType);
        BasicStatsLogger.logBasicEventWithResult("PAY_ITEM_CLICK", sku);
        PayStats.logPayProcess("PAY_PROC_GET_PID", sku);
        if (ObjectUtils.isZeroLong(toUid)) {
            return;
        }
        if (!(ProductType.COIN == productType)) {
            return;
        }
        if (PurchaseType.UNMANAGERED == purchaseType) {
            StoreRequests.createOrder(disposer,
                    sku,
                    purchaseType,
                    productType,
                    coins,
                    paySource);
        }
    }

    /**
     * Used by onConsumeResult and the repair pass. consumePurchase runs from the call given to the
     * rx.Observable chain, not directly.
     */
    public static void consumePurchaseAsync(final Object disposer,
                                            final Purchase purchase,
                                            final long targetUid,
                                            final ProductPaySource productPaySource,
                                            final PayRechargeHandler.Result rechargeResult) {
        // Observable.just emits during subscription, and subscribeOn moves that subscription to
        // the main thread, so consumePurchase runs there whatever thread calls this method.
        rx.Observable.just(0)
                .subscribeOn(rx.android.schedulers.AndroidSchedulers.mainThread())
                .subscribe(new rx.functions.Action1<Integer>() {
                    @Override
                    public void call(Integer integer) {
                        consumePurchase(disposer,
                                purchase, targetUid, productPaySource, rechargeResult);
                    }
                });
    }


    /**
     * Setup callback for one user purchase; it holds the activity weakly so a pending setup does
     * not keep a closed screen alive. If the activity is gone or finishing when setup ends,
     * nothing happens and the listener is never called.
     */
    private static class PurchaseSetupCallback implements OnSetupFinishedListener {

        private WeakReference<Activity> activityRef;
        private ProductIdResult result;
        private PurchaseListener listener;

        public PurchaseSetupCallback(Activity activity,ProductIdResult result,PurchaseListener listener){
            this.activityRef = new WeakReference<>(activity);
            this.result = result;
            this.listener = listener;
        }


        @Override
        public void onSetupFinished(GooglePayResult setupResult) {
            Activity activity = activityRef.get();
            if (ObjectUtils.isNotNull(activity) && !activity.isFinishing()) {
                try {
                    String sku = result.sku;
                    PurchaseType purchaseType = result.purchaseType;
                    PayStats.logPayProcess("PAY_PROC_GOOGLE_PAY", sku);
                    // Subscriptions use the "subs" item type; every other purchase type is bought
                    // as "inapp".
                    String type = PurchaseType.SUBSCRIPTION == purchaseType ? "subs" : "inapp";
                    PayLog.d("onGooglePayGetPid onSetupFinished:" + setupResult.flag
                            + ",sender:" + result.sender
                            + ",productType:" + result.productType
                            + ",sku:" + sku);
                    if (setupResult.flag) {
                        // The store result goes to the listener; result.orderId is handed to the
                        // flow alongside the sku.
                        GooglePayService.INSTANCE.launchPurchaseFlow(activity,
                                sku, type, listener, result.orderId);
                    } else {
                        // A failed setup reaches the user as a cancel toast; only auto-fixed
                        // purchases also emit PAY_GOOGLE_FAILED, the same event PurchaseListener
                        // sends when the store flow fails.
                        if (listener.autoFixed) {
                            MicoSocketManager.getInstance().sendEvent(
                                    MicoSocketManager.PAY_GOOGLE_FAILED, result);
                        }
                        BasicStatsLogger
                                .logBasicEventWithResult(
                                        "PAY_INITIAL_FAILED",
                                        String.valueOf(setupResult.response));
                        ToastUtils.showToast(R.string.string_payment_cancel);
                    }
                } catch (Throwable e) {
                    AppLogger.e(e);
                }
            }
        }
    }

    /**
     * A result whose flag is false shows the common error for its error code and never touches
     * billing; otherwise setup runs and PurchaseSetupCallback continues the flow.
     */
    public static void startPurchaseSetup(final ProductIdResult result,
                                          final Activity activity,
                                          final PurchaseListener listener) {
        PayLog.d("onGooglePayGetPid:" + result.flag + ",sender:" + result.sender + ",productType:"
                + result.productType + ",sku:" + result.sku);
        if (result.flag) {
            GooglePayService.INSTANCE.startSetup(new PurchaseSetupCallback(activity, result, listener));
        } else {
            ApiErrorHandler.showCommonError(result.errorCode);
        }
    }

}
