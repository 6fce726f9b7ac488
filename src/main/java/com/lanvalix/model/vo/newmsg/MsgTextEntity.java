/*
 * Text message content: the text, the original text when it was translated, the mentioned users, a
 * sub type, a sensitive flag and a stranger-tip variant. toExtensionJson and the MessagePO
 * constructor round-trip it through JSON. msgTextType is stored by its name, and mentions are
 * stored as an array of uid and nickname objects that are rebuilt into protobuf AtUserInfo. isAtMe
 * compares the mentions against the current user id from UserPref.
 */
package com.lanvalix.model.vo.newmsg;

import app.util.ObjectUtils;

import com.lanvalix.model.po.MessagePO;
import com.lanvalix.model.pref.data.UserPref;
import com.lanvalix.model.protobuf.PbMessage;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

public class MsgTextEntity extends MsgExtensionData {

    /**
     * Stored by constant name, so renaming a constant makes older stored values read back as null.
     */
    public enum MsgTextType {
        NORMAL,
        STRANGER_TIPS
    }

    public String content;
    public String translate_origin_content;
    public List<PbMessage.AtUserInfo> atUinListList;
    public int subType;
    public boolean isSensitiveText;
    /**
     * Null when it was never set, and in that case no msgTextType key is written.
     */
    public MsgTextType msgTextType;
    public String strangerTipContent;

    public MsgTextEntity() {
    }

    public MsgTextEntity(MessagePO po) {
        super(po);
        JSONObject json = readJson(po);
        content = json.optString("content", null);
        translate_origin_content = json.optString("translate_origin_content", null);
        subType = json.optInt("subType");
        isSensitiveText = json.optBoolean("isSensitiveText");
        strangerTipContent = json.optString("strangerTipContent", null);
        String textType = json.optString("msgTextType", null);
        // A blank or unknown name leaves msgTextType null. For an unknown name, valueOf throws
        // IllegalArgumentException, which is swallowed.
        if (!ObjectUtils.isBlank(textType)) {
            try {
                msgTextType = MsgTextType.valueOf(textType);
            } catch (IllegalArgumentException ignored) {
            }
        }
        // Without an atUsers key, atUinListList stays null. An empty array gives an empty list.
        JSONArray atUsers = json.optJSONArray("atUsers");
        if (ObjectUtils.isNotNull(atUsers)) {
            atUinListList = new ArrayList<>();
            for (int i = 0; i < atUsers.length(); i++) {
                JSONObject atUser = atUsers.optJSONObject(i);
                // Entries that are not objects are skipped, so [{"uid":5},"x"] yields one mention.
                if (ObjectUtils.isNotNull(atUser)) {
                    // optString without a default gives an empty string for a missing nickname, so
                    // the builder never receives null.
                    atUinListList.add(PbMessage.AtUserInfo.newBuilder()
                            .setUid(atUser.optLong("uid"))
                            .setNickname(atUser.optString("nickname"))
                            .build());
                }
            }
        }
    }

    public boolean isAtMe() {
        // A null or empty list returns false without reading the user id.
        if (ObjectUtils.isNotEmptyCollection(atUinListList)) {
            long me = UserPref.getUID();
            for (PbMessage.AtUserInfo atUser : atUinListList) {
                // Matches on uid only, not on the nickname.
                if (atUser.getUid() == me) {
                    return true;
                }
            }
        }
        return false;
    }

    public boolean hasTranslate() {
        return !ObjectUtils.isBlank(translate_origin_content);
    }

    @Override
    public String toExtensionJson() {
        try {
            JSONObject json = new JSONObject();
            json.put("content", content);
            json.put("translate_origin_content", translate_origin_content);
            json.put("subType", subType);
            json.put("isSensitiveText", isSensitiveText);
            json.put("strangerTipContent", strangerTipContent);
            // Written only when set, which matches the reader's null for a missing key.
            if (ObjectUtils.isNotNull(msgTextType)) {
                json.put("msgTextType", msgTextType.name());
            }
            // An empty list writes no atUsers key, so it reads back as null, not as an empty list.
            if (ObjectUtils.isNotEmptyCollection(atUinListList)) {
                JSONArray atUsers = new JSONArray();
                for (PbMessage.AtUserInfo atUser : atUinListList) {
                    JSONObject item = new JSONObject();
                    item.put("uid", atUser.getUid());
                    item.put("nickname", atUser.getNickname());
                    atUsers.put(item);
                }
                json.put("atUsers", atUsers);
            }
            return json.toString();
        } catch (Throwable e) {
            // On failure the stored text is an empty string, which reads back as an entity with
            // null text and no mentions.
            return "";
        }
    }
}
