/*
 * Public serializable record of a prop's id, remaining count and unit price.
 */
package com.game.model.room;

import java.io.Serializable;

public class GamePropInfo implements Serializable {
    public int propId;//道具ID
    public int remainderCount;//道具剩余数量
    public int propPrice;//道具单价

    @Override
    public String toString() {
        return "GamePropInfo{" +
                "propId=" + propId +
                ", remainderCount=" + remainderCount +
                ", propPrice=" + propPrice +
                '}';
    }
}
