package app.game.net.convert;

import com.lanvalix.model.vo.user.UserInfo;
import com.lanvalix.user.parse.UserInfoParser;

import java.util.ArrayList;
import java.util.List;

import app.util.ObjectUtils;
import core.lib.json.JsonObjectWrapper;

/**
 * Reads the users of a profiles answer. Entries that do not parse are skipped; a node that is not
 * an array gives an empty list.
 */
public class BuddyUserInfoConverter {

    public static List<UserInfo> parseUserInfoList(JsonObjectWrapper userInfoArray) {
        List<UserInfo> list = new ArrayList<>();
        if (ObjectUtils.isNull(userInfoArray) || !userInfoArray.isArray()) {
            return list;
        }
        for (int i = 0; i < userInfoArray.size(); i++) {
            UserInfo userInfo = UserInfoParser.parseUserInfo(userInfoArray.get(i));
            if (ObjectUtils.isNotNull(userInfo)) {
                list.add(userInfo);
            }
        }
        return list;
    }
}
