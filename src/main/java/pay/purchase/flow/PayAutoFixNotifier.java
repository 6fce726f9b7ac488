/*
 * Shows an in-app tip naming the target uid of an automatically fixed purchase, by feeding a built
 * link-type notification JSON into the push handler as if it were a push; calls with autoFixed
 * false do nothing.
 */
package pay.purchase.flow;

import core.app.json.JsonBuilder;
import com.game.friends.android.R;
import com.lanvalix.md.sso.GameNotifyType;
import com.lanvalix.micosocket.PushNotifyHandler;

import app.util.ResUtils;

public class PayAutoFixNotifier {

    public static void notifyAutoFix(long targetUid, boolean autoFixed) {
        if (!autoFixed) {
            return;
        }
        String content = ResUtils.getFormattedString(R.string.string_pay_auto_fix_tip,
                String.valueOf(targetUid));
        JsonBuilder jsonBuilder = new JsonBuilder();
        jsonBuilder.append("type", GameNotifyType.NOTIFY_LINK.value());
        jsonBuilder.append("content", content);
        jsonBuilder.append("inRoomFlag", true);
        jsonBuilder.finish();
        PushNotifyHandler.handlePushJson(jsonBuilder.toString());
    }
}
