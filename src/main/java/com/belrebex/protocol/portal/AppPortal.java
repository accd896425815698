/*
 * Holds one portal record and converts it to and from the packer's byte format. packData writes a
 * field count, then each field as a type byte (2 for the long id, 3 for strings) followed by its
 * value. size must give exactly the bytes packData writes, and unpackData reads the fields back in
 * the same order.
 */
package com.belrebex.protocol.portal;

import com.belrebex.base.component.aace.packer.ByteWriter;
import com.belrebex.base.component.aace.packer.PackException;
import com.belrebex.base.component.aace.packer.Packable;

import java.util.ArrayList;

/**
 * A portal record as AppPortalService sends it: its id and name, its settings and config (JSON
 * objects as text; config.componentIds orders the elements shown) and its elements, a JSON array of
 * element records (elementId, eleId, elementName, elementType, settings, config), as
 * PortalComponentMapper turns them into AppPortalElementVo.
 */
public class AppPortal implements Packable {
	protected long portalId_;
	/**
	 * Strings start empty rather than null, so a record packed before its setters run still has a
	 * value for every field.
	 */
	protected String portalName_ = "";
	protected String settings_ = "";
	protected String config_ = "";
	protected String elements_ = "";

	/**
	 * The names follow the order in which the fields are packed and unpacked.
	 */
	public static ArrayList<String> names() {
		ArrayList<String> list = new ArrayList<String>(5);

		list.add("portalId");
		list.add("portalName");
		list.add("settings");
		list.add("config");
		list.add("elements");

		return list;
	}

	public long getPortalId() {
		return portalId_;
	}

	public void setPortalId(long portalId) {
		portalId_ = portalId;
	}

	public String getPortalName() {
		return portalName_;
	}

	public void setPortalName(String portalName) {
		portalName_ = portalName;
	}

	public String getSettings() {
		return settings_;
	}

	public void setSettings(String settings) {
		settings_ = settings;
	}

	public String getConfig() {
		return config_;
	}

	public void setConfig(String config) {
		config_ = config;
	}

	public String getElements() {
		return elements_;
	}

	public void setElements(String elements) {
		elements_ = elements;
	}

	@Override
	public void packData(ByteWriter __w) {
		// The field count; unpackData rejects any count below 5.
		__w.writeByte((byte) 5);

		__w.writeByte((byte) 2);
		__w.writeLong(portalId_);

		__w.writeByte((byte) 3);
		__w.writeString(portalName_);

		__w.writeByte((byte) 3);
		__w.writeString(settings_);

		__w.writeByte((byte) 3);
		__w.writeString(config_);

		__w.writeByte((byte) 3);
		__w.writeString(elements_);
	}

	@Override
	public int size() {
		// The leading 1 is the count byte, and each field adds one type byte plus its value. This
		// sum must change together with packData's writes.
		return 1 + 1 + ByteWriter.longSize(portalId_) + 1 + ByteWriter.stringSize(portalName_) + 1
				+ ByteWriter.stringSize(settings_) + 1 + ByteWriter.stringSize(config_) + 1
				+ ByteWriter.stringSize(elements_);
	}

	@Override
	public void unpackData(ByteWriter __r) throws PackException {
		byte __c = __r.readCount();
		// Fewer than the five known fields is a length error, but more are accepted.
		if (__c < 5) {
			throw new PackException(3, "PACK_LENGTH_ERROR");
		}

		// field: portalId
		if (!ByteWriter.isType(__r.readTag().type, (byte) 2))
			throw new PackException(5, "PACK_TYPEMATCH_ERROR");
		portalId_ = __r.readLong();

		// field: portalName
		if (!ByteWriter.isType(__r.readTag().type, (byte) 3))
			throw new PackException(5, "PACK_TYPEMATCH_ERROR");
		portalName_ = __r.readString();

		// field: settings
		if (!ByteWriter.isType(__r.readTag().type, (byte) 3))
			throw new PackException(5, "PACK_TYPEMATCH_ERROR");
		settings_ = __r.readString();

		// field: config
		if (!ByteWriter.isType(__r.readTag().type, (byte) 3))
			throw new PackException(5, "PACK_TYPEMATCH_ERROR");
		config_ = __r.readString();

		// field: elements
		if (!ByteWriter.isType(__r.readTag().type, (byte) 3))
			throw new PackException(5, "PACK_TYPEMATCH_ERROR");
		elements_ = __r.readString();

		// Extra fields are skipped so the reader ends after this record. For example, a count of 7
		// skips two fields.
		for (int i = 5; i < __c; ++i) {
			__r.skipField();
		}
	}
}
