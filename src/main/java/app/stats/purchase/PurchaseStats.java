/*
 * Logs purchase and session events through StatsLogger.logEvent. Coin event names are built from
 * the count, so 100 coins gives "pay_bs_coin_100".
 */
package app.stats.purchase;

import com.game.model.GoodsType;
import com.game.sys.analytics.AnalyticsReporter;
import com.lanvalix.model.pref.dev.DeviceInfoPref;
import com.lanvalix.utils.StatsLogger;

/**
 * Purchase events
 */

public class PurchaseStats extends StatsLogger{

    public static void logCoinPurchase(int coinNum) {
        logEvent("pay_bs_coin_" + coinNum);
    }

    public static void logCoinPurchaseInRoom(int coinNum) {
        logEvent("pay_bs_coin_in_room_" + coinNum);
    }

    public static void logSubscriptionPurchase(GoodsType internalProductId) {
        logEvent("pay_bs_sub_" + internalProductId.value());
    }


    public static void logSessionStart() {
        logEvent("session_start");
        // session_start is always sent. The three-day event and the AnalyticsReporter report
        // follow only when DeviceInfoPref.isStatSessionStart returns true.
        if (DeviceInfoPref.isStatSessionStart()) {
            logEvent("session_start_three_day");
            AnalyticsReporter.reportSessionStart();
        }
    }

}
