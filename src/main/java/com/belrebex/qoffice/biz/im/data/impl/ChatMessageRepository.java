package com.belrebex.qoffice.biz.im.data.impl;

import android.text.TextUtils;

import com.belrebex.base.core.db.entity.FriendReqEntity;
import com.belrebex.base.core.db.entity.JoinGroupEntity;
import com.belrebex.base.core.db.generator.DaoSession;
import com.belrebex.base.core.db.generator.GroupMessage;
import com.belrebex.base.core.db.generator.GroupMessageDao;
import com.belrebex.base.core.db.generator.Single;
import com.belrebex.base.core.db.generator.SingleMessage;
import com.belrebex.base.core.db.generator.SingleMessageDao;
import com.belrebex.base.core.exception.AceException;
import com.belrebex.base.core.rpc.holder.LongHolder;
import com.belrebex.base.core.rpc.holder.StringHolder;
import com.belrebex.base.core.utils.DataCallback;
import com.belrebex.core.eventbus.EventConversationChange;
import com.belrebex.core.eventbus.EventReceiveMessage;
import com.belrebex.minisinglesdk.model.DiskVo;
import com.belrebex.minisinglesdk.utils.ThreadUtils;
import com.belrebex.protocol.chatmsg.ChatMsg;
import com.belrebex.protocol.chatmsg.ChatMsgClient;
import com.belrebex.protocol.groupchat.AckReadMsgCallback;
import com.belrebex.protocol.groupchat.GroupChatClient;
import com.belrebex.protocol.groupstruct.GroupUser;
import com.belrebex.protocol.msgstruct.ImMessage;
import com.belrebex.qoffice.biz.contacts.model.UserVo;
import com.belrebex.qoffice.biz.im.contract.ChatView;
import com.belrebex.qoffice.biz.im.contract.ImDataSource;
import com.belrebex.qoffice.biz.im.conversation.IConversation;
import com.belrebex.qoffice.biz.im.model.AddGroupMessageVo;
import com.belrebex.qoffice.biz.im.model.AssistantMessageVo;
import com.belrebex.qoffice.biz.im.model.DiskMessageVo;
import com.belrebex.qoffice.biz.im.model.GroupMemberVo;
import com.belrebex.qoffice.biz.im.model.GroupVo;
import com.belrebex.qoffice.biz.im.model.ImageMessageVo;
import com.belrebex.qoffice.biz.im.model.LogMessageVo;
import com.belrebex.qoffice.biz.im.model.MailMessageVo;
import com.belrebex.qoffice.biz.im.model.MessageVo;
import com.belrebex.qoffice.biz.im.model.MoneySystemMessageVo;
import com.belrebex.qoffice.biz.im.model.MultiImageTxtMessage;
import com.belrebex.minisinglesdk.model.PictureVo;
import com.belrebex.qoffice.biz.im.model.ScheduleMessageVo;
import com.belrebex.qoffice.biz.im.model.TextMessageVo;
import com.belrebex.qoffice.biz.im.model.VedioMessageVo;
import com.belrebex.qoffice.biz.im.model.VedioVo;
import com.belrebex.qoffice.biz.im.params.GroupMemberResult;
import com.belrebex.qoffice.biz.login.session.AccountManager;
import com.belrebex.router.model.IPhoneRecordVo;
import com.belrebex.router.model.IUserVo;

import app.core.common.component.AppComponent;
import de.greenrobot.event.EventBus;
import io.reactivex.Completable;
import io.reactivex.Observable;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicLong;

/**
 * The chat repository (AppContext.getImDataSource()): the messages of the user's single and group
 * chats. Messages are kept on the phone in greenDAO (GroupMessage / SingleMessage by message id)
 * and go through the message service ({@link ChatMsgClient}): a sent message is stored by the
 * server and delivered to the chat's other members, whose phones receive it as a push
 * ({@link PushMessage}) and store it here ({@link #onMessageReceived}). Group membership goes to
 * the group service ({@link GroupChatClient}).
 *
 * <p>A chat is named by its cid: the other user's uid in a single chat (type 1), the group id in a
 * group chat (type 2); its type is that of the saved conversation (AppComponent's
 * ConversationManager), single when none is saved.
 *
 * <p>Received messages are announced with {@link EventReceiveMessage} (cid, message) and handed to
 * the chat's open screen when one is registered ({@link #registerChatView}); conversation list
 * changes with {@link EventConversationChange}. Methods of {@link ImDataSource} that no screen
 * calls answer CODE_NOT_AVAILABLE (their callbacks' onException, an error, or an empty result).
 */
public class ChatMessageRepository implements ImDataSource {

    public static final int CHAT_SINGLE = 1;
    public static final int CHAT_GROUP = 2;

    /** Message types (MessageVo.type). */
    public static final int TYPE_TEXT = 0;
    public static final int TYPE_PICTURE = 1;
    public static final int TYPE_VEDIO = 3;
    public static final int TYPE_DISK = 4;
    public static final int TYPE_MAIL = 5;
    public static final int TYPE_LOG = 6;
    public static final int TYPE_MONEY_SYSTEM = 7;
    public static final int TYPE_MULTI_IMAGE_TXT = 8;
    public static final int TYPE_ADD_GROUP = 9;
    public static final int TYPE_LINK = 10;
    public static final int TYPE_SCHEDULE = 27;

