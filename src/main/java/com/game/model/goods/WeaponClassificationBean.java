package com.game.model.goods;

import java.io.Serializable;
import java.util.List;

/**
 * The weapons of one class in the weapon shop.
 */
public class WeaponClassificationBean implements Serializable {
    private List<WeaponBean> list;

    public List<WeaponBean> getList() {
        return list;
    }

    public void setList(List<WeaponBean> list) {
        this.list = list;
    }
}
