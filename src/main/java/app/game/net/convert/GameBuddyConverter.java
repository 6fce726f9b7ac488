package app.game.net.convert;

import com.game.model.user.GameContactInfo;

import java.util.ArrayList;
import java.util.List;

import app.util.ObjectUtils;
import core.lib.json.JsonObjectWrapper;

/**
 * Reads the buddy-related JSON answers: the default avatars and the matched address-book contacts.
 */
public class GameBuddyConverter {

    /**
     * The avatar fids of the "result" array, blank entries left out.
     */
    public static List<String> parseDefaultAvatars(JsonObjectWrapper json) {
        List<String> avatars = new ArrayList<>();
        if (ObjectUtils.isNull(json)) {
            return avatars;
        }
        JsonObjectWrapper array = json.isArray() ? json : json.getNode("result");
        if (!array.isArray()) {
            return avatars;
        }
        for (int i = 0; i < array.size(); i++) {
            String avatar = array.getStringAt(i);
            if (ObjectUtils.isNotBlank(avatar)) {
                avatars.add(avatar);
            }
        }
        return avatars;
    }

    /**
     * One contact per entry of the node (an array, or an object holding its "list").
     */
    public static List<GameContactInfo> parseContactInfos(JsonObjectWrapper json) {
        List<GameContactInfo> list = new ArrayList<>();
        if (ObjectUtils.isNull(json)) {
            return list;
        }
        JsonObjectWrapper array = json.isArray() ? json : json.getNode("list");
        if (!array.isArray()) {
            return list;
        }
        for (int i = 0; i < array.size(); i++) {
            JsonObjectWrapper item = array.get(i);
            GameContactInfo info = new GameContactInfo();
            // The matched user comes under "user_basic", as in the profile answers.
            info.uid = item.getNode("user_basic").getLong("uid", 0);
            info.name = item.getString("name", "");
            info.code = item.getString("code", "");
            info.phone = item.getString("phone", "");
            info.relation = item.getInt("relation", 0);
            info.isRegistered = item.getBoolean("isRegistered", false);
            info.inviteable = item.getBoolean("inviteable", false);
            info.invited = item.getBoolean("invited", false);
            list.add(info);
        }
        return list;
    }
}
