package com.belrebex.protocol.visitor;

import com.belrebex.base.component.aace.handler.BaseClient;
import com.belrebex.base.component.aace.model.ResponseNode;
import com.belrebex.base.component.aace.packer.FieldsBuilder;
import com.belrebex.base.component.aace.packer.FieldsReader;

/**
 * The RPC client for the "Visitor" service: profile visits ("who viewed me"). addVisitor records
 * that the logged-in user viewed the person's contact details.
 *
 * <p>Return codes: 0, {@link #RET_NO_USER}, a transport code or -90006.
 */
public class VisitorClient extends BaseClient {
	public static final String SERVICE = "Visitor";
	/** No such person, or no logged-in user. */
	public static final int RET_NO_USER = 1;

	private static volatile VisitorClient uniqInstance = null;

	public static VisitorClient get() {
		if (uniqInstance == null) {
			synchronized (VisitorClient.class) {
				if (uniqInstance == null)
					uniqInstance = new VisitorClient();
			}
		}
		return uniqInstance;
	}

	// addVisitor: request count 2, uid(3), name(3) | reply retcode, count 0
	public int addVisitor(String uid, String name) {
		ResponseNode rsp = this.invoke(SERVICE, "addVisitor",
				new FieldsBuilder().addString(uid).addString(name).build(), 10000, true);
		return FieldsReader.reply(rsp, 0, null);
	}
}
