/*
 * Response carrying a list of BackTimeUser entries on top of the header inherited from
 * BaseGameRsp.
 */
package com.game.net.rspmodel;

import com.game.model.user.BackTimeUser;

import java.util.List;

public class BackTimeUserRsp extends BaseGameRsp {
    public List<BackTimeUser> backTimeUserList;

    @Override
    public String toString() {
        return "BackTimeUserRsp{" +
                "backTimeUserList=" + backTimeUserList +
                '}';
    }
}
