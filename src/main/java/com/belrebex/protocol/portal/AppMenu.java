/*
 * Moves one menu entry between ByteWriter and Java fields as six tagged values. packData writes a
 * count byte and then each field behind its tag, and size() adds up exactly those bytes.
 * unpackData reads the fields back in the same order, checking each tag and skipping any fields
 * past the sixth. names() lists the field names in that same wire order.
 */
package com.belrebex.protocol.portal;

import com.belrebex.base.component.aace.packer.ByteWriter;
import com.belrebex.base.component.aace.packer.PackException;
import com.belrebex.base.component.aace.packer.Packable;

import java.util.ArrayList;

/**
 * One entry of a portal group's menu tree as AppPortalService sends it: its id, its parent (pid,
 * 0 for the top level), its name, the portal it opens (0 for a folder), defaultIndex (1 marks
 * the entry shown first) and father (a folder whose entries follow it in the tree).
 */
public class AppMenu implements Packable {
	protected long menuId_;
	protected long pid_;
	/**
	 * Starts as an empty string so a new entry has a non-null name until setMenuName or unpackData
	 * replaces it.
	 */
	protected String menuName_ = "";
	protected long portalId_;
	protected int defaultIndex_;
	protected boolean father_;

	public static ArrayList<String> names() {
		ArrayList<String> list = new ArrayList<String>(6);

		list.add("menuId");
		list.add("pid");
		list.add("menuName");
		list.add("portalId");
		list.add("defaultIndex");
		list.add("father");

		return list;
	}

	public long getMenuId() {
		return menuId_;
	}

	public void setMenuId(long menuId) {
		menuId_ = menuId;
	}

	public long getPid() {
		return pid_;
	}

	public void setPid(long pid) {
		pid_ = pid;
	}

	public String getMenuName() {
		return menuName_;
	}

	public void setMenuName(String menuName) {
		menuName_ = menuName;
	}

	public long getPortalId() {
		return portalId_;
	}

	public void setPortalId(long portalId) {
		portalId_ = portalId;
	}

	public int getDefaultIndex() {
		return defaultIndex_;
	}

	public void setDefaultIndex(int defaultIndex) {
		defaultIndex_ = defaultIndex;
	}

	public boolean getFather() {
		return father_;
	}

	public void setFather(boolean father) {
		father_ = father;
	}

	@Override
	public void packData(ByteWriter __w) {
		// Six fields follow, and unpackData rejects any record whose count is below six.
		__w.writeByte((byte) 6);

		__w.writeByte((byte) 2);
		__w.writeLong(menuId_);

		__w.writeByte((byte) 2);
		__w.writeLong(pid_);

		__w.writeByte((byte) 3);
		__w.writeString(menuName_);

		__w.writeByte((byte) 2);
		__w.writeLong(portalId_);

		__w.writeByte((byte) 2);
		__w.writeInt(defaultIndex_);

		__w.writeByte((byte) 2);
		// The boolean travels as an integer under tag 2: true as 1, false as 0.
		__w.writeInt(father_ ? 1 : 0);
	}

	@Override
	public int size() {
		// One count byte, plus one tag byte per field, plus each value's size; it must agree with
		// packData field by field, with father counted as the int it is written as.
		return 1 + 1 + ByteWriter.longSize(menuId_) + 1 + ByteWriter.longSize(pid_) + 1
				+ ByteWriter.stringSize(menuName_) + 1 + ByteWriter.longSize(portalId_) + 1
				+ ByteWriter.intSize(defaultIndex_) + 1 + ByteWriter.intSize(father_ ? 1 : 0);
	}

	@Override
	public void unpackData(ByteWriter __r) throws PackException {
		byte __c = __r.readCount();
		if (__c < 6) {
			throw new PackException(3, "PACK_LENGTH_ERROR");
		}

		// field: menuId
		if (!ByteWriter.isType(__r.readTag().type, (byte) 2))
			throw new PackException(5, "PACK_TYPEMATCH_ERROR");
		menuId_ = __r.readLong();

		// field: pid
		if (!ByteWriter.isType(__r.readTag().type, (byte) 2))
			throw new PackException(5, "PACK_TYPEMATCH_ERROR");
		pid_ = __r.readLong();

		// field: menuName
		if (!ByteWriter.isType(__r.readTag().type, (byte) 3))
			throw new PackException(5, "PACK_TYPEMATCH_ERROR");
		menuName_ = __r.readString();

		// field: portalId
		if (!ByteWriter.isType(__r.readTag().type, (byte) 2))
			throw new PackException(5, "PACK_TYPEMATCH_ERROR");
		portalId_ = __r.readLong();

		// field: defaultIndex
		if (!ByteWriter.isType(__r.readTag().type, (byte) 2))
			throw new PackException(5, "PACK_TYPEMATCH_ERROR");
		defaultIndex_ = __r.readInt();

		// field: father (an integer 0 or 1)
		if (!ByteWriter.isType(__r.readTag().type, (byte) 2))
			throw new PackException(5, "PACK_TYPEMATCH_ERROR");
		// Any nonzero value reads as true, so a received 2 becomes true and packs back out as 1.
		father_ = __r.readLong() != 0;

		// Skipping the fields past the sixth leaves the reader at the end of this entry; for a
		// record with 8 fields, the loop moves past two.
		for (int i = 6; i < __c; ++i) {
			__r.skipField();
		}
	}
}
