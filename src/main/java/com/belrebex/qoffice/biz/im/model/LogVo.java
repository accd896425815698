/*
 * Carries a work-log message's data between Android components as a Parcel. writeToParcel writes
 * three strings and then the time as a long, and the Parcel constructor, reached through CREATOR,
 * reads them back by position in the same order.
 */
package com.belrebex.qoffice.biz.im.model;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * The payload of a work-log message: the log's id, title, summary and the time it was written.
 */
public class LogVo implements Parcelable {
    private String logId;
    private String title;
    private String content;
    /**
     * Time is written with writeLong and read with readLong, and both sides must keep to the long
     * calls or the parcel is misread; it stays 0 when never set.
     */
    private long time;

    public LogVo() {
    }

    /** Reads the fields in the order writeToParcel writes them. */
    public LogVo(Parcel in) {
        logId = in.readString();
        title = in.readString();
        content = in.readString();
        time = in.readLong();
    }

    public String getLogId() {
        return logId;
    }

    public void setLogId(String logId) {
        this.logId = logId;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public long getTime() {
        return time;
    }

    public void setTime(long time) {
        this.time = time;
    }

    /**
     * Returns 0 because none of the fields is a file descriptor that the parcel would need to
     * flag.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(logId);
        dest.writeString(title);
        dest.writeString(content);
        dest.writeLong(time);
    }

    public static final Parcelable.Creator<LogVo> CREATOR = new Parcelable.Creator<LogVo>() {
        @Override
        public LogVo createFromParcel(Parcel source) {
            return new LogVo(source);
        }

        @Override
        public LogVo[] newArray(int size) {
            return new LogVo[size];
        }
    };
}
