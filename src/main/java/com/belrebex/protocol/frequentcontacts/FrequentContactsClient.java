package com.belrebex.protocol.frequentcontacts;

import com.belrebex.base.component.aace.handler.BaseClient;
import com.belrebex.base.component.aace.model.ResponseNode;
import com.belrebex.base.component.aace.packer.FieldsBuilder;
import com.belrebex.base.component.aace.packer.FieldsReader;

import java.util.List;

/**
 * The RPC client for the "FrequentContacts" service: the signed-in user's frequent contacts (the
 * people they follow). setFrequent adds (follow) or removes a person and gives back the whole list.
 *
 * <p>Return codes: 0, {@link #RET_NO_USER}, {@link #RET_FULL}, a transport code or -90006 when a
 * reply with result code 0 cannot be decoded.
 */
public class FrequentContactsClient extends BaseClient {
	public static final String SERVICE = "FrequentContacts";
	/** No such person, or the connection has no logged-in user. */
	public static final int RET_NO_USER = 1;
	/** Already 50 frequent contacts. */
	public static final int RET_FULL = 2;

	private static volatile FrequentContactsClient uniqInstance = null;

	public static FrequentContactsClient get() {
		if (uniqInstance == null) {
			synchronized (FrequentContactsClient.class) {
				if (uniqInstance == null)
					uniqInstance = new FrequentContactsClient();
			}
		}
		return uniqInstance;
	}

	// setFrequent: request count 3, uid(3), name(3), follow(2) | reply retcode, count >= 1, uids(4 list of 3)
	public int setFrequent(String uid, String name, boolean follow, List<String> uids) {
		ResponseNode rsp = this.invoke(SERVICE, "setFrequent",
				new FieldsBuilder().addString(uid).addString(name).addBool(follow).build(), 10000, true);
		return FieldsReader.reply(rsp, 1, f -> {
			List<String> all = f.readStringList();
			if (uids != null)
				uids.addAll(all);
		});
	}
}
