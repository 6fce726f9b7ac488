/*
 * Holds a host and port pair for a server connection. The pair can be built from a JSON object
 * with "ip" and "port" keys, or from a "host:port" string, and toJson writes it back in the JSON
 * form. Both factories return null instead of throwing when the input is unusable.
 */
package com.lanvalix.model.vo.setting;

import core.app.json.JsonBuilder;
import android.util.Log;

import core.lib.json.JsonObjectWrapper;
import app.util.ObjectUtils;

public class NioServer {
    private static final String TAG_IP = "ip";
    private static final String TAG_PORT = "port";

    /**
     * Returns null for blank JSON, for a parse error, for a blank ip or for a port of zero. For
     * example, a port of 0 with a nonblank ip yields null.
     */
    public static NioServer buildNioServer(String json) {
        boolean isValid = !ObjectUtils.isBlank(json);
        if (isValid) {
            try {
                JsonObjectWrapper wrapper = new JsonObjectWrapper(json);
                String ip = wrapper.getString(TAG_IP);
                int port = wrapper.getInt(TAG_PORT);
                isValid = !ObjectUtils.isBlank(ip) && !ObjectUtils.isZero(port);
                if (isValid) {
                    return new NioServer(ip, port);
                }
            } catch (Exception e) {
                Log.e("NioServer", json, e);
            }
        }

        return null;
    }

    /**
     * 解析服务端签发的 ip:port 格式端点
     */
    public static NioServer parseSignEndPoint(String signEndPoint) {
        String[] ipPorts;
        NioServer nioServer;
        try {
            //ip:port
            ipPorts = signEndPoint.split(":");
            // Requires exactly two parts, so input with no colon or with several colons returns
            // null.
            if (ObjectUtils.isNull((Object) ipPorts) || ipPorts.length != 2) {
                return null;
            }

            nioServer = new NioServer();
        } catch (Exception e) {
            // Covers a null signEndPoint, where split throws.
            return null;
        }
        try {
            nioServer.nioIp = ipPorts[0];
            // If the port is not a number, the exception skips the validity check: the host is
            // already set and the port keeps its default of 80, so "host:abc" gives host on port
            // 80. A port of "0" fails isValid and returns null.
            nioServer.nioPort = Integer.valueOf(ipPorts[1]);
            if (!nioServer.isValid()) {
                return null;
            }
        } catch (Exception e) {
            // a port that cannot be parsed keeps the default port
        }

        return nioServer;
    }

    /**
     * Defaults used by the no-argument constructor and kept by parseSignEndPoint when the port
     * does not parse.
     */
    private String nioIp = "0.0.0.0";
    private int nioPort = 80;

    public NioServer() {

    }

    public NioServer(String nioIp, int nioPort) {
        this.nioIp = nioIp;
        this.nioPort = nioPort;
    }

    public String getNioIp() {
        return nioIp;
    }

    public int getNioPort() {
        return nioPort;
    }

    /**
     * The same test buildNioServer applies: a nonblank host and a nonzero port.
     */
    public boolean isValid() {
        return !ObjectUtils.isBlank(nioIp) && !ObjectUtils.isZero(nioPort);
    }

    public String toJson() {
        JsonBuilder builder = new JsonBuilder();
        builder.put(TAG_IP, nioIp);
        builder.put(TAG_PORT, nioPort);
        builder.finish();

        return builder.toString();
    }
}
