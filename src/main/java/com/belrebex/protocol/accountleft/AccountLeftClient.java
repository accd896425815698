/*
 * Client for the remote "AccountLeft" service with three calls: remaining counts for the user,
 * remaining call duration for a list of users, and remaining SMS count for a list of users. Each
 * call has a static pack method that serialises the request and a static unpack method that
 * decodes a ResponseNode into caller-supplied holders or lists and returns an error code. Instance
 * methods either block through invoke or send through asyncCall with a callback whose __process
 * runs the matching unpack. Overloads without timeout and retry use 10000 ms with retry enabled.
 */
package com.belrebex.protocol.accountleft;

import com.belrebex.base.core.rpc.holder.IntHolder;
import com.belrebex.base.component.aace.handler.BaseClient;
import com.belrebex.base.component.aace.model.ResponseNode;
import com.belrebex.base.component.aace.packer.ByteWriter;
import com.belrebex.base.component.aace.packer.PackException;

import java.util.ArrayList;
import java.util.concurrent.locks.ReentrantLock;

public class AccountLeftClient extends BaseClient {
	/**
	 * Guards only the creation path; reads after the instance exists take no lock.
	 */
	private static ReentrantLock uniqLock_ = new ReentrantLock();
	private static volatile AccountLeftClient uniqInstance = null;

	/**
	 * get single instance
	 * 
	 * @return AccountLeftClient instance
	 */
	public static AccountLeftClient get() {
		if (uniqInstance != null) {
			return uniqInstance;
		}
		uniqLock_.lock();
		// Second check under the lock: another thread may have created the instance between the
		// first check and taking the lock.
		if (uniqInstance != null) {
			uniqLock_.unlock();
			return uniqInstance;
		}
		uniqInstance = new AccountLeftClient();
		uniqLock_.unlock();
		return uniqInstance;
	}

	public static byte[] __packGetUserLeftCount() {
		// The request takes no arguments; its body is a single zero byte.
		return new byte[] { 0 };
	}

	public static int __unpackGetUserLeftCount(ResponseNode __ropkrsp,
			IntHolder ongoingCnt, IntHolder queueCnt) {

		// Default result, returned when the transport reported success but the body cannot be
		// decoded and the code inside it is zero or unreadable.
		int __upkret = -90006;
		// A nonzero transport code skips decoding and is returned as is, leaving the holders
		// untouched.
		if (0 == __ropkrsp.getRetcode()) {
			ByteWriter __br = new ByteWriter();
			__br.setInBuffer(__ropkrsp.getRspdata());
			int __retcode;
			try {
				__retcode = __br.readInt();
			} catch (PackException __e) {
				return __upkret;
			}
			try {
				// The body must declare at least two fields, one per holder, and each one's type
				// tag must match before its readInt.
				if (__br.readFieldCount() < 2)
					throw new PackException(3, "PACK_LENGTH_ERROR");
				if (!ByteWriter.typeMatches((__br.readFieldType()).type,
						(byte) 2))
					throw new PackException(5,
							"PACK_TYPEMATCH_ERROR");
				// ongoingCnt is set before the second field is checked, so a failure there leaves
				// ongoingCnt filled and queueCnt unchanged.
				ongoingCnt.set(__br.readInt());
				if (!ByteWriter.typeMatches((__br.readFieldType()).type,
						(byte) 2))
					throw new PackException(5,
							"PACK_TYPEMATCH_ERROR");
				queueCnt.set(__br.readInt());
				__upkret = __retcode;
			} catch (PackException __e) {
				// A decoding error is masked by a nonzero body code: with 7 in the body and too
				// few fields the caller gets 7, while with 0 it gets -90006.
				if (0 != __retcode)
					__upkret = __retcode;
			}
		} else {
			__upkret = __ropkrsp.getRetcode();
		}

		return __upkret;
	}

