package com.belrebex.protocol.clientsms;

import com.belrebex.base.component.aace.handler.BaseClient;
import com.belrebex.base.component.aace.model.ResponseNode;
import com.belrebex.base.component.aace.packer.ByteWriter;
import com.belrebex.base.component.aace.packer.PackException;

import java.util.ArrayList;
import java.util.concurrent.locks.ReentrantLock;

/**
 * The RPC client for the "ClientSms" service: SMS the server sends on the user's behalf, here the
 * invitation to install the app sent to members of an organisation (sendInstallSmsNew). Service
 * code 550: the organisation's SMS quota is used up.
 */
public class ClientSmsClient extends BaseClient {
	/** The service name, sent as the packet's app id; the method name goes in the attachment. */
	public static final String SERVICE = "ClientSms";

	private static ReentrantLock uniqLock_ = new ReentrantLock();
	private static volatile ClientSmsClient uniqInstance = null;

	/** Returns the shared client and creates it on the first call. */
	public static ClientSmsClient get() {
		if (uniqInstance != null)
			return uniqInstance;
		uniqLock_.lock();
		try {
			if (uniqInstance == null)
				uniqInstance = new ClientSmsClient();
			return uniqInstance;
		} finally {
			uniqLock_.unlock();
		}
	}

	// sendInstallSmsNew: request count 2, orgId(2), receivers(4 list of 3) | reply retcode, no fields
	public static byte[] __packSendInstallSmsNew(long orgId, ArrayList<String> receivers) {
		int n = receivers == null ? 0 : receivers.size();
		int __siz = 1 + 1 + ByteWriter.longSize(orgId) + 2 + ByteWriter.lengthSize(n);
		for (int i = 0; i < n; i++)
			__siz += ByteWriter.stringSize(receivers.get(i));
		byte[] __v = new byte[__siz];
		ByteWriter __w = new ByteWriter();
		__w.setBuffer(__v);
		__w.writeByte((byte) 2);
		__w.writeByte((byte) 2);
		__w.writeLong(orgId);
		__w.writeByte((byte) 4);
		__w.writeByte((byte) 3);
		__w.writeLength(n);
		for (int i = 0; i < n; i++)
			__w.writeString(receivers.get(i));
		return __v;
	}

	public static int __unpackSendInstallSmsNew(ResponseNode rsp) {
		int __v = rsp.getRetcode();
		if (__v != 0)
			return __v;
		ByteWriter __r = new ByteWriter();
		__r.setInput(rsp.getRspdata());
		try {
			return __r.readInt();
		} catch (PackException __e) {
			return -90006;
		}
	}

	/** Sends the install invitation SMS of an organisation to the receivers. */
	public boolean async_sendInstallSmsNew(long orgId, ArrayList<String> receivers, SendInstallSmsNewCallback cb) {
		return this.asyncCall(SERVICE, "sendInstallSmsNew", __packSendInstallSmsNew(orgId, receivers), cb, 10000, true);
	}
}
