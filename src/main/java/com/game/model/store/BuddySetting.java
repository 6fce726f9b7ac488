package com.game.model.store;

import com.lanvalix.model.protobuf.PbGameCfg;
import com.lanvalix.model.vo.user.UserInfo;

import java.io.Serializable;

/**
 * What uid set for the friend friendUid: visibility, do-not-disturb, special concern, and whether
 * the sensitive-word check on messages from that friend is closed.
 */
public class BuddySetting implements Serializable {
    public long uid;
    public long friendUid;
    public boolean specialConcern;
    public boolean nonDisturb;
    public boolean invisible2Other;
    public boolean isCloseReceiveSensitiveCheck;
    public PbGameCfg.GameInfoType selection;
    public UserInfo userInfo;
}
