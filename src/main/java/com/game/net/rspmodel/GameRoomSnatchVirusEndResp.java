/*
 * Serializable result of a snatch-virus round: a time span, virus totals, the user's own kill
 * count and two country fields.
 */
package com.game.net.rspmodel;

import java.io.Serializable;

/**
 * Unlike most classes here it doesn't extend BaseGameRsp, so it has no header, error code or
 * success check.
 */
public class GameRoomSnatchVirusEndResp implements Serializable {
    public int timeSpan;
    public int virusCount;
    public int totalKillVirusCount;
    public int myKillVirusCount;
    public String countryCode;
    public String CountryFlag;

    @Override
    public String toString() {
        return "GameRoomSnatchVirusEndResp{" +
                "timeSpan=" + timeSpan +
                ", virusCount=" + virusCount +
                ", totalKillVirusCount=" + totalKillVirusCount +
                ", myKillVirusCount=" + myKillVirusCount +
                ", countryCode='" + countryCode + '\'' +
                ", CountryFlag='" + CountryFlag + '\'' +
                '}';
    }
}
