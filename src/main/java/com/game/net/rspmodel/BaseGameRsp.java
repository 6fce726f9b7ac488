/*
 * Base for game responses: it holds the reply header and derives an error code and a success flag
 * from that header.
 */
package com.game.net.rspmodel;

import app.util.ObjectUtils;

import com.lanvalix.model.vo.newmsg.RspHeadEntity;

public class BaseGameRsp {
    public RspHeadEntity rspHeadEntity;

    /**
     * Yields the header's code, or -1 when ObjectUtils.isNotNull rejects the header.
     */
    public int getErrorCode() {
        return ObjectUtils.isNotNull(rspHeadEntity) ? rspHeadEntity.code : -1;
    }

    public boolean isSuccess() {
        return ObjectUtils.isNotNull(rspHeadEntity) && rspHeadEntity.isSuccess();
    }

    @Override
    public String toString() {
        return "BaseGameRsp{" +
                "rspHeadEntity=" + rspHeadEntity +
                '}';
    }
}
