/*
 * Carries a personal card's data between Android components as a Parcel. writeToParcel writes uid,
 * name, mobile, title and orgName as strings, and the Parcel constructor, reached through CREATOR,
 * reads them back in that order.
 */
package com.belrebex.qoffice.biz.im.model;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * The payload of a personal card message: the person's uid, name, mobile, title and
 * organisation.
 */
public class PersonalCardVo implements Parcelable {
    private String uid;
    private String name;
    /**
     * Mobile is kept as a string, so leading zeros or a plus sign stay exactly as they were set.
     */
    private String mobile;
    private String title;
    private String orgName;

    public PersonalCardVo() {
    }

    /** Reads the fields in the order writeToParcel writes them. */
    public PersonalCardVo(Parcel in) {
        uid = in.readString();
        name = in.readString();
        mobile = in.readString();
        title = in.readString();
        orgName = in.readString();
    }

    public String getUid() {
        return uid;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getMobile() {
        return mobile;
    }

    public void setMobile(String mobile) {
        this.mobile = mobile;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getOrgName() {
        return orgName;
    }

    public void setOrgName(String orgName) {
        this.orgName = orgName;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // All five fields are strings and carry no names in the parcel, so this order and the
        // constructor's must stay the same. If name and title were swapped on one side only, the
        // card would show the title as the person's name.
        dest.writeString(uid);
        dest.writeString(name);
        dest.writeString(mobile);
        dest.writeString(title);
        dest.writeString(orgName);
    }

    public static final Parcelable.Creator<PersonalCardVo> CREATOR = new Parcelable.Creator<PersonalCardVo>() {
        @Override
        public PersonalCardVo createFromParcel(Parcel source) {
            return new PersonalCardVo(source);
        }

        @Override
        public PersonalCardVo[] newArray(int size) {
            return new PersonalCardVo[size];
        }
    };
}
