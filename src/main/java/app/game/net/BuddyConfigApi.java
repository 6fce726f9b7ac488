/*
 * Static helpers that build PbGameCfg protobuf requests about per-buddy settings, serialize them
 * and send them through RequestSender.sendRequest with a command id and a handler for the reply.
 * The two buddy-info reads share one command and differ only in which uid is sender and which is
 * receiver. The sensitive-setting write and the settings list read each use their own command.
 */
package app.game.net;

import base.common.logger.AppLogger;

import com.game.net.handler.CommonResultHandler;
import com.game.net.handler.GameFriendsSensitiveSettingHandler;
import com.game.net.handler.GameUserChatConfigHandler;
import com.lanvalix.model.protobuf.PbGameCfg;
import com.lanvalix.model.service.MeService;

public class BuddyConfigApi extends RequestSender {
    public static void getBuddyInfo(final Object tag,
                                    final long uid) {
        PbGameCfg.GameCfgGetBuddyInfoReq req = PbGameCfg.GameCfgGetBuddyInfoReq.newBuilder()
                .setFromUin(MeService.getMeUid())
                .setToUin(uid)
                .build();
        sendRequest(2424835, req.toByteArray(), new GameUserChatConfigHandler(tag, uid, false));
    }

    /**
     * Mirror of getBuddyInfo: the other user is fromUin and MeService.getMeUid() is toUin, and the
     * handler is built with true instead of false, which is the only thing that sets the two
     * replies apart.
     */
    public static void getBuddyInfoReverse(final Object tag,
                                           final long uid) {
        PbGameCfg.GameCfgGetBuddyInfoReq req = PbGameCfg.GameCfgGetBuddyInfoReq.newBuilder()
                .setFromUin(uid)
                .setToUin(MeService.getMeUid())
                .build();
        sendRequest(2424835, req.toByteArray(), new GameUserChatConfigHandler(tag, uid, true));
    }

    public static void setSensitiveConfig(final Object tag,
                                          final long userId) {
        AppLogger.d("setCheckSensitiveConfig:" + userId);
        // Only the accept-sensitive selection is set, and in this file it is always set to true.
        PbGameCfg.GameCfgBuddyInfo info = PbGameCfg.GameCfgBuddyInfo.newBuilder()
                .setFromUin(MeService.getMeUid()).setToUin(userId)
                .setSelection(PbGameCfg.GameInfoType.kGameInfo_AcceptSensitive)
                .setAcceptSensitive(true)
                .build();
        PbGameCfg.GameCfgSetBuddyInfoReq req = PbGameCfg.GameCfgSetBuddyInfoReq.newBuilder().setInfo(info).build();
        // CommonResultHandler is given the same command id as the request.
        sendRequest(2424833, req.toByteArray(), new CommonResultHandler(tag, 2424833));
    }

    public static void getSensitiveSettings(final Object tag) {
        PbGameCfg.GameCfgGetBuddyInfoListReq req = PbGameCfg.GameCfgGetBuddyInfoListReq.newBuilder()
                .setUin(MeService.getMeUid())
                .build();
        sendRequest(2424841, req.toByteArray(), new GameFriendsSensitiveSettingHandler(tag));
    }
}
