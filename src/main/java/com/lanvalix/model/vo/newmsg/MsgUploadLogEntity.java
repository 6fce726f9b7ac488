/*
 * Turns the upload-log request's extension JSON into a Priority and back. The String constructor
 * reads the "priority" number, the MessagePO constructor passes in the stored extension data, and
 * toExtensionJson writes the number out under the same key.
 */
package com.lanvalix.model.vo.newmsg;

import com.lanvalix.model.po.MessagePO;

import org.json.JSONObject;

/**
 * The server's request to upload the app's log, with how urgently.
 */
public class MsgUploadLogEntity extends MsgExtensionData {

    public enum Priority {
        Unknown(0),
        JustWifi(1),
        AnyNetwork(2);

        private final int value;

        Priority(int value) {
            this.value = value;
        }

        public int value() {
            return value;
        }

        /**
         * Scans the constants one by one. A number that matches none, such as 5, gives Unknown,
         * and so does an absent field, because optInt then yields 0.
         */
        public static Priority valueOf(int value) {
            for (Priority priority : values()) {
                if (priority.value == value) {
                    return priority;
                }
            }
            return Unknown;
        }
    }

    public Priority priority = Priority.Unknown;

    public MsgUploadLogEntity(String json) {
        priority = Priority.valueOf(readJson(json).optInt("priority"));
    }

    public MsgUploadLogEntity(MessagePO po) {
        this(po.getExtensionData());
    }

    @Override
    public String toExtensionJson() {
        try {
            return new JSONObject().put("priority", priority.value()).toString();
        } catch (Throwable e) {
            // Any failure while building the JSON gives an empty string, not an exception.
            return "";
        }
    }
}
