/*
 * Field-less event whose only payload is its type; the static helper posts a fresh instance on the
 * event bus.
 */
package com.game.model;

import com.lanvalix.eventbus.EventBusHelper;

import java.io.Serializable;

public class WebActivityDialogDismissEvent implements Serializable {

    public static void postWebActivityDialogDismissEvent() {
        EventBusHelper.post(new WebActivityDialogDismissEvent());
    }
}
