/*
 * A package-wide switch: while true, StatusBarHelper.applyStatusBar changes no window.
 */
package com.game.sys.statusbar;

public class StatusBarFlags {

    static boolean disabled = false;
}
