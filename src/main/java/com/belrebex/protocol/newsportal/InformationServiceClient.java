package com.belrebex.protocol.newsportal;

import com.belrebex.base.component.aace.handler.BaseClient;
import com.belrebex.base.component.aace.model.ResponseNode;
import com.belrebex.base.component.aace.packer.ByteWriter;
import com.belrebex.base.component.aace.packer.PackException;
import com.belrebex.base.core.rpc.holder.LongHolder;
import java.util.ArrayList;

import java.util.concurrent.locks.ReentrantLock;

/**
 * The RPC client for the "InformationService" service: pages of news, notices and web news. Its
 * static pack and unpack methods are shared with the async callbacks in this package.
 */
public class InformationServiceClient extends BaseClient {
	/** The service name, sent as the packet's app id; the method name goes in the attachment. */
	public static final String SERVICE = "InformationService";

	private static ReentrantLock uniqLock_ = new ReentrantLock();
	private static volatile InformationServiceClient uniqInstance = null;

	/**
	 * Returns the shared client and creates it on the first call.
	 */
	public static InformationServiceClient get() {
		if (uniqInstance != null)
			return uniqInstance;

		uniqLock_.lock();
		// This second check under the lock stops two threads that both saw null from creating two
		// instances.
		if (uniqInstance != null) {
			uniqLock_.unlock();
			return uniqInstance;
		}
		uniqInstance = new InformationServiceClient();
		uniqLock_.unlock();

		return uniqInstance;
	}

	// ---- queryNewsList ----

	// queryNewsList: request count 6, currentPage(2 int), pageSize(2 int), orgId(2 long), userId(2 long), categoryIds(4,2 list of long), newsType(2 int) | reply retcode, count >= 2, newsList(4,6 list of NewsPortal), total(2 long)
	public static byte[] __packQueryNewsList(int currentPage, int pageSize, long orgId, long userId, ArrayList<Long> categoryIds, int newsType) {
		// One count byte, then per argument its descriptor and its value. The buffer is sized
		// exactly, so this sum and the writes below must change together.
		int __siz = 1;
		__siz += 1 + ByteWriter.intSize(currentPage);
		__siz += 1 + ByteWriter.intSize(pageSize);
		__siz += 1 + ByteWriter.longSize(orgId);
		__siz += 1 + ByteWriter.longSize(userId);
		// A null list is sent as count 0.
		__siz += 2 + ByteWriter.lengthSize(categoryIds == null ? 0 : categoryIds.size());
		if (categoryIds != null)
			for (Long __e : categoryIds)
				__siz += ByteWriter.longSize(__e);
		__siz += 1 + ByteWriter.intSize(newsType);
		byte[] __v = new byte[__siz];

		ByteWriter __w = new ByteWriter();
		__w.setBuffer(__v);
		__w.writeByte((byte) 6);
		__w.writeByte((byte) 2);
		__w.writeInt(currentPage);
		__w.writeByte((byte) 2);
		__w.writeInt(pageSize);
		__w.writeByte((byte) 2);
		__w.writeLong(orgId);
		__w.writeByte((byte) 2);
		__w.writeLong(userId);
		__w.writeByte((byte) 4);
		__w.writeByte((byte) 2);
		if (categoryIds == null) {
			__w.writeLength(0);
		} else {
			__w.writeLength(categoryIds.size());
			for (Long __e : categoryIds)
				__w.writeLong(__e);
		}
		__w.writeByte((byte) 2);
		__w.writeInt(newsType);

		return __v;
	}

	public static int __unpackQueryNewsList(ResponseNode rsp, ArrayList<NewsPortal> newsList, LongHolder total) {
		int __v = rsp.getRetcode();
		// A nonzero transport code is returned without reading rspdata.
		if (__v != 0)
			return __v;

		ByteWriter __r = new ByteWriter();
		__r.setInput(rsp.getRspdata());

		try {
			// The service result code, kept even if decoding fails later.
			__v = __r.readInt();
			// Fewer fields than the 2 read here is a length error; extra fields are left unread.
			if (__r.readCount() < 2)
				throw new PackException(3, "PACK_LENGTH_ERROR");

			// field: newsList
			ByteWriter.Tag __t0 = __r.readTag();
			if (!ByteWriter.isType(__t0.type, (byte) 4)
					|| !ByteWriter.isType(__t0.element.type, (byte) 6))
				throw new PackException(5, "PACK_TYPEMATCH_ERROR");
			int __len0 = __r.readInt();
			if (__len0 > 10485760 || __len0 < 0)
				throw new PackException(3, "PACK_LENGTH_ERROR");
			// Elements are appended; those read before a failure stay in the list.
			newsList.ensureCapacity(newsList.size() + __len0);
			for (int i = 0; i < __len0; ++i) {
				NewsPortal __e = new NewsPortal();
				__e.unpackData(__r);
				newsList.add(__e);
			}

			// field: total
			if (!ByteWriter.isType(__r.readTag().type, (byte) 2))
				throw new PackException(5, "PACK_TYPEMATCH_ERROR");
			total.set(__r.readLong());

			return __v;
		} catch (PackException __e) {
			// -90006 reports a decode failure only when the service code was 0.
			return __v != 0 ? __v : -90006;
		}
	}

