package com.game.util;

import com.game.friends.android.R;

/**
 * Helpers of the prop guide steps in the game room.
 */
public class PropGuideUtils {
    private static final int[] NUMBER_RES_IDS = {
            R.drawable.ic_prop_number_0, R.drawable.ic_prop_number_1, R.drawable.ic_prop_number_2,
            R.drawable.ic_prop_number_3, R.drawable.ic_prop_number_4, R.drawable.ic_prop_number_5,
            R.drawable.ic_prop_number_6, R.drawable.ic_prop_number_7, R.drawable.ic_prop_number_8,
            R.drawable.ic_prop_number_9};

    /**
     * True when the guide step asked for is not the one shown now.
     */
    public static boolean isDifferentGuide(int currentGuide, int guide) {
        return currentGuide != guide;
    }

    /**
     * The image of one digit ("0" to "9"); anything else shows 0.
     */
    public static int getNumberResId(String digit) {
        int index = digit == null || digit.length() != 1 ? 0 : Character.digit(digit.charAt(0), 10);
        return NUMBER_RES_IDS[index < 0 ? 0 : index];
    }
}
