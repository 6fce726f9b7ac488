/*
 * Formats the SDK's two version strings with a "zg_" prefix; ZegoRoomService logs both during
 * initialisation.
 */
package com.game.ui.gameroom.service;

import com.zego.zegoliveroom.ZegoLiveRoom;

public class ZegoVersion {

    public static String getZegoVersion() {
        return String.format("zg_%s", ZegoLiveRoom.version());
    }

    public static String getZegoVersion2() {
        return String.format("zg_%s", ZegoLiveRoom.version2());
    }

}