	public static byte[] __packGetCallLeftDuration(ArrayList<Long> userIdList) {

		// The size is computed first because the writer fills a fixed array: three header bytes,
		// then the list length (one byte for null), then each id's encoded size; a null list gives
		// 3 + 1 = 4 bytes.
		int __siz = 0;
		ByteWriter __bw = new ByteWriter();
		__siz += 3;
		__siz += (null == userIdList ? 1 : ByteWriter
				.intSize(userIdList.size()));
		if (userIdList != null)
			for (java.lang.Long _iter0 : userIdList)
				__siz += ByteWriter.longSize(_iter0);
		byte[] __ppk = new byte[__siz];

		__bw.setOutBuffer(__ppk);
		__bw.putByte((byte) 1);
		__bw.putByte((byte) 4);
		__bw.putByte((byte) 2);
		// A null list is written as a single 0 byte, which matches the one byte reserved for it
		// above; an empty list goes through putInt(0) instead.
		if (userIdList == null) {
			__bw.putByte((byte) 0);
		} else {
			__bw.putInt(userIdList.size());
			for (java.lang.Long _iter0 : userIdList)
				__bw.putLong(_iter0);
		}

		return __ppk;
	}

	public static int __unpackGetCallLeftDuration(ResponseNode __ropkrsp,
			ArrayList<Integer> callLeftDurList) {

		int __upkret = -90006;
		// Uses the same result-code rules as __unpackGetUserLeftCount: the transport code first,
		// then the body's code, with -90006 when decoding fails under a zero body code.
		if (0 == __ropkrsp.getRetcode()) {
			ByteWriter __br = new ByteWriter();
			__br.setInBuffer(__ropkrsp.getRspdata());
			int __retcode;
			try {
				__retcode = __br.readInt();
			} catch (PackException __e) {
				return __upkret;
			}
			try {
				// One list field is expected, and its type tag is checked before the element count
				// is read.
				if (__br.readFieldCount() < 1)
					throw new PackException(3, "PACK_LENGTH_ERROR");
				if (!ByteWriter.typeMatches((__br.readFieldType()).type,
						(byte) 4))
					throw new PackException(5,
							"PACK_TYPEMATCH_ERROR");
				int _siz2 = __br.readInt();
				// The count is bounded before it sizes the list, so a negative or oversized value
				// fails with PACK_LENGTH_ERROR instead of allocating.
				if (_siz2 > 10485760 || _siz2 < 0)
					throw new PackException(3, "PACK_LENGTH_ERROR");
				callLeftDurList.ensureCapacity(_siz2);
				// Elements are appended to whatever the caller's list already holds; if a read
				// fails partway, the earlier elements stay in the list.
				for (int i = 0; i < _siz2; ++i) {
					callLeftDurList.add(new java.lang.Integer(__br
							.readInt()));
				}
				__upkret = __retcode;
			} catch (PackException __e) {
				if (0 != __retcode)
					__upkret = __retcode;
			}
		} else {
			__upkret = __ropkrsp.getRetcode();
		}

		return __upkret;
	}

	/**
	 * Produces the same bytes as __packGetCallLeftDuration for the same list; the two requests
	 * differ only in the method name passed to invoke or asyncCall.
	 */
	public static byte[] __packGetSmsLeftCount(ArrayList<Long> userIdList) {

		int __siz = 0;
		ByteWriter __bw = new ByteWriter();
		__siz += 3;
		__siz += (null == userIdList ? 1 : ByteWriter
				.intSize(userIdList.size()));
		if (userIdList != null)
			for (java.lang.Long _iter0 : userIdList)
				__siz += ByteWriter.longSize(_iter0);
		byte[] __ppk = new byte[__siz];

		__bw.setOutBuffer(__ppk);
		__bw.putByte((byte) 1);
		__bw.putByte((byte) 4);
		__bw.putByte((byte) 2);
		if (userIdList == null) {
			__bw.putByte((byte) 0);
		} else {
			__bw.putInt(userIdList.size());
			for (java.lang.Long _iter0 : userIdList)
				__bw.putLong(_iter0);
		}

		return __ppk;
	}

