/*
 * Handles the server reply to a buddy-settings list request. It parses the bytes into a settings
 * response. When the head reports success, it records in a preference set each friend uid whose
 * entry belongs to the current user and has the receive-sensitive-check flag closed. Every branch
 * shown ends by posting one Result to listeners, carrying the sender and the parsed response, or
 * null after a transport failure.
 */
package com.game.net.handler;

import base.common.app.AppInfoUtils;

import app.socket.SendMessageListener;
import app.util.ObjectUtils;
import com.game.model.store.BuddySetting;
import com.game.net.rspmodel.GameFriendSettingBuddyInfoRsp;
import com.game.util.log.GameLogger;
import com.lanvalix.model.pref.user.HashSetPref;
import com.lanvalix.model.service.MeService;
import com.lanvalix.net.utils.BaseResult;

import game.buddy.convert.BuddyRspParser;

import java.util.List;

public class GameFriendsSensitiveSettingHandler extends SendMessageListener {

    public GameFriendsSensitiveSettingHandler(Object object) {
        super(object);
    }

    @Override
    protected void handleFailure(int errorCode) {
        GameLogger.logInfo("GameFriendsSettingHandler onError:" + errorCode);
        // The transport error code is not passed on: listeners get flag false, errCode 0 and no
        // response, so they learn only that the request failed.
        new GameFriendsSensitiveSettingHandler.Result(sender, false, 0, null).post();
    }

    @Override
    public void onSuccess(byte[] rspDataByte) {
        // parse the rsp
        GameFriendSettingBuddyInfoRsp gameFriendSettingBuddyInfoRsp =
                BuddyRspParser.parseBuddyInfoListRsp(rspDataByte);
        // Success needs all three: a parsed response, a head entity, and that head reporting
        // success. A missing head counts as failure rather than throwing.
        if (ObjectUtils.isNotNull(gameFriendSettingBuddyInfoRsp)
                && ObjectUtils.isNotNull(gameFriendSettingBuddyInfoRsp.rspHeadEntity)
                && gameFriendSettingBuddyInfoRsp.rspHeadEntity.isSuccess()) {
            // success
            if (AppInfoUtils.INSTANCE.isDebug()) {
                GameLogger.logInfo("GameFriendsSensitiveSettingHandler gameFriendSettingBuddyInfoRsp:" + gameFriendSettingBuddyInfoRsp);
            }

            List<BuddySetting> gameFriendSettingBuddyInfoList =
                    gameFriendSettingBuddyInfoRsp.gameFriendSettingBuddyInfoList;
            // store the friend uids for which I closed the sensitive check
            for (BuddySetting buddySetting : gameFriendSettingBuddyInfoList) {
                // Only entries owned by the current user count. For example, an entry with uid
                // equal to me, friendUid 42 and the flag set stores 42, while the same entry with
                // another uid is skipped. Uids are only added here, never removed.
                if (MeService.isMe(buddySetting.uid) && buddySetting.isCloseReceiveSensitiveCheck) {
                    HashSetPref.saveCloseReceiveSensitiveCheck(buddySetting.friendUid);
                }
            }

            // post result
            new GameFriendsSensitiveSettingHandler.Result(sender, true, 0, gameFriendSettingBuddyInfoRsp).post();
        } else {
            // fail
            GameLogger.logInfo("GameFriendsSensitiveSettingHandler onSuccess error");
            // Unlike the transport failure, the parsed response (possibly null) is still attached,
            // so a listener can inspect the head.
            new GameFriendsSensitiveSettingHandler.Result(sender, false, 0, gameFriendSettingBuddyInfoRsp).post();
        }
    }

    /**
     * Event posted to listeners; the flag is the outcome, and errCode is 0 in each place this file
     * builds it.
     */
    public static class Result extends BaseResult {
        public GameFriendSettingBuddyInfoRsp gameFriendSettingBuddyInfoRsp;

        public Result(Object sender, boolean flag, int errCode, GameFriendSettingBuddyInfoRsp gameFriendSettingBuddyInfoRsp) {
            super(sender, flag, errCode);
            this.gameFriendSettingBuddyInfoRsp = gameFriendSettingBuddyInfoRsp;
        }
    }
}
