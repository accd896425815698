/*
 * Carries a document being created or edited to and from the packer format. packData writes five
 * fields with the attachments last through DocAsstPack, size sums the same bytes, and unpackData
 * reads them back in that order, requiring all five.
 */
package com.belrebex.protocol.documentasst;

import com.belrebex.base.component.aace.packer.ByteWriter;
import com.belrebex.base.component.aace.packer.PackException;
import com.belrebex.base.component.aace.packer.Packable;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * A document as the user creates or edits it: id (0 for a new one), title (name), urgency (type:
 * 0 none, 1 general, 2 urgent, 3 extra urgent), attachment count and attachments.
 *
 * <p>Wire form: a field-count byte (5), then id(2), name(3), type(2), count(2), attach(4 of 6). Fields past those are
 * skipped.
 */
public class DocAsstInfo implements Packable, Serializable {
	private static final long serialVersionUID = 1L;

	protected long id_;
	protected String name_;
	protected int type_;
	/**
	 * Stored apart from attach_. Nothing in this class derives one from the other, so setting the
	 * attachments does not update count_.
	 */
	protected int count_;
	protected ArrayList<DocAsstAttach> attach_ = new ArrayList<>();

	public long getId() {
		return id_;
	}

	public void setId(long id) {
		id_ = id;
	}

	public String getName() {
		return name_;
	}

	public void setName(String name) {
		name_ = name;
	}

	public int getType() {
		return type_;
	}

	public void setType(int type) {
		type_ = type;
	}

	public int getCount() {
		return count_;
	}

	public void setCount(int count) {
		count_ = count;
	}

	public ArrayList<DocAsstAttach> getAttach() {
		return attach_;
	}

	public void setAttach(ArrayList<DocAsstAttach> attach) {
		// A null argument becomes an empty list, so packData and size can always walk attach_.
		attach_ = attach == null ? new ArrayList<>() : attach;
	}

	@Override
	public void packData(ByteWriter __w) {
		__w.writeByte((byte) 5);
		__w.writeByte((byte) 2);
		__w.writeLong(id_);
		__w.writeByte((byte) 3);
		__w.writeString(name_);
		__w.writeByte((byte) 2);
		// type and count are widened to long on the wire, and size measures them with longSize to
		// match.
		__w.writeLong(type_);
		__w.writeByte((byte) 2);
		__w.writeLong(count_);
		DocAsstPack.writeList(__w, attach_);
	}

	@Override
	public int size() {
		int __s = 1;
		__s += 1 + ByteWriter.longSize(id_);
		__s += 1 + ByteWriter.stringSize(name_);
		__s += 1 + ByteWriter.longSize(type_);
		__s += 1 + ByteWriter.longSize(count_);
		__s += DocAsstPack.listSize(attach_);
		return __s;
	}

	@Override
	public void unpackData(ByteWriter __r) throws PackException {
		byte __c = __r.readCount();
		// A count below five throws code 3 before anything is read. A new document with id 0 still
		// writes its id field, so the count stays 5.
		if (__c < 5)
			throw new PackException(3, "PACK_LENGTH_ERROR");
		id_ = DocAsstPack.readLong(__r);
		name_ = DocAsstPack.readString(__r);
		type_ = (int) DocAsstPack.readLong(__r);
		count_ = (int) DocAsstPack.readLong(__r);
		// readList's result replaces the list entirely, and fields past the fifth are skipped
		// after it.
		attach_ = DocAsstPack.readList(__r, DocAsstAttach::new);
		for (int i = 5; i < __c; ++i)
			__r.skipField();
	}
}
