/*
 * A log chat message that parses its JSON extra into a LogVo when it is loaded from either message
 * table or from the network. getExtraData serializes the LogVo back as the extra data. Parcelling
 * appends an int presence flag and then the LogVo after the base fields.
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

public class LogMessageVo extends MessageVo {

    public LogVo logVo;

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
        // A null message or null extdata leaves logVo as it was. Otherwise the bytes are decoded
        // with the platform default charset.
        if (null != imMessage && null != imMessage.getExtdata()) {
            handleExtra(new String(imMessage.getExtdata()));
        }

    }

    @Override
    public void handleExtra(String extra) {
        super.handleExtra(extra);
        // Null or empty extra leaves any earlier logVo unchanged.
        if (!TextUtils.isEmpty(extra)) {
            logVo = DisplayUtils.fromJson(extra, LogVo.class);
        }
    }

    @Override
    public String getExtraData(boolean isDb) {
        // Unlike the image and mini-app messages, the same JsonUtils output is used whether or not
        // isDb is set. The base class answers only when logVo is null.
        if (logVo != null) {
            return JsonUtils.toJson(logVo);
        } else {
            return super.getExtraData(isDb);
        }
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);
        // A presence flag is written first, then the log only when present, which matches the
        // read.
        dest.writeInt(logVo != null ? 1 : 0);
        if (logVo != null) {
            logVo.writeToParcel(dest, flags);
        }
    }

    public LogMessageVo() {
    }

    /**
     * After the base fields, a presence flag tells whether a LogVo follows.
     */
    public LogMessageVo(Parcel in) {
        super(in);
        // the log is only written when it was present, as told by the flag
        if (in.readInt() != 0) {
            logVo = new LogVo(in);
        }
    }

    public static final Parcelable.Creator<LogMessageVo> CREATOR = new Parcelable.Creator<LogMessageVo>() {
        @Override
        public LogMessageVo createFromParcel(Parcel source) {
            return new LogMessageVo(source);
        }

        @Override
        public LogMessageVo[] newArray(int size) {
            return new LogMessageVo[size];
        }
    };
}
