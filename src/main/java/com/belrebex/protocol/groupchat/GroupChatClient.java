package com.belrebex.protocol.groupchat;

import com.belrebex.base.component.aace.handler.BaseClient;
import com.belrebex.base.component.aace.model.ResponseNode;
import com.belrebex.base.component.aace.packer.ByteWriter;
import com.belrebex.base.component.aace.packer.FieldsBuilder;
import com.belrebex.base.component.aace.packer.FieldsReader;
import com.belrebex.base.component.aace.packer.PackException;
import com.belrebex.base.core.rpc.holder.StringHolder;
import com.belrebex.protocol.groupstruct.GroupUser;
import com.belrebex.protocol.groupstruct.UserGroup;

import java.util.List;
import java.util.concurrent.locks.ReentrantLock;

/**
 * The RPC client for the "GroupChat" service: the group chats of the connection's user. Here the
 * group's type and organisation: which members are outside an organisation (getNonOrgMembers) and
 * changing a group to a normal (type 0) or an internal group of an organisation (type 5,
 * changeGroupType, removing the members listed), its members (getMembers), joining a group from its QR code (joinGroup) and
 * the download address of a file sent in a group (getGroupFileUrl); the groups the user is in (getUserGroups).
 *
 * <p>A failed call (nonzero service retcode) answers one string field, the reason to show; the
 * methods put it in their StringHolder.
 */
public class GroupChatClient extends BaseClient {
	/** The service name, sent as the packet's app id; the method name goes in the attachment. */
	public static final String SERVICE = "GroupChat";

	private static ReentrantLock uniqLock_ = new ReentrantLock();
	private static volatile GroupChatClient uniqInstance = null;

	/**
	 * Returns the shared client and creates it on the first call.
	 */
	public static GroupChatClient get() {
		if (uniqInstance != null)
			return uniqInstance;

		uniqLock_.lock();
		if (uniqInstance != null) {
			uniqLock_.unlock();
			return uniqInstance;
		}
		uniqInstance = new GroupChatClient();
		uniqLock_.unlock();

		return uniqInstance;
	}

	// ---- changeGroupType ----

	// changeGroupType: request count 4, groupId(2), type(2), orgId(2), uids(4 3) | reply retcode, no fields (message(3) on failure)
	public static byte[] __packChangeGroupType(long groupId, int type, long orgId, List<String> uids) {
		int n = uids == null ? 0 : uids.size();
		int __siz = 1 + 1 + ByteWriter.longSize(groupId) + 1 + ByteWriter.intSize(type) + 1
				+ ByteWriter.longSize(orgId) + 2 + ByteWriter.lengthSize(n);
		for (int i = 0; i < n; i++)
			__siz += ByteWriter.stringSize(uids.get(i));
		byte[] __v = new byte[__siz];
		ByteWriter __w = new ByteWriter();
		__w.setBuffer(__v);
		__w.writeByte((byte) 4);
		__w.writeByte((byte) 2);
		__w.writeLong(groupId);
		__w.writeByte((byte) 2);
		__w.writeInt(type);
		__w.writeByte((byte) 2);
		__w.writeLong(orgId);
		__w.writeByte((byte) 4);
		__w.writeByte((byte) 3);
		__w.writeLength(n);
		for (int i = 0; i < n; i++)
			__w.writeString(uids.get(i));
		return __v;
	}

	/**
	 * Makes the group a normal group (type 0, orgId 0) or an internal group of orgId (type 5);
	 * the members uids leave the group with it.
	 *
	 * @return 0, the service's retcode (reason in error), a transport code (-90001, -90002) or
	 * -90006 when the reply cannot be decoded
	 */
	public int changeGroupType(long groupId, int type, long orgId, List<String> uids, StringHolder error) {
		ResponseNode rsp = this.invoke(SERVICE, "changeGroupType", __packChangeGroupType(groupId, type, orgId, uids),
				10000, true);
		int[] codes = new int[2];
		try {
			FieldsReader.replyBody(rsp, error, codes);
			return codes[0];
		} catch (PackException __e) {
			return codes[0] != 0 ? codes[0] : -90006;
		}
	}

