/*
 * Plain serializable record of a prop guide notice, holding a type code and an info string.
 */
package com.game.msg.model;

import java.io.Serializable;

public class GamePropGuideNotify implements Serializable {
    public int PropGuideTypeCode;
    public String info;

    @Override
    public String toString() {
        return "GamePropGuideNotify{" +
                "PropGuideTypeCode=" + PropGuideTypeCode +
                ", info='" + info + '\'' +
                '}';
    }
}
