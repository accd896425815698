package com.belrebex.protocol.baaslogin;

import com.belrebex.base.component.aace.packer.ByteWriter;
import com.belrebex.base.component.aace.packer.PackException;
import com.belrebex.base.component.aace.packer.Packable;

import java.util.ArrayList;

/**
 * A device to make a guard (trusted) device of the account, as BAASLoginClient.verifyLoginCheckCode
 * takes it: the device id (the IMEI / the id a password login sends as BaasLoginReq.deviceId) and the
 * name it is shown under. IMLogin lists the guard devices as its own GuardDevice.
 *
 * <p>Wire form: a field-count byte (2), then each field as a type descriptor and its value in
 * names() order: imei(3), deviceName(3).
 * Both are required; fields past the second are skipped.
 */
public class GuardDevice implements Packable {
	protected String imei_;
	protected String deviceName_;

	/**
	 * Field names in wire order; packData, size and unpackData must all keep this same order.
	 */
	public static ArrayList<String> names() {
		ArrayList<String> list = new ArrayList<String>(2);

		list.add("imei");
		list.add("deviceName");

		return list;
	}

	public String getImei() {
		return imei_;
	}

	public void setImei(String imei) {
		imei_ = imei;
	}

	public String getDeviceName() {
		return deviceName_;
	}

	public void setDeviceName(String deviceName) {
		deviceName_ = deviceName;
	}

	@Override
	public void packData(ByteWriter __w) {
		__w.writeByte((byte) 2);

		__w.writeByte((byte) 3);
		__w.writeString(imei_);

		__w.writeByte((byte) 3);
		__w.writeString(deviceName_);
	}

	@Override
	public int size() {
		// Must match packData byte for byte: the count byte, then a descriptor and a value per field.
		int sz = 1;
		sz += 1 + ByteWriter.stringSize(imei_);
		sz += 1 + ByteWriter.stringSize(deviceName_);
		return sz;
	}

	@Override
	public void unpackData(ByteWriter __r) throws PackException {
		// A record with fewer than 2 fields is rejected; fields past the second are skipped at
		// the end, so a sender may append fields.
		byte __c = __r.readCount();
		if (__c < 2) {
			throw new PackException(3, "PACK_LENGTH_ERROR");
		}

		// field: imei
		if (ByteWriter.isType(__r.readTag().type, (byte) 3)) {
			imei_ = __r.readString();
		} else {
			throw new PackException(5, "PACK_TYPEMATCH_ERROR");
		}

		// field: deviceName
		if (ByteWriter.isType(__r.readTag().type, (byte) 3)) {
			deviceName_ = __r.readString();
		} else {
			throw new PackException(5, "PACK_TYPEMATCH_ERROR");
		}

		// Discards trailing fields that this class does not decode.
		for (int i = 2; i < __c; ++i) {
			__r.skipField();
		}
	}
}
