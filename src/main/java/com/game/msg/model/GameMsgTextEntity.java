/*
 * Text payload of a plain live message, filled by createPlainTextMsg with the shown text, the
 * original text, the sensitive and welcome flags, and a target uid.
 */
package com.game.msg.model;

import java.io.Serializable;

public class GameMsgTextEntity implements Serializable {
    public String content;
    public String originContent;
    public boolean isSensitive; // 是否为敏感词
    public boolean isWelcomeMsg;
    public long toUid;

    /**
     * createPlainTextMsg never sets this, so it stays false unless set elsewhere.
     */
    public boolean forceShow;

    @Override
    public String toString() {
        return "GameMsgTextEntity{" +
                "content='" + content + '\'' +
                ", originContent='" + originContent + '\'' +
                ", isSensitive=" + isSensitive +
                ", isWelcomeMsg=" + isWelcomeMsg +
                ", toUid=" + toUid +
                ", forceShow=" + forceShow +
                '}';
    }
}
