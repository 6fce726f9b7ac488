/*
 * Handles chat messages that carry an invite check, and pushes game skins to the game service.
 * handleInviteMessage reads the message and a flag from a result bundle. If the flag is set, it
 * starts a server check of the invite; otherwise it marks the message handled at once.
 * markInviteChecked saves the handled state and refreshes only that message in the chat view.
 */
package com.game.ui.chatroom.invite;

import android.os.Bundle;

import app.game.net.InviteApi;
import app.model.GameSkin;
import app.util.ObjectUtils;

import base.ipc.service.BundleReceiver;

import com.game.model.user.GameUserInfo;
import com.game.ui.chatroom.GameMessengerManager;
import com.game.ui.gameroom.GameMessengerType;
import com.lanvalix.md.chat.event.ChattingEventBus;
import com.lanvalix.model.service.NewMessageService;
import com.lanvalix.model.vo.newmsg.InviteCheckingEntity;
import com.lanvalix.model.vo.newmsg.MsgEntity;

import lorneno.countdown.CocosGameService;

import java.util.ArrayList;
import java.util.List;

public class InviteCheckingHelper {

    /**
     * The bundle must hold a MsgEntity under "msg". A missing flag reads as false and takes the
     * mark-handled branch.
     */
    public static void handleInviteMessage(Bundle resultBundle, BundleReceiver receiver, Object tag) {
        MsgEntity msgEntity = (MsgEntity) resultBundle.getSerializable("msg");

        boolean flag = resultBundle.getBoolean("flag");
        if (flag) {
            // The receiver is registered for the inviteChecking type before the check request goes
            // out with the message's conversation id.
            GameMessengerManager.getInstance().registerListener(GameMessengerType.inviteChecking, receiver);
            InviteApi.checkInvitePass(tag, msgEntity.convId, msgEntity);
        } else {
            markInviteChecked(msgEntity, false);
        }
    }

    /**
     * extensionData is assumed to be an InviteCheckingEntity; any other type throws
     * ClassCastException. The part update for convId and msgId redraws just this message after it
     * is saved.
     */
    public static void markInviteChecked(MsgEntity msgEntity, boolean isSuccess) {
        ((InviteCheckingEntity) msgEntity.extensionData).hasOpt = true;
        NewMessageService.getInstance().updateChatMessage(msgEntity);
        ChattingEventBus.sendPartUpdate(msgEntity.convId, msgEntity.msgId);
    }

    // 收集非空的游戏皮肤并更新
    public static void submitValidSkins(List<GameUserInfo> list) {
        List<GameSkin> gameSkins = new ArrayList<>();
        // An empty list still calls updateSkin, with an empty list.
        int size = list.size();
        for (int i = 0; i < size; i++) {
            GameUserInfo gameUserInfo = list.get(i);
            GameSkin gameSkin = gameUserInfo.getGameSkin();
            if (ObjectUtils.isNotNull(gameSkin)) {
                gameSkins.add(gameSkin);
            }
        }
        CocosGameService.updateSkin(gameSkins);
    }
}
