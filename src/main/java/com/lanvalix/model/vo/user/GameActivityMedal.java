package com.lanvalix.model.vo.user;

import app.util.ObjectUtils;

import java.io.Serializable;

/**
 * An activity medal. type 0 is a medal; types 1 (valid) and 2 (expired) are list headers holding
 * the count of the group.
 */
public class GameActivityMedal extends GameMedalLevel implements Serializable {
    public int type;
    public int count;
    public String medalFid;
    public long currSysTime;
    public long validityStartDate;
    public long validityEndDate;
    public String nameEn;
    public String nameAr;
    public boolean isExpired;

    public boolean check() {
        return !ObjectUtils.isBlank(medalFid);
    }
}
