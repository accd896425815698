/*
 * Carries the three strings that locate a stored message between screens as a Parcelable. The
 * constructor that takes a Parcel must read in the same order that writeToParcel writes: account
 * uuid, then folder, then uid. CREATOR is what the platform calls to rebuild the object from an
 * intent extra.
 */
package com.belrebex.mail.activity;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Points at one stored message: the account uuid, the folder and the message uid. Reply and forward
 * screens receive it as a Parcelable extra.
 */
public class MessageReference implements Parcelable {
    private final String accountUuid;
    private final String folderName;
    private final String uid;

    public MessageReference(String accountUuid, String folderName, String uid) {
        this.accountUuid = accountUuid;
        this.folderName = folderName;
        this.uid = uid;
    }

    /**
     * Reads the fields back in exactly the order writeToParcel wrote them. All three are strings,
     * so reordering either side would swap the values silently, with no error.
     */
    protected MessageReference(Parcel in) {
        accountUuid = in.readString();
        folderName = in.readString();
        uid = in.readString();
    }

    public String getAccountUuid() {
        return accountUuid;
    }

    public String getFolderName() {
        return folderName;
    }

    public String getUid() {
        return uid;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(accountUuid);
        dest.writeString(folderName);
        dest.writeString(uid);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<MessageReference> CREATOR = new Creator<MessageReference>() {
        @Override
        public MessageReference createFromParcel(Parcel in) {
            return new MessageReference(in);
        }

        @Override
        public MessageReference[] newArray(int size) {
            return new MessageReference[size];
        }
    };
}
