package com.belrebex.protocol.baaslogin;

import com.belrebex.base.component.aace.packer.ByteWriter;
import com.belrebex.base.component.aace.packer.PackException;
import com.belrebex.base.component.aace.packer.Packable;

import java.util.ArrayList;

/**
 * The answer of BAASLoginClient.passwordLogin: the user's id, the login token IMLoginClient.uidTokenLogin
 * checks with that id, the business token, the mobile, the main account and the single-sign-on token
 * (the jwt the unified auth verifies). All empty when the login fails.
 *
 * <p>Wire form: a field-count byte (6), then each field as a type descriptor and its value in
 * names() order: uid(3), loginToken(3), businessToken(3), mobile(3), mainAccount(3), ssoToken(3).
 * All 6 are required; fields past the sixth are skipped.
 */
public class BaasLoginRsp implements Packable {
	protected String uid_;
	protected String loginToken_;
	protected String businessToken_;
	protected String mobile_;
	protected String mainAccount_;
	protected String ssoToken_;

	/**
	 * Field names in wire order; packData, size and unpackData must all keep this same order.
	 */
	public static ArrayList<String> names() {
		ArrayList<String> list = new ArrayList<String>(6);

		list.add("uid");
		list.add("loginToken");
		list.add("businessToken");
		list.add("mobile");
		list.add("mainAccount");
		list.add("ssoToken");

		return list;
	}

	public String getUid() {
		return uid_;
	}

	public void setUid(String uid) {
		uid_ = uid;
	}

	public String getLoginToken() {
		return loginToken_;
	}

	public void setLoginToken(String loginToken) {
		loginToken_ = loginToken;
	}

	public String getBusinessToken() {
		return businessToken_;
	}

	public void setBusinessToken(String businessToken) {
		businessToken_ = businessToken;
	}

	public String getMobile() {
		return mobile_;
	}

	public void setMobile(String mobile) {
		mobile_ = mobile;
	}

	public String getMainAccount() {
		return mainAccount_;
	}

	public void setMainAccount(String mainAccount) {
		mainAccount_ = mainAccount;
	}

	public String getSsoToken() {
		return ssoToken_;
	}

	public void setSsoToken(String ssoToken) {
		ssoToken_ = ssoToken;
	}

	@Override
	public void packData(ByteWriter __w) {
		__w.writeByte((byte) 6);

		__w.writeByte((byte) 3);
		__w.writeString(uid_);

		__w.writeByte((byte) 3);
		__w.writeString(loginToken_);

		__w.writeByte((byte) 3);
		__w.writeString(businessToken_);

		__w.writeByte((byte) 3);
		__w.writeString(mobile_);

		__w.writeByte((byte) 3);
		__w.writeString(mainAccount_);

		__w.writeByte((byte) 3);
		__w.writeString(ssoToken_);
	}

	@Override
	public int size() {
		// Must match packData byte for byte: the count byte, then a descriptor and a value per field.
		int sz = 1;
		sz += 1 + ByteWriter.stringSize(uid_);
		sz += 1 + ByteWriter.stringSize(loginToken_);
		sz += 1 + ByteWriter.stringSize(businessToken_);
		sz += 1 + ByteWriter.stringSize(mobile_);
		sz += 1 + ByteWriter.stringSize(mainAccount_);
		sz += 1 + ByteWriter.stringSize(ssoToken_);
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

		// field: uid
		if (ByteWriter.isType(__r.readTag().type, (byte) 3)) {
			uid_ = __r.readString();
		} else {
			throw new PackException(5, "PACK_TYPEMATCH_ERROR");
		}

		// field: loginToken
		if (ByteWriter.isType(__r.readTag().type, (byte) 3)) {
			loginToken_ = __r.readString();
		} else {
			throw new PackException(5, "PACK_TYPEMATCH_ERROR");
		}

		// field: businessToken
		if (ByteWriter.isType(__r.readTag().type, (byte) 3)) {
			businessToken_ = __r.readString();
		} else {
			throw new PackException(5, "PACK_TYPEMATCH_ERROR");
		}

		// field: mobile
		if (ByteWriter.isType(__r.readTag().type, (byte) 3)) {
			mobile_ = __r.readString();
		} else {
			throw new PackException(5, "PACK_TYPEMATCH_ERROR");
		}

		// field: mainAccount
		if (ByteWriter.isType(__r.readTag().type, (byte) 3)) {
			mainAccount_ = __r.readString();
		} else {
			throw new PackException(5, "PACK_TYPEMATCH_ERROR");
		}

		// field: ssoToken
		if (ByteWriter.isType(__r.readTag().type, (byte) 3)) {
			ssoToken_ = __r.readString();
		} else {
			throw new PackException(5, "PACK_TYPEMATCH_ERROR");
		}

		// Discards trailing fields that this class does not decode.
		for (int i = 6; i < __c; ++i) {
			__r.skipField();
		}
	}
}
