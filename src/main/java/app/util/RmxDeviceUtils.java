/*
 * Returns true when the device user agent is not blank and contains the substring "10-RMX".
 */
package app.util;

import base.common.device.DeviceIds;

/**
 * @Description 判断是否为RMX机型
 *
 */
public class RmxDeviceUtils {

    public static boolean isRmxDevice() {
        String userAgent = DeviceIds.getUserAgent();
        return (ObjectUtils.isNotBlank(userAgent) && userAgent.contains("10-RMX"));
    }
}
