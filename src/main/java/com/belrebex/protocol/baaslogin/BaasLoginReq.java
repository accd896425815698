package com.belrebex.protocol.baaslogin;

import com.belrebex.base.component.aace.packer.ByteWriter;
import com.belrebex.base.component.aace.packer.PackException;
import com.belrebex.base.component.aace.packer.Packable;

import java.util.ArrayList;

/**
 * The request of BAASLoginClient.passwordLogin: the account (the mobile number) and its password,
 * and the client: app version, device id (what the guard-device check compares with the user's
 * guard devices), device model and OS ("app-android").
 *
 * <p>Wire form: a field-count byte (6), then each field as a type descriptor and its value in
 * names() order: account(3), password(3), appVersion(3), deviceId(3), model(3), os(3).
 * All 6 are required; fields past the sixth are skipped.
 */
public class BaasLoginReq implements Packable {
	protected String account_;
	protected String password_;
	protected String appVersion_;
	protected String deviceId_;
	protected String model_;
	protected String os_;

	/**
	 * Field names in wire order; packData, size and unpackData must all keep this same order.
	 */
	public static ArrayList<String> names() {
		ArrayList<String> list = new ArrayList<String>(6);

		list.add("account");
		list.add("password");
		list.add("appVersion");
		list.add("deviceId");
		list.add("model");
		list.add("os");

		return list;
	}

	public String getAccount() {
		return account_;
	}

	public void setAccount(String account) {
		account_ = account;
	}

	public String getPassword() {
		return password_;
	}

	public void setPassword(String password) {
		password_ = password;
	}

	public String getAppVersion() {
		return appVersion_;
	}

	public void setAppVersion(String appVersion) {
		appVersion_ = appVersion;
	}

	public String getDeviceId() {
		return deviceId_;
	}

	public void setDeviceId(String deviceId) {
		deviceId_ = deviceId;
	}

	public String getModel() {
		return model_;
	}

	public void setModel(String model) {
		model_ = model;
	}

	public String getOs() {
		return os_;
	}

	public void setOs(String os) {
		os_ = os;
	}

	@Override
	public void packData(ByteWriter __w) {
		__w.writeByte((byte) 6);

		__w.writeByte((byte) 3);
		__w.writeString(account_);

		__w.writeByte((byte) 3);
		__w.writeString(password_);

		__w.writeByte((byte) 3);
		__w.writeString(appVersion_);

		__w.writeByte((byte) 3);
		__w.writeString(deviceId_);

		__w.writeByte((byte) 3);
		__w.writeString(model_);

		__w.writeByte((byte) 3);
		__w.writeString(os_);
	}

	@Override
	public int size() {
		// Must match packData byte for byte: the count byte, then a descriptor and a value per field.
		int sz = 1;
		sz += 1 + ByteWriter.stringSize(account_);
		sz += 1 + ByteWriter.stringSize(password_);
		sz += 1 + ByteWriter.stringSize(appVersion_);
		sz += 1 + ByteWriter.stringSize(deviceId_);
		sz += 1 + ByteWriter.stringSize(model_);
		sz += 1 + ByteWriter.stringSize(os_);
		return sz;
	}

	@Override
	public void unpackData(ByteWriter __r) throws PackException {
		// A record with fewer than 6 fields is rejected; fields past the sixth are skipped at
		// the end, so a sender may append fields.
		byte __c = __r.readCount();
		if (__c < 6) {
			throw new PackException(3, "PACK_LENGTH_ERROR");
		}

		// field: account
		if (ByteWriter.isType(__r.readTag().type, (byte) 3)) {
			account_ = __r.readString();
		} else {
			throw new PackException(5, "PACK_TYPEMATCH_ERROR");
		}

		// field: password
		if (ByteWriter.isType(__r.readTag().type, (byte) 3)) {
			password_ = __r.readString();
		} else {
			throw new PackException(5, "PACK_TYPEMATCH_ERROR");
		}

		// field: appVersion
		if (ByteWriter.isType(__r.readTag().type, (byte) 3)) {
			appVersion_ = __r.readString();
		} else {
			throw new PackException(5, "PACK_TYPEMATCH_ERROR");
		}

		// field: deviceId
		if (ByteWriter.isType(__r.readTag().type, (byte) 3)) {
			deviceId_ = __r.readString();
		} else {
			throw new PackException(5, "PACK_TYPEMATCH_ERROR");
		}

		// field: model
		if (ByteWriter.isType(__r.readTag().type, (byte) 3)) {
			model_ = __r.readString();
		} else {
			throw new PackException(5, "PACK_TYPEMATCH_ERROR");
		}

		// field: os
		if (ByteWriter.isType(__r.readTag().type, (byte) 3)) {
			os_ = __r.readString();
		} else {
			throw new PackException(5, "PACK_TYPEMATCH_ERROR");
		}

		// Discards trailing fields that this class does not decode.
		for (int i = 6; i < __c; ++i) {
			__r.skipField();
		}
	}
}
