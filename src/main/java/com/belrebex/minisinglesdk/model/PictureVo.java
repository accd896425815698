/*
 * Describes one picture: its size in pixels, local path and original path, remote url, byte size,
 * and whether it is a GIF or an original. It is passed between Android components as a Parcelable.
 * The Parcel constructor and writeToParcel must keep the same field order: width, height, path,
 * url, size, isGif, isOrigin, then originPath.
 */
package com.belrebex.minisinglesdk.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.Expose;

public class PictureVo implements Parcelable {

    @Expose
    private int width;

    @Expose
    private int height;

    private String path;

    private String originPath;

    @Expose
    private String url;

    @Expose
    private long size;

    @Expose
    private boolean isGif;

    @Expose
    private boolean isOrigin;

    public PictureVo() {
    }

    public PictureVo(Parcel in) {
        width = in.readInt();
        height = in.readInt();
        path = in.readString();
        url = in.readString();
        size = in.readLong();
        // Booleans travel as ints. Only 1 reads back as true, matching the 1 or 0 that
        // writeToParcel writes.
        isGif = in.readInt() == 1;
        isOrigin = in.readInt() == 1;
        originPath = in.readString();
    }

    /**
     * The framework uses CREATOR to rebuild PictureVo instances and arrays from a Parcel.
     */
    public static final Creator<PictureVo> CREATOR = new Creator<PictureVo>() {
        @Override
        public PictureVo createFromParcel(Parcel in) {
            return new PictureVo(in);
        }

        @Override
        public PictureVo[] newArray(int size) {
            return new PictureVo[size];
        }
    };

    public String getPath() {
        return path;
    }

    public void setPath(String path) {
        this.path = path;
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

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public long getSize() {
        return size;
    }

    public void setSize(long size) {
        this.size = size;
    }

    public boolean isGif() {
        return isGif;
    }

    public void setIsGif(boolean isGif) {
        this.isGif = isGif;
    }

    public boolean isOrigin() {
        return isOrigin;
    }

    public void setIsOrigin(boolean isOrigin) {
        this.isOrigin = isOrigin;
    }

    public String getOriginPath() {
        return originPath;
    }

    public void setOriginPath(String originPath) {
        this.originPath = originPath;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(width);
        dest.writeInt(height);
        dest.writeString(path);
        dest.writeString(url);
        dest.writeLong(size);
        // Writes true as 1 and false as 0 so the constructor's equals-1 test restores the same
        // value.
        dest.writeInt(isGif ? 1 : 0);
        dest.writeInt(isOrigin ? 1 : 0);
        // originPath goes last, after the booleans, because the constructor reads it last.
        dest.writeString(originPath);
    }
}
