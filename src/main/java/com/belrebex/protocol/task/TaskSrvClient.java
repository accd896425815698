package com.belrebex.protocol.task;

import com.belrebex.base.component.aace.handler.BaseClient;
import com.belrebex.base.component.aace.model.ResponseNode;
import com.belrebex.base.component.aace.packer.FieldsBuilder;
import com.belrebex.base.component.aace.packer.FieldsReader;
import com.belrebex.base.core.rpc.holder.StringHolder;

import java.util.ArrayList;

/**
 * The RPC client for the "TaskSrv" service: the tasks of the user's organisation.
 * getTaskDetail gives a task's title and its operation log, oldest first.
 *
 * <p>Return codes: 0, the service's nonzero result code ({@link #RET_NOT_FOUND}), a transport
 * code (-90001, -90002) or -90006 when a reply with result code 0 cannot be decoded.
 */
public class TaskSrvClient extends BaseClient {
	/** The service name, sent as the packet's app id; the method name goes in the attachment. */
	public static final String SERVICE = "TaskSrv";
	/** No task with that id the user can see. */
	public static final int RET_NOT_FOUND = 1002;

	private static volatile TaskSrvClient uniqInstance = null;

	/** Returns the shared client and creates it on the first call. */
	public static TaskSrvClient get() {
		if (uniqInstance == null) {
			synchronized (TaskSrvClient.class) {
				if (uniqInstance == null)
					uniqInstance = new TaskSrvClient();
			}
		}
		return uniqInstance;
	}

	// getTaskDetail: request count 1, taskId(2) | reply retcode, count >= 2, title(3), records(4 of 6 OperRecordCo)
	public int getTaskDetail(long taskId, StringHolder title, ArrayList<OperRecordCo> records) {
		ResponseNode rsp = this.invoke(SERVICE, "getTaskDetail", new FieldsBuilder().addLong(taskId).build(), 10000, true);
		return FieldsReader.reply(rsp, 2, f -> {
			String t = f.readString();
			if (title != null)
				title.set(t);
			f.readStructList(records, OperRecordCo::new);
		});
	}
}
