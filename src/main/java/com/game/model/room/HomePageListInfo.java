/*
 * Serializable pairing of a home page entry type with its activity info, both public and
 * unchecked.
 */
package com.game.model.room;

import com.game.model.ActivityInfoBean;
import com.game.model.HomePageTypeEnum;

import java.io.Serializable;

public class HomePageListInfo implements Serializable {
    public HomePageTypeEnum homePageTypeEnum;
    public ActivityInfoBean activityInfoBean;


    @Override
    public String toString() {
        return "HomePageListInfo{" +
                "homePageTypeEnum=" + homePageTypeEnum +
                ", activityInfoBean=" + activityInfoBean +
                '}';
    }
}
