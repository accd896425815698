package com.belrebex.protocol.baasappclient;

import com.belrebex.base.component.aace.packer.ByteWriter;
import com.belrebex.base.component.aace.packer.PackException;
import com.belrebex.base.component.aace.packer.Packable;

/**
 * The unread count of one app, as BaasAppClient.batchGetUnreadCount answers it.
 */
public class BaasUnreadDto implements Packable {
	protected int appId_;
	protected int count_;

	public int getAppId() {
		return appId_;
	}

	public void setAppId(int appId) {
		appId_ = appId;
	}

	public int getCount() {
		return count_;
	}

	public void setCount(int count) {
		count_ = count;
	}

	@Override
	public void packData(ByteWriter __w) {
		__w.writeByte((byte) 2);
		__w.writeByte((byte) 2);
		__w.writeInt(appId_);
		__w.writeByte((byte) 2);
		__w.writeInt(count_);
	}

	@Override
	public int size() {
		return 1 + 1 + ByteWriter.intSize(appId_) + 1 + ByteWriter.intSize(count_);
	}

	@Override
	public void unpackData(ByteWriter __r) throws PackException {
		byte __c = __r.readCount();
		if (__c < 2)
			throw new PackException(3, "PACK_LENGTH_ERROR");
		if (!ByteWriter.isType(__r.readTag().type, (byte) 2))
			throw new PackException(5, "PACK_TYPEMATCH_ERROR");
		appId_ = __r.readInt();
		if (!ByteWriter.isType(__r.readTag().type, (byte) 2))
			throw new PackException(5, "PACK_TYPEMATCH_ERROR");
		count_ = __r.readInt();
		for (int i = 2; i < __c; ++i) {
			__r.skipField();
		}
	}
}
