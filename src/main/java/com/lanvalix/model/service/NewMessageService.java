/*
 * Keeps an in-memory chat store in a singleton, with every public instance method synchronized on
 * it. Three structures work together: conversations by id in creation order, each conversation's
 * message ids in arrival order, and the messages themselves by id string. saveMessage is the one
 * write path for new messages. It adds the id once, stores the message, updates the conversation's
 * last id, time and preview, and raises unread unless that conversation is open. The chat screen
 * calls onResumeChatActivity and onPauseChatActivity to set and clear the open conversation, and
 * resuming also zeroes its unread count.
 */
package com.lanvalix.model.service;

import app.util.ObjectUtils;

import com.lanvalix.model.vo.message.ChatDirection;
import com.lanvalix.model.vo.message.ChatStatus;
import com.lanvalix.model.vo.message.ChatType;
import com.lanvalix.model.vo.message.ConvType;
import com.lanvalix.model.vo.message.ConvVO;
import com.lanvalix.model.vo.newmsg.MsgEntity;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * The one-to-one chat store of this process: conversations, their messages in arrival order and
 * unread counts, and the conversation whose chat screen is open.
 */
public class NewMessageService {

    private static final NewMessageService INSTANCE = new NewMessageService();

    /**
     * LinkedHashMap keeps conversations in creation order; initTopConvIndexList sorts a copy by
     * update time and leaves this order alone.
     */
    private final Map<Long, ConvVO> conversations = new LinkedHashMap<>();
    /**
     * Per-conversation id lists in arrival order; saveMessage checks for an id before adding it,
     * so a redelivered message keeps its first position.
     */
    private final Map<Long, List<String>> convMsgIds = new HashMap<>();
    /**
     * Keyed by the id string alone across all conversations, so getMsgEntity(convId, msgId) also
     * checks the message's convId to reject an id from another conversation.
     */
    private final Map<String, MsgEntity> messages = new HashMap<>();
    /**
     * Zero means no chat screen is open, and isThisConv never treats zero as open.
     */
    private long currentConvId;

    public static NewMessageService getInstance() {
        return INSTANCE;
    }

    /**
     * Callers hold the monitor. Creates and registers a conversation on first use; a null or
     * Unknown type is not set, and an existing conversation keeps its type whatever is passed.
     */
    private ConvVO obtainConversation(long convId, ConvType convType) {
        ConvVO convVO = conversations.get(convId);
        if (convVO == null) {
            convVO = new ConvVO();
            convVO.setConvId(convId);
            if (ObjectUtils.isNotNull(convType) && ConvType.Unknown != convType) {
                convVO.setConvType(convType);
            }
            conversations.put(convId, convVO);
        }
        return convVO;
    }

    /**
     * Registers an empty list for an unknown id, so even pure lookups such as findInvite or
     * getLastSeq leave an entry in convMsgIds.
     */
    private List<String> msgIdsOf(long convId) {
        List<String> ids = convMsgIds.get(convId);
        if (ids == null) {
            ids = new ArrayList<>();
            convMsgIds.put(convId, ids);
        }
        return ids;
    }

    /**
     * A redelivered id keeps its place in the list but its entity is replaced. The preview is the
     * extension when one is given, otherwise the message content. Unread rises only for received
     * messages outside the open chat: with conversation 9 open, a message for 7 takes its unread
     * from 3 to 4, while one for 9 leaves it unchanged.
     */
    private void saveMessage(ConvType convType, MsgEntity msgEntity, String extension, boolean unread) {
        String msgId = msgEntity.getMsgIdStr();
        List<String> ids = msgIdsOf(msgEntity.convId);
        if (!ids.contains(msgId)) {
            ids.add(msgId);
        }
        messages.put(msgId, msgEntity);
        ConvVO convVO = obtainConversation(msgEntity.convId, convType);
        convVO.setLastMessageId(msgId);
        convVO.setLastUpdateTime(msgEntity.timestamp);
        convVO.setLastUpdateMessage(ObjectUtils.isNull(extension) ? msgEntity.content : extension);
        if (unread && !isThisConv(msgEntity.convId)) {
            convVO.setUnreadCount(convVO.getUnreadCount() + 1);
        }
    }

