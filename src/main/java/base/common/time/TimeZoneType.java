package base.common.time;

import java.util.TimeZone;

/**
 * The device's time zone as the whole-hour offset from UTC sent to the server (UTC+3 gives 3).
 */
public class TimeZoneType {

    public static int getDeviceTimeZoneCode() {
        return TimeZone.getDefault().getOffset(System.currentTimeMillis()) / (3600 * 1000);
    }
}
