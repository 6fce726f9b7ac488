package com.game.model.goods;

import java.io.Serializable;

/**
 * A row of the add-oil result list: the oil one fill put into a car.
 */
public class AddOilMsgBean implements Serializable {
    public int count;
}