	public static int __unpackGetSmsLeftCount(ResponseNode __ropkrsp,
			ArrayList<Integer> smsLeftCntList) {

		int __upkret = -90006;
		// Decoded exactly like the call-duration response: transport code, body code, then one
		// bounded list of ints appended to smsLeftCntList.
		if (0 == __ropkrsp.getRetcode()) {
			ByteWriter __br = new ByteWriter();
			__br.setInBuffer(__ropkrsp.getRspdata());
			int __retcode;
			try {
				__retcode = __br.readInt();
			} catch (PackException __e) {
				return __upkret;
			}
			try {
				if (__br.readFieldCount() < 1)
					throw new PackException(3, "PACK_LENGTH_ERROR");
				if (!ByteWriter.typeMatches((__br.readFieldType()).type,
						(byte) 4))
					throw new PackException(5,
							"PACK_TYPEMATCH_ERROR");
				int _siz2 = __br.readInt();
				if (_siz2 > 10485760 || _siz2 < 0)
					throw new PackException(3, "PACK_LENGTH_ERROR");
				smsLeftCntList.ensureCapacity(_siz2);
				for (int i = 0; i < _siz2; ++i) {
					smsLeftCntList.add(new java.lang.Integer(__br
							.readInt()));
				}
				__upkret = __retcode;
			} catch (PackException __e) {
				if (0 != __retcode)
					__upkret = __retcode;
			}
		} else {
			__upkret = __ropkrsp.getRetcode();
		}

		return __upkret;
	}

	/**
	 * 获取用户剩余配额信息
	 * 
	 * @param ongoingCnt
	 *            通话配额
	 * @param queueCnt
	 *            排队配额
	 * @return 错误码
	 */
	public int getUserLeftCount(IntHolder ongoingCnt,
			IntHolder queueCnt) {
		return getUserLeftCount(ongoingCnt, queueCnt, 10000, true);
	}

	/**
	 * 获取用户剩余配额信息
	 * 
	 * @param ongoingCnt
	 *            通话配额
	 * @param queueCnt
	 *            排队配额
	 * @param timeoutms
	 *            超时时间
	 * @param retry
	 *            是否重试
	 * @return 错误码
	 */
	public int getUserLeftCount(IntHolder ongoingCnt,
			IntHolder queueCnt, int timeoutms, boolean retry) {
		// Synchronous path: the response from invoke goes straight into the unpacker, which fills
		// the holders and supplies the returned code.
		return __unpackGetUserLeftCount(invoke("AccountLeft",
				"getUserLeftCount", __packGetUserLeftCount(), timeoutms,
				retry), ongoingCnt, queueCnt);
	}

	/**
	 * 获取用户剩余配额信息
	 * 
	 * @param callback
	 *            回调
	 * @param timeoutms
	 *            超时时间
	 * @param retry
	 *            是否重试
	 */
	public boolean async_getUserLeftCount(final GetUserLeftCountCallback callback, int timeoutms,
			boolean retry) {
		// The boolean is whatever asyncCall returns; decoding happens only when the callback's
		// __process is given the response.
		return asyncCall("AccountLeft", "getUserLeftCount",
				__packGetUserLeftCount(), callback, timeoutms, retry);
	}

	/**
	 * 获取用户剩余配额信息
	 * 
	 * @param callback
	 *            回调
	 */
	public boolean async_getUserLeftCount(final GetUserLeftCountCallback callback) {
		return async_getUserLeftCount(callback, 10000, true);
	}

	/**
	 * 查询用户群组可用通话时长
	 * 
	 * @param userIdList
	 *            参与人uid列表
	 * @param callLeftDurList
	 *            剩余可通话时长
	 * @return 错误码
	 */
	public int getCallLeftDuration(ArrayList<Long> userIdList,
			ArrayList<Integer> callLeftDurList) {
		return getCallLeftDuration(userIdList, callLeftDurList, 10000, true);
	}

