/*
 * Bus event for a reward result, built and posted in one call by the static post. The class has
 * only the default constructor, so post is the one place here that fills all six fields before
 * subscribers receive them.
 */
package com.game.ui.util.event;

import com.game.model.activity.ActivityTaskBean;
import com.lanvalix.eventbus.EventBusHelper;

import java.util.ArrayList;

/**
 * Posted after wheels were received for an invited friend (uid).
 */
public class RewardSuccessEvent {
    public long wheelCount;
    public ArrayList<ActivityTaskBean> activityTaskBeans;
    public boolean prizePending;
    public boolean wheelPending;
    public long uid;
    public boolean excluded;

    public static void post(long wheelCount, ArrayList<ActivityTaskBean> activityTaskBeans, boolean prizePending,
                            boolean wheelPending, long uid, boolean excluded) {
        // Every field is set before posting, so no subscriber sees a half-filled event.
        RewardSuccessEvent event = new RewardSuccessEvent();
        event.wheelCount = wheelCount;
        event.activityTaskBeans = activityTaskBeans;
        event.prizePending = prizePending;
        event.wheelPending = wheelPending;
        event.uid = uid;
        event.excluded = excluded;
        EventBusHelper.post(event);
    }
}
