package com.belrebex.protocol.workcircle;

import com.belrebex.base.component.aace.handler.BaseClient;
import com.belrebex.base.component.aace.model.ResponseNode;
import com.belrebex.base.component.aace.packer.FieldsBuilder;
import com.belrebex.base.component.aace.packer.FieldsReader;

import java.util.List;

/**
 * The RPC client for the "WorkCircle" service (the orgs' social feed). getPersonFeeds reads a page
 * of a person's posts, newest first, as the logged-in user may see them (posts in an org they
 * share with the person).
 *
 * <p>Return codes: 0, {@link #RET_NO_USER}, a transport code or -90006.
 */
public class WorkCircleClient extends BaseClient {
	public static final String SERVICE = "WorkCircle";
	/** No logged-in user. */
	public static final int RET_NO_USER = 1;

	private static volatile WorkCircleClient uniqInstance = null;

	public static WorkCircleClient get() {
		if (uniqInstance == null) {
			synchronized (WorkCircleClient.class) {
				if (uniqInstance == null)
					uniqInstance = new WorkCircleClient();
			}
		}
		return uniqInstance;
	}

	// getPersonFeeds: request count 2, uid(3), page(2) | reply retcode, count >= 1, feeds(4 list of 6 FeedInfo)
	public int getPersonFeeds(String uid, int page, List<FeedInfo> feeds) {
		ResponseNode rsp = this.invoke(SERVICE, "getPersonFeeds",
				new FieldsBuilder().addString(uid).addLong(page).build(), 10000, true);
		return FieldsReader.reply(rsp, 1, f -> f.readStructList(feeds, FeedInfo::new));
	}
}
