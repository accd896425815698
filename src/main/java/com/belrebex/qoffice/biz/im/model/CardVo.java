/*
 * Carries a card message's four strings between Android components as a Parcel. writeToParcel
 * writes title, content, image and url, and the Parcel constructor, called through CREATOR, reads
 * them back in the same sequence. A null string comes through the round trip as null, since Parcel
 * writes and reads null strings.
 */
package com.belrebex.qoffice.biz.im.model;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * The payload of a card (link) message: title, summary, picture and the address it opens.
 */
public class CardVo implements Parcelable {
    private String title;
    private String content;
    private String image;
    private String url;

    public CardVo() {
    }

    /** Reads the fields in the order writeToParcel writes them. */
    public CardVo(Parcel in) {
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
        // To add a field, write it here and read it at the same position in the Parcel
        // constructor. If only one side is reordered, values swap: title would receive content,
        // for example.
        dest.writeString(title);
        dest.writeString(content);
        dest.writeString(image);
        dest.writeString(url);
    }

    public static final Parcelable.Creator<CardVo> CREATOR = new Parcelable.Creator<CardVo>() {
        @Override
        public CardVo createFromParcel(Parcel source) {
            return new CardVo(source);
        }

        @Override
        public CardVo[] newArray(int size) {
            return new CardVo[size];
        }
    };
}
