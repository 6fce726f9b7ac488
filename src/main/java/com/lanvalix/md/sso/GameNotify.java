/*
 * Carries one in-app notice as a Serializable, which lets SinglePointReceiver.sendGameNotify put
 * it in a broadcast extra. The seven-argument constructor fills the common fields, the
 * nine-argument one adds the prop-guide flag and game id, and isSameNotify decides whether two
 * notices count as duplicates.
 */
package com.lanvalix.md.sso;

import app.util.ObjectUtils;

import java.io.Serializable;
import java.util.Objects;

/**
 * An in-app notice shown as a banner on the open screen: who it is from, the texts and the link
 * its tap opens.
 */
public class GameNotify implements Serializable {
    public GameNotifyType gameNotifyType;
    public long fromUid;
    public String fid;
    public String title;
    public String content;
    public String tip;
    public String link;
    public int gameId;
    public boolean isNeedPropGuide;

    public GameNotify(GameNotifyType gameNotifyType, long fromUid, String fid, String title, String content, String tip, String link) {
        this.gameNotifyType = gameNotifyType;
        this.fromUid = fromUid;
        this.fid = fid;
        this.title = title;
        this.content = content;
        this.tip = tip;
        this.link = link;
    }

    /**
     * With the shorter constructor alone, gameId stays 0 and isNeedPropGuide stays false.
     */
    public GameNotify(GameNotifyType gameNotifyType, long fromUid, String fid, String title, String content, String tip, String link, boolean isNeedPropGuide, int gameId) {
        this(gameNotifyType, fromUid, fid, title, content, tip, link);
        this.isNeedPropGuide = isNeedPropGuide;
        this.gameId = gameId;
    }

    /**
     * Compares only type, sender uid, content and link. Title, tip, fid, gameId and the guide flag
     * may differ, and a null other gives false.
     */
    public boolean isSameNotify(GameNotify other) {
        return ObjectUtils.isNotNull(other) && gameNotifyType == other.gameNotifyType && fromUid == other.fromUid
                && Objects.equals(content, other.content) && Objects.equals(link, other.link);
    }

    @Override
    public String toString() {
        return "GameNotify{type=" + gameNotifyType + ", fromUid=" + fromUid + ", title='" + title + "', link='" + link + "'}";
    }
}
