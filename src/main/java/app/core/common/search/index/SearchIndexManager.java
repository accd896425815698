package app.core.common.search.index;

import app.core.common.component.AppComponent;
import app.core.common.search.IndexManager;
import app.core.common.search.task.AsyncExecutor;
import app.core.common.search.task.IndexState;

import android.text.TextUtils;

import com.belrebex.base.core.db.entity.FunctionEntity;
import com.belrebex.base.core.db.generator.DaoSession;
import com.belrebex.base.core.db.generator.GroupMessage;
import com.belrebex.base.core.db.generator.SingleMessage;
import com.belrebex.core.eventbus.EventReceiveMessage;
import com.belrebex.core.eventbus.EventOrgLoaded;
import com.belrebex.core.eventbus.EventOrgUpdated;
import com.belrebex.qoffice.biz.contacts.data.impl.ContactsCache;
import com.belrebex.qoffice.biz.contacts.model.BranchVo;
import com.belrebex.qoffice.biz.contacts.model.UserVo;
import com.belrebex.qoffice.biz.function.model.FunctionDetail;
import com.belrebex.qoffice.biz.function.model.FunctionMapper;
import com.belrebex.qoffice.biz.im.conversation.IConversation;
import com.belrebex.qoffice.biz.im.data.impl.ChatMessageRepository;
import com.belrebex.qoffice.biz.im.model.GroupVo;
import com.belrebex.qoffice.biz.im.model.MessageVo;
import com.belrebex.qoffice.biz.login.session.AccountManager;

import java.util.ArrayList;
import java.util.List;

import de.greenrobot.event.EventBus;

/**
 * Fills the search index (IndexManager) from the local stores: the members and departments the
 * contacts sync saved in ContactsCache (for the account's orgs), and the current org's functions
 * (FunctionDao). The sync calls addIndexes / removeIndexes when orgs come or go and flush when a
 * pass is saved; a contacts event (EventOrgUpdated, EventOrgLoaded) rebuilds it on AsyncExecutor.
 * Chat messages: a rebuild indexes the text messages the phone holds, and each message sent or
 * received afterwards (EventReceiveMessage) is added as it comes. The groups are put in by the
 * group manager (GroupManager.reloadGroups).
 */
public final class SearchIndexManager {

    private static final SearchIndexManager INSTANCE = new SearchIndexManager();

    /** The first of the ids the message store gives messages the server does not have yet. */
    private static final long LOCAL_IDS = Long.MAX_VALUE / 2;

    private SearchIndexManager() {
        EventBus.getDefault().register(this);
    }

    public static SearchIndexManager getInstance() {
        return INSTANCE;
    }

    public static SearchIndexManager getDefault() {
        return INSTANCE;
    }

    /**
     * Builds the index in the background when the store holds members the index has not seen
     * (first use after a start); otherwise nothing.
     */
    public void start() {
        if (IndexManager.getInstance().getUserIndex().size() == 0
                && !ContactsCache.getInstance().getUsers().isEmpty()) {
            AsyncExecutor.getInstance().execute(this::rebuild);
        }
    }

    /**
     * Indexes the stored members and departments of these orgs.
     */
    public synchronized void addIndexes(List<Long> orgIds) {
        if (orgIds == null || orgIds.isEmpty()) {
            return;
        }
        IndexManager index = IndexManager.getInstance();
        for (UserVo user : ContactsCache.getInstance().getUsers()) {
            if (orgIds.contains(user.orgId)) {
                index.getUserIndex().put(IndexManager.userKey(user.orgId, user.uid), user);
            }
        }
        for (BranchVo branch : ContactsCache.getInstance().getBranches()) {
            if (orgIds.contains(branch.orgId)) {
                index.getBranchIndex().put(branch.departmentId, branch);
            }
        }
    }

    /**
     * Takes the members and departments of these orgs out of the index.
     */
    public synchronized void removeIndexes(List<Long> orgIds) {
        if (orgIds == null || orgIds.isEmpty()) {
            return;
        }
        IndexManager index = IndexManager.getInstance();
        for (UserVo user : index.getUserIndex().all()) {
            if (orgIds.contains(user.orgId)) {
                index.getUserIndex().remove(IndexManager.userKey(user.orgId, user.uid));
            }
        }
        for (BranchVo branch : index.getBranchIndex().all()) {
            if (orgIds.contains(branch.orgId)) {
                index.getBranchIndex().remove(branch.departmentId);
            }
        }
    }

