package com.game.model.topshow;

import app.util.ObjectUtils;

import java.io.Serializable;

/**
 * One card drawn in the lottery; equal cards are counted together.
 */
public class TopShowResult implements Serializable {
    public TopShowCardResultType resultType;
    public TopShowLevelEnum level;
    public String imageUrl;
    public int count;

    public boolean isSameAs(TopShowResult other) {
        return ObjectUtils.isNotNull(other) && resultType == other.resultType && level == other.level
                && ObjectUtils.isEqualNonNull(imageUrl, other.imageUrl);
    }
}