	/**
	 * Fetches a page of an organisation's news.
	 *
	 * @param currentPage the page, from 1
	 * @param pageSize the items per page
	 * @param orgId the organisation id
	 * @param userId the user id
	 * @param categoryIds the news categories (empty: all)
	 * @param newsType the news type (PortalRepository sends 1)
	 * @param newsList out: the news items, appended
	 * @param total out: the total number of items over all pages
	 * @return 0, the service's nonzero result code, a transport code (-90001, -90002) or -90006
	 * when a reply with result code 0 cannot be decoded
	 */
	public int queryNewsList(int currentPage, int pageSize, long orgId, long userId, ArrayList<Long> categoryIds, int newsType, ArrayList<NewsPortal> newsList, LongHolder total) {
		return queryNewsList(currentPage, pageSize, orgId, userId, categoryIds, newsType, newsList, total, 10000, true);
	}

	/**
	 * Fetches a page of an organisation's news. timeoutms is the reply timeout; retry allows one more attempt after a
	 * timeout or a network error.
	 */
	public int queryNewsList(int currentPage, int pageSize, long orgId, long userId, ArrayList<Long> categoryIds, int newsType, ArrayList<NewsPortal> newsList, LongHolder total, int timeoutms, boolean retry) {
		byte[] __v = InformationServiceClient.__packQueryNewsList(currentPage, pageSize, orgId, userId, categoryIds, newsType);
		ResponseNode rsp = this.invoke(SERVICE, "queryNewsList", __v, timeoutms, retry);
		return InformationServiceClient.__unpackQueryNewsList(rsp, newsList, total);
	}

	/**
	 * Fetches a page of an organisation's news; the reply goes to cb. Uses a 10000 ms timeout with retry enabled.
	 *
	 * @return whether the request was queued
	 */
	public boolean async_queryNewsList(int currentPage, int pageSize, long orgId, long userId, ArrayList<Long> categoryIds, int newsType, QueryNewsListCallback cb) {
		return async_queryNewsList(currentPage, pageSize, orgId, userId, categoryIds, newsType, cb, 10000, true);
	}

	public boolean async_queryNewsList(int currentPage, int pageSize, long orgId, long userId, ArrayList<Long> categoryIds, int newsType, QueryNewsListCallback cb, int timeoutms, boolean retry) {
		byte[] __v = InformationServiceClient.__packQueryNewsList(currentPage, pageSize, orgId, userId, categoryIds, newsType);
		return this.asyncCall(SERVICE, "queryNewsList", __v, cb, timeoutms, retry);
	}

	// ---- queryNoticeList ----

	// queryNoticeList: request count 4, currentPage(2 int), pageSize(2 int), orgId(2 long), userId(2 long) | reply retcode, count >= 2, newsList(4,6 list of NewsPortal), total(2 long)
	public static byte[] __packQueryNoticeList(int currentPage, int pageSize, long orgId, long userId) {
		// One count byte, then per argument its descriptor and its value. The buffer is sized
		// exactly, so this sum and the writes below must change together.
		int __siz = 1;
		__siz += 1 + ByteWriter.intSize(currentPage);
		__siz += 1 + ByteWriter.intSize(pageSize);
		__siz += 1 + ByteWriter.longSize(orgId);
		__siz += 1 + ByteWriter.longSize(userId);
		byte[] __v = new byte[__siz];

		ByteWriter __w = new ByteWriter();
		__w.setBuffer(__v);
		__w.writeByte((byte) 4);
		__w.writeByte((byte) 2);
		__w.writeInt(currentPage);
		__w.writeByte((byte) 2);
		__w.writeInt(pageSize);
		__w.writeByte((byte) 2);
		__w.writeLong(orgId);
		__w.writeByte((byte) 2);
		__w.writeLong(userId);

		return __v;
	}

