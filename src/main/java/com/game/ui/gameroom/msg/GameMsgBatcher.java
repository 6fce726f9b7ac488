/*
 * Batches game messages through the inherited MessageBatch using the given update interval, and
 * hands each list passed to dispatchMessages to the bound GameMsgAdapter in a single addMessages
 * call.
 */
package com.game.ui.gameroom.msg;

import com.game.msg.model.GameMsgEntity;
import com.game.ui.adapter.GameMsgAdapter;

import app.batch.MessageBatch;

import java.util.List;

public class GameMsgBatcher extends MessageBatch<GameMsgEntity> {
    private GameMsgAdapter listener;

    public GameMsgBatcher(GameMsgAdapter bindListener, long bUpdateInterval) {
        super(bUpdateInterval);
        this.listener = bindListener;
    }

    @Override
    public void addMessage(GameMsgEntity bListItem) {
        super.addMessage(bListItem);
    }

    @Override
    protected void dispatchMessages(List<GameMsgEntity> bulkMessages) {
        this.listener.addMessages(bulkMessages);
    }
}