    /** Messages asked of the server per page. */
    public static final int PAGE_SIZE = 20;

    /** The error code of calls that have no server or store here. */
    public static final int CODE_NOT_AVAILABLE = -1;
    private static final String NOT_AVAILABLE = "暂不支持该功能";

    /** Ids of messages not yet stored by the server: above every server id, in sending order. */
    private static final AtomicLong LOCAL_IDS = new AtomicLong(Long.MAX_VALUE / 2);

    private final Map<String, ChatView> chatViews = new ConcurrentHashMap<>();
    private final Map<String, Integer> chatTypes = new ConcurrentHashMap<>();
    private final Map<String, String> drafts = new ConcurrentHashMap<>();
    private final Map<String, String> params = new ConcurrentHashMap<>();
    /** Messages whose sending failed (kept until sent again or deleted). */
    private final Map<Long, MessageVo> failed = new ConcurrentHashMap<>();

    public ChatMessageRepository() {
    }

    // ---- chat type, store ----

    /**
     * The chat's type: as given by setChatType or the chat's registered screen, else that of its
     * saved conversation, single when none is saved.
     */
    public int getChatType(String cid) {
        Integer type = cid == null ? null : chatTypes.get(cid);
        if (type != null) {
            return type;
        }
        IConversation c = AppComponent.getInstance().getConversationManager().getConversation(cid);
        return c != null && c.getType() == CHAT_GROUP ? CHAT_GROUP : CHAT_SINGLE;
    }

    /** Sets the chat's type (1 single, 2 group) for a chat that has no saved conversation yet. */
    public void setChatType(String cid, int chatType) {
        if (cid != null) {
            chatTypes.put(cid, chatType == CHAT_GROUP ? CHAT_GROUP : CHAT_SINGLE);
        }
    }

    private static DaoSession session() {
        return AppComponent.getInstance().getDaoSession();
    }

    /** A message object of the type's class (MessageVo for types without one). */
    public static MessageVo createMessage(int type) {
        switch (type) {
            case TYPE_TEXT:
                return new TextMessageVo();
            case TYPE_PICTURE:
                return new ImageMessageVo();
            case TYPE_VEDIO:
                return new VedioMessageVo();
            case TYPE_DISK:
                return new DiskMessageVo();
            case TYPE_MAIL:
                return new MailMessageVo();
            case TYPE_LOG:
                return new LogMessageVo();
            case TYPE_MONEY_SYSTEM:
                return new MoneySystemMessageVo();
            case TYPE_MULTI_IMAGE_TXT:
                return new MultiImageTxtMessage();
            case TYPE_ADD_GROUP:
                return new AddGroupMessageVo();
            case TYPE_LINK:
                return new AssistantMessageVo();
            case TYPE_SCHEDULE:
                return new ScheduleMessageVo();
            default:
                return new MessageVo();
        }
    }

    /** Stores the message (insert or replace) in its chat's table. */
    private void store(MessageVo m, int chatType) {
        DaoSession s = session();
        if (s == null) {
            return;
        }
        if (chatType == CHAT_GROUP) {
            GroupMessage row = new GroupMessage();
            row.setMessageId(m.messageId);
            row.setGroupId(m.cid);
            row.setSendId(m.sendId);
            row.setName(m.name);
            row.setContent(m.content);
            row.setType(m.type);
            row.setExtra(m.getExtraData(true));
            s.getGroupMessageDao().insertOrReplace(row);
        } else {
            SingleMessage row = new SingleMessage();
            row.setMessageId(m.messageId);
            row.setChatId(m.cid);
            row.setSendId(m.sendId);
            row.setName(m.name);
            row.setContent(m.content);
            row.setType(m.type);
            row.setExtra(m.getExtraData(true));
            s.getSingleMessageDao().insertOrReplace(row);
        }
    }

    private void unstore(long messageId, int chatType) {
        DaoSession s = session();
        if (s == null) {
            return;
        }
        if (chatType == CHAT_GROUP) {
            s.getGroupMessageDao().deleteByKey(messageId);
        } else {
            s.getSingleMessageDao().deleteByKey(messageId);
        }
    }

    /** The stored messages of a chat, oldest first. */
    public List<MessageVo> getLocalMessages(String cid) {
        List<MessageVo> list = new ArrayList<>();
        DaoSession s = session();
        if (s == null || cid == null) {
            return list;
        }
        if (getChatType(cid) == CHAT_GROUP) {
            for (GroupMessage row : s.getGroupMessageDao().queryBuilder()
                    .where(GroupMessageDao.Properties.GroupId.eq(cid))
                    .orderAsc(GroupMessageDao.Properties.MessageId).list()) {
                MessageVo m = createMessage(row.getType());
                m.setGroupFromDb(row);
                list.add(m);
            }
        } else {
            for (SingleMessage row : s.getSingleMessageDao().queryBuilder()
                    .where(SingleMessageDao.Properties.ChatId.eq(cid))
                    .orderAsc(SingleMessageDao.Properties.MessageId).list()) {
                MessageVo m = createMessage(row.getType());
                m.setSingleFromDb(row);
                list.add(m);
            }
        }
        return list;
    }

