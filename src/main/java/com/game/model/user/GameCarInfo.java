package com.game.model.user;

import java.io.Serializable;
import java.util.List;

/**
 * The cars a user drives into the room with.
 */
public class GameCarInfo implements Serializable {
    public long uid;
    public String nickName;
    public List<CarInfo> carInfos;
}
