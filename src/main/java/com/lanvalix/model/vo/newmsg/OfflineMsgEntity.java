package com.lanvalix.model.vo.newmsg;

import java.io.Serializable;
import java.util.List;

/**
 * The offline messages of one conversation.
 */
public class OfflineMsgEntity implements Serializable {
    public RspHeadEntity rspHeadEntity;
    public long chat_uin;
    public int talk_type;
    public List<MsgEntity> msg_list;
}
