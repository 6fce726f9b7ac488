/*
 * Records greeting analytics when a private message is exchanged or any message is sent to someone
 * who is not a game buddy. The event name encodes the genders of the current user and the other
 * user, read from the current-user service and the cached profile of the remote user.
 */
package com.lanvalix.utils;

import android.util.Log;

import app.util.ObjectUtils;

import com.lanvalix.data.store.UserInfoCacheHelper;
import com.lanvalix.model.protobuf.PbGameBuddy;
import com.lanvalix.model.service.MeService;
import com.lanvalix.model.service.RelationService;
import com.lanvalix.model.vo.message.ChatDirection;
import com.lanvalix.model.vo.message.ConvType;
import com.lanvalix.model.vo.user.Gendar;
import com.lanvalix.model.vo.user.UserProfileVO;

/**
 * GreetingStatsLogger
 * - 打招呼数据埋点
 */
public class GreetingStatsLogger extends BasicStatsLogger{


    // 单聊 ConvType.SINGLE == convType
    // 或者 发送方向 ChatDirection.SEND == chatDirection
    public static void logGreetingIfNeeded(long remoteUid, ConvType convType, ChatDirection chatDirection) {
        // A null conversation type or a zero remote uid logs nothing.
        if(ObjectUtils.isNull(convType) || ObjectUtils.isZeroLong(remoteUid)){
            return;
        }
        // Either condition is enough, so a received single-chat message and a message sent in
        // another conversation type both count.
        if(ConvType.SINGLE == convType || ChatDirection.SEND == chatDirection) {
            PbGameBuddy.GameBuddyRelationStatus gameBuddyRelationStatus = RelationService.getGameBuddyRelationStatus(remoteUid);
            // Messages between buddies are not counted as greetings.
            if(PbGameBuddy.GameBuddyRelationStatus.kRelationBuddy == gameBuddyRelationStatus) {
                Log.d("STORE", "如果两人是好友关系，不算打招呼");
                return;
            }

            // The target profile comes from the local cache, so an uncached user produces no
            // event.
            UserProfileVO targetUser = UserInfoCacheHelper.getUserInfoById(remoteUid);
            UserProfileVO meUser = MeService.getThisUser();

            // Both profiles and both genders are needed to pick the event name.
            if(ObjectUtils.isNull(targetUser)
                    || ObjectUtils.isNull(meUser)
                    || ObjectUtils.isNull(targetUser.getGendar())
                    || ObjectUtils.isNull(meUser.getGendar())) {
                return;
            }
            Log.d("STORE", "每日单向消息的用户数、消息数、男女");
            Gendar me = meUser.getGendar();
            Gendar targetGendar = targetUser.getGendar();

            // Only Male and Female are mapped; any other gender on either side logs nothing.
            // Example: me Female, target Male sends "msg_p_greetings_f2m".
            if(Gendar.Male == me) {
                if(Gendar.Male == targetGendar) {
                    logBasicEvent("msg_p_greetings_m2m");
                } else if(Gendar.Female == targetGendar) {
                    logBasicEvent("msg_p_greetings_m2f");
                }
            } else if(Gendar.Female == me) {
                if(Gendar.Male == targetGendar) {
                    logBasicEvent("msg_p_greetings_f2m");
                } else if(Gendar.Female == targetGendar) {
                    logBasicEvent("msg_p_greetings_f2f");
                }
            }
        }
    }

}
