/*
 * Serializable holder for a prop level and a list of prop entries, each carrying an int type value
 * and a price.
 */
package com.game.model.prop;

import java.io.Serializable;
import java.util.List;

public class PropInfoBean implements Serializable {
    public int propLevel;
    public List<PropMsg> propMsgList;

    @Override
    public String toString() {
        return "PropInfoBean{" +
                "propLevel=" + propLevel +
                ", propMsgList=" + propMsgList +
                '}';
    }

    /**
     * Each entry pairs a prop type value with its price, and its toString labels it as "Prop".
     */
    public static class PropMsg implements Serializable {
        public int propTypeValue;
        public int propPrice;

        @Override
        public String toString() {
            return "Prop{" +
                    "propTypeValue=" + propTypeValue +
                    ", propPrice=" + propPrice +
                    '}';
        }
    }
}