    private void deleteLocalMessages(String cid, int chatType) {
        DaoSession s = session();
        if (s == null) {
            return;
        }
        if (chatType == CHAT_GROUP) {
            s.getGroupMessageDao().queryBuilder().where(GroupMessageDao.Properties.GroupId.eq(cid))
                    .buildDelete().executeDeleteWithoutDetachingEntities();
            s.getGroupMessageDao().detachAll();
        } else {
            s.getSingleMessageDao().queryBuilder().where(SingleMessageDao.Properties.ChatId.eq(cid))
                    .buildDelete().executeDeleteWithoutDetachingEntities();
            s.getSingleMessageDao().detachAll();
        }
    }

    /** Saves the conversation (when new) so that the chat is listed, and announces the change. */
    private void keepConversation(String cid, int chatType, String title) {
        IConversation c = AppComponent.getInstance().getConversationManager().getConversation(cid);
        ConversationImpl conversation = new ConversationImpl(cid, chatType);
        conversation.setTitle(c != null && !TextUtils.isEmpty(c.getTitle()) ? c.getTitle() : title);
        conversation.setUpdateTime(System.currentTimeMillis());
        AppComponent.getInstance().getConversationManager().save(conversation);
        EventBus.getDefault().post(new EventConversationChange(cid));
    }

    // ---- the open chat screens ----

    /**
     * Registers the open screen of a chat: received messages of it are inserted into it, and its
     * getConversationType() is the chat's type (setChatType).
     */
    public void registerChatView(String cid, ChatView view) {
        if (cid != null && view != null) {
            chatViews.put(cid, view);
            setChatType(cid, view.getConversationType());
        }
    }

    /** Unregisters the chat's screen (when it is that view). */
    public void unregisterChatView(String cid, ChatView view) {
        if (cid != null) {
            chatViews.remove(cid, view);
        }
    }

    @Override
    public ChatView getChatView(String chatId, String name, int type) {
        return chatId == null ? null : chatViews.get(chatId);
    }

    @Override
    public ChatView findChatView(String chatId) {
        return chatId == null ? null : chatViews.get(chatId);
    }

    // ---- sending ----

    /** A new message of the current user for the chat, not yet sent (a local id). */
    public MessageVo newMessage(String cid, int type, String content) {
        MessageVo m = createMessage(type);
        m.messageId = nextLocalId();
        m.cid = cid;
        m.sendId = AccountManager.getInstance().getUid();
        m.name = AccountManager.getInstance().getUserName();
        m.type = type;
        m.content = content;
        return m;
    }

    /** The next local id: above every id already stored (unsent messages of earlier runs). */
    private static long nextLocalId() {
        long stored = maxStoredId();
        long current;
        do {
            current = LOCAL_IDS.get();
        } while (stored > current && !LOCAL_IDS.compareAndSet(current, stored));
        return LOCAL_IDS.incrementAndGet();
    }

    private static long maxStoredId() {
        DaoSession s = session();
        if (s == null) {
            return 0;
        }
        long max = 0;
        List<GroupMessage> groups = s.getGroupMessageDao().queryBuilder()
                .orderDesc(GroupMessageDao.Properties.MessageId).limit(1).list();
        if (!groups.isEmpty()) {
            max = groups.get(0).getMessageId();
        }
        List<SingleMessage> singles = s.getSingleMessageDao().queryBuilder()
                .orderDesc(SingleMessageDao.Properties.MessageId).limit(1).list();
        if (!singles.isEmpty()) {
            max = Math.max(max, singles.get(0).getMessageId());
        }
        return max;
    }

    /** Sends a text to the chat (see sendMessage). Returns the message, with its local id. */
    public MessageVo sendText(String cid, String text) {
        MessageVo m = newMessage(cid, TYPE_TEXT, text);
        sendMessage(m);
        return m;
    }

    /**
     * Sends a picture to the chat: the picture file (picture.getPath()) is uploaded first,
     * its address becomes the message content and the picture's url, then the message is sent. A
     * failed upload marks the message send-failed. Returns the message, with its local id.
     */
    public ImageMessageVo sendPicture(String cid, PictureVo picture) {
        ImageMessageVo m = (ImageMessageVo) newMessage(cid, TYPE_PICTURE, null);
        m.picture = picture;
        store(m, getChatType(cid));
        uploadFile(picture.getPath(), new DataCallback<String>() {
            @Override
            public void onDataReceived(String url) {
                m.content = url;
                picture.setUrl(url);
                updateMessage(m);
                sendMessage(m);
            }

            @Override
            public void onException(int errorCode, String errorMessage) {
                markSendFailed(m);
            }

            @Override
            public void onProgress(Object data, int progress) {
            }
        });
        return m;
    }

