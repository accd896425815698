/*
 * A mini-app card's title, description, logo, app id, relative page URL, parameters and type,
 * filled from JSON or from a Parcel. All seven fields carry Gson's @Expose, which only takes
 * effect when the Gson instance in use excludes fields without it. writeToParcel and the Parcel
 * constructor list the fields in one fixed order.
 */
package com.belrebex.qoffice.biz.im.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.Expose;

public class MiniAppVo implements Parcelable {
    /**
    {
        "title": "审批",
            "description": "回复编号进行审批，xxxx",
            "logo": "xxx",
            "appId": 48,
            "relativeUrl":"xxx.html",
            "param":"aaaa=bbbb",
            "type":1
    }
     */
    @Expose
    private String title;
    @Expose
    private String description;
    @Expose
    private String logo;
    @Expose
    private int appId;
    @Expose
    private String relativeUrl;
    @Expose
    private String param;
    @Expose
    private int type;

    public MiniAppVo() {
    }

    public int getAppId() {
        return appId;
    }

    public String getDescription() {
        return description;
    }

    public String getLogo() {
        return logo;
    }

    public String getParam() {
        return param;
    }

    public String getRelativeUrl() {
        return relativeUrl;
    }

    public String getTitle() {
        return title;
    }

    /**
     * type is kept as a plain int, and nothing here limits its values.
     */
    public int getType() {
        return type;
    }

    public void setAppId(int appId) {
        this.appId = appId;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public void setLogo(String logo) {
        this.logo = logo;
    }

    public void setParam(String param) {
        this.param = param;
    }

    public void setRelativeUrl(String relativeUrl) {
        this.relativeUrl = relativeUrl;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setType(int type) {
        this.type = type;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The order title, description, logo, appId, relativeUrl, param, type must match the
        // constructor below. A reordered write silently swaps same-typed values, such as title and
        // description, with no error.
        dest.writeString(this.title);
        dest.writeString(this.description);
        dest.writeString(this.logo);
        dest.writeInt(this.appId);
        dest.writeString(this.relativeUrl);
        dest.writeString(this.param);
        dest.writeInt(this.type);
    }

    /**
     * Because the constructor is protected, code outside this package and its subclasses reads
     * through CREATOR. Each read consumes the next value in write order.
     */
    protected MiniAppVo(Parcel in) {
        this.title = in.readString();
        this.description = in.readString();
        this.logo = in.readString();
        this.appId = in.readInt();
        this.relativeUrl = in.readString();
        this.param = in.readString();
        this.type = in.readInt();
    }

    public static final Creator<MiniAppVo> CREATOR = new Creator<MiniAppVo>() {
        @Override
        public MiniAppVo createFromParcel(Parcel source) {
            return new MiniAppVo(source);
        }

        @Override
        public MiniAppVo[] newArray(int size) {
            return new MiniAppVo[size];
        }
    };
}
