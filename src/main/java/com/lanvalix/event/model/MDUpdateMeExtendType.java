package com.lanvalix.event.model;

/**
 * Which part of my extended data changed.
 */
public enum MDUpdateMeExtendType {
    USER_ME_GRADE_UPDATE,
    USER_AVATAR_WALL_UPDATE
}
