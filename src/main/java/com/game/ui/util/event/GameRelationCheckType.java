/*
 * Two kinds of relation check: one for rewards and one for clones.
 */
package com.game.ui.util.event;

public enum GameRelationCheckType {
    REWARD,
    CLONE;
}
