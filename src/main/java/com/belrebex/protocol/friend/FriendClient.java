package com.belrebex.protocol.friend;

import com.belrebex.base.component.aace.handler.BaseClient;
import com.belrebex.base.component.aace.model.ResponseNode;
import com.belrebex.base.component.aace.packer.FieldsBuilder;
import com.belrebex.base.component.aace.packer.FieldsReader;

import java.util.List;

/**
 * The RPC client for the "Friend" service: friend requests and the signed-in user's friends.
 * addFriend sends a request (with how the person was found, a remark and the verification text);
 * getFriend reads one friend (uid, name, mobile).
 *
 * <p>Return codes: 0, {@link #RET_NO_USER}, {@link #RET_SELF}, {@link #RET_NOT_FRIEND}, a
 * transport code or -90006 when a reply with result code 0 cannot be decoded.
 */
public class FriendClient extends BaseClient {
	public static final String SERVICE = "Friend";
	/** No such person, or the connection has no logged-in user. */
	public static final int RET_NO_USER = 1;
	/** A request to oneself. */
	public static final int RET_SELF = 2;
	/** The person is not a friend. */
	public static final int RET_NOT_FRIEND = 3;

	private static volatile FriendClient uniqInstance = null;

	public static FriendClient get() {
		if (uniqInstance == null) {
			synchronized (FriendClient.class) {
				if (uniqInstance == null)
					uniqInstance = new FriendClient();
			}
		}
		return uniqInstance;
	}

	// addFriend: request count 5, uid(3), mobile(3), source(2), remark(3), verification(3) | reply retcode, count 0
	public int addFriend(String uid, String mobile, int source, String remark, String verification) {
		ResponseNode rsp = this.invoke(SERVICE, "addFriend", new FieldsBuilder().addString(uid).addString(mobile)
				.addLong(source).addString(remark).addString(verification).build(), 10000, true);
		return FieldsReader.reply(rsp, 0, null);
	}

	// getFriend: request count 1, uid(3) | reply retcode, count >= 3, uid(3), name(3), mobile(3)
	public int getFriend(String uid, List<String> uidNameMobile) {
		ResponseNode rsp = this.invoke(SERVICE, "getFriend", new FieldsBuilder().addString(uid).build(), 10000, true);
		return FieldsReader.reply(rsp, 3, f -> {
			uidNameMobile.add(f.readString());
			uidNameMobile.add(f.readString());
			uidNameMobile.add(f.readString());
		});
	}
}
