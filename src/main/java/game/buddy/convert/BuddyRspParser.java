/*
 * Converts raw protobuf response bytes from the buddy and game-config services into the app's
 * response models. Each parse method decodes the bytes with the matching message's parseFrom,
 * copies the response head through Pb2Javabean, then copies only the fields callers use. Any
 * Throwable is logged with AppLogger and swallowed, so the caller gets null, false or a partly
 * filled object instead of an exception. The two settings-list parsers share toBuddySetting, and
 * the class holds no state between calls.
 */
package game.buddy.convert;

import app.util.ObjectUtils;
import base.common.logger.AppLogger;
import core.lib.json.JsonObjectWrapper;

import com.game.model.store.BuddySetting;
import com.game.model.user.ApplyUser;
import com.game.net.rspmodel.FriendsApplyListInfoRsp;
import com.game.net.rspmodel.GameFriendSettingBuddyInfoRsp;
import com.game.net.rspmodel.RelationModifyRsp;
import com.lanvalix.model.protobuf.PbGameBuddy;
import com.lanvalix.model.protobuf.PbGameCfg;
import com.lanvalix.model.protobuf.convert.Pb2Javabean;
import com.lanvalix.model.vo.newmsg.RspHeadEntity;

import java.util.ArrayList;
import java.util.List;

public class BuddyRspParser {


    /**
     * A result is always returned, and applyUserList is always a non-null list. If the bytes fail
     * to parse, the head stays unset and the list is empty.
     */
    public static FriendsApplyListInfoRsp parseApplyList(byte[] data) {
        FriendsApplyListInfoRsp rsp = new FriendsApplyListInfoRsp();

        List<ApplyUser> applyUserList = new ArrayList<>();
        try {
            PbGameBuddy.GameBuddyGetApplyListInfoRsp pbRsp = PbGameBuddy.GameBuddyGetApplyListInfoRsp.parseFrom(data);
            rsp.rspHeadEntity = Pb2Javabean.toRspHeadEntity(pbRsp.getRspHead());

            rsp.applyReq = pbRsp.getSeq();

            if (ObjectUtils.isNotNull(pbRsp)) {
                List<PbGameBuddy.GameBuddyApplyInfo> pbElemList = new ArrayList<PbGameBuddy.GameBuddyApplyInfo>(pbRsp.getApplyInfosList());
                if (ObjectUtils.isNotEmptyCollection(pbElemList)) {

                    for (PbGameBuddy.GameBuddyApplyInfo pbDetail : pbElemList) {
                        String extra = pbDetail.getBuddySource().getSourceExtra();
                        // The empty default means an entry is still added when its extra is blank,
                        // its JSON is null or its source is another kind. In those cases
                        // sourceValue is "".
                        String sourceValue = "";
                        // This inner try scopes failure to one entry. Bad extra JSON only loses
                        // that entry's sourceValue; the user is still added and the loop goes on
                        // to the next entry.
                        try {
                            // the extra JSON holds a different key depending on where the request came from
                            if (!ObjectUtils.isBlank(extra)) {
                                JsonObjectWrapper wrapper = new JsonObjectWrapper(extra);
                                if (!wrapper.isNull()) {
                                    if (pbDetail.getBuddySource().getSource().equals(PbGameBuddy.GameBuddySource.kFromAddressBook)) {
                                        sourceValue = wrapper.getString("myphone");
                                    } else if (pbDetail.getBuddySource().getSource().equals(PbGameBuddy.GameBuddySource.kFromGame)) {
                                        sourceValue = wrapper.getString("gameid");
                                    } else if (pbDetail.getBuddySource().getSource().equals(PbGameBuddy.GameBuddySource.kFromInvite)) {
                                        sourceValue = wrapper.getString("platform");
                                    }
                                }
                            }
                        } catch (Throwable e) {
                            AppLogger.e(e);
                        }
                        ApplyUser user = new ApplyUser(pbDetail);
                        user.sourceValue = sourceValue;
                        applyUserList.add(user);
                    }
                }
            }

        } catch (Throwable e) {
            AppLogger.e(e);
        }

        rsp.applyUserList = applyUserList;
        return rsp;
    }

    /**
     * Returns true only when the decoded head code equals kSuccess. A parse failure or any other
     * code gives false, so callers cannot tell the two apart.
     */
    public static boolean parseInviteRsp(byte[] data) {
        boolean rspResult = false;
        try {
            PbGameBuddy.GameBuddyGameInviteRsp pbRsp = PbGameBuddy.GameBuddyGameInviteRsp.parseFrom(data);
            if (pbRsp.getRspHead().getCode() == RspHeadEntity.RetCode.kSuccess.code) {
                rspResult = true;
            }

        } catch (Throwable e) {
            AppLogger.e(e);
        }
        return rspResult;

    }

