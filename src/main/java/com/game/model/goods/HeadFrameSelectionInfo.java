/*
 * Pairs a head frame with a selected flag through plain getters and setters. Nothing here ties the
 * flag to the frame or resets it.
 */
package com.game.model.goods;

import com.lanvalix.data.model.HeadFrameInfo;

public class HeadFrameSelectionInfo {
    private HeadFrameInfo headFrame;
    private boolean selected;

    public HeadFrameInfo getHeadFrame() {
        return headFrame;
    }

    public boolean isSelected() {
        return selected;
    }

    public void setHeadFrame(HeadFrameInfo headFrame) {
        this.headFrame = headFrame;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }
}
