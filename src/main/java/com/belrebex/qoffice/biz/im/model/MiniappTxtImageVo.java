/*
 * A text-and-image card with a title, an image, a target page given by relative URL, parameters
 * and app id. It also holds an ordered list of key/value rows, each with its own key and value
 * colors. The outer class and the nested TxtItem are both Parcelable. The outer writer stores the
 * rows with writeTypedList, and the reader rebuilds them through TxtItem.CREATOR, so both classes
 * must keep their write and read orders in step.
 */
package com.belrebex.qoffice.biz.im.model;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;

public class MiniappTxtImageVo implements Parcelable {
    private String title;
    /**
     * The typed-list write and read keep a null list null, keep an empty list empty, and preserve
     * row order.
     */
    private List<TxtItem> itemList;
    private String image;
    private String relativeUrl;
    private String param;
    private int appId;

    public MiniappTxtImageVo() {
    }

    public int getAppId() {
        return appId;
    }

    public String getImage() {
        return image;
    }

    public List<TxtItem> getItemList() {
        return itemList;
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

    public void setAppId(int appId) {
        this.appId = appId;
    }

    public void setImage(String image) {
        this.image = image;
    }

    public void setItemList(List<TxtItem> itemList) {
        this.itemList = itemList;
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

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.title);
        // The list goes between title and image, unlike the declaration order, and the constructor
        // reads it at the same place.
        dest.writeTypedList(this.itemList);
        dest.writeString(this.image);
        // appId is written before relativeUrl and param, matching the reader rather than the field
        // order.
        dest.writeInt(this.appId);
        dest.writeString(this.relativeUrl);
        dest.writeString(this.param);
    }

    protected MiniappTxtImageVo(Parcel in) {
        this.title = in.readString();
        // Each row is built by TxtItem's Parcel constructor through CREATOR, and the rows come
        // back in an ArrayList.
        this.itemList = in.createTypedArrayList(TxtItem.CREATOR);
        this.image = in.readString();
        this.appId = in.readInt();
        this.relativeUrl = in.readString();
        this.param = in.readString();
    }

    public static final Parcelable.Creator<MiniappTxtImageVo> CREATOR = new Parcelable.Creator<MiniappTxtImageVo>() {
        @Override
        public MiniappTxtImageVo createFromParcel(Parcel source) {
            return new MiniappTxtImageVo(source);
        }

        @Override
        public MiniappTxtImageVo[] newArray(int size) {
            return new MiniappTxtImageVo[size];
        }
    };

    /**
     * One row of the card: a text key and a text value, each with its own color string.
     */
    public static class TxtItem implements Parcelable {
        /**
         * key : 金额
         * keyColor : #ff141414
         * value : 1000元
         * valueColor : #ff141414
         */

        private String key;
        private String keyColor;
        private String value;
        private String valueColor;

        public TxtItem() {
        }

        public String getKey() {
            return key;
        }

        public String getKeyColor() {
            return keyColor;
        }

        public String getValue() {
            return value;
        }

        public String getValueColor() {
            return valueColor;
        }

        public void setKey(String key) {
            this.key = key;
        }

        public void setKeyColor(String keyColor) {
            this.keyColor = keyColor;
        }

        public void setValue(String value) {
            this.value = value;
        }

        public void setValueColor(String valueColor) {
            this.valueColor = valueColor;
        }

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            // The fields are written as key, value, keyColor, valueColor, not in declaration
            // order, and the constructor reads the same sequence. Since all four are strings, a
            // mismatch would swap values with no error.
            dest.writeString(this.key);
            dest.writeString(this.value);
            dest.writeString(this.keyColor);
            dest.writeString(this.valueColor);

        }

        /**
         * Rows are reached through CREATOR, which the outer class's createTypedArrayList calls
         * once per row.
         */
        protected TxtItem(Parcel in) {
            this.key = in.readString();
            this.value = in.readString();
            this.keyColor = in.readString();
            this.valueColor = in.readString();
        }

        public static final Creator<TxtItem> CREATOR = new Creator<TxtItem>() {
            @Override
            public TxtItem createFromParcel(Parcel source) {
                return new TxtItem(source);
            }

            @Override
            public TxtItem[] newArray(int size) {
                return new TxtItem[size];
            }
        };
    }
}
