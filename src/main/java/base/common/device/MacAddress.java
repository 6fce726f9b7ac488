/*
 * Walks the network interfaces to the first one named wlan0, in any letter case, and joins its
 * hardware bytes as two-digit lowercase hex with colons.
 */
package base.common.device;

import android.content.Context;

import java.net.NetworkInterface;
import java.util.Collections;

import base.common.logger.AppLogger;

/**
 * The hardware address of the wlan interface, as "aa:bb:cc:dd:ee:ff", or "" when the system
 * does not give it.
 */
public class MacAddress {

    public static String getMacAddress(Context context) {
        try {
            for (NetworkInterface networkInterface : Collections.list(NetworkInterface.getNetworkInterfaces())) {
                if (!"wlan0".equalsIgnoreCase(networkInterface.getName())) {
                    // Only the first wlan0 is used; with none, the loop ends and "" is returned.
                    continue;
                }
                byte[] bytes = networkInterface.getHardwareAddress();
                if (bytes == null) {
                    return "";
                }
                StringBuilder builder = new StringBuilder();
                for (byte b : bytes) {
                    if (builder.length() > 0) {
                        builder.append(':');
                    }
                    // For a Byte, %02x adds 256 to negative values, so the byte -1 gives "ff", and
                    // the bytes {0x1A, -1} give "1a:ff".
                    builder.append(String.format("%02x", b));
                }
                return builder.toString();
            }
        } catch (Throwable e) {
            AppLogger.e(e);
        }
        return "";
    }
}
