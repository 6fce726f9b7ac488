/*
 * Parcelable invited-friend entry. Its five fields travel through a Parcel in one fixed order:
 * uid, name, avatar, canReceive, inviteMore.
 */
package com.game.model.activity;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * A friend I invited. canReceive is set while wheels for this friend wait to be received;
 * inviteMore marks the trailing "invite more" tile.
 */
public class InviteFriend implements Parcelable {
    public long uid;
    public String name;
    public String avatar;
    public boolean canReceive;
    public boolean inviteMore;

    public InviteFriend() {
    }

    /**
     * Mirrors writeToParcel read for read. Both booleans are single bytes with canReceive first,
     * so swapping their order on only one side would silently swap the flags instead of failing.
     */
    protected InviteFriend(Parcel in) {
        uid = in.readLong();
        name = in.readString();
        avatar = in.readString();
        canReceive = in.readByte() != 0;
        inviteMore = in.readByte() != 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeLong(uid);
        dest.writeString(name);
        dest.writeString(avatar);
        // Each boolean becomes one byte, 1 for true and 0 for false.
        dest.writeByte((byte) (canReceive ? 1 : 0));
        dest.writeByte((byte) (inviteMore ? 1 : 0));
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<InviteFriend> CREATOR = new Creator<InviteFriend>() {
        @Override
        public InviteFriend createFromParcel(Parcel in) {
            return new InviteFriend(in);
        }

        @Override
        public InviteFriend[] newArray(int size) {
            return new InviteFriend[size];
        }
    };
}
