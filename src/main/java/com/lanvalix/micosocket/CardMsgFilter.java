/*
 * Removes malformed card-style messages from a received list in place before they go further.
 * filterInvalidCards walks the list and asks isValidCard about each entry. isValidCard casts the
 * message's extensionData to the entity class that matches its msgType and checks that the fields
 * that card needs are not blank. Some branches also have side effects: three card types log a
 * receive stats event with their link id, and voice messages that carry extension data start an
 * audio download but still count as valid.
 */
package com.lanvalix.micosocket;

import base.common.app.AppInfoUtils;

import app.util.ObjectUtils;
import com.lanvalix.api.AudioDownloadRequests;
import com.lanvalix.common.logger.SocketLog;
import com.lanvalix.model.vo.message.ChatType;
import com.lanvalix.model.vo.newmsg.MsgCardT1Entity;
import com.lanvalix.model.vo.newmsg.MsgCardT2Entity;
import com.lanvalix.model.vo.newmsg.MsgCardT3Entity;
import com.lanvalix.model.vo.newmsg.MsgCardT4Entity;
import com.lanvalix.model.vo.newmsg.MsgEntity;
import com.lanvalix.model.vo.newmsg.MsgFollowMeInfoEntity;
import com.lanvalix.model.vo.newmsg.MsgSayHiEntity;
import com.lanvalix.model.vo.newmsg.MsgShareFeedEntity;
import com.lanvalix.model.vo.newmsg.MsgShareUserEntity;
import com.lanvalix.utils.BasicStatsLogger;

import java.util.List;

public class CardMsgFilter {
    /**
     * Changes the caller's list, so that list must support remove; a null or empty list is left
     * untouched.
     */
    static void filterInvalidCards(List<MsgEntity> msgList) {
        SocketLog.d("检查不符合规范的card消息");
        if (!ObjectUtils.isNull(msgList) && !msgList.isEmpty()) {
            for (int i = 0; i < msgList.size(); i++) {
                if (!isValidCard(msgList.get(i))) {
                    // After index i is removed, the next entry shifts down into i, so i is
                    // decremented to recheck that slot. For [bad, good], index 0 is removed, i
                    // goes to -1, and the loop's increment brings it back to 0 to check good.
                    msgList.remove(i);
                    i--;
                }
            }
        }
    }

    /**
     * Starts as true, so VOICE and any msgType without a case here pass. Each case assumes
     * extensionData holds the entity class for its type.
     */
    private static boolean isValidCard(MsgEntity msgEntity) {
        boolean result = true;
        String linkId;
        switch (msgEntity.msgType) {
            case CARD_T1: {
                MsgCardT1Entity data = (MsgCardT1Entity) msgEntity.extensionData;
                result = !ObjectUtils.isBlank(data.title);
                linkId = data.linkId;
                // Logged whether or not the title check passed, keyed by the card's link id.
                BasicStatsLogger.logBasicEventWithResult("NEW_ON_MSG_RECV_CARD", linkId);
            }
            break;

            case CARD_T2: {
                MsgCardT2Entity data = (MsgCardT2Entity) msgEntity.extensionData;
                boolean missingField = ObjectUtils.isBlank(data.title1) || ObjectUtils.isBlank(data.img1) || ObjectUtils.isBlank(data.link1);
                result = !missingField;
                linkId = data.linkId1;
                BasicStatsLogger.logBasicEventWithResult("NEW_ON_MSG_RECV_CARD", linkId);
            }
            break;

            case CARD_T3: {
                MsgCardT3Entity data = (MsgCardT3Entity) msgEntity.extensionData;
                boolean missingField = ObjectUtils.isBlank(data.text) || ObjectUtils.isBlank(data.img) || ObjectUtils.isBlank(data.link);
                result = !missingField;
                linkId = data.linkId;
                BasicStatsLogger.logBasicEventWithResult("NEW_ON_MSG_RECV_CARD", linkId);
            }
            break;

            case CARD_T4: {
                MsgCardT4Entity data = (MsgCardT4Entity) msgEntity.extensionData;
                boolean missingField = false;
                // When isKitty is true, this card does not need linkText; otherwise text, link and
                // linkText are all required.
                if (AppInfoUtils.INSTANCE.isKitty()) {
                    missingField = ObjectUtils.isBlank(data.text) || ObjectUtils.isBlank(data.link);
                } else {
                    missingField = ObjectUtils.isBlank(data.text) || ObjectUtils.isBlank(data.link) || ObjectUtils.isBlank(data.linkText);
                }
                result = !missingField;
            }
            break;

            case SAY_HI: {
                MsgSayHiEntity data = (MsgSayHiEntity) msgEntity.extensionData;
                boolean missingField = ObjectUtils.isBlank(data.displayName);
                result = !missingField;
            }
            break;
            case FOLLOW_ME: {
                MsgFollowMeInfoEntity data = (MsgFollowMeInfoEntity) msgEntity.extensionData;
                boolean missingField = ObjectUtils.isBlank(data.text) || ObjectUtils.isNull(data.followMeType);
                result = !missingField;
            }
            break;

            case SHARE_FEED_CARD:
                MsgShareFeedEntity data = (MsgShareFeedEntity) msgEntity.extensionData;
                // A shared feed fails when the owner uid is zero or any of owner name, avatar,
                // feed id or image is blank.
                boolean missingFeedField = ObjectUtils.isZeroLong(data.feedOwnerUid) || ObjectUtils.isBlank(data.feedOwnerName) ||
                        ObjectUtils.isBlank(data.feedOwnerAvatar) || ObjectUtils.isBlank(data.feedId) || ObjectUtils.isBlank(data.feedImage);
                result = !missingFeedField;
                return result;
            case SHARE_USER_CARD:
                MsgShareUserEntity userEntity = (MsgShareUserEntity) msgEntity.extensionData;
                boolean missingUserField = ObjectUtils.isZeroLong(userEntity.uid) || ObjectUtils.isBlank(userEntity.displayName) || ObjectUtils.isBlank(userEntity.avatar) || ObjectUtils.isBlank(userEntity.gendar);
                result = !missingUserField;
                return result;
            case VOICE:
                // The audio download is started as a side effect, and result stays true, so voice
                // messages are never removed here.
                if (!ObjectUtils.isNull(msgEntity.extensionData)) {
                    AudioDownloadRequests.downloadAudio(msgEntity, false);
                }
                break;
        }
        return result;
    }
}
