package com.lanvalix.md.chat.utils;

import com.lanvalix.model.vo.message.ConvType;
import com.lanvalix.model.vo.newmsg.TalkType;

/**
 * Maps a conversation to the type its messages are stored under.
 */
public class ConvTypeUtils {

    public static ConvType getConvType(long convId, TalkType talkType) {
        // One-to-one chats are stored as SINGLE (see ChatMessageSender.buildMsgEntity and
        // SendTarget.send); other talk types have no conversation of their own.
        if (TalkType.C2CTalk == talkType) {
            return ConvType.SINGLE;
        }
        return ConvType.Unknown;
    }
}
