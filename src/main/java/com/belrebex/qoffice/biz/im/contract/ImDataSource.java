/*
 * Declares the data operations of the messaging layer: conversation lists, drafts, pinning and
 * muting; group creation, membership, admins and settings; message loading, search, marking and
 * deletion; mail state; friend and join requests; and call and audio records. Conversations and
 * groups are addressed in two ways, some by String chatId or groupId and others by long groupId,
 * so callers pass whichever form each method declares. GroupExitPresenter reaches it through
 * AppContext. getChatView and findChatView return ChatView instances for a chat id.
 */
package com.belrebex.qoffice.biz.im.contract;

import com.belrebex.base.core.db.entity.FriendReqEntity;
import com.belrebex.base.core.db.entity.JoinGroupEntity;
import com.belrebex.base.core.db.generator.Single;
import com.belrebex.base.core.utils.DataCallback;
import com.belrebex.protocol.groupstruct.GroupUser;
import com.belrebex.qoffice.biz.contacts.model.UserVo;
import com.belrebex.qoffice.biz.im.data.impl.ChatMessageRepository;
import com.belrebex.qoffice.biz.im.model.GroupMemberVo;
import com.belrebex.qoffice.biz.im.model.GroupVo;
import com.belrebex.qoffice.biz.im.model.MessageVo;
import com.belrebex.qoffice.biz.im.params.GroupMemberResult;
import com.belrebex.router.model.IPhoneRecordVo;
import com.belrebex.router.model.IUserVo;

import io.reactivex.Completable;
import io.reactivex.Observable;

import java.util.ArrayList;
import java.util.List;

/**
 * Data access for conversations, groups, messages and mail. Results come back either through
 * DataCallback, as an Observable result, as a Completable result, or directly for the conversation lists.
 */
public interface ImDataSource {

    /**
     * Three removal calls differ in how completion shows: this one returns nothing,
     * deleteConversation returns a raw Observable and deleteChat returns a Completable.
     */
    void removeConversation(String chatId);

    void insertCustomMessage(String fromUser, int remind, String accountName, String nickName);

    boolean isCached(String chatId);

    void loadUserInfo(String chatId, DataCallback<Void> callback);

    Observable deleteConversation(String chatId);

    Observable<Boolean> updateMuted(String name, boolean muted);

    /**
     * Takes a name and type besides the chat id, whereas findChatView takes the id alone.
     */
    ChatView getChatView(String chatId, String name, int type);

    void createGroup(String nickName, int source, String groupName, String groupId, DataCallback<Void> callback);

    /**
     * Callback form of leaving a group that also takes a user id; exitGroup, used by
     * GroupExitPresenter, takes an account name and returns a Completable.
     */
    void leaveGroup(long groupId, String userId, DataCallback<Void> callback);

    Observable<Boolean> isGroupMember(long groupId);

    Observable<List<JoinGroupEntity>> loadJoinRequests();

    Completable deleteChat(String chatId);

    /**
     * A GroupMemberResult carries one page of members with hasMore and isFirstPage markers for
     * paging.
     */
    void fetchGroupMembers(String dirId, long groupId, DataCallback<GroupMemberResult> callback);

    /**
     * The only group-creation call that emits a Long; createGroup takes String ids and reports
     * through a DataCallback<Void>.
     */
    Observable<Long> createGroupWithUsers(List<IUserVo> contacts, String groupName, int type, long orgId);

    void removeGroupMembers(long groupId, List<GroupMemberVo> members, DataCallback<Void> callback);

    void clearHistory(String name);

    /**
     * Member lookups return the same list type: this one takes a long id and a keyword, while
     * queryMembers and getGroupMembers take a String id.
     */
    void loadMembers(long groupId, String keyword, DataCallback<List<GroupMemberVo>> callback);

    void setConversationTop(String chatId, String accountName, boolean isTop);

    Observable<Boolean> setChatTop(long chatId, boolean top);

    void updateGroupAdmin(long groupId, boolean isAdmin, DataCallback<Void> callback);

    List<ChatMessageRepository> getTopConversations();

    void updateDraft(String key, String draft);

    // 设置邮件为已读未读
    void setMailRead(String mailId, boolean read, DataCallback<Void> callback);

    void updateNickName(String chatId, String accountName, String nickName);

    void updateStatus(String chatId, int status, long time);

    void queryMembers(String groupId, DataCallback<List<GroupMemberVo>> callback);

    void saveMessage(MessageVo message);

    void initDatabase();

