/*
 * Two oil event kinds: receiving free oil, and that receipt succeeding.
 */
package com.game.model.goods;

public enum OilTypeEnum {
    RECEIVE_FREE_OIL,
    RECEIVE_FREE_OIL_SUCCESS;
}
