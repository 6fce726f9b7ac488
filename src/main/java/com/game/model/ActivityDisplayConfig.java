/*
 * Serializable settings for showing one activity entry; both visibility flags and showBadge start
 * true, while enabled starts false.
 */
package com.game.model;

import java.io.Serializable;

public class ActivityDisplayConfig implements Serializable {
    public String title;
    public String url;
    public int type;
    public boolean visibleOnHome = true;
    public boolean visibleOnRoom = true;
    public boolean showBadge = true;
    public boolean enabled;
    public int priority;
}
