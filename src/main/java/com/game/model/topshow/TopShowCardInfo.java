package com.game.model.topshow;

import java.io.Serializable;

/**
 * The top-show card lottery: texts and art of the two card types, tickets held, the price of one
 * and of ten draws, and the free draw (freeLottery is the wait in seconds).
 */
public class TopShowCardInfo implements Serializable {
    public String defaultText;
    public String localText;
    public String leftImageFid;
    public String leftBgColor;
    public String rightImageFid;
    public String rightBgColor;
    public long ticket;
    public long oneDrawPrice;
    public long tenDrawPrice;
    public boolean isHasFreeActivity;
    public long freeLottery;
}
