/*
 * Parcelable bean for one activity task, holding progress counts, text, an icon, a status flag and
 * two string lists. The two parse methods fill the lists from JSON arrays. writeToParcel and the
 * Parcel constructor copy every field in one fixed order, so the bean can pass between Android
 * components.
 */
package com.game.model.activity;

import core.lib.json.JsonObjectWrapper;
import android.os.Parcel;
import android.os.Parcelable;

import app.util.ObjectUtils;

import base.common.logger.AppLogger;

import java.util.ArrayList;
import java.util.List;

public class ActivityTaskBean implements Parcelable {

    public List<String> iconList;// talk taskList icon数组
    public int taskCount; //任务完成
    public String icon;
    public List<String> nameList;// talk taskList title数组
    public int totalTaskCount;
    public String title;
    public int taskId;
    public String content;
    public boolean status;  // talk taskList 任务状态
    public ActivityTaskBean(){

    }

    /**
     * Replaces iconList only when json is a non-null array; otherwise the previous list is kept.
     * If reading an element throws, the error is logged and the list keeps the elements read so
     * far.
     */
    public void parseIconList(JsonObjectWrapper json) {
        try {
            if (ObjectUtils.isNotNull(json) && json.isArray()) {
                iconList = new ArrayList<>();
                int size = json.size();
                for (int i = 0; i < size; i++) {
                    String value = json.getStringAt(i);
                    iconList.add(value);
                }
            }
        } catch (Throwable e) {
            AppLogger.e(e);
        }
    }
    /**
     * Same rules as parseIconList, applied to nameList.
     */
    public void parseNameList(JsonObjectWrapper json) {
        try {
            if (ObjectUtils.isNotNull(json) && json.isArray()) {
                nameList = new ArrayList<>();
                int size = json.size();
                for (int i = 0; i < size; i++) {
                    String value = json.getStringAt(i);
                    nameList.add(value);
                }
            }
        } catch (Throwable e) {
            AppLogger.e(e);
        }
    }



    @Override
    public String toString() {
        return "ActivityTaskBean{" +
                "iconList=" + iconList +
                ", taskCount=" + taskCount +
                ", icon='" + icon + '\'' +
                ", nameList=" + nameList +
                ", totalTaskCount=" + totalTaskCount +
                ", title='" + title + '\'' +
                ", taskId=" + taskId +
                ", content='" + content + '\'' +
                ", status=" + status +
                '}';
    }

    /**
     * Zero means the parcel holds no file descriptors.
     */
    @Override
    public int describeContents() {
        return 0;
    }


    /**
     * Writes fields in the exact order the Parcel constructor reads them; adding, removing or
     * reordering a field here must be matched there, or later fields are read as the wrong type.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeStringList(this.iconList);
        dest.writeInt(this.taskCount);
        dest.writeString(this.icon);
        dest.writeStringList(this.nameList);
        dest.writeInt(this.totalTaskCount);
        dest.writeString(this.title);
        dest.writeInt(this.taskId);
        dest.writeString(this.content);
        // The boolean goes out as a single byte, 1 or 0, and is read back as true for any nonzero
        // byte.
        dest.writeByte(this.status ? (byte) 1 : (byte) 0);
    }


    /**
     * Reads fields in writeToParcel's order; a null list written by writeStringList comes back as
     * null from createStringArrayList.
     */
    protected ActivityTaskBean(Parcel in) {
        this.iconList = in.createStringArrayList();
        this.taskCount = in.readInt();
        this.icon = in.readString();
        this.nameList = in.createStringArrayList();
        this.totalTaskCount = in.readInt();
        this.title = in.readString();
        this.taskId = in.readInt();
        this.content = in.readString();
        this.status = in.readByte() != 0;
    }

    /**
     * Required by Parcelable so the framework can rebuild beans, and arrays of them, from a
     * Parcel.
     */
    public static final Creator<ActivityTaskBean> CREATOR = new Creator<ActivityTaskBean>() {
        @Override
        public ActivityTaskBean createFromParcel(Parcel source) {
            return new ActivityTaskBean(source);
        }

        @Override
        public ActivityTaskBean[] newArray(int size) {
            return new ActivityTaskBean[size];
        }
    };
}
