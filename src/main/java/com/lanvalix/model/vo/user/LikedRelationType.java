package com.lanvalix.model.vo.user;

/**
 * Which list a liked user comes from: users I like, or my fans.
 */
public enum LikedRelationType {
    LIKE,
    FANS
}
