/*
 * Serializable holder of clone progress for one uid: curNum out of totalNum.
 */
package com.game.ui.util.event;

import java.io.Serializable;

public class CloneProgressEvent implements Serializable {
    public long cloneUid;
    public int curNum;
    public int totalNum;
}
