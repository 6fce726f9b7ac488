/*
 * Keeps purchases that were sent for recharge but not yet consumed, in a process-wide singleton
 * keyed by order id (the developer payload in the repair pass). onConsumeResult looks up the entry
 * named by a result notice, consumes it through GooglePayFlow, drops it, and on full success
 * stores the new coin balance.
 */
package pay.purchase.flow;

import app.stats.PayStats;
import app.util.ObjectUtils;

import com.game.net.apihandler.PayRechargeHandler;
import com.lanvalix.common.logger.PayLog;
import com.lanvalix.library.pay.mico.utils.ProductPaySource;
import com.lanvalix.md.base.ui.event.EventRegistrar;
import com.lanvalix.model.pref.extend.MeExtendPref;
import com.lanvalix.model.vo.thirdpartypay.PayResultNotifyEntity;
import com.lanvalix.model.vo.thirdpartypay.TransactionStatus;

import java.util.HashMap;
import java.util.Map;

import library.pay.google.model.Purchase;

public class PurchaseRecordCache {

    private static PurchaseRecordCache instance;
    /**
     * Entries are added before the recharge request and removed once consumption is scheduled;
     * adding an existing key replaces the earlier purchase.
     */
    private Map<String, PendingPurchase> records;


    private PurchaseRecordCache() {
        records = new HashMap<>();
    }

    /**
     * Creates the single instance on first use, checking again under the class lock so only the
     * first caller to take the lock creates it.
     */
    public static PurchaseRecordCache getInstance() {
        PurchaseRecordCache tmp = instance;
        if (tmp == null) {
            synchronized (PurchaseRecordCache.class) {
                tmp = instance;
                if (tmp == null) {
                    instance = tmp = new PurchaseRecordCache();
                }
            }
        }
        return tmp;
    }

    public void removeRecord(final String orderId) {
        if (ObjectUtils.isNotBlank(orderId)) {
            if (records.containsKey(orderId)) {
                records.remove(orderId);
            }
        }
    }

    public void addRecord(final String orderId, Purchase purchase, long targetUid,
                          ProductPaySource productPaySource) {
        // A blank order id is ignored, so such a purchase can never be found and consumed by
        // onConsumeResult.
        if (ObjectUtils.isBlank(orderId)) {
            return;
        }
        PendingPurchase pendingPurchase = new PendingPurchase(purchase, targetUid, productPaySource);
        records.put(orderId, pendingPurchase);
    }

    /**
     * Returns null for a blank id or for one with no entry.
     */
    public PendingPurchase getRecord(final String orderId) {
        if (ObjectUtils.isNotBlank(orderId)) {
            if (records.containsKey(orderId)) {
                return records.get(orderId);
            }
        }
        return null;
    }

    public void onConsumeResult(final Object disposer,
                                         PayResultNotifyEntity entity,
                                         PayRechargeHandler.Result rechargeResult) {
        if (ObjectUtils.isNull(entity)) {
            return;
        }
        // 取出缓存数据
        PendingPurchase pendingPurchase = getInstance().getRecord(entity.orderId);
        // Notices for orders not in the map are ignored, including a repeated notice after the
        // entry was removed.
        if (ObjectUtils.isNull(pendingPurchase)) {
            return;
        }
        // A failed delivery status is only logged; the purchase is consumed below whatever the
        // status.
        if (entity.orderResult != TransactionStatus.AllSuccess.value) {
            PayLog.d("发货通知状态是失败(依旧 consume):" + entity);
        }
        GooglePayFlow.consumePurchaseAsync(disposer, pendingPurchase.purchase,
                pendingPurchase.targetUid, pendingPurchase.paySource, rechargeResult);
        // The consume call only schedules work on the main thread, so the entry is removed before
        // consumption finishes.
        getInstance().removeRecord(entity.orderId);

        if (entity.orderResult == TransactionStatus.AllSuccess.value) {
            long coinCurrentNum = entity.coinCurrentNum;
            // A zero balance in the notice counts as absent and leaves the stored coin count
            // unchanged.
            if (coinCurrentNum != 0L) {
                MeExtendPref.setMicoCoin(coinCurrentNum);
            }
            EventRegistrar.register();
            PayStats.logPayProcess("PAY_PROC_CONSUME",
                    pendingPurchase.purchase.getSku());
        }
    }



    /**
     * Holds the purchase, target uid and pay source until consumption; the uid and source then go
     * to the success or failure post.
     */
    public class PendingPurchase {

        public Purchase purchase;
        public long targetUid;
        public ProductPaySource paySource;

        public PendingPurchase(Purchase purchase,
                               long targetUid,
                               ProductPaySource paySource) {
            this.purchase = purchase;
            this.targetUid = targetUid;
            this.paySource = paySource;
        }

        @Override
        public String toString() {
            StringBuilder sb = new StringBuilder();
            sb.append("Record{").append("purchase=").append(this.purchase)
                    .append(", paySource=").append(paySource).append(", targetUid=")
                    .append(targetUid).append("}");
            return sb.toString();
        }
    }

}