    /**
     * Outgoing messages never raise the unread count.
     */
    public synchronized void sendChatMessage(ConvType convType, MsgEntity msgEntity, String extension) {
        saveMessage(convType, msgEntity, extension, false);
    }

    public synchronized void recveChatMessage(ConvType convType, MsgEntity msgEntity, String extension) {
        saveMessage(convType, msgEntity, extension, true);
    }

    public synchronized void recveChatMessages(ConvType convType, List<MsgEntity> msgList, String extension) {
        // Saved in list order, so the last message becomes the conversation's last message and its
        // preview ends as the extension when one is given; earlier previews are overwritten.
        for (int i = 0; i < msgList.size(); i++) {
            // The extension describes the last message of the batch.
            saveMessage(convType, msgList.get(i), i == msgList.size() - 1 ? extension : null, true);
        }
    }

    /**
     * Replaces the entity under its id without touching the id list or the conversation, so an id
     * not stored before becomes reachable by id lookups but not through the conversation's list.
     */
    public synchronized void updateChatMessage(MsgEntity msgEntity) {
        if (ObjectUtils.isNotNull(msgEntity)) {
            messages.put(msgEntity.getMsgIdStr(), msgEntity);
        }
    }

    public synchronized void updateRecvMsgStatusToRecvRead(long convId, MsgEntity msgEntity) {
        // convId is not used; the entity is changed first and then stored again under its id.
        msgEntity.status = ChatStatus.RECV_READED;
        updateChatMessage(msgEntity);
    }

    /**
     * Marks a received voice message as listened to; false when it was already.
     */
    public synchronized boolean updateVoiceMsgToRead(long convId, String msgId) {
        MsgEntity msgEntity = getMsgEntity(convId, msgId);
        // The lookup goes through the convId check, so a voice id from another conversation also
        // gives false.
        if (ObjectUtils.isNull(msgEntity) || ChatType.VOICE != msgEntity.msgType || ChatStatus.RECV_READED == msgEntity.status) {
            return false;
        }
        msgEntity.status = ChatStatus.RECV_READED;
        return true;
    }

    /**
     * Takes out of msgs those already stored (a message delivered twice is handled once) and
     * returns them.
     */
    public synchronized List<MsgEntity> filterRecurMsg(List<MsgEntity> msgs) {
        List<MsgEntity> recurs = new ArrayList<>();
        for (MsgEntity msgEntity : msgs) {
            // Only ids already in the store are caught; duplicates within msgs itself stay.
            if (messages.containsKey(msgEntity.getMsgIdStr())) {
                recurs.add(msgEntity);
            }
        }
        // The caller's list is changed in place as well as the duplicates being returned.
        msgs.removeAll(recurs);
        return recurs;
    }

    public synchronized MsgEntity getMsgEntity(String msgId) {
        return ObjectUtils.isNull(msgId) ? null : messages.get(msgId);
    }

    /**
     * convType is ignored; the lookup is by id alone.
     */
    public synchronized MsgEntity getMsgEntity(String msgId, ConvType convType) {
        return getMsgEntity(msgId);
    }

    public synchronized MsgEntity getMsgEntity(long convId, String msgId) {
        MsgEntity msgEntity = getMsgEntity(msgId);
        // Null when the id is absent or belongs to another conversation.
        return ObjectUtils.isNotNull(msgEntity) && msgEntity.convId == convId ? msgEntity : null;
    }

    /**
     * The double-game invite of the conversation in the given direction with the given seq.
     */
    public synchronized MsgEntity getMsgEntity(long chatId, int seq, ChatDirection direction) {
        return findInvite(chatId, direction, seq, false);
    }

    /**
     * The received double-game invite of the conversation whose cookie holds the inviter's seq.
     */
    public synchronized MsgEntity getMsgEntityForCookie(long chatId, int inviterSeq, ChatDirection direction) {
        return findInvite(chatId, direction, inviterSeq, true);
    }