    /**
     * Sends the message (cid, type, content and payload set) through the message service, in the
     * background: it is stored at once under its local id; when the server has it, it is stored
     * again under the server's id (messageId changes), and the chat is announced
     * (EventReceiveMessage with the message, EventConversationChange). A failure marks it
     * send-failed (kept in {@link #getFailedMessages}; EventReceiveMessage with errorCode set).
     */
    public void sendMessage(MessageVo message) {
        int chatType = getChatType(message.cid);
        store(message, chatType);
        ThreadUtils.execute(() -> {
            ChatMsg msg = new ChatMsg();
            msg.setChatType(chatType);
            msg.setToId(message.cid);
            msg.setMsgType(message.type);
            msg.setContent(message.content);
            ImMessage payload = new ImMessage();
            String extra = message.getExtraData(false);
            payload.setExtdata(extra == null ? null : extra.getBytes(StandardCharsets.UTF_8));
            msg.setMsg(payload);
            LongHolder msgId = new LongHolder();
            LongHolder time = new LongHolder();
            StringHolder error = new StringHolder();
            int code = ChatMsgClient.get().sendMsg(msg, msgId, time, error);
            if (code != 0) {
                markSendFailed(message);
                EventReceiveMessage event = new EventReceiveMessage(message.cid, message);
                event.errorCode = code;
                EventBus.getDefault().post(event);
                return;
            }
            unstore(message.messageId, chatType);
            failed.remove(message.messageId);
            message.messageId = msgId.get();
            store(message, chatType);
            keepConversation(message.cid, chatType, message.cid);
            EventBus.getDefault().post(new EventReceiveMessage(message.cid, message));
        });
    }

    /** Keeps the message as send-failed (it stays stored under its local id). */
    public void markSendFailed(MessageVo message) {
        failed.put(message.messageId, message);
    }

    /** Whether the message's sending failed. */
    public boolean isSendFailed(MessageVo message) {
        return failed.containsKey(message.messageId);
    }

    /** The messages whose sending failed, oldest first. */
    public List<MessageVo> getFailedMessages() {
        List<MessageVo> list = new ArrayList<>(failed.values());
        Collections.sort(list, (a, b) -> Long.compare(a.messageId, b.messageId));
        return list;
    }

    /** Stores the message again (its content or payload changed). */
    public void updateMessage(MessageVo message) {
        store(message, getChatType(message.cid));
    }

    /** Stores the messages again. */
    public void updateMessages(List<MessageVo> messages) {
        for (MessageVo m : messages) {
            updateMessage(m);
        }
    }

    /**
     * Uploads a local file (a picture, a video or its cover) into the app's file store
     * (FileManager.uploadFile); the callback gets its address, on the main thread.
     */
    public void uploadFile(String path, DataCallback<String> callback) {
        if (TextUtils.isEmpty(path) || !new File(path).isFile()) {
            callback.onException(CODE_NOT_AVAILABLE, "文件不存在");
            return;
        }
        com.belrebex.qoffice.common.AppContext.getInstance().getFileManager().uploadFile(path, false,
                new com.belrebex.minisinglesdk.bridge.DataCallback<String>() {
                    @Override
                    public void onDataReceived(String url) {
                        ThreadUtils.runOnUiThread(() -> callback.onDataReceived(url));
                    }

                    @Override
                    public void onException(int errorCode, String errorMessage) {
                        ThreadUtils.runOnUiThread(() -> callback.onException(errorCode, errorMessage));
                    }
                });
    }

    /**
     * Sends a video to the chat: its cover picture (vedio.getPicturePath()) and then the video file
     * are uploaded (VedioPictureUploadCallback, VedioUrlUploadCallback), their addresses set in
     * the video, then the message is sent. A failed upload marks it send-failed. Returns the
     * message, with its local id.
     */
    public VedioMessageVo sendVideo(String cid, VedioVo vedio) {
        VedioMessageVo m = (VedioMessageVo) newMessage(cid, TYPE_VEDIO, null);
        m.vedio = vedio;
        store(m, getChatType(cid));
        uploadFile(vedio.getPicturePath(), new VedioPictureUploadCallback(this, vedio, m));
        return m;
    }

    /**
     * As sendVideo for a message built elsewhere (a forwarded video): its video's files are
     * uploaded (MessageVedioPictureCallback, MessageVedioUrlCallback), then it is sent.
     */
    public void sendVideoMessage(MessageVo message, VedioVo vedio) {
        store(message, getChatType(message.cid));
        uploadFile(vedio.getPicturePath(), new MessageVedioPictureCallback(this, vedio, message));
    }

    /**
     * Uploads a video message's files without sending it (VedioUploadChainCallback): the content
     * becomes the video's address and the message is stored; the callback gets null, or the
     * upload's error.
     */
    public void uploadVideo(MessageVo message, VedioVo vedio, DataCallback<Void> callback) {
        uploadFile(vedio.getPicturePath(), new VedioUploadChainCallback(this, vedio, message, callback));
    }

