/*
 * Holds one chat message in memory: its ids, sender display data, type, direction, status,
 * ordering fields and the typed content in extensionData. The helper checks test extensionData
 * with instanceof, so they return false when it is null or of another kind.
 */
package com.lanvalix.model.vo.newmsg;

import com.lanvalix.model.protobuf.PbGameBuddy;
import com.lanvalix.model.vo.message.ChatDirection;
import com.lanvalix.model.vo.message.ChatStatus;
import com.lanvalix.model.vo.message.ChatType;
import com.lanvalix.model.vo.message.PicType;

import java.io.Serializable;

/**
 * One chat message: header fields plus its typed content in extensionData.
 */
public class MsgEntity<T extends MsgExtensionData> implements Serializable {
    public long msgId;
    public long convId;
    public long fromId;
    public String fromNick;
    public String avatarFid;
    public ChatType msgType;
    public ChatDirection direction;
    public ChatStatus status;
    public TalkType talkType;
    public long timestamp;
    public int seq;
    public int localId;
    public long cookie;
    public String content;
    public boolean isAllEmojiText;
    public String passthrough;
    public PbGameBuddy.GameBuddyRelationStatus relationType;
    public MsgSenderInfo senderInfo;
    /**
     * The generic T lets callers hold the typed content without casting. A raw or wildcard
     * MsgEntity still needs instanceof checks like the ones below.
     */
    public T extensionData;

    public String getMsgIdStr() {
        return String.valueOf(msgId);
    }

    public boolean isGifPic() {
        // True only for a PIC_FILE message whose content is a MsgPictureEntity with picType GIF. A
        // stored picType code that is unknown reads back as NORMAL, so that picture counts as
        // non-GIF.
        return ChatType.PIC_FILE == msgType && extensionData instanceof MsgPictureEntity
                && PicType.GIF == ((MsgPictureEntity) extensionData).picType;
    }

    /**
     * A text that the sensitive-word check flagged.
     */
    public boolean isHasSensitive() {
        // False for any content that is not a MsgTextEntity, including null.
        return extensionData instanceof MsgTextEntity && ((MsgTextEntity) extensionData).isSensitiveText;
    }

    @Override
    public String toString() {
        // Leaves out the content, nicknames, sender info and extensionData, so a logged message
        // shows only ids, type, state and ordering fields.
        return "MsgEntity{" +
                "msgId=" + msgId +
                ", convId=" + convId +
                ", fromId=" + fromId +
                ", msgType=" + msgType +
                ", direction=" + direction +
                ", status=" + status +
                ", talkType=" + talkType +
                ", timestamp=" + timestamp +
                ", seq=" + seq +
                ", localId=" + localId +
                '}';
    }
}
