package com.game.model.user;

import java.io.Serializable;

/**
 * A phone-book contact matched against the server. Unregistered contacts get a localFlag to find
 * them again when invited.
 */
public class GameContactInfo implements Serializable {
    public long uid;
    public String name;
    public String code;
    public String phone;
    public int relation;
    public boolean isRegistered;
    public boolean inviteable;
    public boolean invited;
    public long localFlag;

    public String getSortName() {
        return name;
    }
}