    /**
     * Sends a cloud-disk file to the chat: the message is filled from the file (DiskMessageFiller)
     * and sent. Returns the message, with its local id.
     */
    public DiskMessageVo sendDiskFile(String cid, DiskVo disk) {
        DiskMessageVo m = (DiskMessageVo) newMessage(cid, TYPE_DISK, null);
        Observable.just(disk).map(new DiskMessageFiller(m)).subscribe(this::sendMessage);
        return m;
    }

    /**
     * Updates a cloud-disk file message from the file as the disk now gives it (DiskMessageUpdater)
     * and stores it; the updated message is emitted.
     */
    public Observable<DiskMessageVo> refreshDiskMessage(DiskMessageVo message, Observable<DiskVo> file) {
        return file.map(new DiskMessageUpdater(message)).doOnNext(this::updateMessage);
    }

    /** Fills a cloud-disk file message from the file: the file is its payload, its name the text. */
    public static void fillDiskMessage(DiskMessageVo message, DiskVo disk) {
        message.disk = disk;
        message.type = TYPE_DISK;
        message.content = disk.getFileName();
    }

    /** Updates a cloud-disk file message from the file as the disk now gives it. */
    public static void updateDiskMessage(DiskMessageVo message, DiskVo disk) {
        if (disk != null) {
            fillDiskMessage(message, disk);
        }
    }

    // ---- receiving ----

    /**
     * A message another user sent to one of the user's chats (the message service's push): it is
     * stored, its conversation saved, announced with EventReceiveMessage and inserted into the
     * chat's open screen. Returns the message.
     */
    public MessageVo onMessageReceived(ChatMsg msg) {
        int chatType = msg.getChatType() == CHAT_GROUP ? CHAT_GROUP : CHAT_SINGLE;
        String cid = chatType == CHAT_GROUP ? msg.getToId() : msg.getSenderUid();
        MessageVo m = toMessage(msg, cid);
        store(m, chatType);
        keepConversation(cid, chatType, chatType == CHAT_GROUP ? cid : msg.getSenderName());
        EventBus.getDefault().post(new EventReceiveMessage(cid, m));
        ChatView view = chatViews.get(cid);
        if (view != null) {
            ThreadUtils.runOnUiThread(() -> view.insertMessage(m));
        }
        return m;
    }

    private static MessageVo toMessage(ChatMsg msg, String cid) {
        MessageVo m = createMessage(msg.getMsgType());
        m.messageId = msg.getMsgId();
        m.cid = cid;
        m.sendId = msg.getSenderUid();
        m.name = msg.getSenderName();
        m.type = msg.getMsgType();
        m.content = msg.getContent();
        if (msg.getMsg() != null && msg.getMsg().getExtdata() != null) {
            m.handleExtra(new String(msg.getMsg().getExtdata(), StandardCharsets.UTF_8));
        }
        return m;
    }

    /**
     * Tells the server that the user has read these messages of a chat; when it has them, each
     * is marked read (isReadSuccess) and stored again (AckReadCallback).
     */
    public void markRead(String cid, List<MessageVo> messages) {
        List<Long> ids = new ArrayList<>();
        for (MessageVo m : messages) {
            ids.add(m.messageId);
        }
        GroupChatClient.get().async_ackReadMsg(cid, ids, new AckReadCallback(this, messages));
    }

    // ---- loading ----

    @Override
    public Observable<List<MessageVo>> loadLocalMessages(String chatId) {
        return Observable.fromCallable(() -> getLocalMessages(chatId));
    }

    /**
     * The chat's messages from the server: the page of PAGE_SIZE before seqId (a message id; 0
     * the newest), oldest first; they are stored here too. Fails with an AceException carrying
     * the service's code and reason.
     */
    @Override
    public Observable<List<MessageVo>> loadMessages(String chatId, long seqId) {
        return Observable.fromCallable(() -> {
            int chatType = getChatType(chatId);
            List<ChatMsg> msgs = new ArrayList<>();
            StringHolder error = new StringHolder();
            int code = ChatMsgClient.get().getMsgs(chatType, chatId, seqId, PAGE_SIZE, msgs, error);
            if (code != 0) {
                throw new AceException(code, error.get());
            }
            List<MessageVo> list = new ArrayList<>();
            for (ChatMsg msg : msgs) {
                MessageVo m = toMessage(msg, chatId);
                store(m, chatType);
                list.add(m);
            }
            return list;
        });
    }

    @Override
    public void saveMessage(MessageVo message) {
        updateMessage(message);
    }

    @Override
    public void deleteMessages(List<String> selectedMessages) {
        for (String id : selectedMessages) {
            try {
                long messageId = Long.parseLong(id);
                unstore(messageId, CHAT_SINGLE);
                unstore(messageId, CHAT_GROUP);
                failed.remove(messageId);
            } catch (NumberFormatException e) {
                // not a message id
            }
        }
    }

