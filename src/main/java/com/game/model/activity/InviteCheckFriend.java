/*
 * Parcelable friend entry of the invite check list. Its uid, name, avatar and checked flag go
 * through a Parcel in that fixed order.
 */
package com.game.model.activity;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * A friend whose invite I may confirm; checked once confirmed.
 */
public class InviteCheckFriend implements Parcelable {
    public long uid;
    public String name;
    public String avatar;
    public boolean checked;

    public InviteCheckFriend() {
    }

    /**
     * The read order must match writeToParcel: a long, two strings, then a byte where any non-zero
     * value means checked.
     */
    protected InviteCheckFriend(Parcel in) {
        uid = in.readLong();
        name = in.readString();
        avatar = in.readString();
        checked = in.readByte() != 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeLong(uid);
        dest.writeString(name);
        dest.writeString(avatar);
        dest.writeByte((byte) (checked ? 1 : 0));
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<InviteCheckFriend> CREATOR = new Creator<InviteCheckFriend>() {
        @Override
        public InviteCheckFriend createFromParcel(Parcel in) {
            return new InviteCheckFriend(in);
        }

        @Override
        public InviteCheckFriend[] newArray(int size) {
            return new InviteCheckFriend[size];
        }
    };
}
