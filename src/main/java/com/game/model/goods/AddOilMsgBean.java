package com.game.model.goods;

import java.io.Serializable;

/**
 * A row of the add-oil result list.
 */
public class AddOilMsgBean implements Serializable {
}
