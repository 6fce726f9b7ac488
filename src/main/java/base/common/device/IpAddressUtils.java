package base.common.device;

import java.net.Inet4Address;
import java.net.InetAddress;
import java.net.NetworkInterface;
import java.util.Collections;

import base.common.logger.AppLogger;

/**
 * The device's own IPv4 address on its active interfaces.
 */
public class IpAddressUtils {

    /**
     * The first non-loopback IPv4 address, or "" when there is none.
     */
    public static String getIpAddress() {
        try {
            for (NetworkInterface networkInterface : Collections.list(NetworkInterface.getNetworkInterfaces())) {
                for (InetAddress address : Collections.list(networkInterface.getInetAddresses())) {
                    if (!address.isLoopbackAddress() && address instanceof Inet4Address) {
                        return address.getHostAddress();
                    }
                }
            }
        } catch (Throwable e) {
            AppLogger.e(e);
        }
        return "";
    }
}
