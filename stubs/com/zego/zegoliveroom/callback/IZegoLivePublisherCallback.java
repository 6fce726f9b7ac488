/*
 * Stand-in for the Zego voice SDK's IZegoLivePublisherCallback (com.zego.zegoliveroom.callback, not served).
 */
package com.zego.zegoliveroom.callback;

import com.zego.zegoliveroom.entity.AuxData;
import com.zego.zegoliveroom.entity.ZegoPublishStreamQuality;

import java.util.HashMap;

public interface IZegoLivePublisherCallback {
    void onPublishStateUpdate(int stateCode, String streamId, HashMap<String, Object> streamInfo);

    AuxData onAuxCallback(int dataLen);

    void onCaptureVideoSizeChangedTo(int width, int height);

    void onCaptureVideoFirstFrame();

    void onCaptureAudioFirstFrame();

    void onPublishQualityUpdate(String streamId, ZegoPublishStreamQuality quality);

    void onJoinLiveRequest(int seq, String fromUserId, String fromUserName, String roomId);

    void onMixStreamConfigUpdate(int errorCode, String mixStreamId, HashMap<String, Object> infos);
}
