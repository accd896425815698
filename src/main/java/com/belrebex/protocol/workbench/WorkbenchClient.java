package com.belrebex.protocol.workbench;

import com.belrebex.base.component.aace.handler.BaseClient;
import com.belrebex.base.component.aace.model.ResponseNode;
import com.belrebex.base.component.aace.packer.FieldsBuilder;
import com.belrebex.base.component.aace.packer.FieldsReader;
import com.belrebex.base.data.model.holder.LoginResultHolder;

/**
 * The RPC client for the "Workbench" service: the workbench of the connection's user. getWorkbench
 * gives, as JSON, the functions and function groups of each of the user's organisations and the
 * small apps the user may open:
 * {"orgs":[{"orgId":8001,"functions":[FunctionEntity...],"groups":[FunctionGroup...]}],
 * "smallApps":[SmallAppEntity...]}.
 *
 * <p>Return codes: 0, the service's nonzero result code, a transport code (-90001, -90002) or
 * -90006 when a reply with result code 0 cannot be decoded.
 */
public class WorkbenchClient extends BaseClient {
	/** The service name, sent as the packet's app id; the method name goes in the attachment. */
	public static final String SERVICE = "Workbench";

	private static volatile WorkbenchClient uniqInstance = null;

	/** Returns the shared client and creates it on the first call. */
	public static WorkbenchClient get() {
		if (uniqInstance == null) {
			synchronized (WorkbenchClient.class) {
				if (uniqInstance == null)
					uniqInstance = new WorkbenchClient();
			}
		}
		return uniqInstance;
	}

	// getWorkbench: request count 0 | reply retcode, count >= 1, workbench(3 JSON)
	public static byte[] __packGetWorkbench() {
		return new FieldsBuilder().build();
	}

	public static int __unpackGetWorkbench(ResponseNode rsp, LoginResultHolder workbench) {
		return FieldsReader.reply(rsp, 1, f -> workbench.setValue(f.readString()));
	}

	/** The user's workbench as JSON; see the class comment. */
	public int getWorkbench(LoginResultHolder workbench) {
		ResponseNode rsp = this.invoke(SERVICE, "getWorkbench", __packGetWorkbench(), 10000, true);
		return __unpackGetWorkbench(rsp, workbench);
	}
}