	// ---- getNonOrgMembers ----

	// getNonOrgMembers: request count 2, groupId(2), orgId(2) | reply retcode, count >= 1, users(4 6 GroupUser) (message(3) on failure)
	public static byte[] __packGetNonOrgMembers(long groupId, long orgId) {
		byte[] __v = new byte[1 + 1 + ByteWriter.longSize(groupId) + 1 + ByteWriter.longSize(orgId)];
		ByteWriter __w = new ByteWriter();
		__w.setBuffer(__v);
		__w.writeByte((byte) 2);
		__w.writeByte((byte) 2);
		__w.writeLong(groupId);
		__w.writeByte((byte) 2);
		__w.writeLong(orgId);
		return __v;
	}

	/**
	 * The members of the group who are not in orgId, added to users.
	 *
	 * @return as changeGroupType
	 */
	public int getNonOrgMembers(long groupId, long orgId, List<GroupUser> users, StringHolder error) {
		ResponseNode rsp = this.invoke(SERVICE, "getNonOrgMembers", __packGetNonOrgMembers(groupId, orgId), 10000, true);
		return FieldsReader.reply(rsp, error, 1, f -> f.readStructList(users, GroupUser::new));
	}

	// ---- quitGroup ----

	// quitGroup: request count 1, groupId(2) | reply retcode, no fields (message(3) on failure)
	public static byte[] __packQuitGroup(long groupId) {
		byte[] __v = new byte[1 + 1 + ByteWriter.longSize(groupId)];
		ByteWriter __w = new ByteWriter();
		__w.setBuffer(__v);
		__w.writeByte((byte) 1);
		__w.writeByte((byte) 2);
		__w.writeLong(groupId);
		return __v;
	}

	/**
	 * The connection's user leaves the group (the owner's leaving passes the group to the next
	 * member; the last member's leaving ends it).
	 *
	 * @return as changeGroupType
	 */
	public int quitGroup(long groupId, StringHolder error) {
		ResponseNode rsp = this.invoke(SERVICE, "quitGroup", __packQuitGroup(groupId), 10000, true);
		int[] codes = new int[2];
		try {
			FieldsReader.replyBody(rsp, error, codes);
			return codes[0];
		} catch (PackException __e) {
			return codes[0] != 0 ? codes[0] : -90006;
		}
	}

	// ---- getUserGroups ----

	// getUserGroups: request count 0 | reply retcode, count >= 1, groups(4 6 UserGroup) (message(3) on failure)

	/**
	 * The groups the connection's user is in, added to groups.
	 *
	 * @return as changeGroupType
	 */
	public int getUserGroups(List<UserGroup> groups, StringHolder error) {
		ResponseNode rsp = this.invoke(SERVICE, "getUserGroups", new FieldsBuilder().build(), 10000, true);
		return FieldsReader.reply(rsp, error, 1, f -> f.readStructList(groups, UserGroup::new));
	}

	// ---- ackReadMsg ----

	// ackReadMsg: request count 2, chatId(3), msgIds(4 2) | reply retcode, count >= 1, noReadMids(4 2) (message(3) on failure)
	public static byte[] __packAckReadMsg(String chatId, List<Long> msgIds) {
		int n = msgIds == null ? 0 : msgIds.size();
		int __siz = 1 + 1 + ByteWriter.stringSize(chatId) + 2 + ByteWriter.lengthSize(n);
		for (int i = 0; i < n; i++)
			__siz += ByteWriter.longSize(msgIds.get(i));
		byte[] __v = new byte[__siz];
		ByteWriter __w = new ByteWriter();
		__w.setBuffer(__v);
		__w.writeByte((byte) 2);
		__w.writeByte((byte) 3);
		__w.writeString(chatId);
		__w.writeByte((byte) 4);
		__w.writeByte((byte) 2);
		__w.writeLength(n);
		for (int i = 0; i < n; i++)
			__w.writeLong(msgIds.get(i));
		return __v;
	}

