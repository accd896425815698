package com.belrebex.protocol.workbench;

import com.belrebex.base.component.aace.handler.BaseClient;
import com.belrebex.base.component.aace.model.ResponseNode;
import com.belrebex.base.component.aace.packer.FieldsBuilder;
import com.belrebex.base.component.aace.packer.FieldsReader;
import com.belrebex.base.core.rpc.holder.LongHolder;
import com.belrebex.base.core.rpc.holder.StringHolder;
import com.belrebex.base.data.model.holder.LoginResultHolder;

/**
 * The RPC client for the "Workbench" service: the home page's workbench data. getWeather gives
 * the day forecasts of a place, getDztCount the top bar's red-light, warning and supervision
 * counts, saveItem / getItems / getItem / delItem the schedule items (schedules, reminds, calendar
 * entries, meetings), getTeam the user's schedule team, getRosters the user's shifts, addTrailPoint
 * one point of the user's work trail, getWorkbench the functions and function groups of each of the
 * user's organisations and the small apps the user may open:
 * {"orgs":[{"orgId":8001,"functions":[FunctionEntity...],"groups":[FunctionGroup...]}],
 * "smallApps":[SmallAppEntity...]}. Structured values travel as JSON text.
 *
 * <p>Return codes: 0, the service's nonzero result code ({@link #RET_NOT_FOUND}, {@link #RET_EMPTY},
 * {@link #RET_BAD_TIME}, {@link #RET_NOT_MEMBER}), a transport code (-90001, -90002) or -90006 when
 * a reply with result code 0 cannot be decoded.
 */
public class WorkbenchClient extends BaseClient {
	/** The service name, sent as the packet's app id; the method name goes in the attachment. */
	public static final String SERVICE = "Workbench";
	/** No such item, team or roster of the user. */
	public static final int RET_NOT_FOUND = 1002;
	/** An item without a title. */
	public static final int RET_EMPTY = 1003;
	/** An item that ends before it starts. */
	public static final int RET_BAD_TIME = 1004;
	/** A team the user is not in. */
	public static final int RET_NOT_MEMBER = 1005;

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

	private int string(String method, FieldsBuilder args, StringHolder out) {
		ResponseNode rsp = this.invoke(SERVICE, method, args.build(), 10000, true);
		return FieldsReader.reply(rsp, 1, f -> out.set(f.readString()));
	}

	// getWeather: request count 2, latE6(2), lngE6(2) | reply retcode, count >= 1, forecasts(3 JSON array)
	public int getWeather(long latE6, long lngE6, StringHolder forecasts) {
		return string("getWeather", new FieldsBuilder().addLong(latE6).addLong(lngE6), forecasts);
	}

	// getDztCount: request count 2, kind(3), orgId(2) | reply retcode, count >= 1, count(2)
	public int getDztCount(String kind, long orgId, LongHolder count) {
		ResponseNode rsp = this.invoke(SERVICE, "getDztCount", new FieldsBuilder().addString(kind).addLong(orgId).build(), 10000, true);
		return FieldsReader.reply(rsp, 1, f -> count.set(f.readLong()));
	}

	// saveItem: request count 1, item(3 JSON object) | reply retcode, count >= 1, id(2)
	public int saveItem(String item, LongHolder id) {
		ResponseNode rsp = this.invoke(SERVICE, "saveItem", new FieldsBuilder().addString(item).build(), 10000, true);
		return FieldsReader.reply(rsp, 1, f -> id.set(f.readLong()));
	}

	// getItems: request count 4, start(2), end(2), teamId(2), memberUid(2) | reply retcode, count >= 1, items(3 JSON array)
	public int getItems(long start, long end, long teamId, long memberUid, StringHolder items) {
		return string("getItems", new FieldsBuilder().addLong(start).addLong(end).addLong(teamId).addLong(memberUid), items);
	}

	// getItem: request count 1, id(2) | reply retcode, count >= 1, item(3 JSON object)
	public int getItem(long id, StringHolder item) {
		return string("getItem", new FieldsBuilder().addLong(id), item);
	}

	// delItem: request count 1, id(2) | reply retcode, count 0
	public int delItem(long id) {
		ResponseNode rsp = this.invoke(SERVICE, "delItem", new FieldsBuilder().addLong(id).build(), 10000, true);
		return FieldsReader.reply(rsp, 0, null);
	}

	// getTeam: request count 1, orgId(2) | reply retcode, count >= 1, team(3 JSON object)
	public int getTeam(long orgId, StringHolder team) {
		return string("getTeam", new FieldsBuilder().addLong(orgId), team);
	}

	// getRosters: request count 2, start(2), end(2) | reply retcode, count >= 1, rosters(3 JSON object day -> roster)
	public int getRosters(long start, long end, StringHolder rosters) {
		return string("getRosters", new FieldsBuilder().addLong(start).addLong(end), rosters);
	}

	// addTrailPoint: request count 3, latE6(2), lngE6(2), time(2) | reply retcode, count >= 1, points(2: the user's points kept)
	public int addTrailPoint(long latE6, long lngE6, long time, LongHolder points) {
		ResponseNode rsp = this.invoke(SERVICE, "addTrailPoint", new FieldsBuilder().addLong(latE6).addLong(lngE6).addLong(time).build(), 10000, true);
		return FieldsReader.reply(rsp, 1, f -> points.set(f.readLong()));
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