    /**
     * Marks the messages (ids) of the group chat groupId read on the server (type and seqId are
     * not used by the message service).
     */
    @Override
    public Completable markMessages(long groupId, int type, long seqId, ArrayList<String> messageIds) {
        return Completable.create(emitter -> {
            List<Long> ids = new ArrayList<>();
            for (String id : messageIds) {
                ids.add(Long.parseLong(id));
            }
            boolean queued = GroupChatClient.get().async_ackReadMsg(String.valueOf(groupId), ids, new AckReadMsgCallback() {
                @Override
                protected void process(int rescode, ArrayList<Long> noReadMids) {
                    if (rescode == 0) {
                        emitter.onComplete();
                    } else {
                        emitter.onError(new AceException(rescode));
                    }
                }
            });
            if (!queued) {
                emitter.onError(new AceException(-90002));
            }
        });
    }

    /**
     * Takes back a message the user sent to the chat cid on the message service; then it is
     * removed here. Fails with an AceException carrying the service's code and reason.
     */
    public Completable recallMessage(String cid, long messageId) {
        return Completable.fromAction(() -> {
            int chatType = getChatType(cid);
            StringHolder error = new StringHolder();
            int code = ChatMsgClient.get().recallMsg(chatType, cid, messageId, error);
            if (code != 0) {
                throw new AceException(code, error.get());
            }
            unstore(messageId, chatType);
        });
    }

    /**
     * The platform's notices to the user (the message box), newest first: the PAGE_SIZE before
     * noticeId (0: the newest); senderName is a notice's source, content its text. Fails with an
     * AceException carrying the service's code and reason.
     */
    public Observable<List<ChatMsg>> loadNotices(long noticeId) {
        return Observable.fromCallable(() -> {
            List<ChatMsg> notices = new ArrayList<>();
            StringHolder error = new StringHolder();
            int code = ChatMsgClient.get().getNotices(noticeId, PAGE_SIZE, notices, error);
            if (code != 0) {
                throw new AceException(code, error.get());
            }
            return notices;
        });
    }

    // ---- groups ----

    /**
     * The members of the group from the group service (seqId is not used: all of them). Fails
     * with an AceException carrying the service's code and reason.
     */
    @Override
    public Observable<List<GroupUser>> loadGroupUsers(long groupId, long seqId) {
        return Observable.fromCallable(() -> {
            List<GroupUser> users = new ArrayList<>();
            StringHolder error = new StringHolder();
            int code = GroupChatClient.get().getMembers(groupId, users, error);
            if (code != 0) {
                throw new AceException(code, error.get());
            }
            return users;
        });
    }

    /**
     * The user joins the group of a scanned group QR code (the inviting member's uid and the
     * code's token) on the group service; its conversation is saved here under the group's name.
     * Fails with an AceException carrying the service's code and reason.
     */
    public Completable joinGroup(long groupId, String inviterUid, String token) {
        return Completable.fromAction(() -> {
            StringHolder name = new StringHolder();
            StringHolder error = new StringHolder();
            int code = GroupChatClient.get().joinGroup(groupId, inviterUid, token, name, error);
            if (code != 0) {
                throw new AceException(code, error.get());
            }
            setChatType(String.valueOf(groupId), CHAT_GROUP);
            keepConversation(String.valueOf(groupId), CHAT_GROUP, name.get());
        });
    }

    /**
     * The user leaves the group on the group service; then its conversation and stored messages
     * are removed here. Fails with an AceException carrying the service's code and reason.
     */
    @Override
    public Completable exitGroup(long groupId, String accountName) {
        return Completable.fromAction(() -> {
            StringHolder error = new StringHolder();
            int code = GroupChatClient.get().quitGroup(groupId, error);
            if (code != 0) {
                throw new AceException(code, error.get());
            }
            String cid = String.valueOf(groupId);
            deleteLocalMessages(cid, CHAT_GROUP);
            AppComponent.getInstance().getConversationManager().remove(cid);
            EventBus.getDefault().post(new EventConversationChange(""));
        });
    }

    /** As exitGroup, answering through the callback on the main thread. */
    @Override
    public void leaveGroup(long groupId, String userId, DataCallback<Void> callback) {
        exitGroup(groupId, userId).subscribeOn(io.reactivex.schedulers.Schedulers.io())
                .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                .subscribe(() -> callback.onDataReceived(null), e -> {
                    int code = e instanceof AceException ? ((AceException) e).getCode() : CODE_NOT_AVAILABLE;
                    callback.onException(code, e.getMessage());
                });
    }

    @Override
    public Observable<Boolean> isGroupMember(long groupId) {
        return Observable.fromCallable(() -> AppComponent.getInstance().getConversationManager()
                .getConversation(String.valueOf(groupId)) != null);
    }

    // ---- conversations ----

    @Override
    public void removeConversation(String chatId) {
        AppComponent.getInstance().getConversationManager().remove(chatId);
        EventBus.getDefault().post(new EventConversationChange(""));
    }

    @Override
    public Observable deleteConversation(String chatId) {
        return Observable.fromCallable(() -> {
            int chatType = getChatType(chatId);
            deleteLocalMessages(chatId, chatType);
            removeConversation(chatId);
            return true;
        });
    }

    @Override
    public Completable deleteChat(String chatId) {
        return Completable.fromObservable(deleteConversation(chatId));
    }

