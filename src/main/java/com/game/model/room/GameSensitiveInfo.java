/*
 * Carries one of four sensitive-message updates for a conversation. Each static builder fills only
 * its own fields and leaves the rest null, so the non-null fields show which case an instance
 * holds.
 */
package com.game.model.room;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;
import java.util.Set;

public class GameSensitiveInfo implements Serializable {
    public List<String> currentConvHasSensitiveMsg;
    public String ignorReveiveSensitiveConvId;
    public List<String> ignorReveiveSensitiveConvIds;
    public String showNotTipMsgId;
    public String resetSensitiveConvId;

    /**
     * 当前会话有敏感消息
     */
    public static GameSensitiveInfo buildCurHasSensitiveMsg(List<String> currentConvHasSensitiveMsg) {
        GameSensitiveInfo gameSensitiveInfo = new GameSensitiveInfo();
        // Stores the caller's list reference as given.
        gameSensitiveInfo.currentConvHasSensitiveMsg = currentConvHasSensitiveMsg;
        return gameSensitiveInfo;
    }

    /**
     * 本场会话内不在接收敏感消息
     */
    public static GameSensitiveInfo buildIgnorReveiveSensitiveConvId(String ignorReveiveSensitiveConvId, String showNotTipMsgId) {
        GameSensitiveInfo gameSensitiveInfo = new GameSensitiveInfo();
        // Sets the conversation id and the message id together. The other three fields stay null.
        gameSensitiveInfo.ignorReveiveSensitiveConvId = ignorReveiveSensitiveConvId;
        gameSensitiveInfo.showNotTipMsgId = showNotTipMsgId;
        return gameSensitiveInfo;
    }

    /**
     * 本场会话内完全屏蔽敏感消息
     */
    public static GameSensitiveInfo buildIgnorSensitve(Set<String> ignorReveiveSensitiveConvIds) {
        GameSensitiveInfo gameSensitiveInfo = new GameSensitiveInfo();
        // Copies the set into a new list in the set's iteration order, so later changes to the set
        // do not reach the list. The set must be non-null for addAll.
        gameSensitiveInfo.ignorReveiveSensitiveConvIds = new ArrayList<>();
        gameSensitiveInfo.ignorReveiveSensitiveConvIds.addAll(ignorReveiveSensitiveConvIds);
        return gameSensitiveInfo;
    }

    public static GameSensitiveInfo buildResetSensitive( String resetSensitiveConvId) {
        // Fills only resetSensitiveConvId.
        GameSensitiveInfo gameSensitiveInfo = new GameSensitiveInfo();
        gameSensitiveInfo.resetSensitiveConvId = resetSensitiveConvId;
        return gameSensitiveInfo;
    }

}
