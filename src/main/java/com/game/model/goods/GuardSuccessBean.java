/*
 * Serializable event payload: both users' ids and names plus the guard icon.
 */
package com.game.model.goods;

import java.io.Serializable;

/**
 * fromUid now guards toUid.
 */
public class GuardSuccessBean implements Serializable {
    public long fromUid;
    public String fromName;
    public long toUid;
    public String toName;
    public String guardIcon;
}
