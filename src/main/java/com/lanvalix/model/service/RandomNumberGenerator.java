package com.lanvalix.model.service;

import java.security.SecureRandom;

/**
 * One shared source of random numbers, used for the local ids of outgoing messages.
 */
public class RandomNumberGenerator {
    private static final SecureRandom INSTANCE = new SecureRandom();

    public static SecureRandom getInstance() {
        return INSTANCE;
    }
}
