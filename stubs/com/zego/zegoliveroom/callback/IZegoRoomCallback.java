/*
 * Stand-in for the Zego voice SDK's IZegoRoomCallback (com.zego.zegoliveroom.callback, not served).
 */
package com.zego.zegoliveroom.callback;

import com.zego.zegoliveroom.entity.ZegoStreamInfo;

public interface IZegoRoomCallback {
    void onKickOut(int reason, String roomId);

    void onDisconnect(int stateCode, String roomId);

    void onStreamExtraInfoUpdated(ZegoStreamInfo[] streamList, String roomId);

    /**
     * type 2001: streams added, 2002: streams deleted.
     */
    void onStreamUpdated(int type, ZegoStreamInfo[] streamList, String roomId);

    void onRecvCustomCommand(String fromUserId, String fromUserName, String command, String roomId);

    void onTempBroken(int stateCode, String roomId);

    void onReconnect(int stateCode, String roomId);
}
