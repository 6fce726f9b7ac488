/*
 * Main tab identifiers; post logs the value and then puts the enum constant itself on the event
 * bus.
 */
package com.lanvalix.md.base.event;

import com.lanvalix.common.logger.EventLog;
import com.lanvalix.eventbus.EventBusHelper;

public enum MDMainTabEvent {
    MAIN_TAB_FEED,  // 圈子
    MAIN_TAB_CHAT,  // 消息
    MAIN_TAB_ME,    // 我
    MAIN_TAB_LIVE;  // 直播

    public static void post(MDMainTabEvent status) {
        EventLog.eventD("MDMainTabEvent post:" + status);
        EventBusHelper.post(status);
    }
}
