package com.belrebex.protocol.portal;

import com.belrebex.base.component.aace.handler.BaseClient;
import com.belrebex.base.component.aace.model.ResponseNode;
import com.belrebex.base.component.aace.packer.ByteWriter;
import com.belrebex.base.component.aace.packer.PackException;
import com.belrebex.base.data.model.holder.LoginResultHolder;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.concurrent.locks.ReentrantLock;

/**
 * The RPC client for the "AppPortalService" service: the home portals of an organisation. The
 * home page reads a portal with its elements (portalRecordById), the content an element shows
 * (getContentById: a JSON PortalContentVo, paged) and the menu tree of a portal group that its
 * drawer lists (menuRecordsByGroupId). Its static pack and unpack methods are the wire format.
 */
public class AppPortalServiceClient extends BaseClient {
	/** The service name, sent as the packet's app id; the method name goes in the attachment. */
	public static final String SERVICE = "AppPortalService";

	private static ReentrantLock uniqLock_ = new ReentrantLock();
	private static volatile AppPortalServiceClient uniqInstance = null;

	/**
	 * Returns the shared client and creates it on the first call.
	 */
	public static AppPortalServiceClient get() {
		if (uniqInstance != null)
			return uniqInstance;

		uniqLock_.lock();
		if (uniqInstance != null) {
			uniqLock_.unlock();
			return uniqInstance;
		}
		uniqInstance = new AppPortalServiceClient();
		uniqLock_.unlock();

		return uniqInstance;
	}

	/** Packs two long arguments: the count byte, then tag 2 and the value for each. */
	private static byte[] __packLongs(long a, long b) {
		int __siz = 1 + 1 + ByteWriter.longSize(a) + 1 + ByteWriter.longSize(b);
		byte[] __v = new byte[__siz];

		ByteWriter __w = new ByteWriter();
		__w.setBuffer(__v);
		__w.writeByte((byte) 2);
		__w.writeByte((byte) 2);
		__w.writeLong(a);
		__w.writeByte((byte) 2);
		__w.writeLong(b);

		return __v;
	}

	// ---- portalRecordById ----

	// portalRecordById: request count 2, orgId(2 long), portalId(2 long) | reply retcode, count >= 1, portal(6 AppPortal)
	public static byte[] __packPortalRecordById(long orgId, long portalId) {
		return __packLongs(orgId, portalId);
	}

	public static int __unpackPortalRecordById(ResponseNode rsp, AppPortal portal) {
		int __v = rsp.getRetcode();
		if (__v != 0)
			return __v;

		ByteWriter __r = new ByteWriter();
		__r.setInput(rsp.getRspdata());

		try {
			__v = __r.readInt();
			// A failed call has no fields.
			if (__v != 0)
				return __v;
			if (__r.readCount() < 1)
				throw new PackException(3, "PACK_LENGTH_ERROR");

			// field: portal
			if (!ByteWriter.isType(__r.readTag().type, (byte) 6))
				throw new PackException(5, "PACK_TYPEMATCH_ERROR");
			portal.unpackData(__r);

			return __v;
		} catch (PackException __e) {
			return __v != 0 ? __v : -90006;
		}
	}

	/**
	 * Reads a portal of an organisation with its elements.
	 *
	 * @param orgId the organisation id
	 * @param portalId the portal id; 0 asks for the organisation's default portal
	 * @param portal out: the portal
	 * @return 0, the service's nonzero result code, a transport code (-90001, -90002) or -90006
	 * when a reply with result code 0 cannot be decoded
	 */
	public int portalRecordById(long orgId, long portalId, AppPortal portal) {
		return portalRecordById(orgId, portalId, portal, 10000, true);
	}

	public int portalRecordById(long orgId, long portalId, AppPortal portal, int timeoutms, boolean retry) {
		byte[] __v = AppPortalServiceClient.__packPortalRecordById(orgId, portalId);
		ResponseNode rsp = this.invoke(SERVICE, "portalRecordById", __v, timeoutms, retry);
		return AppPortalServiceClient.__unpackPortalRecordById(rsp, portal);
	}

	// ---- getContentById ----

