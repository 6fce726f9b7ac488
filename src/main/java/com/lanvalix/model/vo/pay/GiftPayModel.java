/*
 * Describes one purchasable item for the pay screens, such as its title, price, store product id
 * and purchase type. getPrice prefers a price cached per store product id in PayGooglePricePref
 * and falls back to the price field. The model moves between components as a Parcelable.
 * writeToParcel and the Parcel constructor must handle the fields in the same order.
 */
package com.lanvalix.model.vo.pay;

import android.os.Parcel;
import android.os.Parcelable;

import app.util.ObjectUtils;

import com.lanvalix.model.pref.basic.PayGooglePricePref;

public class GiftPayModel implements Parcelable {

    public String title;//标题
    public String desc;//描述
    public String price;//价格
    public String googleId;//google的商品id
    public String goodsId;//商品id
    public PurchaseType purchaseType;//交易类型
    public boolean isHot;//是否热门
    public boolean firstTimePurchaseOnly;//是否首次充值特权
    public boolean isVisible;

    public GiftPayModel() {
    }

    /**
     * Uses the cached store price when one exists for googleId and is not blank; otherwise it
     * returns the price field.
     */
    public String getPrice() {
        String googlePrice = PayGooglePricePref.getGooglePrice(googleId);
        if(!ObjectUtils.isBlank(googlePrice)) {
            return googlePrice;
        }
        return price;
    }

    @Override
    public String toString() {
        return "GiftPayModel{" +
                "title:" + title +
                ",desc:" + desc +
                ",price:" + price +
                ",goodsId:" + goodsId +
                ",googleId:" + googleId +
                ",purchaseType:" + purchaseType +
                ",isHot:" + isHot +
                ",isVisible:" + isVisible +
                "}";
    }
    /**
     * Reads must follow writeToParcel's order exactly: five strings, the purchase type as an int,
     * then the bytes for isHot, isVisible and firstTimePurchaseOnly.
     */
    protected GiftPayModel(Parcel in) {
        title = in.readString();
        desc = in.readString();
        price = in.readString();
        googleId = in.readString();
        goodsId = in.readString();
        purchaseType = PurchaseType.valueOf(in.readInt());
        isHot = in.readByte() != 0;
        isVisible = in.readByte() != 0;
        firstTimePurchaseOnly = in.readByte() != 0;
    }

    public static final Creator<GiftPayModel> CREATOR = new Creator<GiftPayModel>() {
        @Override
        public GiftPayModel createFromParcel(Parcel in) {
            return new GiftPayModel(in);
        }

        @Override
        public GiftPayModel[] newArray(int size) {
            return new GiftPayModel[size];
        }
    };

    @Override
    public int describeContents() {
        // Returns 0 because no field holds a file descriptor.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(title);
        dest.writeString(desc);
        dest.writeString(price);
        dest.writeString(googleId);
        dest.writeString(goodsId);
        // The enum is written as its int value and restored with PurchaseType.valueOf(int).
        dest.writeInt(purchaseType.value());
        dest.writeByte((byte) (isHot ? 1 : 0));
        dest.writeByte((byte) (isVisible ? 1 : 0));
        dest.writeByte((byte) (firstTimePurchaseOnly ? 1 : 0));
    }
}
