package com.game.model.topshow;

import java.io.Serializable;
import java.util.List;

/**
 * A node of the top-show category tree. itemLevel is its depth (0 at the top); itemState is 1
 * while its children are shown.
 */
public class TopShowClassificationInfo implements Serializable {
    public int code;
    public String icon;
    public String selectedIcon;
    public List<TopShowClassificationInfo> child;
    public int itemLevel;
    public int itemState;
    public boolean isSelected;
}
