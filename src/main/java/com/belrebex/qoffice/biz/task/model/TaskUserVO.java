/*
 * Task participant identified by uid, with a display name and remind and read flags. It can be
 * serialized, parcelled or cloned, and equality and hashing use the uid alone. The Parcel
 * constructor, readFromParcel and writeToParcel share one field order.
 */
package com.belrebex.qoffice.biz.task.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.belrebex.minisinglesdk.utils.ObjectUtils;

import java.io.Serializable;

public class TaskUserVO implements Serializable, Cloneable, Parcelable {
    public TaskUserVO(String uid, String name) {
        this.uid = uid;
        this.name = name;
    }

    public TaskUserVO() {
    }

    /**
     * Leaves the name null and the flags at their defaults.
     */
    public TaskUserVO(String uid) {
        this.uid = uid;
    }

    /**
     * Rebuilds users through the Parcel constructor; TaskExpectNodeVo goes through it when it
     * reads its creator.
     */
    public static final Creator<TaskUserVO> CREATOR = new Creator<TaskUserVO>() {
        @Override
        public TaskUserVO createFromParcel(Parcel in) {
            return new TaskUserVO(in);
        }

        @Override
        public TaskUserVO[] newArray(int size) {
            return new TaskUserVO[size];
        }
    };

    private String uid;
    private String name;
    /**
     * A new user starts with reminders on and marked unread.
     */
    private boolean isRemind = true;
    private boolean isRead = false;//是否已读

    public String getUid() {
        return uid;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public boolean isRemind() {
        return isRemind;
    }

    public void setRemind(boolean remind) {
        isRemind = remind;
    }

    public boolean isRead() {
        return isRead;
    }

    public void setRead(boolean read) {
        isRead = read;
    }

    @Override
    public boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (obj == null || TaskUserVO.class != obj.getClass()) {
            return false;
        }

        TaskUserVO item = (TaskUserVO) obj;
        // The name and flags are ignored, so two users with the same uid are equal even if their
        // names differ.
        return ObjectUtils.areEqual(uid, item.uid);
    }

    @Override
    public int hashCode() {
        // Hashes the same uid that equals compares.
        return ObjectUtils.hashAll(uid);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel parcel, int i) {
        // The order uid, name, isRemind, isRead must match both readers below, and each flag is
        // written as 1 or 0.
        parcel.writeString(uid);
        parcel.writeString(name);
        parcel.writeByte((byte) (isRemind ? 1 : 0));
        parcel.writeByte((byte) (isRead ? 1 : 0));
    }

    /**
     * Overwrites this instance's fields in place from a parcel.
     */
    public void readFromParcel(Parcel in) {
        uid = in.readString();
        name = in.readString();
        isRemind = in.readByte() != 0;
        isRead = in.readByte() != 0;
    }

    protected TaskUserVO(Parcel in) {
        uid = in.readString();
        name = in.readString();
        isRemind = in.readByte() != 0;
        isRead = in.readByte() != 0;
    }

    /**
     * Because the class declares Cloneable, Object.clone makes a field-by-field copy instead of
     * throwing; the fields are strings and booleans, so the copy can be changed without touching
     * the original.
     */
    public TaskUserVO clone() throws CloneNotSupportedException {
        return (TaskUserVO)super.clone();
    }
}