    @Override
    public void clearHistory(String name) {
        deleteLocalMessages(name, getChatType(name));
    }

    @Override
    public boolean hasConversation(String groupId) {
        return AppComponent.getInstance().getConversationManager().getConversation(groupId) != null;
    }

    @Override
    public boolean isCached(String chatId) {
        return !getLocalMessages(chatId).isEmpty();
    }

    @Override
    public void loadCachedConversation(String chatId) {
        EventReceiveMessage event = new EventReceiveMessage(chatId);
        event.isInit = true;
        event.list = getLocalMessages(chatId);
        EventBus.getDefault().post(event);
    }

    @Override
    public Single getSingleChat(String chatId) {
        IConversation c = AppComponent.getInstance().getConversationManager().getConversation(chatId);
        if (c == null || c.getType() != CHAT_SINGLE) {
            return null;
        }
        Single single = new Single();
        single.setChatId(chatId);
        single.setName(c.getTitle());
        single.setLastTime(c.getUpdateTime());
        return single;
    }

    /**
     * The conversations as repositories: this repository holds every chat, so each list is this
     * one repository (empty when the user has no conversation).
     */
    @Override
    public List<ChatMessageRepository> getAllConversations() {
        List<ChatMessageRepository> list = new ArrayList<>();
        if (!AppComponent.getInstance().getConversationManager().getConversations().isEmpty()) {
            list.add(this);
        }
        return list;
    }

    @Override
    public List<ChatMessageRepository> getRecentConversations() {
        return getAllConversations();
    }

    /** No chat is pinned here (pinning has no store): empty. */
    @Override
    public List<ChatMessageRepository> getTopConversations() {
        return new ArrayList<>();
    }

    @Override
    public Completable syncConversations() {
        return Completable.complete();
    }

    @Override
    public void updateDraft(String key, String draft) {
        if (key == null) {
            return;
        }
        if (TextUtils.isEmpty(draft)) {
            drafts.remove(key);
        } else {
            drafts.put(key, draft);
        }
    }

    /** The draft kept for the chat by updateDraft, or null. */
    public String getDraft(String key) {
        return key == null ? null : drafts.get(key);
    }

    @Override
    public String getCachedParam(String key, String defaultValue) {
        String value = key == null ? null : params.get(key);
        return value == null ? defaultValue : value;
    }

    @Override
    public String getCurrentAccount() {
        return AccountManager.getInstance().getUid();
    }

    @Override
    public boolean isSameUser(String chatId, String type) {
        return TextUtils.equals(chatId, getCurrentAccount());
    }

    @Override
    public void reset() {
        chatViews.clear();
        chatTypes.clear();
        drafts.clear();
        failed.clear();
    }

    @Override
    public void clear() {
        reset();
    }

    @Override
    public void clearCache() {
        params.clear();
    }

    @Override
    public void initDatabase() {
        session();
    }

    // ---- methods of ImDataSource that nothing calls (no server or store for their jobs here) ----

    private static <T> Observable<T> notAvailable() {
        return Observable.error(new AceException(CODE_NOT_AVAILABLE, NOT_AVAILABLE));
    }

    private static void notAvailable(DataCallback<?> callback) {
        if (callback != null) {
            callback.onException(CODE_NOT_AVAILABLE, NOT_AVAILABLE);
        }
    }

    @Override
    public void insertCustomMessage(String fromUser, int remind, String accountName, String nickName) {
    }

    @Override
    public void loadUserInfo(String chatId, DataCallback<Void> callback) {
        notAvailable(callback);
    }

    @Override
    public Observable<Boolean> updateMuted(String name, boolean muted) {
        return notAvailable();
    }

    @Override
    public void createGroup(String nickName, int source, String groupName, String groupId, DataCallback<Void> callback) {
        notAvailable(callback);
    }

    @Override
    public Observable<List<JoinGroupEntity>> loadJoinRequests() {
        return Observable.just(new ArrayList<>());
    }

    @Override
    public void fetchGroupMembers(String dirId, long groupId, DataCallback<GroupMemberResult> callback) {
        notAvailable(callback);
    }

    @Override
    public Observable<Long> createGroupWithUsers(List<IUserVo> contacts, String groupName, int type, long orgId) {
        return notAvailable();
    }

    @Override
    public void removeGroupMembers(long groupId, List<GroupMemberVo> members, DataCallback<Void> callback) {
        notAvailable(callback);
    }

    @Override
    public void loadMembers(long groupId, String keyword, DataCallback<List<GroupMemberVo>> callback) {
        notAvailable(callback);
    }

    @Override
    public void setConversationTop(String chatId, String accountName, boolean isTop) {
    }

    @Override
    public Observable<Boolean> setChatTop(long chatId, boolean top) {
        return notAvailable();
    }

    @Override
    public void updateGroupAdmin(long groupId, boolean isAdmin, DataCallback<Void> callback) {
        notAvailable(callback);
    }

    @Override
    public void setMailRead(String mailId, boolean read, DataCallback<Void> callback) {
        notAvailable(callback);
    }

    @Override
    public void updateNickName(String chatId, String accountName, String nickName) {
    }

