package com.belrebex.qoffice.biz.im.model;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;

/**
 * The payload of a schedule message: the schedule's title, its text lines (content; the second
 * line is the time range), its time (ms), its creator's name and the business it belongs to.
 */
public class ImScheduleVo implements Parcelable {
    private String title;
    private List<String> content;
    private long time;
    private String name;
    private String bizName;

    public ImScheduleVo() {
    }

    /** Reads the fields in the order writeToParcel writes them. */
    public ImScheduleVo(Parcel in) {
        title = in.readString();
        content = in.createStringArrayList();
        time = in.readLong();
        name = in.readString();
        bizName = in.readString();
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public List<String> getContent() {
        return content;
    }

    public void setContent(List<String> content) {
        this.content = content;
    }

    public long getTime() {
        return time;
    }

    public void setTime(long time) {
        this.time = time;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getBizName() {
        return bizName;
    }

    public void setBizName(String bizName) {
        this.bizName = bizName;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(title);
        dest.writeStringList(content);
        dest.writeLong(time);
        dest.writeString(name);
        dest.writeString(bizName);
    }

    public static final Parcelable.Creator<ImScheduleVo> CREATOR = new Parcelable.Creator<ImScheduleVo>() {
        @Override
        public ImScheduleVo createFromParcel(Parcel source) {
            return new ImScheduleVo(source);
        }

        @Override
        public ImScheduleVo[] newArray(int size) {
            return new ImScheduleVo[size];
        }
    };
}
