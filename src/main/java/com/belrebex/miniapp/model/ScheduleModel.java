package com.belrebex.miniapp.model;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * An item created from a mini-app page (calendar entry, matter, remind or meeting), handed back
 * by the create screens in the "schedule" result extra and sent to the page as JSON: its id, kind,
 * title and begin and end time (ms).
 */
public class ScheduleModel implements Parcelable {
    private String id;
    private int type;
    private String title;
    private long startTime;
    private long endTime;

    public ScheduleModel() {
    }

    public ScheduleModel(String id, int type, String title, long startTime, long endTime) {
        this.id = id;
        this.type = type;
        this.title = title;
        this.startTime = startTime;
        this.endTime = endTime;
    }

    protected ScheduleModel(Parcel in) {
        id = in.readString();
        type = in.readInt();
        title = in.readString();
        startTime = in.readLong();
        endTime = in.readLong();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Same order as the Parcel constructor.
        dest.writeString(id);
        dest.writeInt(type);
        dest.writeString(title);
        dest.writeLong(startTime);
        dest.writeLong(endTime);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<ScheduleModel> CREATOR = new Creator<ScheduleModel>() {
        @Override
        public ScheduleModel createFromParcel(Parcel in) {
            return new ScheduleModel(in);
        }

        @Override
        public ScheduleModel[] newArray(int size) {
            return new ScheduleModel[size];
        }
    };
}
