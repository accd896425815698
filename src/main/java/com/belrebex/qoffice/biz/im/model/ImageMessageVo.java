/*
 * An image chat message that keeps a PictureVo parsed from the JSON extra data on top of the base
 * message fields. The extra can come from the group table, the single-chat table or the network.
 * Each loader calls the base version first and then handleExtra, and getExtraData turns the
 * picture back into JSON for storage or sending. The picture's URL is overwritten with the
 * inherited content both after JSON parsing and after unparcelling.
 */
package com.belrebex.qoffice.biz.im.model;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import com.belrebex.base.core.db.generator.GroupMessage;
import com.belrebex.base.core.db.generator.SingleMessage;
import com.belrebex.base.core.utils.DisplayUtils;
import com.belrebex.minisinglesdk.model.PictureVo;
import com.belrebex.minisinglesdk.utils.JsonUtils;
import com.belrebex.protocol.msgstruct.ImMessage;

public class ImageMessageVo extends MessageVo {

    public PictureVo picture;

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
        // The extdata bytes are decoded with the platform default charset, which is UTF-8 on
        // Android. A null message or null extdata leaves picture untouched.
        if (null != imMessage && null != imMessage.getExtdata()) {
            handleExtra(new String(imMessage.getExtdata()));
        }

    }

    @Override
    public void handleExtra(String extra) {
        super.handleExtra(extra);
        // Null or empty extra skips parsing, so an earlier picture stays in place.
        if (!TextUtils.isEmpty(extra)) {
            picture = DisplayUtils.fromJson(extra, PictureVo.class);
            picture.setUrl(content);
        }
    }

    @Override
    public String getExtraData(boolean isDb) {
        if (picture != null) {
            // isDb picks the serializer: DisplayUtils for the database copy and JsonUtils
            // otherwise. With no picture, the base class decides.
            if (isDb) {
                return DisplayUtils.toJsonString(picture);
            } else {
                return JsonUtils.toJson(picture);
            }
        } else {
            return super.getExtraData(isDb);
        }
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);
        // The picture is written last, and only when it is present; a flag byte before it tells
        // the reader whether it follows.
        dest.writeByte((byte) (picture != null ? 1 : 0));
        if (picture != null) {
            picture.writeToParcel(dest, flags);
        }
    }

    public ImageMessageVo() {
    }

    /**
     * After the base fields, a flag byte tells whether a PictureVo follows.
     */
    public ImageMessageVo(Parcel in) {
        super(in);
        // the picture is only written when it was present
        if (in.readByte() != 0) {
            picture = new PictureVo(in);
            picture.setUrl(content);
        }
    }

    public static final Parcelable.Creator<ImageMessageVo> CREATOR = new Parcelable.Creator<ImageMessageVo>() {
        @Override
        public ImageMessageVo createFromParcel(Parcel source) {
            return new ImageMessageVo(source);
        }

        @Override
        public ImageMessageVo[] newArray(int size) {
            return new ImageMessageVo[size];
        }
    };
}