    Observable<Boolean> setGroupAllowChat(long groupId, boolean isAllowChat);

    /**
     * Reports a String through its callback, unlike addGroupMembers, which takes a long id and
     * reports Void.
     */
    void inviteUsers(List<IUserVo> contacts, String groupId, int conversationType, long orgId, DataCallback<String> callback);

    void loadGroup(String name, DataCallback<Void> callback);

    void setGroupNotice(long chatId, boolean selected, DataCallback<Void> callback);

    boolean hasConversation(String groupId);

    Observable<List<MessageVo>> searchMessages(ArrayList<String> keywords, long msgId);

    Completable syncMail(boolean force);

    void updateGroup(GroupVo group, String groupId, String groupName, DataCallback<Void> callback);

    /**
     * Pages by seqId and returns the protocol GroupUser type rather than GroupMemberVo.
     */
    Observable<List<GroupUser>> loadGroupUsers(long groupId, long seqId);

    List<ChatMessageRepository> getAllConversations();

    Observable<List<MessageVo>> loadLocalMessages(String chatId);

    Observable<Boolean> hasUnreadMail();

    /**
     * Takes the same inputs as countMessages, a group id and a seqId, and also reports a Long.
     */
    void getLastSeqId(long groupId, long seqId, DataCallback<Long> callback);

    void saveCallRecord(IPhoneRecordVo info);

    void changeGroupUserId(long groupId, String accountName, DataCallback<Void> callback);

    void updateMessageContent(long msgId, String groupKey, String key, DataCallback<Void> callback);

    // 判断邮件是否空
    boolean isMailEmpty(String mailId);

    void reset();

    void clear();

    // 清楚邮件会话
    void clearMailConversation();

    Observable<Boolean> isFriend(long chatId, String accountName);

    void addGroupMembers(long groupId, List<IUserVo> contacts, DataCallback<Void> callback);

    List<ChatMessageRepository> getRecentConversations();

    Observable<Boolean> setGroupSilent(long groupId, boolean silent);

    /**
     * Needs both the numeric group id and the String chat id, with message ids as an ArrayList of
     * strings; markMessages takes the same shape plus a type.
     */
    Completable deleteGroupMessages(long groupId, String chatId, ArrayList<String> messageIds);

    Observable<Boolean> saveJoinRequest(JoinGroupEntity entity);

    void setMemberAdmin(long groupId, String uid, boolean isAdmin);

    void loadUsers(String keyword, DataCallback<List<UserVo>> callback);

    void loadCachedConversation(String chatId);

    void saveAudio(byte[] data, String param, String name, long size, long stamp);

    Completable exitGroup(long groupId, String accountName);

    Observable<List<MessageVo>> loadMessages(String chatId, long seqId);

    boolean isSameUser(String chatId, String type);

    void getGroupMembers(String groupId, DataCallback<List<GroupMemberVo>> callback);

    void getGroupInfo(long groupId, String accountName, DataCallback<GroupVo> callback);

    String getCurrentAccount();

    void countMessages(long groupId, long seqId, DataCallback<Long> callback);

    /**
     * Sets admin state for a list of members as a Completable; setMemberAdmin handles one uid with
     * no result, and updateGroupAdmin names no member.
     */
    Completable setGroupAdmins(long groupId, List<GroupMemberVo> members, boolean isAdmin);

    ChatView findChatView(String chatId);

    // 设置邮件是否删除
    void setMailDeleted(String mailId, boolean deleted, boolean forceDelete, DataCallback<Void> callback);

    void refreshMailUnReadCount(int unReadCount);

    /**
     * Single here is the project's database generator type, not RxJava's Single.
     */
    Single getSingleChat(String chatId);

    boolean isBlocked(String senderId);

    // 设置邮件是否标星
    void setMailFlag(String mailId, boolean flag);

    void clearCache();

    Observable<Boolean> setGroupNotify(long groupId, boolean notify);

    void updateGroupAnnouncement(long groupId, String content, DataCallback<Void> callback);

    Observable<Boolean> updateGroupName(long id, String name, String selectedKey);

    void deleteMessages(List<String> selectedMessages);

    String getCachedParam(String key, String defaultValue);

    Observable<Integer> countUnreadMail(String mailId);

    void saveFriendRequest(FriendReqEntity entity);

    void setFriendRequestResult(long targetId, boolean accept, DataCallback<Void> callback);

    Completable syncConversations();

    void deleteLocalFile(String chatId);

    Completable markMessages(long groupId, int type, long seqId, ArrayList<String> messageIds);
}
