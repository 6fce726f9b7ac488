/*
 * Parcelable prize holding a goods id, small and big icons, a wheel cost, a video, exchange and
 * unlock flags, the texts textAr and effectiveText, and a type code. Every field is written and
 * read in one fixed order, so the Parcel constructor and writeToParcel must change together.
 */
package com.game.model.activity;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * A prize of the invite activity, bought with wheelCount wheels.
 */
public class InviteRewardGoods implements Parcelable {
    public long goodsId;
    public String icon;
    public String iconBig;
    /**
     * The cost is kept as a string, so any arithmetic on it needs parsing first.
     */
    public String wheelCount;
    public String video;
    public boolean canExchange;
    public String textAr;
    public String effectiveText;
    public boolean unlocked;
    public int type;

    public InviteRewardGoods() {
    }

    /**
     * Reads the ten fields in write order. The two booleans are bytes where non-zero means true;
     * one is read after video and the other after effectiveText.
     */
    protected InviteRewardGoods(Parcel in) {
        goodsId = in.readLong();
        icon = in.readString();
        iconBig = in.readString();
        wheelCount = in.readString();
        video = in.readString();
        canExchange = in.readByte() != 0;
        textAr = in.readString();
        effectiveText = in.readString();
        unlocked = in.readByte() != 0;
        type = in.readInt();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeLong(goodsId);
        dest.writeString(icon);
        dest.writeString(iconBig);
        dest.writeString(wheelCount);
        dest.writeString(video);
        dest.writeByte((byte) (canExchange ? 1 : 0));
        dest.writeString(textAr);
        dest.writeString(effectiveText);
        dest.writeByte((byte) (unlocked ? 1 : 0));
        dest.writeInt(type);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<InviteRewardGoods> CREATOR = new Creator<InviteRewardGoods>() {
        @Override
        public InviteRewardGoods createFromParcel(Parcel in) {
            return new InviteRewardGoods(in);
        }

        @Override
        public InviteRewardGoods[] newArray(int size) {
            return new InviteRewardGoods[size];
        }
    };
}