    /**
     * Scans the ids from newest to oldest, so the latest matching invite wins. For example, with
     * two invites whose seq is 3, the later one is returned. byCookie compares against the
     * message's cookie instead of its seq.
     */
    private MsgEntity findInvite(long chatId, ChatDirection direction, int seq, boolean byCookie) {
        List<String> ids = msgIdsOf(chatId);
        for (int i = ids.size() - 1; i >= 0; i--) {
            MsgEntity msgEntity = messages.get(ids.get(i));
            if (ObjectUtils.isNotNull(msgEntity) && ChatType.DOUBLE_GAME_INVITE == msgEntity.msgType && direction == msgEntity.direction
                    && seq == (byCookie ? msgEntity.cookie : msgEntity.seq)) {
                return msgEntity;
            }
        }
        return null;
    }

    public synchronized MsgEntity getCurrentConvMsgEntity(String msgId) {
        return getMsgEntity(currentConvId, msgId);
    }

    public synchronized MsgEntity getConvLastMsg(long convId, ConvType convType) {
        List<String> ids = msgIdsOf(convId);
        // The newest by arrival, not by timestamp; null for an empty or unknown conversation.
        return ids.isEmpty() ? null : messages.get(ids.get(ids.size() - 1));
    }

    /**
     * The stored last message; when it is gone the conversation points at its newest remaining one.
     */
    public synchronized MsgEntity fixConvLastMsg(long convId, String lastMessageId) {
        MsgEntity msgEntity = getMsgEntity(convId, lastMessageId);
        if (ObjectUtils.isNull(msgEntity)) {
            // The ConvType argument is not used by getConvLastMsg.
            msgEntity = getConvLastMsg(convId, ConvType.SINGLE);
            ConvVO convVO = conversations.get(convId);
            if (ObjectUtils.isNotNull(convVO)) {
                // With no message left the last id becomes null, while the preview text and update
                // time stay as they were.
                convVO.setLastMessageId(ObjectUtils.isNull(msgEntity) ? null : msgEntity.getMsgIdStr());
            }
        }
        return msgEntity;
    }

    /**
     * The highest seq among the stored messages, not the seq of the last one to arrive; 0 when
     * there are none.
     */
    public synchronized int getLastSeq(long convId, ConvType convType) {
        int seq = 0;
        for (String msgId : msgIdsOf(convId)) {
            MsgEntity msgEntity = messages.get(msgId);
            if (ObjectUtils.isNotNull(msgEntity) && msgEntity.seq > seq) {
                seq = msgEntity.seq;
            }
        }
        return seq;
    }

    public synchronized ConvVO getConversation(long convId) {
        return conversations.get(convId);
    }

    public synchronized int getChildConvListNum(ConvType convType) {
        int count = 0;
        for (ConvVO convVO : conversations.values()) {
            // A linear count over every conversation, matched by equality with the stored type.
            if (convType == convVO.getConvType()) {
                count++;
            }
        }
        return count;
    }

    /**
     * The unread messages of all conversations together.
     */
    public synchronized int getConvHasUnread() {
        int count = 0;
        for (ConvVO convVO : conversations.values()) {
            count += convVO.getUnreadCount();
        }
        return count;
    }

    /**
     * The conversation ids, the most recently updated first.
     */
    public synchronized void initTopConvIndexList(List<Long> convIds) {
        // Sorts a copy so the creation order is kept; convIds is added to, not cleared first.
        List<ConvVO> list = new ArrayList<>(conversations.values());
        Collections.sort(list, new Comparator<ConvVO>() {
            @Override
            public int compare(ConvVO lhs, ConvVO rhs) {
                // rhs first gives newest first: update times 100, 300 and 200 give the ids in the
                // order 300, 200, 100. Long.compare avoids the overflow of subtracting.
                return Long.compare(rhs.getLastUpdateTime(), lhs.getLastUpdateTime());
            }
        });
        for (ConvVO convVO : list) {
            convIds.add(convVO.getConvId());
        }
    }

