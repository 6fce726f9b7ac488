/*
 * Posts an empty, serializable marker event on the app event bus to signal that account bindings
 * have changed.
 */
package base.auth.bind;

import com.lanvalix.eventbus.EventBusHelper;

import java.io.Serializable;

public class AccountBindUpdate implements Serializable {

    /**
     * 发送账号绑定更新事件
     */
    public static void post() {
        EventBusHelper.post(new AccountBindUpdate());
    }
}
