/*
 * Holds a voice message's data and carries it between Android components as a Parcel.
 * writeToParcel writes the four fields, and the Parcel constructor, reached through CREATOR, reads
 * them back by position. The parcel stores no field names, so both methods must list the fields in
 * the same order and with matching types.
 */
package com.belrebex.qoffice.biz.im.model;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * The payload of a voice message: the recording's address once uploaded, the local file,
 * its length in seconds and its text when converted.
 */
public class AudioVo implements Parcelable {
    private String url;
    private String path;
    private int duration;
    private String text;

    public AudioVo() {
    }

    /** Reads the fields in the order writeToParcel writes them. */
    public AudioVo(Parcel in) {
        url = in.readString();
        path = in.readString();
        // Duration is an int written with writeInt, so it must be read with readInt; any other
        // read would shift the text field that follows it.
        duration = in.readInt();
        text = in.readString();
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getPath() {
        return path;
    }

    public void setPath(String path) {
        this.path = path;
    }

    public int getDuration() {
        return duration;
    }

    public void setDuration(int duration) {
        this.duration = duration;
    }

    public String getText() {
        return text;
    }

    public void setText(String text) {
        this.text = text;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(url);
        dest.writeString(path);
        dest.writeInt(duration);
        dest.writeString(text);
    }

    /**
     * Android finds this field by its exact name CREATOR when it rebuilds an AudioVo from a
     * parcel; createFromParcel calls the Parcel constructor, and newArray gives a typed array for
     * the caller to fill.
     */
    public static final Parcelable.Creator<AudioVo> CREATOR = new Parcelable.Creator<AudioVo>() {
        @Override
        public AudioVo createFromParcel(Parcel source) {
            return new AudioVo(source);
        }

        @Override
        public AudioVo[] newArray(int size) {
            return new AudioVo[size];
        }
    };
}
