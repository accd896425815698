/*
 * A mini-app card message whose JSON extra is parsed into a MiniAppVo on each load path. When the
 * JSON has no title, the card takes the inherited content as its title. getExtraData serializes
 * the card with one of two JSON helpers depending on isDb. Parcelling adds an int presence flag
 * before the card.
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

public class MiniAppMessageVo extends MessageVo {

    public MiniAppVo miniAppVo;

    public MiniAppMessageVo() {
    }

    /**
     * The mini-app part is read after the base fields, preceded by a flag written by
     * writeToParcel that says whether it is present.
     */
    public MiniAppMessageVo(Parcel in) {
        super(in);
        // The flag is an int to match writeInt in writeToParcel, and it is 0 when the writer had
        // no card.
        if (in.readInt() != 0) {
            miniAppVo = new MiniAppVo(in);
        }
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);
        // A flag tells the reader whether miniAppVo follows.
        dest.writeInt(miniAppVo != null ? 1 : 0);
        if (miniAppVo != null) {
            miniAppVo.writeToParcel(dest, flags);
        }
    }

    public static final Parcelable.Creator<MiniAppMessageVo> CREATOR = new Parcelable.Creator<MiniAppMessageVo>() {
        @Override
        public MiniAppMessageVo createFromParcel(Parcel in) {
            return new MiniAppMessageVo(in);
        }

        @Override
        public MiniAppMessageVo[] newArray(int size) {
            return new MiniAppMessageVo[size];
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
            miniAppVo = DisplayUtils.fromJson(extra, MiniAppVo.class);
            // A null parse result is left null. A card with a null or empty title takes content
            // instead: a title of "" with content "Approve" becomes "Approve".
            if (miniAppVo!=null&&TextUtils.isEmpty(miniAppVo.getTitle())){
                miniAppVo.setTitle(content);
            }
        }
    }

    @Override
    public String getExtraData(boolean isDb) {
        if (miniAppVo != null) {
            // The database copy goes through DisplayUtils and the outgoing copy through JsonUtils.
            // With no card, the base class decides.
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