	public static int __unpackQueryNoticeList(ResponseNode rsp, ArrayList<NewsPortal> newsList, LongHolder total) {
		int __v = rsp.getRetcode();
		// A nonzero transport code is returned without reading rspdata.
		if (__v != 0)
			return __v;

		ByteWriter __r = new ByteWriter();
		__r.setInput(rsp.getRspdata());

		try {
			// The service result code, kept even if decoding fails later.
			__v = __r.readInt();
			// Fewer fields than the 2 read here is a length error; extra fields are left unread.
			if (__r.readCount() < 2)
				throw new PackException(3, "PACK_LENGTH_ERROR");

			// field: newsList
			ByteWriter.Tag __t0 = __r.readTag();
			if (!ByteWriter.isType(__t0.type, (byte) 4)
					|| !ByteWriter.isType(__t0.element.type, (byte) 6))
				throw new PackException(5, "PACK_TYPEMATCH_ERROR");
			int __len0 = __r.readInt();
			if (__len0 > 10485760 || __len0 < 0)
				throw new PackException(3, "PACK_LENGTH_ERROR");
			// Elements are appended; those read before a failure stay in the list.
			newsList.ensureCapacity(newsList.size() + __len0);
			for (int i = 0; i < __len0; ++i) {
				NewsPortal __e = new NewsPortal();
				__e.unpackData(__r);
				newsList.add(__e);
			}

			// field: total
			if (!ByteWriter.isType(__r.readTag().type, (byte) 2))
				throw new PackException(5, "PACK_TYPEMATCH_ERROR");
			total.set(__r.readLong());

			return __v;
		} catch (PackException __e) {
			// -90006 reports a decode failure only when the service code was 0.
			return __v != 0 ? __v : -90006;
		}
	}

	/**
	 * Fetches a page of an organisation's notices.
	 *
	 * @param currentPage the page, from 1
	 * @param pageSize the items per page
	 * @param orgId the organisation id
	 * @param userId the user id
	 * @param newsList out: the news items, appended
	 * @param total out: the total number of items over all pages
	 * @return 0, the service's nonzero result code, a transport code (-90001, -90002) or -90006
	 * when a reply with result code 0 cannot be decoded
	 */
	public int queryNoticeList(int currentPage, int pageSize, long orgId, long userId, ArrayList<NewsPortal> newsList, LongHolder total) {
		return queryNoticeList(currentPage, pageSize, orgId, userId, newsList, total, 10000, true);
	}

	/**
	 * Fetches a page of an organisation's notices. timeoutms is the reply timeout; retry allows one more attempt after a
	 * timeout or a network error.
	 */
	public int queryNoticeList(int currentPage, int pageSize, long orgId, long userId, ArrayList<NewsPortal> newsList, LongHolder total, int timeoutms, boolean retry) {
		byte[] __v = InformationServiceClient.__packQueryNoticeList(currentPage, pageSize, orgId, userId);
		ResponseNode rsp = this.invoke(SERVICE, "queryNoticeList", __v, timeoutms, retry);
		return InformationServiceClient.__unpackQueryNoticeList(rsp, newsList, total);
	}

	/**
	 * Fetches a page of an organisation's notices; the reply goes to cb. Uses a 10000 ms timeout with retry enabled.
	 *
	 * @return whether the request was queued
	 */
	public boolean async_queryNoticeList(int currentPage, int pageSize, long orgId, long userId, QueryNoticeListCallback cb) {
		return async_queryNoticeList(currentPage, pageSize, orgId, userId, cb, 10000, true);
	}

	public boolean async_queryNoticeList(int currentPage, int pageSize, long orgId, long userId, QueryNoticeListCallback cb, int timeoutms, boolean retry) {
		byte[] __v = InformationServiceClient.__packQueryNoticeList(currentPage, pageSize, orgId, userId);
		return this.asyncCall(SERVICE, "queryNoticeList", __v, cb, timeoutms, retry);
	}

	// ---- queryWebNews ----

