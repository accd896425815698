/*
 * Carries a mail message's data between Android components as a Parcel. writeToParcel writes five
 * strings and then the time as a long, and the Parcel constructor, reached through CREATOR, reads
 * them back in that order. The parcel stores values without names, so their order is the only link
 * between the two sides.
 */
package com.belrebex.qoffice.biz.im.model;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * The payload of a mail message: the mail's id, subject, sender (name and address), a summary
 * and the time it was sent.
 */
public class MailVo implements Parcelable {
    private String mailId;
    private String subject;
    /**
     * The sender's name and address are two separate strings; either may be null, and Parcel
     * carries a null string through as null.
     */
    private String fromName;
    private String fromAddress;
    private String summary;
    private long time;

    public MailVo() {
    }

    /** Reads the fields in the order writeToParcel writes them. */
    public MailVo(Parcel in) {
        mailId = in.readString();
        subject = in.readString();
        fromName = in.readString();
        fromAddress = in.readString();
        summary = in.readString();
        time = in.readLong();
    }

    public String getMailId() {
        return mailId;
    }

    public void setMailId(String mailId) {
        this.mailId = mailId;
    }

    public String getSubject() {
        return subject;
    }

    public void setSubject(String subject) {
        this.subject = subject;
    }

    public String getFromName() {
        return fromName;
    }

    public void setFromName(String fromName) {
        this.fromName = fromName;
    }

    public String getFromAddress() {
        return fromAddress;
    }

    public void setFromAddress(String fromAddress) {
        this.fromAddress = fromAddress;
    }

    public String getSummary() {
        return summary;
    }

    public void setSummary(String summary) {
        this.summary = summary;
    }

    public long getTime() {
        return time;
    }

    public void setTime(long time) {
        this.time = time;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Keep this sequence the same as the Parcel constructor's. fromName and fromAddress are
        // both strings, so swapping them on one side would not fail; it would quietly exchange the
        // sender's name and address.
        dest.writeString(mailId);
        dest.writeString(subject);
        dest.writeString(fromName);
        dest.writeString(fromAddress);
        dest.writeString(summary);
        dest.writeLong(time);
    }

    public static final Parcelable.Creator<MailVo> CREATOR = new Parcelable.Creator<MailVo>() {
        @Override
        public MailVo createFromParcel(Parcel source) {
            return new MailVo(source);
        }

        @Override
        public MailVo[] newArray(int size) {
            return new MailVo[size];
        }
    };
}
