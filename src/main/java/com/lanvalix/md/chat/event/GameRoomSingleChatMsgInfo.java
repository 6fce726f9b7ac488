/*
 * A serializable set of public fields passed in one exchange between the room's single chat and
 * its service: ids, event type, cached messages, unread count, conversations and user data.
 */
package com.lanvalix.md.chat.event;

import com.lanvalix.data.model.MDConvInfo;
import com.lanvalix.model.vo.newmsg.MsgEntity;
import com.lanvalix.model.vo.user.UserInfo;

import java.io.Serializable;
import java.util.List;
import java.util.Set;

/**
 * What the room's single chat and its service hand each other (in a Bundle).
 */
public class GameRoomSingleChatMsgInfo implements Serializable {
    /**
     * No constructor or check ties these fields together; each keeps its Java default (0, null or
     * false) until a sender sets it.
     */
    public long convId;
    public String msgId;
    public ChattingEventType chattingEventType;
    public List<MsgEntity> adapterCacheMsg;
    public List<String> adapterCacheMsgId;
    public boolean isCreate;
    public int unReadCount;
    public List<MDConvInfo> mdConvInfos;
    public Set<String> notSupportUserChat;
    public boolean isReportDelete;
    public UserInfo userInfo;
}
