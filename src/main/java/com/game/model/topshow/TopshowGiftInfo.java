/*
 * Holds the Gendar and topshowFid of one gift-box piece behind plain getters and setters, which do
 * no checks. Both fields start null until they are set.
 */
package com.game.model.topshow;

import com.lanvalix.model.vo.user.Gendar;

import java.io.Serializable;

/**
 * A top-show piece offered in the gift box.
 */
public class TopshowGiftInfo implements Serializable {
    private Gendar gendar;
    private String topshowFid;

    public Gendar getGendar() {
        return gendar;
    }

    public void setGendar(Gendar gendar) {
        this.gendar = gendar;
    }

    public String getTopshowFid() {
        return topshowFid;
    }

    public void setTopshowFid(String topshowFid) {
        this.topshowFid = topshowFid;
    }
}
