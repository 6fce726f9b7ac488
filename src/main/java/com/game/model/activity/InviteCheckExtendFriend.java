/*
 * Parcelable row of the invite check list. It carries either a section title or a nested
 * InviteCheckFriend, plus notLastInGroup, which starts as true on every new instance.
 */
package com.game.model.activity;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * A row of the invite check list: type 1 is a section title, other rows hold a friend.
 */
public class InviteCheckExtendFriend implements Parcelable {
    public int type;
    public String title;
    public InviteCheckFriend friend;
    public boolean notLastInGroup = true;

    public InviteCheckExtendFriend() {
    }

    /**
     * Reads the fields in exactly the order writeToParcel writes them: an int, a string, a nested
     * parcelable, then one byte for the boolean. Changing one side without the other corrupts
     * every field after the change.
     */
    protected InviteCheckExtendFriend(Parcel in) {
        type = in.readInt();
        title = in.readString();
        friend = in.readParcelable(InviteCheckFriend.class.getClassLoader());
        notLastInGroup = in.readByte() != 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(type);
        dest.writeString(title);
        dest.writeParcelable(friend, flags);
        dest.writeByte((byte) (notLastInGroup ? 1 : 0));
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<InviteCheckExtendFriend> CREATOR = new Creator<InviteCheckExtendFriend>() {
        @Override
        public InviteCheckExtendFriend createFromParcel(Parcel in) {
            return new InviteCheckExtendFriend(in);
        }

        @Override
        public InviteCheckExtendFriend[] newArray(int size) {
            return new InviteCheckExtendFriend[size];
        }
    };
}
