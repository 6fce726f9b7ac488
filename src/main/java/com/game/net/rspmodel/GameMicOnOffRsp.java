/*
 * Serializable response for an audio switch request, returning a stream id alongside the inherited
 * header.
 */
package com.game.net.rspmodel;

import java.io.Serializable;

/** 音频开关的返回信息
 */
public class GameMicOnOffRsp extends BaseGameRsp implements Serializable {
    public String streamId;

    @Override
    public String toString() {
        return "GameMicOnOffRsp{" +
                "streamId='" + streamId + '\'' +
                ", rspHeadEntity=" + rspHeadEntity +
                '}';
    }
}
