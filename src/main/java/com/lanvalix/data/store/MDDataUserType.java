package com.lanvalix.data.store;

/**
 * Which loaded list a user update is applied to.
 */
public enum MDDataUserType {
    DATA_CONV_UIDS
}
