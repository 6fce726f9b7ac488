/*
 * One friend in a pick list, with whether it is picked.
 */
package com.game.model.user;

import java.io.Serializable;

public class SelectFriendBean implements Serializable {
    public long friendUid;
    public String name;
    public String userAvatar;
    public boolean isSelect;
}
