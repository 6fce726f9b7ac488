/*
 * Holds a coin amount, a list of flower strings, a per-flower unit price and two flower counts as
 * plain serializable getter and setter properties. No method checks or derives any value.
 * setFlowerList stores the caller's list reference as given, and getFlowerList returns that same
 * reference.
 */
package com.game.model.goods;

import java.io.Serializable;
import java.util.List;

public class FlowerInfoBean implements Serializable {
  private int coins;
  /**
   * Stays null until setFlowerList is called, because nothing initialises it.
   */
  private List<String> flowerList;
  private int flowerUnitPrice;
  private int ownFlowerCount;
  private int sysFreeFlowerCount;

  public int getCoins() {
    return coins;
  }

  public List<String> getFlowerList() {
    return flowerList;
  }

  public int getFlowerUnitPrice() {
    return flowerUnitPrice;
  }

  public int getOwnFlowerCount() {
    return ownFlowerCount;
  }

  public int getSysFreeFlowerCount() {
    return sysFreeFlowerCount;
  }

  public void setCoins(int coins) {
    this.coins = coins;
  }

  public void setFlowerList(List<String> flowerList) {
    this.flowerList = flowerList;
  }

  public void setFlowerUnitPrice(int flowerUnitPrice) {
    this.flowerUnitPrice = flowerUnitPrice;
  }

  public void setOwnFlowerCount(int ownFlowerCount) {
    this.ownFlowerCount = ownFlowerCount;
  }

  public void setSysFreeFlowerCount(int sysFreeFlowerCount) {
    this.sysFreeFlowerCount = sysFreeFlowerCount;
  }
}
