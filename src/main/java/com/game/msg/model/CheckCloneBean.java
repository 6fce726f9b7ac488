package com.game.msg.model;

import java.io.Serializable;

/**
 * What the clone check found about the account to clone (uid): its password, phone and Facebook
 * bindings, and whether the verification code was right.
 */
public class CheckCloneBean implements Serializable {
    public long uid;
    public boolean hasPwd;
    public boolean hasBindPhone;
    public boolean hasBindFb;
    public String fbOid;
    public boolean hasCorrectVer;
}
