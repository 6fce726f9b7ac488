package com.lanvalix.model.vo.newmsg;

import app.util.ObjectUtils;

import com.lanvalix.model.po.MessagePO;

import org.json.JSONObject;

import java.io.Serializable;

/**
 * The typed content of a message. toExtensionJson gives the text stored in
 * MessagePO.extensionData, which the MessagePO constructor of each kind reads back.
 */
public abstract class MsgExtensionData implements Serializable {

    public MsgExtensionData() {
    }

    public MsgExtensionData(MessagePO po) {
    }

    public abstract String toExtensionJson();

    /**
     * The stored JSON of po, or an empty object when there is none or it does not parse.
     */
    protected static JSONObject readJson(MessagePO po) {
        return readJson(ObjectUtils.isNull(po) ? null : po.getExtensionData());
    }

    protected static JSONObject readJson(String json) {
        try {
            if (!ObjectUtils.isBlank(json)) {
                return new JSONObject(json);
            }
        } catch (Throwable ignored) {
        }
        return new JSONObject();
    }
}
