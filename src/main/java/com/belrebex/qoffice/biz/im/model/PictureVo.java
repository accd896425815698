package com.belrebex.qoffice.biz.im.model;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * The picture of a picture message: its address once uploaded (the message content), the
 * local file it was sent from, its size in pixels and bytes, and whether the original was sent.
 */
public class PictureVo implements Parcelable {
    private String url;
    private String absolutePath;
    private int width;
    private int height;
    private long size;
    private boolean original;

    public PictureVo() {
    }

    /** Reads the fields in the order writeToParcel writes them. */
    public PictureVo(Parcel in) {
        url = in.readString();
        absolutePath = in.readString();
        width = in.readInt();
        height = in.readInt();
        size = in.readLong();
        original = in.readByte() != 0;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getAbsolutePath() {
        return absolutePath;
    }

    public void setAbsolutePath(String absolutePath) {
        this.absolutePath = absolutePath;
    }

    public int getWidth() {
        return width;
    }

    public void setWidth(int width) {
        this.width = width;
    }

    public int getHeight() {
        return height;
    }

    public void setHeight(int height) {
        this.height = height;
    }

    public long getSize() {
        return size;
    }

    public void setSize(long size) {
        this.size = size;
    }

    public boolean isOriginal() {
        return original;
    }

    public void setOriginal(boolean original) {
        this.original = original;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(url);
        dest.writeString(absolutePath);
        dest.writeInt(width);
        dest.writeInt(height);
        dest.writeLong(size);
        dest.writeByte((byte) (original ? 1 : 0));
    }

    public static final Parcelable.Creator<PictureVo> CREATOR = new Parcelable.Creator<PictureVo>() {
        @Override
        public PictureVo createFromParcel(Parcel source) {
            return new PictureVo(source);
        }

        @Override
        public PictureVo[] newArray(int size) {
            return new PictureVo[size];
        }
    };
}
