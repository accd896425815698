package com.belrebex.protocol.verificationcode;

import com.belrebex.base.component.aace.handler.BaseClient;
import com.belrebex.base.component.aace.model.ResponseNode;
import com.belrebex.base.component.aace.packer.FieldsBuilder;
import com.belrebex.base.component.aace.packer.FieldsReader;
import com.belrebex.base.net.protocol.holder.ConnectRequest;

/**
 * The RPC client for the "VerificationCode" service: the user's second passwords, one per type
 * (type 2: the wage password guarding salary slips), sent as MD5 hex. checkUserFirstLogin tells
 * whether none is set yet, setUserPassword sets it, verifyUserPassword checks one (a correct one
 * also unlocks that type's records on this connection).
 *
 * <p>Return codes: 0, the service's nonzero result code, a transport code (-90001, -90002) or
 * -90006 when a reply with result code 0 cannot be decoded.
 */
public class VerificationCodeClient extends BaseClient {
	/** The service name, sent as the packet's app id; the method name goes in the attachment. */
	public static final String SERVICE = "VerificationCode";

	private static volatile VerificationCodeClient uniqInstance = null;

	/** Returns the shared client and creates it on the first call. */
	public static VerificationCodeClient get() {
		if (uniqInstance == null) {
			synchronized (VerificationCodeClient.class) {
				if (uniqInstance == null)
					uniqInstance = new VerificationCodeClient();
			}
		}
		return uniqInstance;
	}

	// checkUserFirstLogin: request count 1, type(2) | reply retcode, count >= 1, isFirst(2 bool)
	public static byte[] __packCheckUserFirstLogin(long type) {
		return new FieldsBuilder().addLong(type).build();
	}

	public static int __unpackBool(ResponseNode rsp, ConnectRequest out) {
		return FieldsReader.reply(rsp, 1, f -> {
			boolean v = f.readBool();
			if (out != null)
				out.set(v);
		});
	}

	/** {@code isFirst} is set true when the user has no password of this type yet. */
	public int checkUserFirstLogin(long type, ConnectRequest isFirst) {
		ResponseNode rsp = this.invoke(SERVICE, "checkUserFirstLogin", __packCheckUserFirstLogin(type), 10000, true);
		return __unpackBool(rsp, isFirst);
	}

	// setUserPassword: request count 2, type(2), password(3 md5) | reply retcode, count 0
	public static byte[] __packSetUserPassword(long type, String password) {
		return new FieldsBuilder().addLong(type).addString(password).build();
	}

	/** Sets the user's password of this type (MD5 hex). */
	public int setUserPassword(long type, String password) {
		ResponseNode rsp = this.invoke(SERVICE, "setUserPassword", __packSetUserPassword(type, password), 10000, true);
		return FieldsReader.reply(rsp, 0, null);
	}

	// verifyUserPassword: request count 2, type(2), password(3 md5) | reply retcode, count >= 1, right(2 bool)
	/** {@code right} is set true when the password (MD5 hex) is the user's one of this type. */
	public int verifyUserPassword(long type, String password, ConnectRequest right) {
		ResponseNode rsp = this.invoke(SERVICE, "verifyUserPassword", __packSetUserPassword(type, password), 10000, true);
		return __unpackBool(rsp, right);
	}
}
