/*
 * Serializable phone area entry that doubles as a list header row when isTitle is set; it can be
 * posted on the event bus.
 */
package base.auth.model;

import com.lanvalix.eventbus.EventBusHelper;

import java.io.Serializable;

/**
 * 国家代码类型
 */
public class Area implements Serializable {
    public String firstChar;   //首字母
    public boolean isTitle=false;
    public String country;  //国家名称
    public String code;     //国家区号
    public String countryCode; //国家代码：如：CN、US

    /**
     * Posts the given Area instance itself on the event bus.
     */
    public static void postGameEvent(Area gameInfo){
        EventBusHelper.post(gameInfo);
    }

}
