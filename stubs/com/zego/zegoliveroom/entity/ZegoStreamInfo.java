/*
 * Stand-in for the Zego voice SDK's ZegoStreamInfo (com.zego.zegoliveroom.entity, not served).
 */
package com.zego.zegoliveroom.entity;

public class ZegoStreamInfo {
    public String userID;
    public String userName;
    public String streamID;
    public String extraInfo = "";

    @Override
    public String toString() {
        return "ZegoStreamInfo{userID=" + userID + ", userName=" + userName + ", streamID=" + streamID + "}";
    }
}
