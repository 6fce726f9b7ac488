/*
 * User id, name, avatar, head frame and a vipLevel kept as a String.
 */
package com.game.model.user;

import java.io.Serializable;

public class ShareGoodsUserInfo implements Serializable {
    public long uid;
    public String name;
    public String userAvatar;
    public String headframe;
    public String vipLevel;
}
