/*
 * Builds GameUserInfo objects from several user-bearing sources: buddy entries, search results,
 * friend applications, chat messages and notifications. Each method copies only the fields its
 * source carries and leaves the rest at GameUserInfo's defaults, so the results are not equally
 * complete.
 */
package game.buddy.convert;

import com.game.model.user.ApplyUser;
import com.game.model.user.GameBuddyInfo;
import com.game.model.user.GameUserInfo;
import com.game.model.user.SearchUser;
import com.game.msg.model.GameMsgEntity;
import com.lanvalix.md.sso.GameNotifyMsg;
import com.lanvalix.model.protobuf.PbGameBuddy;

public class BuddyUserConverter {

    /**
     * The birthday goes through setBirthday rather than direct assignment, so any handling inside
     * that setter applies.
     */
    public static GameUserInfo fromBuddyInfo(GameBuddyInfo model) {
        GameUserInfo info = new GameUserInfo();
        info.uid = model.uid;
        info.userAvatar = model.avatar;
        info.userName = model.nickName;
        info.gendar = model.gendar;
        info.setBirthday(model.birthday);
        return info;
    }

    public static GameUserInfo fromSearchUser(SearchUser searchUser) {
        return new GameUserInfo(searchUser.getUserInfo());
    }

    /**
     * Reads from the protobuf apply info held by the ApplyUser, so applyInfo must be set. The
     * parsed sourceValue is not carried over.
     */
    public static GameUserInfo fromApplyEntity(ApplyUser applyEntity) {
        GameUserInfo info = new GameUserInfo();
        PbGameBuddy.GameBuddyApplyInfo pbDetail = applyEntity.applyInfo;
        info.uid = pbDetail.getUin();
        info.userAvatar = pbDetail.getAvatar();
        info.userName = pbDetail.getNickname();
        return info;
    }

    /**
     * vipLevel is copied only from message entities.
     */
    public static GameUserInfo fromMsgEntity(GameMsgEntity gameMsgEntity) {
        GameUserInfo info = new GameUserInfo();
        info.uid = gameMsgEntity.fromId;
        info.userAvatar = gameMsgEntity.avatar;
        info.userName = gameMsgEntity.fromName;
        info.vipLevel = gameMsgEntity.vipLevel;
        return info;
    }

    /**
     * Only uid and name are available here, so the avatar stays at its default.
     */
    public static GameUserInfo fromNotifyMsg(GameNotifyMsg gameMsgEntity) {
        GameUserInfo info = new GameUserInfo();
        info.uid = gameMsgEntity.uid;
        info.userName = gameMsgEntity.name;
        return info;
    }
}
