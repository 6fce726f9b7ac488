/*
 * Holds a two-player game invite. When the invite arrives, gameId, roomId and waitTime come from
 * protobuf bytes, and the stored JSON also keeps the local status. The protobuf path never sets
 * the status, so a fresh invite starts as Init. The MessagePO constructor and toExtensionJson
 * round-trip all four fields under the same keys.
 */
package com.lanvalix.model.vo.newmsg;

import app.util.ObjectUtils;

import base.common.logger.AppLogger;

import com.google.protobuf.ByteString;
import com.lanvalix.model.po.MessagePO;
import com.lanvalix.model.protobuf.PbMessage;

import org.json.JSONObject;

/**
 * A two-player game invite: the game, its room, how long the invite waits, and its local state.
 */
public class MsgLorneNoInviteEntity extends MsgExtensionData {
    public long gameId;
    public long roomId;
    public long waitTime;
    /**
     * Stored in the JSON under the key status, as its int code.
     */
    public LorneNoInviteMsgStatus lorneNoInviteMsgStatus = LorneNoInviteMsgStatus.Init;

    public MsgLorneNoInviteEntity(ByteString content) {
        if (ObjectUtils.isNull(content)) {
            return;
        }
        try {
            // Any parse error is logged below and leaves the numeric fields at 0 with status Init.
            PbMessage.LorneNoInviteText invite = PbMessage.LorneNoInviteText.parseFrom(content);
            gameId = invite.getGameid();
            roomId = invite.getRoomid();
            waitTime = invite.getWaitTime();
        } catch (Throwable e) {
            AppLogger.e(e);
        }
    }

    public MsgLorneNoInviteEntity(MessagePO po) {
        super(po);
        JSONObject json = readJson(po);
        gameId = json.optLong("gameId");
        roomId = json.optLong("roomId");
        waitTime = json.optLong("waitTime");
        // A missing status defaults to the code of Init. An unknown code also maps to Init through
        // valueOf, so 9 gives Init.
        lorneNoInviteMsgStatus = LorneNoInviteMsgStatus.valueOf(json.optInt("status", LorneNoInviteMsgStatus.Init.value()));
    }

    @Override
    public String toExtensionJson() {
        try {
            JSONObject json = new JSONObject();
            json.put("gameId", gameId);
            json.put("roomId", roomId);
            json.put("waitTime", waitTime);
            // A null status is written as the code of Init, so the stored JSON always holds a
            // status that can be read.
            json.put("status", lorneNoInviteMsgStatus == null ? LorneNoInviteMsgStatus.Init.value() : lorneNoInviteMsgStatus.value());
            return json.toString();
        } catch (Throwable e) {
            // On failure the stored text is an empty string, which reads back as all zeros with
            // status Init.
            return "";
        }
    }
}
