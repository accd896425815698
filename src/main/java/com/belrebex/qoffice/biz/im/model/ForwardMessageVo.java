package com.belrebex.qoffice.biz.im.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.belrebex.minisinglesdk.utils.JsonUtils;

/**
 * A message about to be forwarded or shared into a chat the user picks: the message type, its
 * text and the payload of that type (for type 44 a mini-app card). Parcelable so it travels to
 * the chat picker and through login.
 */
public class ForwardMessageVo extends MessageVo {

    private MiniAppVo miniAppVo;
    /** the picture of a picture message (type 2) */
    private com.belrebex.minisinglesdk.model.PictureVo picture;
    /** the link card of a link message (type 10) */
    private AssistantVo assistant;

    public ForwardMessageVo() {
    }

    /**
     * Reads the base fields, then a presence byte and the mini-app card.
     */
    protected ForwardMessageVo(Parcel in) {
        super(in);
        if (in.readByte() != 0) {
            miniAppVo = MiniAppVo.CREATOR.createFromParcel(in);
        }
        if (in.readByte() != 0) {
            picture = com.belrebex.minisinglesdk.model.PictureVo.CREATOR.createFromParcel(in);
        }
        assistant = (AssistantVo) in.readSerializable();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);
        dest.writeByte((byte) (miniAppVo != null ? 1 : 0));
        if (miniAppVo != null) {
            miniAppVo.writeToParcel(dest, flags);
        }
        dest.writeByte((byte) (picture != null ? 1 : 0));
        if (picture != null) {
            picture.writeToParcel(dest, flags);
        }
        dest.writeSerializable(assistant);
    }

    public static final Parcelable.Creator<ForwardMessageVo> CREATOR = new Parcelable.Creator<ForwardMessageVo>() {
        @Override
        public ForwardMessageVo createFromParcel(Parcel in) {
            return new ForwardMessageVo(in);
        }

        @Override
        public ForwardMessageVo[] newArray(int size) {
            return new ForwardMessageVo[size];
        }
    };

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public MiniAppVo getMiniAppVo() {
        return miniAppVo;
    }

    public void setMiniAppVo(MiniAppVo miniAppVo) {
        this.miniAppVo = miniAppVo;
    }

    /**
     * The payload sent with the message: the mini-app card as JSON when there is one.
     */
    @Override
    public String getExtraData(boolean isDb) {
        if (miniAppVo != null) {
            return JsonUtils.toJson(miniAppVo);
        }
        if (picture != null) {
            return JsonUtils.toJson(picture);
        }
        if (assistant != null) {
            return JsonUtils.toJson(assistant);
        }
        return super.getExtraData(isDb);
    }

    /**
     * Fills the message from a page's request: its type, text and the extra payload (JSON, kept
     * as the message's extra; isDb says it comes from the local store).
     */
    public void initExtra(int type, String content, String extra, boolean isDb) {
        this.type = type;
        this.content = content;
        if (extra != null && !extra.isEmpty()) {
            handleExtra(extra);
        }
    }

    public com.belrebex.minisinglesdk.model.PictureVo getPicture() {
        return picture;
    }

    public void setPicture(com.belrebex.minisinglesdk.model.PictureVo picture) {
        this.picture = picture;
    }

    public AssistantVo getAssistant() {
        return assistant;
    }

    public void setAssistant(AssistantVo assistant) {
        this.assistant = assistant;
    }
}
