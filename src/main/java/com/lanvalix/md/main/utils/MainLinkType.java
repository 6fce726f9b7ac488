package com.lanvalix.md.main.utils;

import android.content.Context;
import android.content.Intent;

import app.util.ObjectUtils;

import com.game.ui.MDMainActivity;
import com.lanvalix.common.logger.EventLog;
import com.lanvalix.eventbus.EventBusHelper;

import java.io.Serializable;

/**
 * Tab点击链接、事件
 *
 */
public enum MainLinkType implements Serializable {
    /**
     * 聊天消息
     */
    MSG_CONV_CHAT(31),

    PUSH_LINK(50),

    HOME_USER_ENCOUNTER(51),

    GAME_ROOM(100),

    GAME_FRIENDS_APPLY(101),

    GAME_FRIENDS_AGREE(102),

    GAME_TYPE(103),

    GAME_MAIN(104),

    GAME_WEB(105),

    GAME_SELECT(106),

    VOICE_ROOM(107),

    GAME_MAIN_PROFILE_API(108),

    GAME_PROP_GUIDE_ROOM(109),

    INVITE_HOME(110),

    UNKNOWN(0);

    public static MainLinkType valueOf(int value) {
        for (MainLinkType typeEnum : MainLinkType.values()) {
            if (value == typeEnum.code) {
                return typeEnum;
            }
        }
        return UNKNOWN;
    }

    public static Intent getNotifyIntent(Context context, MainLinkType mainLinkType) {
        return getNotifyIntent(context, mainLinkType, "");
    }

    public static Intent getNotifyIntentRoom(Context context, MainLinkType mainLinkType, long roomId) {
        EventLog.eventD("MainLinkViewUtils getNotifyIntent:" + mainLinkType + ",roomid:" + roomId);
        Intent intent = new Intent(context, MDMainActivity.class);
        intent.putExtra("FROM_NOTICE", true);
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);

        if (!ObjectUtils.isZeroLong(roomId)) {
            intent.putExtra("extendsInfo", roomId);
        }
        intent.putExtra("action", mainLinkType.value());
        intent.putExtra("isNotify", true);
        return intent;
    }

    public static Intent getNotifyIntent(Context context, MainLinkType mainLinkType, String info) {
        EventLog.eventD("MainLinkViewUtils getNotifyIntent:" + mainLinkType + ",info:" + info);
        Intent intent = new Intent(context, MDMainActivity.class);
        intent.putExtra("FROM_NOTICE", true);
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);

        if (!ObjectUtils.isBlank(info)) {
            intent.putExtra("info", info);
        }
        intent.putExtra("action", mainLinkType.value());
        intent.putExtra("isNotify", true);
        return intent;
    }

    public static void post(MainLinkType mainLinkType) {
        EventBusHelper.post(mainLinkType);
    }

    private final int code;

    MainLinkType(int code) {
        this.code = code;
    }

    public int value() {
        return code;
    }
}
