/*
 * Reads a protobuf GuardInfo into public fields and keeps its raw bytes as Base64, which
 * toExtensionJson returns for storage. ChatTypeConvertUtils decodes that Base64 to rebuild the
 * object, and null content leaves every field at its default.
 */
package com.lanvalix.model.vo.info;

import android.util.Base64;

import app.util.ObjectUtils;

import base.common.logger.AppLogger;

import com.google.protobuf.ByteString;
import com.lanvalix.model.protobuf.PbMessage;
import com.lanvalix.model.vo.newmsg.MsgExtensionData;

/**
 * A guard message: its code, the name shown and the link it opens. Stored as Base64 of the
 * protobuf GuardInfo.
 */
public class GameGuardInfo extends MsgExtensionData {
    public int code;
    public String displayName;
    public String link;

    private String pbContent;

    public GameGuardInfo(ByteString content) {
        if (ObjectUtils.isNull(content)) {
            return;
        }
        try {
            // Encoding runs before parsing, so bytes that fail to parse are still kept for storage
            // while the fields stay at their defaults.
            pbContent = Base64.encodeToString(content.toByteArray(), Base64.DEFAULT);
            PbMessage.GuardInfo info = PbMessage.GuardInfo.parseFrom(content);
            code = info.getCode();
            displayName = info.getDisplayName();
            link = info.getLink();
        } catch (Throwable e) {
            AppLogger.e(e);
        }
    }

    @Override
    public String toExtensionJson() {
        return pbContent;
    }
}
