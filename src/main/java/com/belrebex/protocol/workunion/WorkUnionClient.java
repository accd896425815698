package com.belrebex.protocol.workunion;

import com.belrebex.base.component.aace.handler.BaseClient;
import com.belrebex.base.component.aace.model.ResponseNode;
import com.belrebex.base.component.aace.packer.FieldsBuilder;
import com.belrebex.base.component.aace.packer.FieldsReader;
import com.belrebex.base.data.model.holder.LoginResultHolder;
import com.belrebex.base.net.protocol.holder.ConnectRequest;
import com.belrebex.base.net.protocol.holder.ResultHolder;

/**
 * The RPC client for the "WorkUnion" service: the work union (trade union) of an organisation.
 * getWorkUnionNum gives, for a union (id, type) and a user, whether the user is a member, the
 * number of the union's members (as text) and the address of the union's page.
 *
 * <p>Return codes: 0, the service's nonzero result code, a transport code (-90001, -90002) or
 * -90006 when a reply with result code 0 cannot be decoded.
 */
public class WorkUnionClient extends BaseClient {
	/** The service name, sent as the packet's app id; the method name goes in the attachment. */
	public static final String SERVICE = "WorkUnion";
	/** No union with that id and type. */
	public static final int RET_NOT_FOUND = 1002;

	private static volatile WorkUnionClient uniqInstance = null;

	/** Returns the shared client and creates it on the first call. */
	public static WorkUnionClient get() {
		if (uniqInstance == null) {
			synchronized (WorkUnionClient.class) {
				if (uniqInstance == null)
					uniqInstance = new WorkUnionClient();
			}
		}
		return uniqInstance;
	}

	// getWorkUnionNum: request count 3, id(2), type(2), uid(3) | reply retcode, count >= 3, isMember(2), num(3), url(3)
	public static byte[] __packGetWorkUnionNum(Long id, Integer type, String uid) {
		return new FieldsBuilder().addLong(id == null ? 0 : id).addLong(type == null ? 0 : type).addString(uid).build();
	}

	public static int __unpackGetWorkUnionNum(ResponseNode rsp, ConnectRequest isMember, ResultHolder num,
			LoginResultHolder url) {
		return FieldsReader.reply(rsp, 3, f -> {
			boolean member = f.readBool();
			String n = f.readString();
			String u = f.readString();
			if (isMember != null)
				isMember.set(member);
			if (num != null)
				num.setValue(n);
			if (url != null)
				url.setValue(u);
		});
	}

	/** The union's member count and page for a user; see the class comment. */
	public int getWorkUnionNum(Long id, Integer type, String uid, ConnectRequest isMember, ResultHolder num,
			LoginResultHolder url) {
		ResponseNode rsp = this.invoke(SERVICE, "getWorkUnionNum", __packGetWorkUnionNum(id, type, uid), 10000, true);
		return __unpackGetWorkUnionNum(rsp, isMember, num, url);
	}
}
