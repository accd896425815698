package com.belrebex.protocol.salarynote;

import com.belrebex.base.component.aace.handler.BaseClient;
import com.belrebex.base.component.aace.model.ResponseNode;
import com.belrebex.base.component.aace.packer.FieldsBuilder;
import com.belrebex.base.component.aace.packer.FieldsReader;

import java.util.ArrayList;

/**
 * The RPC client for the "SalaryNote" service: the salary slips an organisation sends its
 * members. list gives the user's slips of one organisation, getDetail one slip (with
 * enableVerify the service asks that the wage password was verified on this connection first:
 * {@link #RET_NEED_VERIFY}), delSalaryRecord removes a slip from the user's list.
 *
 * <p>Return codes: 0, the service's nonzero result code, a transport code (-90001, -90002) or
 * -90006 when a reply with result code 0 cannot be decoded.
 */
public class SalaryNoteClient extends BaseClient {
	/** The service name, sent as the packet's app id; the method name goes in the attachment. */
	public static final String SERVICE = "SalaryNote";
	/** getDetail with enableVerify before the wage password was verified. */
	public static final int RET_NEED_VERIFY = 1001;
	/** No such slip for this user and organisation. */
	public static final int RET_NOT_FOUND = 1002;

	private static volatile SalaryNoteClient uniqInstance = null;

	/** Returns the shared client and creates it on the first call. */
	public static SalaryNoteClient get() {
		if (uniqInstance == null) {
			synchronized (SalaryNoteClient.class) {
				if (uniqInstance == null)
					uniqInstance = new SalaryNoteClient();
			}
		}
		return uniqInstance;
	}

	// list: request count 1, orgId(2) | reply retcode, count >= 1, salaries(4 of 6 SalaryListCo)
	public static byte[] __packList(long orgId) {
		return new FieldsBuilder().addLong(orgId).build();
	}

	public static int __unpackList(ResponseNode rsp, ArrayList<SalaryListCo> salaries) {
		return FieldsReader.reply(rsp, 1, f -> f.readStructList(salaries, SalaryListCo::new));
	}

	/** The user's salary slips of an organisation, newest first, into {@code salaries}. */
	public int list(long orgId, ArrayList<SalaryListCo> salaries) {
		ResponseNode rsp = this.invoke(SERVICE, "list", __packList(orgId), 10000, true);
		return __unpackList(rsp, salaries);
	}

	// getDetail: request count 3, orgId(2), id(2), enableVerify(2) | reply retcode, count >= 1, detail(6 SalaryDetailCo)
	public static byte[] __packGetDetail(long orgId, long id, boolean enableVerify) {
		return new FieldsBuilder().addLong(orgId).addLong(id).addBool(enableVerify).build();
	}

	public static int __unpackGetDetail(ResponseNode rsp, SalaryDetailCo detail) {
		return FieldsReader.reply(rsp, 1, f -> f.readStruct(detail != null ? detail : new SalaryDetailCo()));
	}

	/** One slip in full; the service marks it read. */
	public int getDetail(long orgId, long id, boolean enableVerify, SalaryDetailCo detail) {
		ResponseNode rsp = this.invoke(SERVICE, "getDetail", __packGetDetail(orgId, id, enableVerify), 10000, true);
		return __unpackGetDetail(rsp, detail);
	}

	// delSalaryRecord: request count 2, orgId(2), logId(2) | reply retcode, count 0
	public static byte[] __packDelSalaryRecord(long orgId, long logId) {
		return new FieldsBuilder().addLong(orgId).addLong(logId).build();
	}

	/** Removes a slip from the user's list. */
	public int delSalaryRecord(long orgId, long logId) {
		ResponseNode rsp = this.invoke(SERVICE, "delSalaryRecord", __packDelSalaryRecord(orgId, logId), 10000, true);
		return FieldsReader.reply(rsp, 0, null);
	}
}
