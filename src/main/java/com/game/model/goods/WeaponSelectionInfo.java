/*
 * Pairs a display name and a weapon with a selected flag through plain getters and setters, with
 * no checks or derived values.
 */
package com.game.model.goods;

public class WeaponSelectionInfo {
    private String name;
    private WeaponBean weapon;
    private boolean selected;

    public String getName() {
        return name;
    }

    public WeaponBean getWeapon() {
        return weapon;
    }

    public boolean isSelected() {
        return selected;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setWeapon(WeaponBean weapon) {
        this.weapon = weapon;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }
}
