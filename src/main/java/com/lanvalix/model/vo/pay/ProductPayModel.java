package com.lanvalix.model.vo.pay;

import java.io.Serializable;

/**
 * A coin product of the store: its Google Play id, the coins it gives and the price shown.
 */
public class ProductPayModel implements Serializable {
    public String productId;
    public long coin;
    public String showPrice;
    public String currency;
    private boolean select;

    public boolean isSelect() {
        return select;
    }

    public void setSelect(boolean select) {
        this.select = select;
    }

    @Override
    public String toString() {
        return "ProductPayModel{productId='" + productId + "', coin=" + coin + ", showPrice='" + showPrice
                + "', currency='" + currency + "'}";
    }
}
