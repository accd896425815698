/*
 * A multi-item image-and-text message whose JSON extra, from the group table, the single-chat
 * table or the network, becomes a MultiImageTxtVo. getExtraData turns that object back into JSON.
 * Each loader runs the base loader first and then handleExtra. Parcelling appends a byte presence
 * flag and the object after the base fields.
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

public class MultiImageTxtMessage extends MessageVo {

    public MultiImageTxtVo imageTxtVo;

    @Override
    public void setGroupFromDb(GroupMessage groupMessage) {
        super.setGroupFromDb(groupMessage);
        handleExtra(groupMessage.getExtra());
    }

    @Override
    public void setSingleFromDb(SingleMessage message) {
        super.setSingleFromDb(message);
        handleExtra(message.getExtra());
    }

    @Override
    public void setFromNet(ImMessage imMessage) {
        super.setFromNet(imMessage);
        // Empty extdata decodes to an empty string, which handleExtra skips.
        if (imMessage.getExtdata() != null) {
            handleExtra(new String(imMessage.getExtdata()));
        }
    }

    @Override
    public void handleExtra(String extra) {
        super.handleExtra(extra);
        // Null or empty extra leaves an earlier imageTxtVo unchanged. Otherwise the parse result
        // replaces it.
        if (!TextUtils.isEmpty(extra)) {
            imageTxtVo = DisplayUtils.fromJson(extra, MultiImageTxtVo.class);
        }
    }

    @Override
    public String getExtraData(boolean isDb) {
        if (imageTxtVo != null) {
            // The same JsonUtils output serves both the database and the network copy, and the
            // base class answers only when imageTxtVo is null.
            return JsonUtils.toJson(imageTxtVo);
        } else {
            return super.getExtraData(isDb);
        }
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);
        // A presence marker and then imageTxtVo, if set, are written last so the constructor finds
        // them after the base fields.
        dest.writeByte((byte) (imageTxtVo != null ? 1 : 0));
        if (imageTxtVo != null) {
            imageTxtVo.writeToParcel(dest, flags);
        }
    }

    public MultiImageTxtMessage() {
    }

    public MultiImageTxtMessage(Parcel in) {
        super(in);
        // Reads the presence marker after the base fields, then a MultiImageTxtVo if present,
        // pairing with the write in writeToParcel.
        if (in.readByte() != 0) {
            imageTxtVo = new MultiImageTxtVo(in);
        }
    }

    public static final Creator<MultiImageTxtMessage> CREATOR = new Creator<MultiImageTxtMessage>() {
        @Override
        public MultiImageTxtMessage createFromParcel(Parcel source) {
            return new MultiImageTxtMessage(source);
        }

        @Override
        public MultiImageTxtMessage[] newArray(int size) {
            return new MultiImageTxtMessage[size];
        }
    };

}