	/**
	 * Reads an ackReadMsg reply: the ids not marked read go to noReadMids.
	 *
	 * @return as changeGroupType
	 */
	public static int __unpackAckReadMsg(ResponseNode rsp, List<Long> noReadMids) {
		int[] codes = new int[2];
		try {
			ByteWriter __r = FieldsReader.replyBody(rsp, null, codes);
			if (__r == null)
				return codes[0];
			if (codes[1] < 1)
				throw new PackException(3, "PACK_LENGTH_ERROR");
			ByteWriter.Tag tag = __r.readTag();
			if (!ByteWriter.isType(tag.type, (byte) 4))
				throw new PackException(5, "PACK_TYPEMATCH_ERROR");
			int n = __r.readInt();
			for (int i = 0; i < n; i++)
				noReadMids.add(__r.readLong());
			return 0;
		} catch (PackException __e) {
			return codes[0] != 0 ? codes[0] : -90006;
		}
	}

	/**
	 * Tells the server that the connection's user has read these messages of a chat (chatId: the
	 * other user's uid in a single chat, the group id in a group chat); the answer comes to cb.
	 *
	 * @return whether the request was queued
	 */
	public boolean async_ackReadMsg(String chatId, List<Long> msgIds, AckReadMsgCallback cb) {
		return this.asyncCall(SERVICE, "ackReadMsg", __packAckReadMsg(chatId, msgIds), cb, 10000, true);
	}

	// ---- joinGroup ----

	// joinGroup: request count 3, groupId(2), inviterUid(3), token(3) | reply retcode, count >= 1, groupName(3) (message(3) on failure)
	/**
	 * The connection's user joins the group of a scanned group QR code (groupId, the inviting
	 * member's uid and the code's token); groupName gets the group's name.
	 *
	 * @return as changeGroupType
	 */
	public int joinGroup(long groupId, String inviterUid, String token, StringHolder groupName, StringHolder error) {
		ResponseNode rsp = this.invoke(SERVICE, "joinGroup",
				new FieldsBuilder().addLong(groupId).addString(inviterUid).addString(token).build(), 10000, true);
		return FieldsReader.reply(rsp, error, 1, f -> groupName.set(f.readString()));
	}

	// ---- getGroupFileUrl ----

	// getGroupFileUrl: request count 3, groupId(2), groupToken(3), fileId(2) | reply retcode, count >= 1, url(3) (message(3) on failure)
	/**
	 * The download address of file fileId sent in the group groupId (0: the user's group that
	 * holds it; groupToken the group's access token, may be empty), put in url.
	 *
	 * @return as changeGroupType
	 */
	public int getGroupFileUrl(long groupId, String groupToken, long fileId, StringHolder url, StringHolder error) {
		ResponseNode rsp = this.invoke(SERVICE, "getGroupFileUrl",
				new FieldsBuilder().addLong(groupId).addString(groupToken).addLong(fileId).build(), 10000, true);
		return FieldsReader.reply(rsp, error, 1, f -> url.set(f.readString()));
	}

	// ---- getMembers ----

	// getMembers: request count 1, groupId(2) | reply retcode, count >= 1, users(4 6 GroupUser) (message(3) on failure)
	/**
	 * The members of a group the connection's user is in, added to users.
	 *
	 * @return as changeGroupType
	 */
	public int getMembers(long groupId, List<GroupUser> users, StringHolder error) {
		ResponseNode rsp = this.invoke(SERVICE, "getMembers", new FieldsBuilder().addLong(groupId).build(), 10000, true);
		return FieldsReader.reply(rsp, error, 1, f -> users.addAll(f.readStructList(null, GroupUser::new)));
	}
}
