package com.lanvalix.model.service;

import app.util.ObjectUtils;

import com.game.ui.util.event.GameEvent;
import com.game.ui.util.event.GameEventType;
import com.lanvalix.model.cache.RelationCache;
import com.lanvalix.model.protobuf.PbGameBuddy;

/**
 * The relation of the signed-in user to each other user, kept in RelationCache.
 */
public class RelationService {

    public static PbGameBuddy.GameBuddyRelationStatus getGameBuddyRelationStatus(long uid) {
        PbGameBuddy.GameBuddyRelationStatus status = RelationCache.INSTANCE.get(uid);
        return ObjectUtils.isNull(status) ? PbGameBuddy.GameBuddyRelationStatus.kRelationNone : status;
    }

    public static boolean isFriend(long uid) {
        return PbGameBuddy.GameBuddyRelationStatus.kRelationBuddy == getGameBuddyRelationStatus(uid);
    }

    /**
     * notify posts the relation change to the screens; list loads store without notifying.
     */
    public static void setGameBuddyRelationStatus(long uid, PbGameBuddy.GameBuddyRelationStatus status, boolean notify) {
        if (ObjectUtils.isNull(status)) {
            return;
        }
        RelationCache.INSTANCE.put(uid, status);
        if (notify) {
            GameEvent.postGameEvent(GameEventType.GAME_FRIENDS_LIST_REFRESH, uid);
        }
    }
}
