/*
 * Carries the quoted message of a reply between Android components as a Parcel. writeToParcel
 * writes the message id as a long and then three strings, and the Parcel constructor, reached
 * through CREATOR, reads them back in the same order.
 */
package com.belrebex.qoffice.biz.im.model;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * What a text message replies to: the quoted message's id, sender (uid, name) and text.
 */
public class ReplyVo implements Parcelable {
    /**
     * The message id is a long, written with writeLong and read first with readLong; it stays 0
     * when never set.
     */
    private long messageId;
    private String sendId;
    private String name;
    private String content;

    public ReplyVo() {
    }

    /** Reads the fields in the order writeToParcel writes them. */
    public ReplyVo(Parcel in) {
        messageId = in.readLong();
        sendId = in.readString();
        name = in.readString();
        content = in.readString();
    }

    public long getMessageId() {
        return messageId;
    }

    public void setMessageId(long messageId) {
        this.messageId = messageId;
    }

    public String getSendId() {
        return sendId;
    }

    public void setSendId(String sendId) {
        this.sendId = sendId;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The long must come first here, as it does in the constructor; reading it after a string
        // would misread the bytes of every field that follows.
        dest.writeLong(messageId);
        dest.writeString(sendId);
        dest.writeString(name);
        dest.writeString(content);
    }

    public static final Parcelable.Creator<ReplyVo> CREATOR = new Parcelable.Creator<ReplyVo>() {
        @Override
        public ReplyVo createFromParcel(Parcel source) {
            return new ReplyVo(source);
        }

        @Override
        public ReplyVo[] newArray(int size) {
            return new ReplyVo[size];
        }
    };
}
