package com.lanvalix.library.pay.mico.utils;

/**
 * What a payment buys.
 */
public enum ProductType {
    COIN
}
