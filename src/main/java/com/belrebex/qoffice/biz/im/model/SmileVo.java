/*
 * Holds a smiley's icon id, picture URL and name as a Parcelable. writeToParcel writes a long and
 * then two strings, and the Parcel constructor, which CREATOR calls, reads them back in that same
 * order.
 */
package com.belrebex.qoffice.biz.im.model;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * The payload of a smiley message: the smiley's id (a custom smiley's icon id) and its picture.
 */
public class SmileVo implements Parcelable {
    private long iconId;
    private String url;
    private String name;

    public SmileVo() {
    }

    /** Reads the fields in the order writeToParcel writes them. */
    public SmileVo(Parcel in) {
        iconId = in.readLong();
        url = in.readString();
        name = in.readString();
    }

    public long getIconId() {
        return iconId;
    }

    public void setIconId(long iconId) {
        this.iconId = iconId;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    @Override
    public int describeContents() {
        // Returns 0 because no file descriptors are written, so there are no content flags to
        // report.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // A change to this order, or a new field, needs the same change in SmileVo(Parcel).
        // Otherwise the reads fall out of step and url and name come back mixed up.
        dest.writeLong(iconId);
        dest.writeString(url);
        dest.writeString(name);
    }

    /**
     * Android finds this field by the name CREATOR and uses it to rebuild single objects and
     * arrays from a Parcel.
     */
    public static final Parcelable.Creator<SmileVo> CREATOR = new Parcelable.Creator<SmileVo>() {
        @Override
        public SmileVo createFromParcel(Parcel source) {
            return new SmileVo(source);
        }

        @Override
        public SmileVo[] newArray(int size) {
            // The array holds only nulls; its slots are filled by whoever asked for it.
            return new SmileVo[size];
        }
    };
}
