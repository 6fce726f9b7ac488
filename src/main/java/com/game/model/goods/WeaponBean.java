/*
 * Holds a weapon's price, image path, linked shield id, hp, category and level. It lazily builds
 * three cached display strings: comma-grouped hp, comma-grouped price and a short price with a "k"
 * or "m" suffix. check treats the bean as usable only with a nonzero shieldId and a category other
 * than UNKNOWN.
 */
package com.game.model.goods;

import app.util.ObjectUtils;

import base.common.logger.AppLogger;

import java.io.Serializable;
import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.Locale;

public class WeaponBean implements Serializable {
    public long price;
    public String imgPath;
    public long shieldId;
    public long hp;
    public WeaponType category;
    public String level;
    /**
     * These display caches are filled on the first call to their getter. While they are non-blank
     * they keep that text, even if price or hp changes afterward.
     */
    private String priceMall;
    private String priceDetail;
    private String hpDetail;

    public boolean check(){
        return !ObjectUtils.isZeroLong(shieldId)
                && WeaponType.UNKNOWN!=category;
    }

    public String getShowHpDetail() {
        if (ObjectUtils.isBlank(hpDetail)) {
            try {
                // Formats hp with comma grouping, so 25000 becomes "25,000". On any failure it
                // logs and caches the plain digits.
                hpDetail = new DecimalFormat("###,##0", DecimalFormatSymbols.getInstance(Locale.ENGLISH)).format(hp);
            } catch (Throwable e) {
                AppLogger.e(e);
                hpDetail = String.valueOf(hp);
            }
        }

        return hpDetail;
    }

    public String getShowPriceDetail() {
        if (ObjectUtils.isBlank(priceDetail)) {
            try {
                // Formats price the same way as hp, for example 1500 becomes "1,500".
                priceDetail = new DecimalFormat("###,##0", DecimalFormatSymbols.getInstance(Locale.ENGLISH)).format(price);
            } catch (Throwable e) {
                AppLogger.e(e);
                priceDetail = String.valueOf(price);
            }
        }

        return priceDetail;
    }

    public String getShowPriceMall() {
        if (ObjectUtils.isBlank(priceMall)) {
            StringBuilder builder = new StringBuilder();

            // Values below 1000, including negatives, are printed as they are. 999 gives "999".
            if (price < 1000) {
                builder.append(price);
            } else if (price >= 1000 && price < 1000000) {
                // Whole thousands print as integers, so 5000 gives "5k". Otherwise the value is
                // divided by 1000 as a double, so 1500 gives "1.5k" and 999999 gives "999.999k".
                if (price % 1000 == 0) {
                    builder.append(price / 1000);
                    builder.append("k");
                } else {
                    builder.append(price / 1000D);
                    builder.append("k");
                }
            } else if (price >= 1000000) {
                // Whole millions print as integers, so 2000000 gives "2m". Otherwise the value is
                // divided as a double, so 1250000 gives "1.25m".
                if (price % 1000000 == 0) {
                    builder.append(price / 1000000);
                    builder.append("m");
                } else {
                    builder.append(price / 1000000D);
                    builder.append("m");
                }
            }

            priceMall = builder.toString();
        }

        return priceMall;
    }

    @Override
    public String toString() {
        // Prints priceMall and priceDetail as null until their getters have run, and leaves out
        // hpDetail.
        return "WeaponBean{" +
                "price=" + price +
                ", imgPath='" + imgPath + '\'' +
                ", shieldId=" + shieldId +
                ", hp=" + hp +
                ", category=" + category +
                ", level='" + level + '\'' +
                ", priceMall='" + priceMall + '\'' +
                ", priceDetail='" + priceDetail + '\'' +
                '}';
    }
}
