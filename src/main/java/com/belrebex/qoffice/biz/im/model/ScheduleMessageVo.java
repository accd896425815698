/*
 * Wraps a chat message whose payload is a schedule. Every way of filling it (from a stored group
 * or single message, a received wire message or a parcel) ends in handleExtra, which keeps the raw
 * JSON in the base class and parses scheduleVo from it. getExtraData works the other way: it
 * serializes scheduleVo when one is present, so any change to it is what gets stored or sent.
 */
package com.belrebex.qoffice.biz.im.model;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import com.belrebex.base.core.db.generator.GroupMessage;
import com.belrebex.base.core.db.generator.SingleMessage;
import com.belrebex.base.core.utils.DisplayUtils;
import com.belrebex.minisinglesdk.utils.JsonUtils;
import com.belrebex.protocol.msgstruct.ImMessage;

/**
 * A schedule message: the schedule in scheduleVo. As the other message types: the payload is the
 * message's extra JSON (stored, sent, and received as the wire message's extdata).
 */
public class ScheduleMessageVo extends MessageVo {

    public ImScheduleVo scheduleVo;

    public ScheduleMessageVo() {
    }

    /** The schedule comes back from the extra JSON that the base fields carry. */
    public ScheduleMessageVo(Parcel in) {
        super(in);
        // super.getExtraData returns the raw extra string the base constructor just read, and the
        // schedule is rebuilt from it rather than written to the parcel as a separate object.
        handleExtra(super.getExtraData(false));
    }

    public static final Parcelable.Creator<ScheduleMessageVo> CREATOR = new Parcelable.Creator<ScheduleMessageVo>() {
        @Override
        public ScheduleMessageVo createFromParcel(Parcel source) {
            return new ScheduleMessageVo(source);
        }

        @Override
        public ScheduleMessageVo[] newArray(int size) {
            return new ScheduleMessageVo[size];
        }
    };

    @Override
    public void setGroupFromDb(GroupMessage groupMessage) {
        super.setGroupFromDb(groupMessage);
        handleExtra(groupMessage.getExtra());
    }

    @Override
    public void setSingleFromDb(SingleMessage singleMessage) {
        super.setSingleFromDb(singleMessage);
        handleExtra(singleMessage.getExtra());
    }

    @Override
    public void setFromNet(ImMessage imMessage) {
        super.setFromNet(imMessage);
        if (imMessage != null && imMessage.getExtdata() != null) {
            handleExtra(new String(imMessage.getExtdata()));
        }
    }

    @Override
    public void handleExtra(String extra) {
        super.handleExtra(extra);
        // A null or empty extra leaves scheduleVo as it was, while the base class still records
        // the empty value.
        if (!TextUtils.isEmpty(extra)) {
            scheduleVo = DisplayUtils.fromJson(extra, ImScheduleVo.class);
        }
    }

    @Override
    public String getExtraData(boolean isDb) {
        // isDb is not used here, so the same JSON is returned for storing and for sending.
        if (scheduleVo != null) {
            return JsonUtils.toJson(scheduleVo);
        }
        return super.getExtraData(isDb);
    }
}
