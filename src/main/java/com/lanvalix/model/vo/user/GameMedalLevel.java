package com.lanvalix.model.vo.user;

import java.io.Serializable;

/**
 * Base of the medal and grade items shown in the medal lists.
 */
public class GameMedalLevel implements Serializable {
    public int viewType;
}
