package com.game.model.topshow;

import app.util.ObjectUtils;

import core.common.crypto.FileMd5Utils;

import com.game.sys.storage.GiftPaths;

import java.io.Serializable;
import java.util.List;

/**
 * The SVG files of one top-show item, to download before the item is drawn.
 */
public class TopShowSVGEntity implements Serializable {
    public List<String> svgList;
    public TopShowInfo topShowInfo;

    public TopShowSVGEntity(List<String> svgList, TopShowInfo topShowInfo) {
        this.svgList = svgList;
        this.topShowInfo = topShowInfo;
    }

    /**
     * The local file of svgList[index], named by the MD5 of its URL; "" for a blank URL.
     */
    public String getSvgFilePath(int index) {
        String url = svgList.get(index);
        if (ObjectUtils.isBlank(url)) {
            return "";
        }
        return GiftPaths.getTopShowSvgDir() + FileMd5Utils.getMd5(url);
    }
}
