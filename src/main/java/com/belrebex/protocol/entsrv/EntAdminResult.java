package com.belrebex.protocol.entsrv;

import com.belrebex.base.component.aace.packer.ByteWriter;
import com.belrebex.base.component.aace.packer.PackException;
import com.belrebex.base.component.aace.packer.Packable;

import java.util.ArrayList;

/**
 * The outcome record the "EntSrv" service returns with most of its methods (EntSrvClient): whether
 * the operation succeeded, a message to show, and the id of what it created (saveDept). The service
 * sends it with nonzero result codes too, so callers can show its message on failure.
 *
 * <p>Wire form: a field-count byte (3), then each field as a type byte and its value in names()
 * order: success(2 bool 0/1), message(3), id(2). All three are required; fields past the third are
 * skipped.
 */
public class EntAdminResult implements Packable {
	protected boolean success_;
	protected String message_;
	protected long id_;

	/**
	 * Field names in wire order; packData, size and unpackData must all keep this same order.
	 */
	public static ArrayList<String> names() {
		ArrayList<String> list = new ArrayList<String>(3);

		list.add("success");
		list.add("message");
		list.add("id");

		return list;
	}

	public long getId() {
		return id_;
	}

	public String getMessage() {
		return message_;
	}

	public boolean getSuccess() {
		return success_;
	}

	public void setId(long id) {
		id_ = id;
	}

	public void setMessage(String message) {
		message_ = message;
	}

	public void setSuccess(boolean success) {
		success_ = success;
	}

	@Override
	public void packData(ByteWriter __w) {
		// The count must be at least 3 for unpackData; the fields follow names() order.
		__w.writeByte((byte) 3);

		__w.writeByte((byte) 2);
		__w.writeInt(success_ ? 1 : 0);

		__w.writeByte((byte) 3);
		__w.writeString(message_);

		__w.writeByte((byte) 2);
		__w.writeLong(id_);
	}

	@Override
	public int size() {
		// Must match packData byte for byte: one count byte, then a tag byte plus a payload for
		// each field.
		return 1 + 1 + ByteWriter.intSize(success_ ? 1 : 0) + 1 + ByteWriter.stringSize(message_) + 1
				+ ByteWriter.longSize(id_);
	}

	@Override
	public void unpackData(ByteWriter __r) throws PackException {
		// A record with fewer than 3 fields is rejected. Fields past the third are skipped at the
		// end, so a sender may append fields.
		byte __c = __r.readCount();
		if (__c < 3) {
			throw new PackException(3, "PACK_LENGTH_ERROR");
		}

		// field: success (an integer 0 or 1; any nonzero value reads as true)
		if (ByteWriter.isType(__r.readTag().type, (byte) 2)) {
			success_ = __r.readLong() != 0;
		} else {
			throw new PackException(5, "PACK_TYPEMATCH_ERROR");
		}

		// field: message
		if (ByteWriter.isType(__r.readTag().type, (byte) 3)) {
			message_ = __r.readString();
		} else {
			throw new PackException(5, "PACK_TYPEMATCH_ERROR");
		}

		// field: id
		if (ByteWriter.isType(__r.readTag().type, (byte) 2)) {
			id_ = __r.readLong();
		} else {
			throw new PackException(5, "PACK_TYPEMATCH_ERROR");
		}

		// Discards trailing fields that this class does not decode.
		for (int i = 3; i < __c; ++i) {
			__r.skipField();
		}
	}
}
