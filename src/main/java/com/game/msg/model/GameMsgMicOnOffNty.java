/*
 * A user id and an isUp flag for a mic change notice.
 */
package com.game.msg.model;

import java.io.Serializable;

public class GameMsgMicOnOffNty implements Serializable {
    public long uid;
    public boolean isUp;
}
