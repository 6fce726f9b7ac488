/*
 * Turns stored conversations into rows for the conversation list. loadConvInfoList has
 * NewMessageService fill an index list, looks up each conversation in that order and converts it
 * with convertToConvInfo, skipping indexes that have no conversation. convertToConvInfo picks the
 * fields from the view type derived from the conversation type: a user and name for one-to-one and
 * stranger rows, a counted title for the stranger collection row, then unread count, date and last
 * message for all three. A non-blank draft from ConvDraftStore takes the last-message slot for
 * ordinary conversations.
 */
package com.lanvalix.convprofile;

import app.util.ObjectUtils;
import app.util.ResUtils;

import base.common.logger.AppLogger;

import com.game.friends.android.R;
import com.game.msg.MsgExtensionBuilder;
import com.lanvalix.data.model.MDConvInfo;
import com.lanvalix.data.model.MDConvMsgStateType;
import com.lanvalix.data.model.MDConvViewType;
import com.lanvalix.draft.ConvDraftStore;
import com.lanvalix.model.service.NewMessageService;
import com.lanvalix.model.vo.message.ChatDirection;
import com.lanvalix.model.vo.message.ConvType;
import com.lanvalix.model.vo.message.ConvVO;
import com.lanvalix.model.vo.newmsg.MsgEntity;
import com.lanvalix.model.vo.user.UserInfo;
import com.lanvalix.model.vo.user.UserProfileVO;
import com.lanvalix.ui.user.cache.UserInfoCache;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.concurrent.CopyOnWriteArrayList;

public class ConvInfoBuilder {

    public static List<MDConvInfo> loadConvInfoList() {

        // The service fills this list in place. Iterating a CopyOnWriteArrayList reads a snapshot,
        // so the loop below cannot fail with ConcurrentModificationException if the list changes
        // meanwhile.
        CopyOnWriteArrayList<Long> topConvIndexList = new CopyOnWriteArrayList<>();

        NewMessageService.getInstance().initTopConvIndexList(topConvIndexList);

        List<MDConvInfo> mdConvInfoList = new ArrayList<>();

        for (Long convIndex : topConvIndexList) {

            // conversation 50006 is never shown in the list
            if (50006L == convIndex) {
                continue;
            }

            // An index with no conversation object is skipped, so the result holds no null rows
            // and may be shorter than the index list.
            ConvVO convVO = NewMessageService.getInstance().getConversation(convIndex);
            if (ObjectUtils.isNull(convVO)) {
                continue;
            }

            MDConvInfo mdConvInfo = convertToConvInfo(convVO);
            if (ObjectUtils.isNull(mdConvInfo)) {
                continue;
            }

            // Rows keep the order of the index list.
            mdConvInfoList.add(mdConvInfo);
        }
        return mdConvInfoList;
    }


