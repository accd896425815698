package com.belrebex.protocol.remindstruct;

import com.belrebex.base.component.aace.packer.ByteWriter;
import com.belrebex.base.component.aace.packer.PackException;
import com.belrebex.base.component.aace.packer.Packable;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

/**
 * The creator of a remind or workbench item. WorkbenchItemAdapter also builds one from JSON with
 * Gson ({"name": ...}), so the field carries the JSON key "name"; other keys are ignored.
 *
 * <p>Wire form: a field-count byte (1), then name(3). Fields past the first are skipped.
 */
public class CreateUser implements Packable {
	@SerializedName("name")
	protected String name_;

	/**
	 * Field names in wire order; packData, size and unpackData must all keep this same order.
	 */
	public static ArrayList<String> names() {
		ArrayList<String> list = new ArrayList<String>(1);

		list.add("name");

		return list;
	}

	public String getName() {
		return name_;
	}

	@Override
	public void packData(ByteWriter __w) {
		__w.writeByte((byte) 1);

		__w.writeByte((byte) 3);
		__w.writeString(name_);
	}

	public void setName(String name) {
		name_ = name;
	}

	@Override
	public int size() {
		// One count byte, then the tag byte and the string.
		return 1 + 1 + ByteWriter.stringSize(name_);
	}

	@Override
	public void unpackData(ByteWriter __r) throws PackException {
		byte __c = __r.readCount();
		if (__c < 1) {
			throw new PackException(3, "PACK_LENGTH_ERROR");
		}

		// field: name
		if (ByteWriter.isType(__r.readTag().type, (byte) 3)) {
			name_ = __r.readString();
		} else {
			throw new PackException(5, "PACK_TYPEMATCH_ERROR");
		}

		// Discards trailing fields that this class does not decode.
		for (int i = 1; i < __c; ++i) {
			__r.skipField();
		}
	}
}
