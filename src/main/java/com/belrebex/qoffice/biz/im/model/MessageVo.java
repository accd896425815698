package com.belrebex.qoffice.biz.im.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.belrebex.base.core.db.generator.GroupMessage;
import com.belrebex.base.core.db.generator.SingleMessage;
import com.belrebex.protocol.msgstruct.ImMessage;


/**
 * One chat message. Subclasses add the payload of their message type, parsed from the message's
 * extra JSON in handleExtra and written back by getExtraData. Parcelable; a subclass writes its
 * own data after these base fields and reads it after super(in).
 */
public class MessageVo implements Parcelable {

    /**
     * 消息id
     */
    public long messageId;
    /**
     * 会话id
     */
    public String cid;
    /**
     * 发送者id
     */
    public String sendId;
    /**
     * 发送者名字
     */
    public String name;
    /**
     * 消息文本
     */
    public String content;
    /**
     * 消息类型
     */
    public int type;
    public boolean isNeedBack;
    /**
     * 已读回执是否已发送成功
     */
    public boolean isReadSuccess;

    /**
     * Raw extra JSON last passed to handleExtra; returned by getExtraData when a subclass has no
     * parsed payload.
     */
    private String extra;

    public MessageVo() {
    }

    public MessageVo(Parcel in) {
        messageId = in.readLong();
        cid = in.readString();
        sendId = in.readString();
        name = in.readString();
        content = in.readString();
        type = in.readInt();
        isNeedBack = in.readByte() != 0;
        isReadSuccess = in.readByte() != 0;
        extra = in.readString();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeLong(messageId);
        dest.writeString(cid);
        dest.writeString(sendId);
        dest.writeString(name);
        dest.writeString(content);
        dest.writeInt(type);
        dest.writeByte((byte) (isNeedBack ? 1 : 0));
        dest.writeByte((byte) (isReadSuccess ? 1 : 0));
        dest.writeString(extra);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Parcelable.Creator<MessageVo> CREATOR = new Parcelable.Creator<MessageVo>() {
        @Override
        public MessageVo createFromParcel(Parcel source) {
            return new MessageVo(source);
        }

        @Override
        public MessageVo[] newArray(int size) {
            return new MessageVo[size];
        }
    };

    public String getSendId() {
        return sendId;
    }

    /**
     * Fills the base fields from a stored group message. Subclasses call this first, then
     * handleExtra(groupMessage.getExtra()).
     */
    public void setGroupFromDb(GroupMessage groupMessage) {
        messageId = groupMessage.getMessageId();
        cid = groupMessage.getGroupId();
        sendId = groupMessage.getSendId();
        name = groupMessage.getName();
        content = groupMessage.getContent();
        type = groupMessage.getType();
    }

    /**
     * Fills the base fields from a stored one-to-one message. Subclasses call this first, then
     * handleExtra(singleMessage.getExtra()).
     */
    public void setSingleFromDb(SingleMessage singleMessage) {
        messageId = singleMessage.getMessageId();
        cid = singleMessage.getChatId();
        sendId = singleMessage.getSendId();
        name = singleMessage.getName();
        content = singleMessage.getContent();
        type = singleMessage.getType();
    }

    /**
     * Hook for a message received from the server. The wire message carries only its extra
     * payload (extdata), which each subclass decodes after calling this; the base fields come
     * from the envelope and are set by the receiver.
     */
    public void setFromNet(ImMessage imMessage) {
    }

    /**
     * Keeps the raw extra JSON. Subclasses call this first, then parse their payload from it.
     */
    public void handleExtra(String extra) {
        this.extra = extra;
    }

    /**
     * The extra JSON to store (isDb true) or send. Subclasses return their serialized payload and
     * fall back to this, which gives the raw extra last passed to handleExtra (null if none).
     */
    public String getExtraData(boolean isDb) {
        return extra;
    }
}
