package com.game.util;

import com.game.friends.android.R;

/**
 * The lines shown in a room when players kick each other, each with its text; the names and
 * numbers of the event fill the text's placeholders in order.
 */
public enum FlourishType {
    SPEND_COIN_TO_KICK(R.string.string_flourish_spend_coin_to_kick),
    START_REBOUND(R.string.string_flourish_start_rebound),
    USE_SHIELD(R.string.string_flourish_use_shield),
    SHIELD_REMAINDER_HP(R.string.string_flourish_shield_remainder_hp),
    SHIELD_NO_HP(R.string.string_flourish_shield_no_hp),
    GUARD_TIPS(R.string.string_flourish_guard_tips),
    BEING_KICK_OUT(R.string.string_flourish_being_kick_out),
    NO_SHILED_GUARD_BEING_KICK_OUT(R.string.string_flourish_no_shield_guard_being_kick_out);

    public final int textResId;

    FlourishType(int textResId) {
        this.textResId = textResId;
    }
}
