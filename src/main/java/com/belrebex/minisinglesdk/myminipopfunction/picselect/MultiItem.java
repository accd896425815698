/*
 * One picture entry passed between the picker screens, holding an id, path, size and date taken
 * plus a public select state and checked flag. It can be written to and read from a Parcel. It
 * sorts entries with id 0 last, then entries without a date, then the rest newest first. Two
 * entries are equal when their paths match.
 */
package com.belrebex.minisinglesdk.myminipopfunction.picselect;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * 照片item
 *
 */

public class MultiItem implements Parcelable, Comparable<MultiItem> {

    private long id;
    private String path;
    private long sourceId;
    private long fileSize;
    private long dateTaken;

    /**
     * Set to 0 for not selected and 1 for selected by the picker screens, which test it against
     * those values.
     */
    public int selectState;

    public boolean checked;

    public MultiItem() {
    }

    /**
     * Entries with id 0 sort after all others, then entries whose dateTaken is 0, then the rest by
     * dateTaken descending. Dates 100, 0 and 200 sort as 200, 100, 0, and an entry with id 0 comes
     * after all three.
     */
    @Override
    public int compareTo(MultiItem simpleImageItem) {
        if (this.id == 0) {
            return simpleImageItem.id == 0 ? 0 : 1;
        }
        if (simpleImageItem.id == 0) {
            return -1;
        }
        if (this.dateTaken == 0) {
            return simpleImageItem.dateTaken == 0 ? 0 : 1;
        }
        if (simpleImageItem.dateTaken == 0) {
            return -1;
        }
        if (this.dateTaken > simpleImageItem.dateTaken) {
            return -1;
        } else if (this.dateTaken < simpleImageItem.dateTaken) {
            return 1;
        } else {
            return 0;
        }
    }

    public long getId() {
        return id;
    }

    public String getPath() {
        return path;
    }

    public int getSelectState() {
        return selectState;
    }

    /**
     * Compares by path alone, so the receiver's path must not be null.
     */
    @Override
    public boolean equals(Object obj) {
        if (obj instanceof MultiItem) {
            MultiItem that = (MultiItem) obj;
            return this.path.equals(that.getPath());
        }
        return super.equals(obj);
    }

    public void setSourceId(long sourceId) {
        this.sourceId = sourceId;
    }

    public void setPath(String path) {
        this.path = path;
    }

    public void setSelectState(int selectState) {
        this.selectState = selectState;
    }

    /**
     * The field order here must match the Parcel constructor exactly; checked is written as an
     * int, 1 for true.
     */
    @Override
    public void writeToParcel(Parcel parcel, int i) {
        parcel.writeLong(id);
        parcel.writeString(path);
        parcel.writeLong(sourceId);
        parcel.writeLong(fileSize);
        parcel.writeLong(dateTaken);
        parcel.writeInt(selectState);
        parcel.writeInt(checked?1:0);
    }

    public static final Creator<MultiItem> CREATOR = new Creator<MultiItem>() {
        @Override
        public MultiItem createFromParcel(Parcel in) {
            return new MultiItem(in);
        }

        @Override
        public MultiItem[] newArray(int size) {
            return new MultiItem[size];
        }
    };

    public MultiItem(long id, String path) {
        this.id = id;
        this.path = path;
    }

    public MultiItem(long id, String path, long dateTake, long fileSize) {
        this.id = id;
        this.path = path;
        this.dateTaken = dateTake;
        this.fileSize = fileSize;
    }

    /**
     * Reads the fields in the same order writeToParcel wrote them; an int of 1 restores checked as
     * true.
     */
    protected MultiItem(Parcel in) {
        id = in.readLong();
        path = in.readString();
        sourceId = in.readLong();
        fileSize = in.readLong();
        dateTaken = in.readLong();
        selectState = in.readInt();
        checked = in.readInt()==1;
    }

    @Override
    public int describeContents() {
        return 0;
    }


}
