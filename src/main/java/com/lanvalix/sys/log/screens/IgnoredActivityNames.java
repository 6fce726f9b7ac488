/*
 * Builds the set of simple class names of two activities. Each call returns a new HashSet, so a
 * caller may change it without affecting other callers. Matching is by simple name only.
 */
package com.lanvalix.sys.log.screens;

import app.stats.StatsBase;

import com.game.ui.MDMainActivity;
import com.lanvalix.md.image.select.avatar.ui.MDImageSelectAvatarNewActivity;

import java.util.Arrays;
import java.util.HashSet;

public class IgnoredActivityNames extends StatsBase {

    public static HashSet<String> getIgnoredActivityNames() {
        return new HashSet<>(Arrays.asList(
                simpleNameOf(MDMainActivity.class),
                simpleNameOf(MDImageSelectAvatarNewActivity.class)
        ));
    }

    private static String simpleNameOf(Class activityClass) {
        return activityClass.getSimpleName();
    }
}
