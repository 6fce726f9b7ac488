/*
 * Holds one immutable panel entry whose three values are fixed in the constructor. It also
 * declares the enum of entry kinds and the click callback that receives the tapped entry.
 */
package com.lanvalix.md.chat.pannel;

/**
 * One entry of the chat input panels: its type, icon and title.
 */
public class AppPanelItem {

    public enum AppPanelItemType {
        UNKNOWN,
        EMOJI,
        PLUS,
        GAME,
        DOUBLE_GAME,
        PERMISSION,
        ALBUM
    }

    /**
     * The callback receives the whole item, so a handler can branch on getAppPanelItemType or read
     * its title and icon id.
     */
    public interface OnItemClickListener {
        void onItemClick(AppPanelItem appPanelItem);
    }

    private final AppPanelItemType appPanelItemType;
    private final int resId;
    private final String title;

    public AppPanelItem(AppPanelItemType appPanelItemType, int resId, String title) {
        this.appPanelItemType = appPanelItemType;
        this.resId = resId;
        this.title = title;
    }

    public AppPanelItemType getAppPanelItemType() {
        return appPanelItemType;
    }

    public int getResId() {
        return resId;
    }

    public String getTitle() {
        return title;
    }
}