	// getContentById: request count 6, id(2 long), orgId(2 long), elementType(2 int), currentPage(2 int), pageSize(2 int), otherParams(3 JSON object) | reply retcode, count >= 1, content(3 JSON PortalContentVo)
	public static byte[] __packGetContentById(AppRequest request) {
		String params = request.getOtherParams() == null ? "" : new Gson().toJson(request.getOtherParams());
		int __siz = 1;
		__siz += 1 + ByteWriter.longSize(request.getId());
		__siz += 1 + ByteWriter.longSize(request.getOrgId());
		__siz += 1 + ByteWriter.intSize(request.getElementType());
		__siz += 1 + ByteWriter.intSize(request.getCurrentPage());
		__siz += 1 + ByteWriter.intSize(request.getPageSize());
		__siz += 1 + ByteWriter.stringSize(params);
		byte[] __v = new byte[__siz];

		ByteWriter __w = new ByteWriter();
		__w.setBuffer(__v);
		__w.writeByte((byte) 6);
		__w.writeByte((byte) 2);
		__w.writeLong(request.getId());
		__w.writeByte((byte) 2);
		__w.writeLong(request.getOrgId());
		__w.writeByte((byte) 2);
		__w.writeInt(request.getElementType());
		__w.writeByte((byte) 2);
		__w.writeInt(request.getCurrentPage());
		__w.writeByte((byte) 2);
		__w.writeInt(request.getPageSize());
		__w.writeByte((byte) 3);
		__w.writeString(params);

		return __v;
	}

	public static int __unpackGetContentById(ResponseNode rsp, LoginResultHolder content) {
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

			// field: content
			if (!ByteWriter.isType(__r.readTag().type, (byte) 3))
				throw new PackException(5, "PACK_TYPEMATCH_ERROR");
			content.setValue(__r.readString());

			return __v;
		} catch (PackException __e) {
			return __v != 0 ? __v : -90006;
		}
	}

	/**
	 * Reads a page of the content of a portal data source (the element's eleId).
	 *
	 * @param request which source, organisation, element type, page and page size
	 * @param content out: the page as JSON (count, items, categories)
	 * @return 0, the service's nonzero result code, a transport code or -90006
	 */
	public int getContentById(AppRequest request, LoginResultHolder content) {
		return getContentById(request, content, 10000, true);
	}

	public int getContentById(AppRequest request, LoginResultHolder content, int timeoutms, boolean retry) {
		byte[] __v = AppPortalServiceClient.__packGetContentById(request);
		ResponseNode rsp = this.invoke(SERVICE, "getContentById", __v, timeoutms, retry);
		return AppPortalServiceClient.__unpackGetContentById(rsp, content);
	}

	// ---- menuRecordsByGroupId ----

	// menuRecordsByGroupId: request count 2, orgId(2 long), groupId(2 long) | reply retcode, count >= 1, menus(4,6 list of AppMenu)
	public static byte[] __packMenuRecordsByGroupId(long orgId, long groupId) {
		return __packLongs(orgId, groupId);
	}

	public static int __unpackMenuRecordsByGroupId(ResponseNode rsp, ArrayList<AppMenu> menus) {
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

			// field: menus
			ByteWriter.Tag __t0 = __r.readTag();
			if (!ByteWriter.isType(__t0.type, (byte) 4)
					|| !ByteWriter.isType(__t0.element.type, (byte) 6))
				throw new PackException(5, "PACK_TYPEMATCH_ERROR");
			int __len0 = __r.readInt();
			if (__len0 > 10485760 || __len0 < 0)
				throw new PackException(3, "PACK_LENGTH_ERROR");
			menus.ensureCapacity(menus.size() + __len0);
			for (int i = 0; i < __len0; ++i) {
				AppMenu __e = new AppMenu();
				__e.unpackData(__r);
				menus.add(__e);
			}

			return __v;
		} catch (PackException __e) {
			return __v != 0 ? __v : -90006;
		}
	}

	/**
	 * Reads the menu tree of a portal group (0: the organisation's whole tree), in server order.
	 *
	 * @param orgId the organisation id
	 * @param groupId the portal group
	 * @param menus out: the entries, appended
	 * @return 0, the service's nonzero result code, a transport code or -90006
	 */
	public int menuRecordsByGroupId(long orgId, long groupId, ArrayList<AppMenu> menus) {
		return menuRecordsByGroupId(orgId, groupId, menus, 10000, true);
	}

	public int menuRecordsByGroupId(long orgId, long groupId, ArrayList<AppMenu> menus, int timeoutms, boolean retry) {
		byte[] __v = AppPortalServiceClient.__packMenuRecordsByGroupId(orgId, groupId);
		ResponseNode rsp = this.invoke(SERVICE, "menuRecordsByGroupId", __v, timeoutms, retry);
		return AppPortalServiceClient.__unpackMenuRecordsByGroupId(rsp, menus);
	}
}
