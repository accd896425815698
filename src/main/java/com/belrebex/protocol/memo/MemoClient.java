package com.belrebex.protocol.memo;

import com.belrebex.base.component.aace.handler.BaseClient;
import com.belrebex.base.component.aace.model.ResponseNode;
import com.belrebex.base.component.aace.packer.FieldsBuilder;
import com.belrebex.base.component.aace.packer.FieldsReader;
import com.belrebex.base.core.rpc.holder.LongHolder;

/**
 * The RPC client for the "Memo" service: the user's memos. getMemo reads one, saveMemo creates
 * (id 0) or updates one and gives back its id, delMemo removes one.
 *
 * <p>Return codes: 0, the service's nonzero result code ({@link #RET_NOT_FOUND},
 * {@link #RET_EMPTY}), a transport code (-90001, -90002) or -90006 when a reply with result code
 * 0 cannot be decoded.
 */
public class MemoClient extends BaseClient {
	/** The service name, sent as the packet's app id; the method name goes in the attachment. */
	public static final String SERVICE = "Memo";
	/** No memo with that id of this user. */
	public static final int RET_NOT_FOUND = 1002;
	/** A memo with neither text nor voice. */
	public static final int RET_EMPTY = 1003;

	private static volatile MemoClient uniqInstance = null;

	/** Returns the shared client and creates it on the first call. */
	public static MemoClient get() {
		if (uniqInstance == null) {
			synchronized (MemoClient.class) {
				if (uniqInstance == null)
					uniqInstance = new MemoClient();
			}
		}
		return uniqInstance;
	}

	// getMemo: request count 1, id(2) | reply retcode, count >= 1, memo(6 MemoCo)
	public int getMemo(long id, MemoCo memo) {
		ResponseNode rsp = this.invoke(SERVICE, "getMemo", new FieldsBuilder().addLong(id).build(), 10000, true);
		return FieldsReader.reply(rsp, 1, f -> f.readStruct(memo != null ? memo : new MemoCo()));
	}

	// saveMemo: request count 1, memo(6 MemoCo) | reply retcode, count >= 1, id(2)
	public int saveMemo(MemoCo memo, LongHolder id) {
		ResponseNode rsp = this.invoke(SERVICE, "saveMemo", new FieldsBuilder().addStruct(memo).build(), 10000, true);
		return FieldsReader.reply(rsp, 1, f -> {
			long v = f.readLong();
			if (id != null)
				id.set(v);
		});
	}

	// delMemo: request count 2, id(2), remindTime(2) | reply retcode, count 0
	public int delMemo(long id, long remindTime) {
		ResponseNode rsp = this.invoke(SERVICE, "delMemo", new FieldsBuilder().addLong(id).addLong(remindTime).build(), 10000, true);
		return FieldsReader.reply(rsp, 0, null);
	}
}
