/*
 * Holds one top-show item as a plain serializable record. Its toString prints only the id,
 * category, style, gendarCode and level, and leaves out the icon, colour, SVG, price and link
 * fields.
 */
package com.game.model.topshow;

import java.io.Serializable;

/**
 * A top-show (avatar) item. Category 101 is the skin colour.
 */
public class TopShowInfo implements Serializable {
    public long topshowId;
    public int categoryCode;
    public int styleCode;
    public int gendarCode;
    public String icon;
    public String color;
    public String svg1;
    public String svg2;
    public String svg3;
    public int count;
    public int price;
    public String link;
    public boolean unUsed;
    public String styleCustomPic;
    /**
     * Rarity of the item. TopShowLevelEnum.valueOf maps an unknown code to UNKNOWN.
     */
    public TopShowLevelEnum level;
    public boolean haveFragement;

    @Override
    public String toString() {
        return "TopShowInfo{" +
                "topshowId=" + topshowId +
                ", categoryCode=" + categoryCode +
                ", styleCode=" + styleCode +
                ", gendarCode=" + gendarCode +
                ", level=" + level +
                '}';
    }
}
