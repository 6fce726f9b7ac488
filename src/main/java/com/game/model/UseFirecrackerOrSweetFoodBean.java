/*
 * Serializable payload: a user's uid and name plus a goods id and image.
 */
package com.game.model;

import java.io.Serializable;

public class UseFirecrackerOrSweetFoodBean implements Serializable {
    public long uid;
    public String userName;
    public long goodsId;
    public String goodsImg;
}