    public synchronized void initChatIndexList(long convId, List<String> msgIds) {
        msgIds.addAll(msgIdsOf(convId));
    }

    /**
     * Puts in front of the list the stored messages older than those it holds.
     */
    public synchronized void historyChatIndexList(long convId, List<String> msgIds) {
        // Walks from the oldest id and stops at the first one the list already holds. Stored
        // [a,b,c,d] with a list of [c,d] gives [a,b,c,d]; if the list holds no stored id, every
        // stored id is put in front.
        List<String> older = new ArrayList<>();
        for (String msgId : msgIdsOf(convId)) {
            if (msgIds.contains(msgId)) {
                break;
            }
            older.add(msgId);
        }
        msgIds.addAll(0, older);
    }

    public synchronized boolean isThisConv(long convId) {
        return convId != 0 && convId == currentConvId;
    }

    public synchronized long getCurrentConvId() {
        return currentConvId;
    }

    public synchronized void onResumeChatActivity(long convId) {
        currentConvId = convId;
        // Clears unread at once, and saveMessage does not count messages for this conversation
        // while it stays open.
        updateConvToZero(convId);
    }

    public synchronized void onPauseChatActivity() {
        currentConvId = 0;
    }

    public synchronized void updateConvToZero(long convId) {
        ConvVO convVO = conversations.get(convId);
        if (ObjectUtils.isNotNull(convVO)) {
            convVO.setUnreadCount(0);
        }
    }

    public synchronized void updateConvMarkToUnread(long convId) {
        ConvVO convVO = conversations.get(convId);
        // Only lifts a zero count to one, so a conversation that is already unread keeps its
        // count.
        if (ObjectUtils.isNotNull(convVO) && convVO.getUnreadCount() == 0) {
            convVO.setUnreadCount(1);
        }
    }

    public synchronized void removeChatMessage(long convId, String msgId, boolean updateConv) {
        // Removed before fixConvLastMsg runs, so its lookup of the removed id always misses and
        // the conversation is pointed at the newest remaining message, whether or not the removed
        // one was last.
        msgIdsOf(convId).remove(msgId);
        messages.remove(msgId);
        if (updateConv) {
            fixConvLastMsg(convId, msgId);
        }
    }

    public synchronized void removeAllChatMessage(long convId) {
        // The ids are read before the list itself is dropped. The conversation stays, with no last
        // message, no preview and unread 0, but its update time is kept.
        for (String msgId : msgIdsOf(convId)) {
            messages.remove(msgId);
        }
        convMsgIds.remove(convId);
        ConvVO convVO = conversations.get(convId);
        if (ObjectUtils.isNotNull(convVO)) {
            convVO.setLastMessageId(null);
            convVO.setLastUpdateMessage(null);
            convVO.setUnreadCount(0);
        }
    }

    /**
     * Drops every conversation and message of the account that logs out.
     */
    public synchronized void clear() {
        conversations.clear();
        convMsgIds.clear();
        messages.clear();
        currentConvId = 0;
    }

    public synchronized void removeConversation(long convId, boolean removeMessages) {
        if (removeMessages) {
            removeAllChatMessage(convId);
        }
        // Without removeMessages, the messages and id list stay while the conversation entry goes;
        // a later saveMessage for this id creates a new conversation through obtainConversation.
        conversations.remove(convId);
    }

    /**
     * The conversation's text messages, oldest first, one "uid:text" line each, for a report.
     */
    public synchronized String localConvMsgReport(long convId) {
        StringBuilder builder = new StringBuilder();
        for (String msgId : msgIdsOf(convId)) {
            MsgEntity msgEntity = messages.get(msgId);
            if (ObjectUtils.isNotNull(msgEntity) && ObjectUtils.isNotBlank(msgEntity.content)) {
                // Each line starts with the message's fromId; messages with null or blank content
                // are left out.
                builder.append(msgEntity.fromId).append(':').append(msgEntity.content).append('\n');
            }
        }
        return builder.toString();
    }
}
