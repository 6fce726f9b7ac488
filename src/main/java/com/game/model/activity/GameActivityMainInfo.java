/*
 * Serializable entry for a main activity card, with text, an image fid, a link and a
 * pipe-separated list of required apps. check validates the fields. isShow decides visibility from
 * mediaSource, the link's own mediaSource query parameter and which of the required apps are
 * installed.
 */
package com.game.model.activity;

import android.net.Uri;

import app.util.AppInstallUtils;
import app.util.ObjectUtils;

import base.common.logger.AppLogger;
import base.sys.share.model.SharePlatform;

import java.io.Serializable;

public class GameActivityMainInfo implements Serializable {
    /**
     * Defaults to 4, so check passes on position even when the field is never assigned.
     */
    public int position = 4;
    public String title;
    public String slogan;
    public String fid;
    public String link;
    public String activityNeedType;
    public String mediaSource;
    public String activityId;
    public String name;

    /**
     * Returns the mediaSource query parameter of link; it returns an empty string when link is
     * blank or parsing throws, and null when the parameter is absent.
     */
    private String parseMediaSourceFromLink() {
        if (ObjectUtils.isNotBlank(link)) {
            try {
                Uri uri = Uri.parse(link);
                return uri.getQueryParameter("mediaSource");
            } catch (Throwable e) {
                AppLogger.e(e);
            }
        }
        return "";
    }

    /**
     * All four strings must be non-blank and position nonzero.
     */
    public boolean check() {
        return ObjectUtils.isNotBlank(title) &&
                ObjectUtils.isNotBlank(slogan) &&
                ObjectUtils.isNotBlank(fid) &&
                ObjectUtils.isNotBlank(link) &&
                !ObjectUtils.isZero(position);
    }

    /**
     * A blank activityNeedType means the card is always shown.
     */
    public boolean isShow() {
        if (ObjectUtils.isNotBlank(activityNeedType)) {
            String mediaSourceOfLink = parseMediaSourceFromLink();
            // A matching mediaSource on both sides, ignoring case, shows the card without any
            // install check.
            if (ObjectUtils.isNotBlank(mediaSource) &&
                ObjectUtils.isNotBlank(mediaSourceOfLink) &&
                mediaSource.equalsIgnoreCase(mediaSourceOfLink)) {
                return true;
            }
            // The pipe is escaped because split takes a regex; e.g. facebook|whatsapp gives two
            // tokens, and tokens matching no known platform are ignored, so a list of only unknown
            // names yields false.
            String[] needTypes = activityNeedType.split("\\|");
            // shown when any of the required apps is installed
            boolean isShow = false;
            for (String type : needTypes) {
                if (SharePlatform.FACEBOOK.shareName.equalsIgnoreCase(type)) {
                    // Once isShow is true the || short-circuits, so no further install lookups
                    // run.
                    isShow = isShow || AppInstallUtils.isAppInstalled(SharePlatform.FACEBOOK.packName);
                } else if (SharePlatform.MESSENGER.shareName.equalsIgnoreCase(type)) {
                    isShow = isShow || AppInstallUtils.isAppInstalled(SharePlatform.MESSENGER.packName);
                } else if (SharePlatform.INSTAGRAM.shareName.equalsIgnoreCase(type)) {
                    isShow = isShow || AppInstallUtils.isAppInstalled(SharePlatform.INSTAGRAM.packName);
                } else if (SharePlatform.WHATSAPP.shareName.equalsIgnoreCase(type)) {
                    isShow = isShow || AppInstallUtils.isAppInstalled(SharePlatform.WHATSAPP.packName);
                }
            }
            AppLogger.d("isShow:" + isShow);
            return isShow;
        }
        return true;
    }

    @Override
    public String toString() {
        return "GameActivityMainInfo{" +
                "position=" + position +
                ", title='" + title + '\'' +
                ", slogan='" + slogan + '\'' +
                ", fid='" + fid + '\'' +
                ", link='" + link + '\'' +
                ", activityNeedType='" + activityNeedType + '\'' +
                ", mediaSource='" + mediaSource + '\'' +
                ", activityId='" + activityId + '\'' +
                ", name='" + name + '\'' +
                '}';
    }
}
