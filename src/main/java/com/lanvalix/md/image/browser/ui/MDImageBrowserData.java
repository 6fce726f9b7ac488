/*
 * Serializable payload carried in the "images" extra: the list of image infos and the starting
 * index. The URL constructor makes a non-local info for each URL with the given source. It sets
 * curIndex to the position of currentUrl, or -1 when that URL is not in the list. A null or empty
 * list leaves no infos and index 0.
 */
package com.lanvalix.md.image.browser.ui;

import app.util.ObjectUtils;

import com.lanvalix.model.image.ImageSourceType;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class MDImageBrowserData implements Serializable {

    public List<MDImageBrowserInfo> imageInfos = new ArrayList<>();
    public int curIndex = 0;

    public MDImageBrowserData(List<String> imageUrls, String currentUrl, ImageSourceType source) {
        if (!ObjectUtils.isEmptyCollection(imageUrls)) {
            this.curIndex = imageUrls.indexOf(currentUrl);
            for (String fid : imageUrls) {
                imageInfos.add(new MDImageBrowserInfo(fid, source, false));
            }
        }
    }

    /**
     * Copies the given infos into this object's own list, keeping the index unchanged.
     */
    public MDImageBrowserData(int curIndex, List<MDImageBrowserInfo> imageInfos) {
        this.curIndex = curIndex;
        this.imageInfos.addAll(imageInfos);
    }

}
