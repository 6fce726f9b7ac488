package com.lanvalix.model.emoji;

import java.io.Serializable;

/**
 * A tab of the emoji panel: a sticker pack or a smiley page, with its cover.
 */
public class PasterPackItem implements Serializable {
    public String pasterPackId;
    public String pasterTabCover;
    public PasterType pasterType;
    public int drawResId;

    public PasterPackItem(String pasterPackId, String pasterTabCover, PasterType pasterType, int drawResId) {
        this.pasterPackId = pasterPackId;
        this.pasterTabCover = pasterTabCover;
        this.pasterType = pasterType;
        this.drawResId = drawResId;
    }
}
