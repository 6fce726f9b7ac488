package com.lanvalix.library.pay.mico.utils;

/**
 * Who started a payment: the user, or the repair of an unfinished purchase (on its own or by the
 * user).
 */
public enum ProductPaySource {
    PAY_BY_USER,
    PAY_FIX_AUTO,
    PAY_FIX_USER
}
