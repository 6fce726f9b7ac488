package com.game.net.handler;

import app.socket.SendMessageListener;

/**
 * The online-time report for the online task; the answer needs no handling.
 */
public class GameTaskOnlineReportHandler extends SendMessageListener {

    public GameTaskOnlineReportHandler(Object sender) {
        super(sender);
    }

    @Override
    protected void handleFailure(int errorCode) {
        logWithTag("online report failed:" + errorCode);
    }

    @Override
    public void onSuccess(byte[] data) {
        logWithTag("online report sent");
    }
}
