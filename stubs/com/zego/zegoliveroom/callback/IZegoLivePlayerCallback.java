/*
 * Stand-in for the Zego voice SDK's IZegoLivePlayerCallback (com.zego.zegoliveroom.callback, not served).
 */
package com.zego.zegoliveroom.callback;

import com.zego.zegoliveroom.entity.ZegoPlayStreamQuality;

public interface IZegoLivePlayerCallback {
    void onPlayStateUpdate(int stateCode, String streamId);

    void onPlayQualityUpdate(String streamId, ZegoPlayStreamQuality quality);

    void onRecvEndJoinLiveCommand(String fromUserId, String fromUserName, String roomId);

    void onVideoSizeChangedTo(String streamId, int width, int height);

    void onInviteJoinLiveRequest(int seq, String fromUserId, String fromUserName, String roomId);
}
