/*
 * Response holding a list of ApplyUser entries and an applyReq number alongside the inherited
 * header.
 */
package com.game.net.rspmodel;

import com.game.model.user.ApplyUser;

import java.util.List;

public class FriendsApplyListInfoRsp extends BaseGameRsp {
    public long applyReq;
    public List<ApplyUser> applyUserList;

    @Override
    public String toString() {
        // The applyReq value is printed under the label req.
        return "FriendsApplyListInfoRsp{" +
                "rspHeadEntity=" + rspHeadEntity +
                ", req=" + applyReq +
                ", applyUserList=" + applyUserList +
                '}';
    }

}
