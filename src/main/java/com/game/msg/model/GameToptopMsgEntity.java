/*
 * Banner content that GameMsgEncoder serializes. A null gendar is left out there.
 */
package com.game.msg.model;

import com.lanvalix.model.vo.user.Gendar;

import java.io.Serializable;

public class GameToptopMsgEntity implements Serializable {
    public String content;
    public String clickStr;
    public int type;
    public Gendar gendar;
}
