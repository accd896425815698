package com.belrebex.protocol.impression;

import com.belrebex.base.component.aace.handler.BaseClient;
import com.belrebex.base.component.aace.model.ResponseNode;
import com.belrebex.base.component.aace.packer.FieldsBuilder;
import com.belrebex.base.component.aace.packer.FieldsReader;
import com.belrebex.base.core.rpc.holder.IntHolder;

import java.util.List;

/**
 * The RPC client for the "Impression" service: the impression labels colleagues gave an org
 * member. getLabels gives how many labels were given in all and each label with its count.
 *
 * <p>Return codes: 0, {@link #RET_NO_ORG}, a transport code or -90006.
 */
public class ImpressionClient extends BaseClient {
	public static final String SERVICE = "Impression";
	/** Not an org of the logged-in user, or no logged-in user. */
	public static final int RET_NO_ORG = 1;

	private static volatile ImpressionClient uniqInstance = null;

	public static ImpressionClient get() {
		if (uniqInstance == null) {
			synchronized (ImpressionClient.class) {
				if (uniqInstance == null)
					uniqInstance = new ImpressionClient();
			}
		}
		return uniqInstance;
	}

	// getLabels: request count 2, orgId(2), uid(3) | reply retcode, count >= 3, total(2), names(4 list of 3), counts(4 list of 2)
	public int getLabels(long orgId, String uid, IntHolder total, List<String> names, List<Long> counts) {
		ResponseNode rsp = this.invoke(SERVICE, "getLabels",
				new FieldsBuilder().addLong(orgId).addString(uid).build(), 10000, true);
		return FieldsReader.reply(rsp, 3, f -> {
			total.set(f.readInt());
			names.addAll(f.readStringList());
			counts.addAll(f.readLongList());
		});
	}
}
