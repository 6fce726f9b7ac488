/*
 * Persists the socket server list as a set of JSON strings in DevicePref, along with the last IP
 * on which a connection succeeded. Servers are serialized with NioServer.toJson and rebuilt with
 * NioServer.buildNioServer, so the two must agree on the format.
 */
package com.lanvalix.model.pref.dev;

import app.util.NumberParser;
import app.util.ObjectUtils;

import com.lanvalix.model.pref.basic.DevicePref;
import com.lanvalix.model.vo.setting.NioServer;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

public class NewSocketServiceStore extends DevicePref {

    private static final String TAG_SERVER_LIST = "TAG_NEW_SOCKET_SERVER_LIST";
    private static final String TAG_SUCCESS_IP = "TAG_SUCCESS_IP";

    /**
     * 保存serverlist
     */
    public static void saveServerList(List<NioServer> serverList) {
        // A null or empty list returns without writing, which keeps the previously saved list.
        if (ObjectUtils.isEmptyCollection(serverList)) {
            return;
        }
        // The set drops servers whose JSON is identical and does not keep list order, so
        // getServerList may return servers in a different order.
        Set<String> jsons = new HashSet<>();
        for (NioServer server : serverList) {
            jsons.add(server.toJson());
        }
        if (ObjectUtils.isEmptyCollection(jsons)) {
            return;
        }
        DevicePref.saveStringSet(TAG_SERVER_LIST, jsons);
    }

    /**
     * 获取serverlist
     */
    public static List<NioServer> getServerList() {
        List<NioServer> serverList = new ArrayList<>();
        Set<String> jsons = DevicePref.getStringSet(TAG_SERVER_LIST);
        // Entries that buildNioServer cannot turn into a server are skipped, so the result may be
        // shorter than the stored set, or empty.
        for (String json : jsons) {
            NioServer server = NioServer.buildNioServer(json);
            if (ObjectUtils.isNull(server)) {
                continue;
            }
            serverList.add(server);
        }
        return serverList;
    }

    /**
     * 成功连接上的IP保存
     */
    public static void saveSuccessIP(String successIP) {
        // Any value that NumberParser.isIp rejects leaves the stored IP unchanged.
        if(!NumberParser.isIp(successIP)) {
            return;
        }
        DevicePref.saveString(TAG_SUCCESS_IP, successIP);
    }

    /**
     * 获取最后成功连接上的IP
     */
    public static String getSuccessIP() {
        // Returns "" when no successful IP has been saved.
        return DevicePref.getString(TAG_SUCCESS_IP, "");
    }

}
