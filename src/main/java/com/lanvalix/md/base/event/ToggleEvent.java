/*
 * Event-bus payload with checked and selected flags; post and the constructor both take checked
 * first, then selected.
 */
package com.lanvalix.md.base.event;

import com.lanvalix.eventbus.EventBusHelper;

public class ToggleEvent {
    public boolean selected;
    public boolean checked;

    public static void post(boolean checked, boolean selected) {
        EventBusHelper.post(new ToggleEvent(checked, selected));
    }

    public ToggleEvent(boolean checked, boolean selected) {
        this.checked = checked;
        this.selected = selected;
    }
}