    @Override
    public void updateStatus(String chatId, int status, long time) {
    }

    @Override
    public void queryMembers(String groupId, DataCallback<List<GroupMemberVo>> callback) {
        notAvailable(callback);
    }

    @Override
    public Observable<Boolean> setGroupAllowChat(long groupId, boolean isAllowChat) {
        return notAvailable();
    }

    @Override
    public void inviteUsers(List<IUserVo> contacts, String groupId, int conversationType, long orgId, DataCallback<String> callback) {
        notAvailable(callback);
    }

    @Override
    public void loadGroup(String name, DataCallback<Void> callback) {
        notAvailable(callback);
    }

    @Override
    public void setGroupNotice(long chatId, boolean selected, DataCallback<Void> callback) {
        notAvailable(callback);
    }

    @Override
    public Observable<List<MessageVo>> searchMessages(ArrayList<String> keywords, long msgId) {
        return notAvailable();
    }

    @Override
    public Completable syncMail(boolean force) {
        return Completable.error(new AceException(CODE_NOT_AVAILABLE, NOT_AVAILABLE));
    }

    @Override
    public void updateGroup(GroupVo group, String groupId, String groupName, DataCallback<Void> callback) {
        notAvailable(callback);
    }


    @Override
    public Observable<Boolean> hasUnreadMail() {
        return Observable.just(false);
    }

    @Override
    public void getLastSeqId(long groupId, long seqId, DataCallback<Long> callback) {
        notAvailable(callback);
    }

    @Override
    public void saveCallRecord(IPhoneRecordVo info) {
    }

    @Override
    public void changeGroupUserId(long groupId, String accountName, DataCallback<Void> callback) {
        notAvailable(callback);
    }

    @Override
    public void updateMessageContent(long msgId, String groupKey, String key, DataCallback<Void> callback) {
        notAvailable(callback);
    }

    @Override
    public boolean isMailEmpty(String mailId) {
        return true;
    }

    @Override
    public void clearMailConversation() {
    }

    @Override
    public Observable<Boolean> isFriend(long chatId, String accountName) {
        return notAvailable();
    }

    @Override
    public void addGroupMembers(long groupId, List<IUserVo> contacts, DataCallback<Void> callback) {
        notAvailable(callback);
    }

    @Override
    public Observable<Boolean> setGroupSilent(long groupId, boolean silent) {
        return notAvailable();
    }

    @Override
    public Completable deleteGroupMessages(long groupId, String chatId, ArrayList<String> messageIds) {
        return Completable.fromAction(() -> deleteMessages(messageIds));
    }

    @Override
    public Observable<Boolean> saveJoinRequest(JoinGroupEntity entity) {
        return notAvailable();
    }

    @Override
    public void setMemberAdmin(long groupId, String uid, boolean isAdmin) {
    }

    @Override
    public void loadUsers(String keyword, DataCallback<List<UserVo>> callback) {
        notAvailable(callback);
    }

    @Override
    public void saveAudio(byte[] data, String param, String name, long size, long stamp) {
    }

    @Override
    public void getGroupMembers(String groupId, DataCallback<List<GroupMemberVo>> callback) {
        notAvailable(callback);
    }

    @Override
    public void getGroupInfo(long groupId, String accountName, DataCallback<GroupVo> callback) {
        notAvailable(callback);
    }

    @Override
    public void countMessages(long groupId, long seqId, DataCallback<Long> callback) {
        long n = 0;
        for (MessageVo m : getLocalMessages(String.valueOf(groupId))) {
            if (m.messageId > seqId) {
                n++;
            }
        }
        callback.onDataReceived(n);
    }

    @Override
    public Completable setGroupAdmins(long groupId, List<GroupMemberVo> members, boolean isAdmin) {
        return Completable.error(new AceException(CODE_NOT_AVAILABLE, NOT_AVAILABLE));
    }

    @Override
    public void setMailDeleted(String mailId, boolean deleted, boolean forceDelete, DataCallback<Void> callback) {
        notAvailable(callback);
    }

    @Override
    public void refreshMailUnReadCount(int unReadCount) {
    }

    @Override
    public boolean isBlocked(String senderId) {
        return false;
    }

    @Override
    public void setMailFlag(String mailId, boolean flag) {
    }

    @Override
    public Observable<Boolean> setGroupNotify(long groupId, boolean notify) {
        return notAvailable();
    }

    @Override
    public void updateGroupAnnouncement(long groupId, String content, DataCallback<Void> callback) {
        notAvailable(callback);
    }

    @Override
    public Observable<Boolean> updateGroupName(long id, String name, String selectedKey) {
        return notAvailable();
    }

    @Override
    public Observable<Integer> countUnreadMail(String mailId) {
        return Observable.just(0);
    }

    @Override
    public void saveFriendRequest(FriendReqEntity entity) {
    }

    @Override
    public void setFriendRequestResult(long targetId, boolean accept, DataCallback<Void> callback) {
        notAvailable(callback);
    }

    @Override
    public void deleteLocalFile(String chatId) {
    }
}
