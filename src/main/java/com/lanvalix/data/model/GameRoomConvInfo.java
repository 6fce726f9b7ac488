package com.lanvalix.data.model;

import java.io.Serializable;
import java.util.List;

/**
 * The conversation list loaded for the room's message panel.
 */
public class GameRoomConvInfo implements Serializable {
    public List<MDConvInfo> mdConvInfos;
}
