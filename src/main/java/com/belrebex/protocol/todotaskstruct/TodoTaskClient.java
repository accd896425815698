package com.belrebex.protocol.todotaskstruct;

import com.belrebex.base.component.aace.handler.BaseClient;
import com.belrebex.base.component.aace.model.ResponseNode;
import com.belrebex.base.component.aace.packer.ByteWriter;
import com.belrebex.base.component.aace.packer.PackException;
import com.belrebex.base.component.aace.packer.Packable;

import java.util.ArrayList;
import java.util.concurrent.locks.ReentrantLock;
import java.util.function.Supplier;

/**
 * The RPC client for the "TodoTaskSrv" service: the to-do tasks of the connection's user in the
 * current organisation, which the portal's to-do cards show (getTodoTasks, newest first, at most
 * pageSize of them; 0 for all) and their open count per business type (getTodoCounters); the
 * tasks the user has already processed (getDoneTasks, in the same form).
 */
public class TodoTaskClient extends BaseClient {
	/** The service name, sent as the packet's app id; the method name goes in the attachment. */
	public static final String SERVICE = "TodoTaskSrv";

	private static ReentrantLock uniqLock_ = new ReentrantLock();
	private static volatile TodoTaskClient uniqInstance = null;

	public static TodoTaskClient get() {
		if (uniqInstance != null)
			return uniqInstance;

		uniqLock_.lock();
		if (uniqInstance != null) {
			uniqLock_.unlock();
			return uniqInstance;
		}
		uniqInstance = new TodoTaskClient();
		uniqLock_.unlock();

		return uniqInstance;
	}

	/** Packs long arguments: the count byte, then tag 2 and the number for each. */
	private static byte[] __packLongs(long... args) {
		int __siz = 1;
		for (long a : args)
			__siz += 1 + ByteWriter.longSize(a);
		byte[] __v = new byte[__siz];
		ByteWriter __w = new ByteWriter();
		__w.setBuffer(__v);
		__w.writeByte((byte) args.length);
		for (long a : args) {
			__w.writeByte((byte) 2);
			__w.writeLong(a);
		}
		return __v;
	}

	/** Unpacks a reply whose one field is a list of structs: retcode, count >= 1, list(4,6). */
	private static <T extends Packable> int __unpackList(ResponseNode rsp, ArrayList<T> out, Supplier<T> factory) {
		int __v = rsp.getRetcode();
		if (__v != 0)
			return __v;

		ByteWriter __r = new ByteWriter();
		__r.setInput(rsp.getRspdata());

		try {
			__v = __r.readInt();
			if (__v != 0)
				return __v;
			if (__r.readCount() < 1)
				throw new PackException(3, "PACK_LENGTH_ERROR");
			ByteWriter.Tag __t0 = __r.readTag();
			if (!ByteWriter.isType(__t0.type, (byte) 4)
					|| !ByteWriter.isType(__t0.element.type, (byte) 6))
				throw new PackException(5, "PACK_TYPEMATCH_ERROR");
			int __len0 = __r.readInt();
			if (__len0 > 10485760 || __len0 < 0)
				throw new PackException(3, "PACK_LENGTH_ERROR");
			for (int i = 0; i < __len0; ++i) {
				T __e = factory.get();
				__e.unpackData(__r);
				out.add(__e);
			}
			return __v;
		} catch (PackException __e) {
			return __v != 0 ? __v : -90006;
		}
	}

	// getTodoTasks: request count 2, orgId(2), pageSize(2) | reply retcode, count >= 1, tasks(4,6 list of AceTodoTaskDto)
	public static byte[] __packGetTodoTasks(long orgId, int pageSize) {
		return __packLongs(orgId, pageSize);
	}

	public static int __unpackGetTodoTasks(ResponseNode rsp, ArrayList<AceTodoTaskDto> tasks) {
		return __unpackList(rsp, tasks, AceTodoTaskDto::new);
	}

	/**
	 * The open to-do tasks of the connection's user in orgId, newest first, at most pageSize (0
	 * or less: all), added to tasks.
	 *
	 * @return 0, the service's nonzero result code, a transport code or -90006
	 */
	public int getTodoTasks(long orgId, int pageSize, ArrayList<AceTodoTaskDto> tasks) {
		byte[] __v = __packGetTodoTasks(orgId, pageSize);
		ResponseNode rsp = this.invoke(SERVICE, "getTodoTasks", __v, 10000, true);
		return __unpackGetTodoTasks(rsp, tasks);
	}

	// getDoneTasks: request count 2, orgId(2), pageSize(2) | reply retcode, count >= 1, tasks(4,6 list of AceTodoTaskDto)
	/**
	 * The to-do tasks of the connection's user in orgId that he has processed, newest first, at
	 * most pageSize (0 or less: all), added to tasks.
	 *
	 * @return 0, the service's nonzero result code, a transport code or -90006
	 */
	public int getDoneTasks(long orgId, int pageSize, ArrayList<AceTodoTaskDto> tasks) {
		byte[] __v = __packGetTodoTasks(orgId, pageSize);
		ResponseNode rsp = this.invoke(SERVICE, "getDoneTasks", __v, 10000, true);
		return __unpackGetTodoTasks(rsp, tasks);
	}

	// getTodoCounters: request count 1, orgId(2) | reply retcode, count >= 1, counters(4,6 list of TodoEntryCounter)
	public static byte[] __packGetTodoCounters(long orgId) {
		return __packLongs(orgId);
	}

	public static int __unpackGetTodoCounters(ResponseNode rsp, ArrayList<TodoEntryCounter> counters) {
		return __unpackList(rsp, counters, TodoEntryCounter::new);
	}

	/**
	 * The open to-do count of the connection's user in orgId per business type, added to counters.
	 *
	 * @return 0, the service's nonzero result code, a transport code or -90006
	 */
	public int getTodoCounters(long orgId, ArrayList<TodoEntryCounter> counters) {
		byte[] __v = __packGetTodoCounters(orgId);
		ResponseNode rsp = this.invoke(SERVICE, "getTodoCounters", __v, 10000, true);
		return __unpackGetTodoCounters(rsp, counters);
	}
}