    /**
     * The conversation id doubles as the peer's uid for user rows. View types other than the three
     * handled below return with only the id and view type set.
     */
    private static MDConvInfo convertToConvInfo(ConvVO convVO) {
        if (ObjectUtils.isNull(convVO)) {
            return null;
        }

        MDConvInfo mdConvInfo = new MDConvInfo();
        long toUid = convVO.getConvId();
        mdConvInfo.setConvId(toUid);

        mdConvInfo.prepareConvViewType(convVO.getConvType());

        MDConvViewType viewType = mdConvInfo.getConvViewType();
        if (MDConvViewType.CONV_VIEW_TYPE_CONV == viewType
                || MDConvViewType.CONV_VIEW_TYPE_STRANGER_COLLECTION == viewType
                || MDConvViewType.CONV_VIEW_TYPE_STRANGER == viewType) {

            if (MDConvViewType.CONV_VIEW_TYPE_CONV == viewType
                    || MDConvViewType.CONV_VIEW_TYPE_STRANGER == viewType) {

                // If the cache has no user, a placeholder holding only the uid is attached and the
                // conversation name stays unset.
                UserInfo userProfileVO = UserInfoCache.getUserInfoFetchIfMissing(toUid);
                if (!ObjectUtils.isNull(userProfileVO)) {
                    mdConvInfo.setUserInfo(userProfileVO);
                    mdConvInfo.setConvName(userProfileVO.getDisplayName());
                } else {

                    AppLogger.d("convToConvInfo:" + convVO);

                    UserInfo userProfileInfo = new UserInfo();
                    userProfileInfo.setUid(toUid);
                    mdConvInfo.setUserInfo(userProfileInfo);
                }
            } else if (MDConvViewType.CONV_VIEW_TYPE_STRANGER_COLLECTION == viewType) {

                // For example, with 3 stranger child conversations the received-strangers string
                // is formatted with 3. A count of zero uses the greeting-received string instead.
                // Locale.ENGLISH keeps the digit formatting fixed.
                int spCount = NewMessageService.getInstance().getChildConvListNum(ConvType.STRANGER);
                if (!ObjectUtils.isZero(spCount)) {
                    mdConvInfo.setConvName(String.format(Locale.ENGLISH, ResUtils.getStringOrEmpty(R.string.chatting_stranger_received), spCount));
                } else {
                    mdConvInfo.setConvName(ResUtils.getStringOrEmpty(R.string.chatting_greeting_received));
                }
            }

            mdConvInfo.setRemind(toUid);
            mdConvInfo.setUnreadCount(convVO.getUnreadCount());
            mdConvInfo.setConvLastDate(convVO.getLastUpdateTime());

            // When an entity for the last message id is found, its built summary is shown.
            // Otherwise the conversation's stored last-update text is used.
            MsgEntity msgEntity = NewMessageService.getInstance().fixConvLastMsg(toUid, convVO.getLastMessageId());
            if (!ObjectUtils.isNull(msgEntity)) {
                mdConvInfo.setConvLastMsg(MsgExtensionBuilder.buildSummary(msgEntity));

                if (MDConvViewType.CONV_VIEW_TYPE_CONV == viewType) {

                    // Precedence: a non-blank draft replaces the summary and sets the DRAFT state.
                    // Without one, only a message this user sent copies its send status into the
                    // row. A received message leaves the state unset.
                    String drafts = ConvDraftStore.getDraft(toUid);
                    if (!ObjectUtils.isBlank(drafts)) {
                        mdConvInfo.setConvLastMsg(drafts);
                        mdConvInfo.setConvMsgStateType(MDConvMsgStateType.DRAFT);
                    } else if (ChatDirection.SEND == msgEntity.direction) {
                        mdConvInfo.setConvMsgStateType(msgEntity.status);
                    }
                }

                if (MDConvViewType.CONV_VIEW_TYPE_STRANGER_COLLECTION == viewType) {
                    // The collection row also records the display name of the last message's
                    // sender, or an empty string when that user is not known.
                    UserProfileVO ownerProfile = UserInfoCache.getUserInfoFetchIfMissing(msgEntity.fromId);
                    mdConvInfo.setConvLastDataForStranger(!ObjectUtils.isNull(ownerProfile) ? ownerProfile.getDisplayName() : "");
                }

            } else {

                if (MDConvViewType.CONV_VIEW_TYPE_CONV == viewType) {

                    // Same draft precedence when no message entity was found, falling back to the
                    // stored last-update text.
                    String drafts = ConvDraftStore.getDraft(toUid);
                    if (ObjectUtils.isNotBlank(drafts)) {
                        mdConvInfo.setConvLastMsg(drafts);
                        mdConvInfo.setConvMsgStateType(MDConvMsgStateType.DRAFT);
                    } else {
                        mdConvInfo.setConvLastMsg(convVO.getLastUpdateMessage());
                    }
                } else {
                    mdConvInfo.setConvLastMsg(convVO.getLastUpdateMessage());
                }


            }
        }

        return mdConvInfo;
    }
}
