/*
 * Carries the single hasOpt flag of an invite-checking message. The flag is read either from
 * protobuf bytes or from stored JSON, and it is written back as JSON under the key hasOpt.
 */
package com.lanvalix.model.vo.newmsg;

import app.util.ObjectUtils;

import base.common.logger.AppLogger;

import com.google.protobuf.ByteString;
import com.lanvalix.model.po.MessagePO;
import com.lanvalix.model.protobuf.PbMessage;

import org.json.JSONObject;

/**
 * An invite waiting for the receiver's check; hasOpt turns true once it was answered.
 */
public class InviteCheckingEntity extends MsgExtensionData {
    public boolean hasOpt;

    public InviteCheckingEntity(ByteString content) {
        // With null bytes, hasOpt stays false.
        if (ObjectUtils.isNull(content)) {
            return;
        }
        try {
            hasOpt = PbMessage.InviteChecking.parseFrom(content).getHasOpt();
        } catch (Throwable e) {
            AppLogger.e(e);
        }
    }

    public InviteCheckingEntity(MessagePO po) {
        super(po);
        // A missing key or unreadable JSON gives false, because readJson returns an empty object
        // in those cases.
        hasOpt = readJson(po).optBoolean("hasOpt");
    }

    @Override
    public String toExtensionJson() {
        try {
            return new JSONObject().put("hasOpt", hasOpt).toString();
        } catch (Throwable e) {
            // On failure the stored text becomes an empty string, which readJson later treats as
            // blank.
            return "";
        }
    }
}
