/*
 * Converts fixed dp sizes to pixels once, in the static initializer, when the class is first used.
 * Values then stay frozen at the density in effect at that moment.
 */
package com.lanvalix.utils;

import app.util.ResUtils;

import com.game.friends.android.R;

public final class DimenConstants {

    /**
     * 16dp and 6dp in pixels. ResUtils must be able to resolve resources before first use, or
     * class initialization fails.
     */
    public static final int dimenMargin16;
    public static final int dimenMargin6;

    static {
        ResUtils.getDimension2(R.dimen.dimen_1dip);
        ResUtils.dpToPx(56F);
        dimenMargin16 = ResUtils.dpToPx(16F);
        ResUtils.dpToPx(32F);
        ResUtils.dpToPx(8F);
        ResUtils.dpToPx(4F);
        ResUtils.dpToPx(64F);
        ResUtils.dpToPx(48F);
        ResUtils.dpToPx(14F);
        ResUtils.dpToPx(2F);
        ResUtils.dpToPx(210F);
        ResUtils.dpToPx(50F);
        ResUtils.dpToPx(60F);
        ResUtils.dpToPx(72F);
        ResUtils.dpToPx(20F);
        ResUtils.dpToPx(18F);
        dimenMargin6 = ResUtils.dpToPx(6F);
        ResUtils.dpToPx(24F);
        ResUtils.dpToPx(12F);
    }
}
