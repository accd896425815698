/*
 * Carries a picture-and-text message's data between Android components as a Parcel. writeToParcel
 * writes title, content, image and url, and the Parcel constructor, reached through CREATOR, reads
 * them back in the same order. All four are strings, so a change in order would not throw; it
 * would put values into the wrong fields.
 */
package com.belrebex.qoffice.biz.im.model;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * The payload of a multi picture-and-text message: its title, summary, cover picture and the
 * address it opens.
 */
public class MultiImageTxtVo implements Parcelable {
    private String title;
    private String content;
    private String image;
    private String url;

    public MultiImageTxtVo() {
    }

    /** Reads the fields in the order writeToParcel writes them. */
    public MultiImageTxtVo(Parcel in) {
        title = in.readString();
        content = in.readString();
        image = in.readString();
        url = in.readString();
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

    public String getImage() {
        return image;
    }

    public void setImage(String image) {
        this.image = image;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(title);
        dest.writeString(content);
        dest.writeString(image);
        dest.writeString(url);
    }

    /**
     * Android finds this by the exact name CREATOR when it unparcels a MultiImageTxtVo.
     * createFromParcel passes the work to the Parcel constructor, and newArray returns an array of
     * nulls of the requested size.
     */
    public static final Parcelable.Creator<MultiImageTxtVo> CREATOR = new Parcelable.Creator<MultiImageTxtVo>() {
        @Override
        public MultiImageTxtVo createFromParcel(Parcel source) {
            return new MultiImageTxtVo(source);
        }

        @Override
        public MultiImageTxtVo[] newArray(int size) {
            return new MultiImageTxtVo[size];
        }
    };
}
