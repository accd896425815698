/*
 * A mini-app text-and-image card message whose JSON extra is parsed into a MiniappTxtImageVo on
 * each load path, with the inherited content filling a missing title. getExtraData uses
 * DisplayUtils for the database copy and JsonUtils otherwise. Parcelling appends a byte flag and
 * then the card after the base fields. The field is named miniAppVo but holds a MiniappTxtImageVo.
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

public class MiniAppTxtImageMessageVo extends MessageVo {

    public MiniappTxtImageVo miniAppVo;

    public MiniAppTxtImageMessageVo() {
    }

    public MiniAppTxtImageMessageVo(Parcel in) {
        super(in);
        // The text-image part is read after the base fields when its presence flag is set,
        // matching the write below.
        miniAppVo = in.readByte() != 0 ? new MiniappTxtImageVo(in) : null;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);
        // A presence flag precedes miniAppVo, which may be null.
        dest.writeByte((byte) (miniAppVo != null ? 1 : 0));
        if (miniAppVo != null) {
            miniAppVo.writeToParcel(dest, flags);
        }
    }

    public static final Parcelable.Creator<MiniAppTxtImageMessageVo> CREATOR = new Parcelable.Creator<MiniAppTxtImageMessageVo>() {
        @Override
        public MiniAppTxtImageMessageVo createFromParcel(Parcel in) {
            return new MiniAppTxtImageMessageVo(in);
        }

        @Override
        public MiniAppTxtImageMessageVo[] newArray(int size) {
            return new MiniAppTxtImageMessageVo[size];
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
        // Empty extdata decodes to an empty string, which handleExtra skips.
        if (imMessage.getExtdata() != null) {
            handleExtra(new String(imMessage.getExtdata()));
        }

    }

    @Override
    public void handleExtra(String extra) {
        super.handleExtra(extra);
        if (!TextUtils.isEmpty(extra)) {
            // A fresh parse replaces any earlier card, while null or empty extra keeps the old
            // one.
            miniAppVo = DisplayUtils.fromJson(extra, MiniappTxtImageVo.class);
            // Only a non-null card with a null or empty title is changed. An existing title is
            // kept even when content differs.
            if (miniAppVo!=null&&TextUtils.isEmpty(miniAppVo.getTitle())){
                miniAppVo.setTitle(content);
            }
        }
    }

    @Override
    public String getExtraData(boolean isDb) {
        if (miniAppVo != null) {
            // When isDb is true, the result is DisplayUtils JSON for storage, and when false it is
            // JsonUtils JSON. A null card defers to the base class.
            if (isDb) {
                return DisplayUtils.toJsonString(miniAppVo);
            } else {
                return JsonUtils.toJson(miniAppVo);
            }
        } else {
            return super.getExtraData(isDb);
        }
    }

}
