/*
 * Serializable room event pairing a user's uid with a head-frame fid.
 */
package com.game.model.goods;

import java.io.Serializable;

public class RoomHeadframeChangeBean implements Serializable {
    public long uid;
    public String headframeFid;
}
