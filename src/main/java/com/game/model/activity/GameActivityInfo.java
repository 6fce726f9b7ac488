/*
 * Serializable activity popup or banner data, validated by checkInfo and filtered by isShow. The
 * banner flag is fixed at construction and decides how strict validation is.
 */
package com.game.model.activity;

import app.util.AppInstallUtils;
import app.util.ObjectUtils;

import base.sys.share.model.SharePlatform;

import java.io.Serializable;

public class GameActivityInfo implements Serializable {
    public long activityId;
    public String link;
    public String imageFid;
    public String showBtnStr;
    public String popupNeedType;
    public String mediaSource;
    private boolean isBanner;

    public GameActivityInfo(boolean isBanner) {
        this.isBanner = isBanner;
    }

    /**
     * A banner needs only imageFid; otherwise activityId must be nonzero and link, imageFid and
     * showBtnStr must all be non-blank, so an entry missing showBtnStr fails.
     */
    public boolean checkInfo() {
        if (isBanner) {
            return ObjectUtils.isNotBlank(imageFid);
        }

        return activityId != 0 &&
                ObjectUtils.isNotBlank(link) &&
                ObjectUtils.isNotBlank(imageFid) &&
                ObjectUtils.isNotBlank(showBtnStr);
    }

    /**
     * Shown when popupNeedType is blank, when mediaSource equals drawme ignoring case, or when the
     * type is anything other than facebook; for facebook it depends on whether the Facebook app is
     * installed.
     */
    public boolean isShow() {
        boolean isShow = true;
        if (ObjectUtils.isNotBlank(popupNeedType)) {
            if (ObjectUtils.isNotBlank(mediaSource) && mediaSource.equalsIgnoreCase("drawme")) {
                return isShow;
            }
            if (popupNeedType.equalsIgnoreCase("facebook")) {
                isShow = AppInstallUtils.isAppInstalled(SharePlatform.getPackName(SharePlatform.FACEBOOK));
            }
        }
        return isShow;
    }

    @Override
    public String toString() {
        return "GameActivityInfo{" +
                "activityId=" + activityId +
                ", link='" + link + '\'' +
                ", imageFid='" + imageFid + '\'' +
                ", showBtnStr='" + showBtnStr + '\'' +
                ", popupNeedType='" + popupNeedType + '\'' +
                ", mediaSource='" + mediaSource + '\'' +
                ", isBanner=" + isBanner +
                '}';
    }
}
