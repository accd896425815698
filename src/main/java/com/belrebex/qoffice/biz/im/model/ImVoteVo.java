/*
 * Holds a vote notice's id, sender name and time, and carries it between Android components as a
 * Parcelable. The time is shown from the numeric timestamp when one is set, otherwise from the
 * stored text. The Parcel writer and the Parcel constructor must list the four fields in the same
 * order.
 */
package com.belrebex.qoffice.biz.im.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.belrebex.component.util.time.TimeUtils;

public class ImVoteVo implements Parcelable {
    private String voteId;
    private String time;
    private String sendName;
    /**
     * Zero means no timestamp, and getTime then falls back to the time string.
     */
    private long timestamp = 0;

    public ImVoteVo() {
    }

    public String getSendName() {
        return sendName;
    }

    /**
     * For example, timestamp 0 returns whatever setTime stored, possibly null. Any other value is
     * formatted by TimeUtils, and the stored string is ignored.
     */
    public String getTime() {
        if (timestamp != 0) {
            return TimeUtils.formatTime(timestamp);
        }
        return time;
    }

    public long getTimestamp() {
        return timestamp;
    }

    public String getVoteId() {
        return voteId;
    }

    public void setSendName(String sendName) {
        this.sendName = sendName;
    }

    public void setTime(String time) {
        this.time = time;
    }

    public void setTimestamp(long timestamp) {
        this.timestamp = timestamp;
    }

    public void setVoteId(String voteId) {
        this.voteId = voteId;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel parcel, int flags) {
        // The order voteId, time, sendName, timestamp must match the Parcel constructor below.
        parcel.writeString(this.voteId);
        parcel.writeString(this.time);
        parcel.writeString(this.sendName);
        parcel.writeLong(this.timestamp);
    }

    public static final Parcelable.Creator<ImVoteVo> CREATOR = new Parcelable.Creator<ImVoteVo>() {
        @Override
        public ImVoteVo createFromParcel(Parcel parcel) {
            return new ImVoteVo(parcel);
        }

        @Override
        public ImVoteVo[] newArray(int i) {
            return new ImVoteVo[i];
        }
    };

    public ImVoteVo(Parcel parcel) {
        this.voteId = parcel.readString();
        this.time = parcel.readString();
        this.sendName = parcel.readString();
        this.timestamp = parcel.readLong();
    }
}