	/**
	 * 查询用户群组可用通话时长
	 * 
	 * @param userIdList
	 *            参与人uid列表
	 * @param callLeftDurList
	 *            剩余可通话时长
	 * @param timeoutms
	 *            超时时间
	 * @param retry
	 *            是否重试
	 * @return 错误码
	 */
	public int getCallLeftDuration(ArrayList<Long> userIdList,
			ArrayList<Integer> callLeftDurList, int timeoutms, boolean retry) {
		// The list must be non-null and is filled in place; pass an empty list to get only this
		// response's durations.
		return __unpackGetCallLeftDuration(invoke("AccountLeft",
				"getCallLeftDuration", __packGetCallLeftDuration(userIdList),
				timeoutms, retry), callLeftDurList);
	}

	/**
	 * 查询用户群组可用通话时长
	 * 
	 * @param userIdList
	 *            参与人uid列表
	 * @param callback
	 *            回调
	 */
	public boolean async_getCallLeftDuration(ArrayList<Long> userIdList,
			final GetCallLeftDurationCallback callback) {
		return async_getCallLeftDuration(userIdList, callback, 10000, true);
	}

	/**
	 * 查询用户群组可用通话时长
	 * 
	 * @param userIdList
	 *            参与人uid列表
	 * @param callback
	 *            回调
	 * @param timeoutms
	 *            超时时间
	 * @param retry
	 *            是否重试
	 */
	public boolean async_getCallLeftDuration(ArrayList<Long> userIdList,
			final GetCallLeftDurationCallback callback, int timeoutms,
			boolean retry) {
		// The request is packed before asyncCall runs, so later changes to userIdList do not
		// affect what is sent.
		return asyncCall("AccountLeft", "getCallLeftDuration",
				__packGetCallLeftDuration(userIdList), callback, timeoutms,
				retry);
	}

	/**
	 * 查询用户群组可用短信条数
	 * 
	 * @param userIdList
	 *            参与人uid列表
	 * @param smsLeftCntList
	 *            剩余可用短信条数
	 * @return 错误码
	 */
	public int getSmsLeftCount(ArrayList<Long> userIdList,
			ArrayList<Integer> smsLeftCntList) {
		return getSmsLeftCount(userIdList, smsLeftCntList, 10000, true);
	}

	/**
	 * 查询用户群组可用短信条数
	 * 
	 * @param userIdList
	 *            参与人uid列表
	 * @param smsLeftCntList
	 *            剩余可用短信条数
	 * @param timeoutms
	 *            超时时间
	 * @param retry
	 *            是否重试
	 * @return 错误码
	 */
	public int getSmsLeftCount(ArrayList<Long> userIdList,
			ArrayList<Integer> smsLeftCntList, int timeoutms, boolean retry) {
		return __unpackGetSmsLeftCount(invoke("AccountLeft", "getSmsLeftCount",
				__packGetSmsLeftCount(userIdList), timeoutms, retry),
				smsLeftCntList);
	}

	/**
	 * 查询用户群组可用短信条数
	 * 
	 * @param userIdList
	 *            参与人uid列表
	 * @param callback
	 *            回调
	 */
	public boolean async_getSmsLeftCount(ArrayList<Long> userIdList,
			final GetSmsLeftCountCallback callback) {
		return async_getSmsLeftCount(userIdList, callback, 10000, true);
	}

	/**
	 * 查询用户群组可用短信条数
	 * 
	 * @param userIdList
	 *            参与人uid列表
	 * @param callback
	 *            回调
	 * @param timeoutms
	 *            超时时间
	 * @param retry
	 *            是否重试
	 */
	public boolean async_getSmsLeftCount(ArrayList<Long> userIdList,
			final GetSmsLeftCountCallback callback, int timeoutms, boolean retry) {
		return asyncCall("AccountLeft", "getSmsLeftCount",
				__packGetSmsLeftCount(userIdList), callback, timeoutms, retry);
	}

}