    /**
     * Writes what the stores hold now into the index and marks it finished (a sync pass was
     * saved).
     */
    public void flush() {
        rebuild();
    }

    /**
     * Re-reads members, departments and functions from the stores (dropping records no longer
     * there), then marks the index finished and tells the screens (IndexManager.rebuild).
     */
    public synchronized void rebuild() {
        IndexState.isIndexing = true;
        try {
            IndexManager index = IndexManager.getInstance();
            index.getUserIndex().clear();
            index.getBranchIndex().clear();
            index.getFunctionIndex().clear();
            List<Long> orgIds = new ArrayList<>(ContactsCache.getInstance().getOrgIds());
            for (Long orgId : AccountManager.getInstance().getOrgIds()) {
                if (!orgIds.contains(orgId)) {
                    orgIds.add(orgId);
                }
            }
            addIndexes(orgIds);
            long currentOrgId = AccountManager.getInstance().getCurrentOrgId();
            for (FunctionEntity entity : AppComponent.getInstance().getFunctionDao().loadAll()) {
                if (entity.getOrgId() == currentOrgId) {
                    FunctionDetail function = FunctionMapper.INSTANCE.dbToVo(entity);
                    index.getFunctionIndex().put(entity.getAppId(), function);
                }
            }
            indexStoredMessages();
            index.rebuild(null);
        } finally {
            IndexState.isIndexing = false;
        }
    }

    /**
     * Makes the message index the text messages the phone holds (both chat tables) that the
     * server has: a message being sent is kept under a local id (from Long.MAX_VALUE / 2 up) and
     * comes again under its server id once sent.
     */
    private void indexStoredMessages() {
        DaoSession session = AppComponent.getInstance().getDaoSession();
        if (session == null) {
            return;
        }
        IndexManager.getInstance().getMessageIndex().clear();
        for (GroupMessage row : session.getGroupMessageDao().loadAll()) {
            if (row.getMessageId() < LOCAL_IDS) {
                indexMessage(row.getMessageId(), row.getGroupId(), 2, row.getType(), row.getContent());
            }
        }
        for (SingleMessage row : session.getSingleMessageDao().loadAll()) {
            if (row.getMessageId() < LOCAL_IDS) {
                indexMessage(row.getMessageId(), row.getChatId(), 1, row.getType(), row.getContent());
            }
        }
    }

    /**
     * A text message of a chat (single 1 or group 2) into the message index, under its id, named
     * as its conversation is (the saved conversation's title, a group's name, else the chat id).
     */
    private void indexMessage(long messageId, String cid, int chatType, int type, String content) {
        if (type != ChatMessageRepository.TYPE_TEXT || cid == null || content == null || content.isEmpty()) {
            return;
        }
        IndexManager.ChatMessage message = new IndexManager.ChatMessage();
        message.cid = cid;
        message.chatType = chatType;
        message.mid = String.valueOf(messageId);
        message.content = content;
        IConversation conversation = AppComponent.getInstance().getConversationManager().getConversation(cid);
        GroupVo group = chatType == 2 && TextUtils.isDigitsOnly(cid)
                ? IndexManager.getInstance().getGroupIndex().get(Long.parseLong(cid)) : null;
        if (conversation != null && !TextUtils.isEmpty(conversation.getTitle())) {
            message.name = conversation.getTitle();
        } else {
            message.name = group != null ? group.name : cid;
        }
        IndexManager.getInstance().getMessageIndex().put(messageId, message);
    }

    /**
     * A message sent or received in one of the user's chats (announced without an error) goes
     * into the message index.
     */
    public void onEvent(EventReceiveMessage event) {
        MessageVo m = event.messageVo;
        if (event.errorCode != 0 || m == null || m.cid == null) {
            return;
        }
        IConversation conversation = AppComponent.getInstance().getConversationManager().getConversation(m.cid);
        indexMessage(m.messageId, m.cid, conversation != null && conversation.getType() == 2 ? 2 : 1, m.type, m.content);
    }

    public void onEvent(EventOrgUpdated event) {
        AsyncExecutor.getInstance().execute(this::rebuild);
    }

    public void onEvent(EventOrgLoaded event) {
        AsyncExecutor.getInstance().execute(this::rebuild);
    }
}
