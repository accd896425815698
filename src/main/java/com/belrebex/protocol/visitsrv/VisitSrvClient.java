package com.belrebex.protocol.visitsrv;

import com.belrebex.base.component.aace.handler.BaseClient;
import com.belrebex.base.component.aace.model.ResponseNode;
import com.belrebex.base.component.aace.packer.FieldsBuilder;
import com.belrebex.base.component.aace.packer.FieldsReader;
import com.belrebex.base.core.rpc.holder.LongHolder;
import com.belrebex.protocol.visitsrvstruct.VisitConf;

/**
 * The RPC client for the "VisitSrv" service: the visitor settings of an organisation, its visit
 * purposes and addresses. getVisitConf reads both lists; createPurpose/createAddress add one and
 * give back its id; updateAddress changes an address's text; deletePurpose/deleteAddress remove one.
 *
 * <p>Return codes: 0, the service's nonzero result code ({@link #RET_NOT_FOUND},
 * {@link #RET_BAD_INPUT}, {@link #RET_LAST_PURPOSE}), a transport code (-90001, -90002) or
 * -90006 when a reply with result code 0 cannot be decoded.
 */
public class VisitSrvClient extends BaseClient {
	/** The service name, sent as the packet's app id; the method name goes in the attachment. */
	public static final String SERVICE = "VisitSrv";
	/** No purpose or address with that id in the organisation. */
	public static final int RET_NOT_FOUND = 1002;
	/** An empty text, a text over 32 characters or an 11th purpose. */
	public static final int RET_BAD_INPUT = 1003;
	/** The organisation's last purpose cannot be deleted. */
	public static final int RET_LAST_PURPOSE = 1004;

	private static volatile VisitSrvClient uniqInstance = null;

	/** Returns the shared client and creates it on the first call. */
	public static VisitSrvClient get() {
		if (uniqInstance == null) {
			synchronized (VisitSrvClient.class) {
				if (uniqInstance == null)
					uniqInstance = new VisitSrvClient();
			}
		}
		return uniqInstance;
	}

	private static int __unpackId(ResponseNode rsp, LongHolder id) {
		return FieldsReader.reply(rsp, 1, f -> {
			long v = f.readLong();
			if (id != null)
				id.set(v);
		});
	}

	// getVisitConf: request count 1, orgId(2) | reply retcode, count >= 1, conf(6 VisitConf)
	public int getVisitConf(long orgId, VisitConf conf) {
		ResponseNode rsp = this.invoke(SERVICE, "getVisitConf", new FieldsBuilder().addLong(orgId).build(), 10000, true);
		return FieldsReader.reply(rsp, 1, f -> f.readStruct(conf != null ? conf : new VisitConf()));
	}

	// createPurpose: request count 2, orgId(2), purpose(3) | reply retcode, count >= 1, purposeId(2)
	public int createPurpose(long orgId, String purpose, LongHolder purposeId) {
		ResponseNode rsp = this.invoke(SERVICE, "createPurpose",
				new FieldsBuilder().addLong(orgId).addString(purpose).build(), 10000, true);
		return __unpackId(rsp, purposeId);
	}

	// deletePurpose: request count 2, orgId(2), purposeId(2) | reply retcode, count 0
	public int deletePurpose(long orgId, long purposeId) {
		ResponseNode rsp = this.invoke(SERVICE, "deletePurpose",
				new FieldsBuilder().addLong(orgId).addLong(purposeId).build(), 10000, true);
		return FieldsReader.reply(rsp, 0, null);
	}

	// createAddress: request count 2, orgId(2), address(3) | reply retcode, count >= 1, addressId(2)
	public int createAddress(long orgId, String address, LongHolder addressId) {
		ResponseNode rsp = this.invoke(SERVICE, "createAddress",
				new FieldsBuilder().addLong(orgId).addString(address).build(), 10000, true);
		return __unpackId(rsp, addressId);
	}

	// updateAddress: request count 3, orgId(2), addressId(2), address(3) | reply retcode, count 0
	public int updateAddress(long orgId, long addressId, String address) {
		ResponseNode rsp = this.invoke(SERVICE, "updateAddress",
				new FieldsBuilder().addLong(orgId).addLong(addressId).addString(address).build(), 10000, true);
		return FieldsReader.reply(rsp, 0, null);
	}

	// deleteAddress: request count 2, orgId(2), addressId(2) | reply retcode, count 0
	public int deleteAddress(long orgId, long addressId) {
		ResponseNode rsp = this.invoke(SERVICE, "deleteAddress",
				new FieldsBuilder().addLong(orgId).addLong(addressId).build(), 10000, true);
		return FieldsReader.reply(rsp, 0, null);
	}
}
