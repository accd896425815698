/*
 * A mail chat message whose JSON extra becomes a MailVo on every load path and is turned back into
 * JSON by getExtraData. Unlike its siblings, parcelling writes the MailVo straight after the base
 * fields with no presence flag. The Parcel constructor always reads one back.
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

public class MailMessageVo extends MessageVo {

    //邮件
    public MailVo mMailVo;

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
        // Only extdata is checked for null before it is decoded with the platform default charset.
        // Empty extdata becomes an empty string, which handleExtra then ignores.
        if (imMessage.getExtdata() != null) {
            handleExtra(new String(imMessage.getExtdata()));
        }

    }

    @Override
    public void handleExtra(String extra) {
        super.handleExtra(extra);
        if (!TextUtils.isEmpty(extra)) {
            mMailVo = DisplayUtils.fromJson(extra, MailVo.class);
        }
    }

    @Override
    public String getExtraData(boolean isDb) {
        if (mMailVo != null) {
            // JsonUtils is used for both the database and the network copy. The base class answers
            // only when no MailVo has been parsed.
            return JsonUtils.toJson(mMailVo);
        } else {
            return super.getExtraData(isDb);
        }
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);
        mMailVo.writeToParcel(dest, flags);
    }

    public MailMessageVo() {
    }

    public MailMessageVo(Parcel in) {
        super(in);
        // The MailVo is read with no flag, matching writeToParcel, so both sides must change
        // together.
        mMailVo = new MailVo(in);
    }

    public static final Parcelable.Creator<MailMessageVo> CREATOR = new Parcelable.Creator<MailMessageVo>() {
        @Override
        public MailMessageVo createFromParcel(Parcel source) {
            return new MailMessageVo(source);
        }

        @Override
        public MailMessageVo[] newArray(int size) {
            return new MailMessageVo[size];
        }
    };
}
