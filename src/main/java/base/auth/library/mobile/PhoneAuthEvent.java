/*
 * Carries an integer phone-auth tag over the event bus; the private constructor means instances
 * come only from postPhoneAuthEvent, and the number-check screen closes itself on tags 1, 2 or 3.
 */
package base.auth.library.mobile;

import com.lanvalix.eventbus.EventBusHelper;

import java.io.Serializable;

public class PhoneAuthEvent implements Serializable {

    private int phoneAuthTag;

    private PhoneAuthEvent(int phoneAuthTag) {
        this.phoneAuthTag = phoneAuthTag;
    }

    /**
     * 事件发送
     *
     * @param auahTag
     */
    public static void postPhoneAuthEvent(int auahTag) {
        EventBusHelper.post(new PhoneAuthEvent(auahTag));
    }

    public int getPhoneAuthTag() {
        return this.phoneAuthTag;
    }

}
