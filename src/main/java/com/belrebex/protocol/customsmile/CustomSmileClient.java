package com.belrebex.protocol.customsmile;

import com.belrebex.base.component.aace.handler.BaseClient;
import com.belrebex.base.component.aace.model.ResponseNode;
import com.belrebex.base.component.aace.packer.ByteWriter;
import com.belrebex.base.component.aace.packer.FieldsReader;
import com.belrebex.base.component.aace.packer.PackException;
import com.belrebex.base.core.rpc.holder.StringHolder;

import java.util.List;
import java.util.concurrent.locks.ReentrantLock;

/**
 * The RPC client for the "CustomSmile" service: the custom smileys of the connection's user, in
 * the order the user keeps them. getSmiles lists them, addSmile uploads a picture as a new one
 * (last), deleteSmiles removes some by icon id, setFrontSmiles moves some to the front in the
 * order given.
 *
 * <p>A failed call (nonzero service retcode) answers one string field, the reason to show; the
 * methods put it in their StringHolder.
 */
public class CustomSmileClient extends BaseClient {
	/** The service name, sent as the packet's app id; the method name goes in the attachment. */
	public static final String SERVICE = "CustomSmile";

	private static ReentrantLock uniqLock_ = new ReentrantLock();
	private static volatile CustomSmileClient uniqInstance = null;

	/**
	 * Returns the shared client and creates it on the first call.
	 */
	public static CustomSmileClient get() {
		if (uniqInstance != null)
			return uniqInstance;

		uniqLock_.lock();
		if (uniqInstance != null) {
			uniqLock_.unlock();
			return uniqInstance;
		}
		uniqInstance = new CustomSmileClient();
		uniqLock_.unlock();

		return uniqInstance;
	}

	/** Packs a request of one field, a list of icon ids (4 2). */
	private static byte[] __packIds(List<Long> ids) {
		int n = ids == null ? 0 : ids.size();
		int __siz = 1 + 2 + ByteWriter.lengthSize(n);
		for (int i = 0; i < n; i++)
			__siz += ByteWriter.longSize(ids.get(i));
		byte[] __v = new byte[__siz];
		ByteWriter __w = new ByteWriter();
		__w.setBuffer(__v);
		__w.writeByte((byte) 1);
		__w.writeByte((byte) 4);
		__w.writeByte((byte) 2);
		__w.writeLength(n);
		for (int i = 0; i < n; i++)
			__w.writeLong(ids.get(i));
		return __v;
	}

	private int __call(String method, byte[] body, StringHolder error) {
		ResponseNode rsp = this.invoke(SERVICE, method, body, 10000, true);
		int[] codes = new int[2];
		try {
			FieldsReader.replyBody(rsp, error, codes);
			return codes[0];
		} catch (PackException __e) {
			return codes[0] != 0 ? codes[0] : -90006;
		}
	}

	// getSmiles: request count 0 | reply retcode, count >= 1, smiles(4 6 CustomSmileInfo)
	/**
	 * The user's custom smileys, in order, added to smiles.
	 *
	 * @return 0, the service's retcode (reason in error), a transport code (-90001, -90002) or
	 * -90006 when the reply cannot be decoded
	 */
	public int getSmiles(List<CustomSmileInfo> smiles, StringHolder error) {
		ResponseNode rsp = this.invoke(SERVICE, "getSmiles", new byte[]{0}, 10000, true);
		return FieldsReader.reply(rsp, error, 1, f -> f.readStructList(smiles, CustomSmileInfo::new));
	}

	// addSmile: request count 2, data(7), fileName(3) | reply retcode, count >= 1, smile(6 CustomSmileInfo)
	/**
	 * Uploads a picture (its bytes and file name) as a new custom smiley, kept last; smile gets
	 * its icon id and address.
	 *
	 * @return as getSmiles
	 */
	public int addSmile(byte[] data, String fileName, CustomSmileInfo smile, StringHolder error) {
		byte[] __v = new byte[1 + 1 + ByteWriter.bytesSize(data) + 1 + ByteWriter.stringSize(fileName)];
		ByteWriter __w = new ByteWriter();
		__w.setBuffer(__v);
		__w.writeByte((byte) 2);
		__w.writeByte((byte) 7);
		__w.writeBytes(data);
		__w.writeByte((byte) 3);
		__w.writeString(fileName);
		ResponseNode rsp = this.invoke(SERVICE, "addSmile", __v, 30000, true);
		int[] codes = new int[2];
		try {
			ByteWriter __r = FieldsReader.replyBody(rsp, error, codes);
			if (__r == null)
				return codes[0];
			if (codes[1] < 1)
				throw new PackException(3, "PACK_LENGTH_ERROR");
			if (!ByteWriter.isType(__r.readTag().type, (byte) 6))
				throw new PackException(5, "PACK_TYPEMATCH_ERROR");
			(smile != null ? smile : new CustomSmileInfo()).unpackData(__r);
			return 0;
		} catch (PackException __e) {
			return codes[0] != 0 ? codes[0] : -90006;
		}
	}

	// deleteSmiles: request count 1, iconIds(4 2) | reply retcode, no fields
	/** Deletes the user's smileys with these icon ids. @return as getSmiles */
	public int deleteSmiles(List<Long> iconIds, StringHolder error) {
		return __call("deleteSmiles", __packIds(iconIds), error);
	}

	// setFrontSmiles: request count 1, iconIds(4 2) | reply retcode, no fields
	/** Moves the user's smileys with these icon ids to the front, in the order given. @return as getSmiles */
	public int setFrontSmiles(List<Long> iconIds, StringHolder error) {
		return __call("setFrontSmiles", __packIds(iconIds), error);
	}
}
