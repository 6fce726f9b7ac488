package com.lanvalix.model.vo.newmsg;

import java.io.Serializable;
import java.util.List;

/**
 * The server's list of conversations that have offline messages.
 */
public class OfflineConversationsEntity implements Serializable {
    public int code;
    public String desc;
    public List<ConversationEntity> conversationEntities;
}