    /**
     * Returns null only when parsing fails. A decoded response is returned whatever its head code,
     * so callers must check both null and rspHeadEntity.
     */
    public static RelationModifyRsp parseRelationModifyRsp(byte[] data) {
        try {
            RelationModifyRsp rsp = new RelationModifyRsp();
            PbGameBuddy.GameBuddyRelationOptRsp pbRsp = PbGameBuddy.GameBuddyRelationOptRsp.parseFrom(data);
            rsp.rspHeadEntity = Pb2Javabean.toRspHeadEntity(pbRsp.getRspHead());
            rsp.friendNumLimit = pbRsp.getBuddyNumLimit();
            rsp.gameBuddyRelationStatus = pbRsp.getStatus();
            return rsp;
        } catch (Throwable e) {
            AppLogger.e(e);
        }
        return null;
    }

    /**
     * Hands back the decoded protobuf message without conversion, or null if parsing threw.
     */
    public static PbGameBuddy.GameBuddyGetBuddyListRsp parseBuddyListRsp(byte[] data) {
        PbGameBuddy.GameBuddyGetBuddyListRsp rsp = null;
        try {
            rsp = PbGameBuddy.GameBuddyGetBuddyListRsp.parseFrom(data);
        } catch (Throwable e) {
            AppLogger.e(e);
        }
        return rsp;
    }

    /**
     * Only acceptSensitive is copied from the info block. Every other settings field of the result
     * keeps its default.
     */
    public static GameFriendSettingBuddyInfoRsp parseBuddyInfoRsp(byte[] data) {
        try {
            PbGameCfg.GameCfgGetBuddyInfoRsp pbRsp = PbGameCfg.GameCfgGetBuddyInfoRsp.parseFrom(data);
            GameFriendSettingBuddyInfoRsp _rsp = new GameFriendSettingBuddyInfoRsp();
            _rsp.rspHeadEntity = Pb2Javabean.toRspHeadEntity(pbRsp.getRspHead());
            _rsp.accept_sensitive = pbRsp.getInfo().getAcceptSensitive();
            return _rsp;

        } catch (Throwable e) {
            AppLogger.e(e);
        }
        return null;
    }

    /**
     * The to-all info is converted separately into allSetting. Each info element becomes one
     * BuddySetting, in the order received. An empty element list yields an empty list, not null.
     */
    public static GameFriendSettingBuddyInfoRsp parseBuddyInfoListRsp(byte[] data) {
        try {
            PbGameCfg.GameCfgGetBuddyInfoListRsp pbRsp = PbGameCfg.GameCfgGetBuddyInfoListRsp.parseFrom(data);
            GameFriendSettingBuddyInfoRsp _rsp = new GameFriendSettingBuddyInfoRsp();
            _rsp.rspHeadEntity = Pb2Javabean.toRspHeadEntity(pbRsp.getRspHead());
            List<BuddySetting> list = new ArrayList<>();
            BuddySetting allSetting = toBuddySetting(pbRsp.getToAllInfo());
            for(PbGameCfg.GameCfgBuddyInfo info : pbRsp.getInfoElemList()){
                list.add(toBuddySetting(info));
            }
            _rsp.gameFriendSettingBuddyInfoList = list;
            _rsp.allSetting = allSetting;
            return _rsp;

        } catch (Throwable e) {
            AppLogger.e(e);
        }
        return null;
    }

    /**
     * Uses the same mapping as parseBuddyInfoListRsp, but for the set-response message. Keep the
     * two in step when changing which fields are copied.
     */
    public static GameFriendSettingBuddyInfoRsp parseSetBuddyInfoRsp(byte[] data) {
        try {
            PbGameCfg.GameCfgSetBuddyInfoRsp pbRsp = PbGameCfg.GameCfgSetBuddyInfoRsp.parseFrom(data);
            GameFriendSettingBuddyInfoRsp _rsp = new GameFriendSettingBuddyInfoRsp();
            _rsp.rspHeadEntity = Pb2Javabean.toRspHeadEntity(pbRsp.getRspHead());
            List<BuddySetting> list = new ArrayList<>();
            BuddySetting allSetting = toBuddySetting(pbRsp.getToAllInfo());
            for(PbGameCfg.GameCfgBuddyInfo info : pbRsp.getInfoElemList()){
                list.add(toBuddySetting(info));
            }
            _rsp.gameFriendSettingBuddyInfoList = list;
            _rsp.allSetting = allSetting;
            return _rsp;

        } catch (Throwable e) {
            AppLogger.e(e);
        }
        return null;
    }


    /**
     * fromUin becomes uid and toUin becomes friendUid. acceptSensitive is stored in
     * isCloseReceiveSensitiveCheck, while parseBuddyInfoRsp stores the same protobuf field as
     * accept_sensitive.
     */
    public static BuddySetting toBuddySetting(PbGameCfg.GameCfgBuddyInfo pbInfo){
        BuddySetting setting = new BuddySetting();
        setting.uid = pbInfo.getFromUin();
        setting.friendUid = pbInfo.getToUin();
        setting.specialConcern = pbInfo.getSpecialConcern();
        setting.nonDisturb = pbInfo.getNonDisturb();
        setting.invisible2Other = pbInfo.getInvisible2Other();
        setting.isCloseReceiveSensitiveCheck = pbInfo.getAcceptSensitive();
        setting.selection = pbInfo.getSelection();
        return setting;
    }

}
