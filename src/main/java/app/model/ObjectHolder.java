/*
 * Wraps one value so it can be compared against candidates, and posts itself to the event bus when
 * released.
 */
package app.model;

import app.util.ObjectUtils;

import com.lanvalix.eventbus.EventBusHelper;

public abstract class ObjectHolder {
    private Object value;

    protected ObjectHolder(Object value) {
        this.value = value;
    }

    /**
     * False whenever either side is null; otherwise true on identity or equals.
     */
    public boolean matches(Object o) {
        if (!ObjectUtils.isNull(o)) {
            if (!ObjectUtils.isNull(this.value)) {
                if (this.value == o) {
                    return true;
                }

                if (this.value.equals(o)) {
                    return true;
                }
            }
        }
        return false;
    }

    public void release() {
        EventBusHelper.post(this);
    }
}
