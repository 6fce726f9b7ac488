/*
 * Serializable room payload: a name, a number, two flags and an EidAlAdhaEnum.
 */
package com.game.model;

import java.io.Serializable;

public class RoomEidAlAdhaBean implements Serializable {
    public String name;
    public int num;
    public boolean isPrivate;
    public boolean isUseStrengthen;
    public EidAlAdhaEnum eidAlAdhaEnum;
}
