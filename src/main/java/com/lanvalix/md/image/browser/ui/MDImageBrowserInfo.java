package com.lanvalix.md.image.browser.ui;

import com.lanvalix.model.image.ImageSourceType;
import com.lanvalix.model.vo.message.PicType;

import java.io.Serializable;

/**
 * One image of the full-screen browser: its file id (a local file name when isLocal), its picture
 * type, where it comes from, and whether its full image has loaded.
 */
public class MDImageBrowserInfo implements Serializable {

    public String fid;
    public boolean isLocal;
    public PicType picType = PicType.NORMAL;
    public ImageSourceType sourceType;
    public boolean isFinish;

    public MDImageBrowserInfo(String fid, ImageSourceType sourceType, boolean isLocal) {
        this.fid = fid;
        this.sourceType = sourceType;
        this.isLocal = isLocal;
    }

    public MDImageBrowserInfo(String fid, boolean isLocal, PicType picType, ImageSourceType sourceType) {
        this.fid = fid;
        this.isLocal = isLocal;
        this.picType = picType;
        this.sourceType = sourceType;
    }

    public void setFinish(boolean isFinish) {
        this.isFinish = isFinish;
    }
}
