/*
 * Wraps the friends-list rows in one serializable holder.
 */
package com.game.model.user;

import java.io.Serializable;
import java.util.List;

public class GameBuddyList implements Serializable {
    public List<GameBuddyExtendInfo> buddyExtendInfos;
}
