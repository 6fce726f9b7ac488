/*
 * Serializable theming data for a seasonal activity: image fids and colors for the main page and
 * room tops, an icon flag, and start and end times for two phases alongside a current system time.
 */
package com.game.model.activity;

import java.io.Serializable;

public class GameRamadanActivityInfo implements Serializable {

    public String mainTopFid;
    public String mainTopColor;
    public String mainBgFid;
    public String mainBgColor;
    public String roomTopImageTextFid;
    public String gameRoomTopFid;
    public boolean iconLight;
    public long sweetStartTime;
    public long sweetEndTime;
    public long curSysTime;
    public long firecrackersStartTime;
    public long firecrackersEndTime;

    /**
     * Prints only the five time fields; fids, colors and iconLight are left out.
     */
    @Override
    public String toString() {
        return "GameRamadanActivityInfo{" +
                ", sweetStartTime=" + sweetStartTime +
                ", sweetEndTime=" + sweetEndTime +
                ", curSysTime=" + curSysTime +
                ", firecrackersStartTime=" + firecrackersStartTime +
                ", firecrackersEndTime=" + firecrackersEndTime +
                '}';
    }
}