	// queryWebNews: request count 4, currentPage(2 int), pageSize(2 int), orgId(2 long), userId(2 long) | reply retcode, count >= 2, newsList(4,6 list of NewsPortal), total(2 long)
	public static byte[] __packQueryWebNews(int currentPage, int pageSize, long orgId, long userId) {
		// One count byte, then per argument its descriptor and its value. The buffer is sized
		// exactly, so this sum and the writes below must change together.
		int __siz = 1;
		__siz += 1 + ByteWriter.intSize(currentPage);
		__siz += 1 + ByteWriter.intSize(pageSize);
		__siz += 1 + ByteWriter.longSize(orgId);
		__siz += 1 + ByteWriter.longSize(userId);
		byte[] __v = new byte[__siz];

		ByteWriter __w = new ByteWriter();
		__w.setBuffer(__v);
		__w.writeByte((byte) 4);
		__w.writeByte((byte) 2);
		__w.writeInt(currentPage);
		__w.writeByte((byte) 2);
		__w.writeInt(pageSize);
		__w.writeByte((byte) 2);
		__w.writeLong(orgId);
		__w.writeByte((byte) 2);
		__w.writeLong(userId);

		return __v;
	}

	public static int __unpackQueryWebNews(ResponseNode rsp, ArrayList<NewsPortal> newsList, LongHolder total) {
		int __v = rsp.getRetcode();
		// A nonzero transport code is returned without reading rspdata.
		if (__v != 0)
			return __v;

		ByteWriter __r = new ByteWriter();
		__r.setInput(rsp.getRspdata());

		try {
			// The service result code, kept even if decoding fails later.
			__v = __r.readInt();
			// Fewer fields than the 2 read here is a length error; extra fields are left unread.
			if (__r.readCount() < 2)
				throw new PackException(3, "PACK_LENGTH_ERROR");

			// field: newsList
			ByteWriter.Tag __t0 = __r.readTag();
			if (!ByteWriter.isType(__t0.type, (byte) 4)
					|| !ByteWriter.isType(__t0.element.type, (byte) 6))
				throw new PackException(5, "PACK_TYPEMATCH_ERROR");
			int __len0 = __r.readInt();
			if (__len0 > 10485760 || __len0 < 0)
				throw new PackException(3, "PACK_LENGTH_ERROR");
			// Elements are appended; those read before a failure stay in the list.
			newsList.ensureCapacity(newsList.size() + __len0);
			for (int i = 0; i < __len0; ++i) {
				NewsPortal __e = new NewsPortal();
				__e.unpackData(__r);
				newsList.add(__e);
			}

			// field: total
			if (!ByteWriter.isType(__r.readTag().type, (byte) 2))
				throw new PackException(5, "PACK_TYPEMATCH_ERROR");
			total.set(__r.readLong());

			return __v;
		} catch (PackException __e) {
			// -90006 reports a decode failure only when the service code was 0.
			return __v != 0 ? __v : -90006;
		}
	}

	/**
	 * Fetches a page of web news.
	 *
	 * @param currentPage the page, from 1
	 * @param pageSize the items per page
	 * @param orgId the organisation id
	 * @param userId the user id
	 * @param newsList out: the news items, appended
	 * @param total out: the total number of items over all pages
	 * @return 0, the service's nonzero result code, a transport code (-90001, -90002) or -90006
	 * when a reply with result code 0 cannot be decoded
	 */
	public int queryWebNews(int currentPage, int pageSize, long orgId, long userId, ArrayList<NewsPortal> newsList, LongHolder total) {
		return queryWebNews(currentPage, pageSize, orgId, userId, newsList, total, 10000, true);
	}

	/**
	 * Fetches a page of web news. timeoutms is the reply timeout; retry allows one more attempt after a
	 * timeout or a network error.
	 */
	public int queryWebNews(int currentPage, int pageSize, long orgId, long userId, ArrayList<NewsPortal> newsList, LongHolder total, int timeoutms, boolean retry) {
		byte[] __v = InformationServiceClient.__packQueryWebNews(currentPage, pageSize, orgId, userId);
		ResponseNode rsp = this.invoke(SERVICE, "queryWebNews", __v, timeoutms, retry);
		return InformationServiceClient.__unpackQueryWebNews(rsp, newsList, total);
	}

	/**
	 * Fetches a page of web news; the reply goes to cb. Uses a 10000 ms timeout with retry enabled.
	 *
	 * @return whether the request was queued
	 */
	public boolean async_queryWebNews(int currentPage, int pageSize, long orgId, long userId, QueryWebNewsCallback cb) {
		return async_queryWebNews(currentPage, pageSize, orgId, userId, cb, 10000, true);
	}

	public boolean async_queryWebNews(int currentPage, int pageSize, long orgId, long userId, QueryWebNewsCallback cb, int timeoutms, boolean retry) {
		byte[] __v = InformationServiceClient.__packQueryWebNews(currentPage, pageSize, orgId, userId);
		return this.asyncCall(SERVICE, "queryWebNews", __v, cb, timeoutms, retry);
	}
}
