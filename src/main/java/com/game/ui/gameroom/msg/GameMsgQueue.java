/*
 * Holds game messages in one static list shared by all callers. addMessage skips null entries and
 * GAME_END messages. drainMessages returns a new list of everything queued so far, then empties
 * the shared list.
 */
package com.game.ui.gameroom.msg;

import com.game.msg.GameMsgType;
import com.game.msg.model.GameMsgEntity;

import app.util.ObjectUtils;

import java.util.ArrayList;
import java.util.List;

public class GameMsgQueue {
    private static List<GameMsgEntity> pendingMessages = new ArrayList<>();

    public static void addMessage(GameMsgEntity gameMsgEntity) {
        if (ObjectUtils.isNotNull(gameMsgEntity) && gameMsgEntity.msgType != GameMsgType.GAME_END) {
            pendingMessages.add(gameMsgEntity);
        }
    }

    public static List<GameMsgEntity> drainMessages() {
        List<GameMsgEntity> result = new ArrayList<>();
        result.addAll(pendingMessages);
        pendingMessages.clear();
        return result;
    }
}
