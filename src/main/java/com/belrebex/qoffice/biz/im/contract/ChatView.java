/*
 * Declares what one open conversation exposes to other code. That covers sending each kind of
 * content; editing, deleting, recalling and forwarding messages; paging history; and reading the
 * conversation's identity, group members and screen state such as editing, loading, read-only and
 * multi-select. Most send methods take the content plus a boolean flag. Results come back as plain
 * return values, through DataCallback or SimpleCallback, or as RxJava Observables.
 */
package com.belrebex.qoffice.biz.im.contract;

import com.belrebex.base.core.db.entity.CustomSmileEntity;
import com.belrebex.base.core.utils.DataCallback;
import com.belrebex.component.callback.base.SimpleCallback;
import com.belrebex.minisinglesdk.model.DiskVo;
import com.belrebex.protocol.groupstruct.GroupUser;
import com.belrebex.qoffice.biz.clouddisk.model.BaseFileInfo;
import com.belrebex.qoffice.biz.im.model.AudioVo;
import com.belrebex.qoffice.biz.im.model.CardVo;
import com.belrebex.qoffice.biz.im.model.ForwardMessageVo;
import com.belrebex.qoffice.biz.im.model.ImVoteVo;
import com.belrebex.qoffice.biz.im.model.MailVo;
import com.belrebex.qoffice.biz.im.model.MessageVo;
import com.belrebex.qoffice.biz.im.model.PersonalCardVo;
import com.belrebex.minisinglesdk.model.PictureVo;
import com.belrebex.qoffice.biz.im.model.PositionVo;
import com.belrebex.qoffice.biz.im.model.ReplyVo;
import com.belrebex.qoffice.biz.im.model.SmileVo;
import com.belrebex.qoffice.biz.im.model.UserInfo;
import com.belrebex.qoffice.biz.im.model.VedioVo;
import com.belrebex.qoffice.biz.im.params.SendParams;
import com.belrebex.minisinglesdk.myminipopfunction.picselect.MultiItem;

import io.reactivex.Observable;

import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public interface ChatView {
    void sendMessage(MessageVo message);

    /**
     * The result of the recall arrives through the DataCallback instead of a return value, as with
     * updateMessage.
     */
    void recallMessage(MessageVo message, boolean flag, DataCallback<Void> callback);

    void sendVideo(VedioVo video, boolean flag);

    void sendCustomSmile(CustomSmileEntity smile, boolean flag);

    void deleteMessage(MessageVo message);

    long getChatId();

    boolean isEditing();

    void sendText(String text, boolean flag);

    void sendMultiItems(List<MultiItem> items, boolean flag);

    List<GroupUser> getGroupUsers();

    int getMemberCount();

    long getGroupId();

    void sendFiles(String[] paths, boolean flag);

    /**
     * The only send method that takes a callback; the message type and subType are plain ints
     * chosen by the caller.
     */
    void sendCustomMessage(int type, long id, String content, int subType, boolean flag, SimpleCallback callback);

    /**
     * Forwarding comes in three shapes: one message with a forward id and flag, a list with a
     * forward id, or forwardAll with a list alone.
     */
    void forwardMessage(long forwardId, ForwardMessageVo message, boolean flag);

    /**
     * Outer keys are Longs, and each value is a LinkedHashMap keyed by Integer, which keeps
     * insertion order, mapping to lists of UserInfo; the whole map is delivered asynchronously.
     */
    Observable<Map<Long, LinkedHashMap<Integer, List<UserInfo>>>> getUserInfoMap();

    /**
     * The fullest text send: an at-all switch, SendParams entries, a ReplyVo, and receipt and
     * secret switches, but no trailing flag.
     */
    void sendTextMessage(String text, boolean atAll, List<SendParams> sendParams, ReplyVo reply, boolean needReceipt, boolean isSecret);

    void sendCloudFile(BaseFileInfo file);

    void updateMessage(MessageVo message, DataCallback<Void> callback);

    MessageVo getLastMessage();

    void insertMessage(MessageVo message);

    boolean isLoading();

    void sendPicture(PictureVo picture, boolean flag);

    void sendSmile(String text, SmileVo smile, boolean flag);

    void sendMail(String text, MailVo mail, boolean flag);

    boolean isMultiSelect();

    void deleteMessages(List<MessageVo> messages);

    void sendPictures(List<PictureVo> pictures, boolean flag);

    void sendDiskFile(String text, DiskVo disk, boolean flag);

    void sendPosition(PositionVo position, boolean flag);

    /**
     * History before a message id comes back as an Observable, while loadMessages pages by id and
     * count through a DataCallback.
     */
    Observable<List<MessageVo>> loadMessagesBefore(long messageId);

    int getUnreadCount();

    /**
     * Takes a sequence value with the list, unlike appendMessages, which takes the list alone.
     */
    void addMessages(List<MessageVo> messages, long sequence);

    void sendPersonalCard(String text, PersonalCardVo card, boolean flag);

    String getName();

    void forwardMessages(long forwardId, List<ForwardMessageVo> messages);

    String getAvatarUrl();

    String getCurrentUserId();

    int getConversationType();

    void sendAudio(AudioVo audio, boolean flag, boolean convertText);

    void loadMessages(long messageId, int count, DataCallback<List<MessageVo>> callback);

    void appendMessages(List<MessageVo> messages);

    void sendVote(String text, ImVoteVo vote, boolean flag);

    void sendForwardMessage(ForwardMessageVo message, boolean flag, boolean isMerge);

    boolean isReadOnly();

    void forwardAll(List<ForwardMessageVo> messages);

    void saveDraft(String draft);

    boolean isSilent();

    String getDraft();

    void removeMessage(long messageId);

    int getPageSize();

    String getTitle();

    void sendCard(String text, CardVo card, boolean flag);
}
