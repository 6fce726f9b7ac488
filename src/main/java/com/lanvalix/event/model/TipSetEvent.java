/*
 * Event holding a set of tip types; post sends one containing a single type, and receivers test it
 * with hasTip or hasAnyTip. Adding a type twice keeps one entry.
 */
package com.lanvalix.event.model;

import com.lanvalix.eventbus.EventBusHelper;

import java.util.HashSet;

public class TipSetEvent {

    private HashSet<MDUpdateTipType> tipTypes = new HashSet<>();


    public static void post(MDUpdateTipType tipType) {
        TipSetEvent event = new TipSetEvent();
        event.addTip(tipType);
        EventBusHelper.post(event);
    }


    public boolean hasTip(MDUpdateTipType type) {
        return tipTypes.contains(type);
    }

    public void addTip(MDUpdateTipType type) {
        tipTypes.add(type);
    }

    /**
     * Returns true on the first listed type present; with no arguments it returns false.
     */
    public boolean hasAnyTip(MDUpdateTipType... types) {
        for (MDUpdateTipType type : types) {
            if (tipTypes.contains(type)) {
                return true;
            }
        }
        return false;
    }
}
