package com.belrebex.protocol.activity;

import com.belrebex.base.component.aace.handler.BaseClient;
import com.belrebex.base.component.aace.model.ResponseNode;
import com.belrebex.base.component.aace.packer.FieldsBuilder;
import com.belrebex.base.component.aace.packer.FieldsReader;
import com.belrebex.base.core.rpc.holder.LongHolder;
import com.belrebex.base.net.protocol.holder.ConnectRequest;

import java.util.ArrayList;
import java.util.List;

/**
 * The RPC client for the "ActivitySrv" service: the activities (events) of the user's
 * organisation. listActivities pages through them with filters (-1 in a filter list = any),
 * getActivity reads one, createActivity adds one sponsored by the user.
 *
 * <p>Return codes: 0, the service's nonzero result code ({@link #RET_NOT_FOUND},
 * {@link #RET_BAD_INPUT}), a transport code (-90001, -90002) or -90006 when a reply with result
 * code 0 cannot be decoded.
 */
public class ActivityClient extends BaseClient {
	/** The service name, sent as the packet's app id; the method name goes in the attachment. */
	public static final String SERVICE = "ActivitySrv";
	public static final int RET_NOT_FOUND = 1002;
	/** An empty theme. */
	public static final int RET_BAD_INPUT = 1003;

	private static volatile ActivityClient uniqInstance = null;

	/** Returns the shared client and creates it on the first call. */
	public static ActivityClient get() {
		if (uniqInstance == null) {
			synchronized (ActivityClient.class) {
				if (uniqInstance == null)
					uniqInstance = new ActivityClient();
			}
		}
		return uniqInstance;
	}

	// listActivities: request count 9, orgId(2), offset(2), count(2), sponsorIds(4 of 2), start(2), end(2),
	// statusIds(4 of 2), typeIds(4 of 2), orderType(2) | reply retcode, count >= 2, activities(4 of 6 ActivityCo), isEnd(2)
	public int listActivities(long orgId, int offset, int count, List<Integer> sponsorIds, long start, long end,
			List<Integer> statusIds, List<Long> typeIds, int orderType, ArrayList<ActivityCo> activities, ConnectRequest isEnd) {
		byte[] body = new FieldsBuilder().addLong(orgId).addLong(offset).addLong(count).addLongList(sponsorIds).addLong(start)
				.addLong(end).addLongList(statusIds).addLongList(typeIds).addLong(orderType).build();
		ResponseNode rsp = this.invoke(SERVICE, "listActivities", body, 10000, true);
		return FieldsReader.reply(rsp, 2, f -> {
			f.readStructList(activities, ActivityCo::new);
			boolean end_ = f.readBool();
			if (isEnd != null)
				isEnd.set(end_);
		});
	}

	// getActivity: request count 1, activityId(2) | reply retcode, count >= 1, activity(6 ActivityCo)
	public int getActivity(long activityId, ActivityCo activity) {
		ResponseNode rsp = this.invoke(SERVICE, "getActivity", new FieldsBuilder().addLong(activityId).build(), 10000, true);
		return FieldsReader.reply(rsp, 1, f -> f.readStruct(activity != null ? activity : new ActivityCo()));
	}

	// createActivity: request count 4, orgId(2), theme(3), uplimitCount(2), regDeadline(2) | reply retcode, count >= 1, activityId(2)
	public int createActivity(long orgId, String theme, int uplimitCount, long regDeadline, LongHolder activityId) {
		byte[] body = new FieldsBuilder().addLong(orgId).addString(theme).addLong(uplimitCount).addLong(regDeadline).build();
		ResponseNode rsp = this.invoke(SERVICE, "createActivity", body, 10000, true);
		return FieldsReader.reply(rsp, 1, f -> {
			long v = f.readLong();
			if (activityId != null)
				activityId.set(v);
		});
	}
}
