package app.core.common.search;

import com.belrebex.base.core.utils.CacheManager2;
import com.belrebex.component.collection.LongIterator;
import com.belrebex.core.eventbus.EventContactsIndexEnd;
import com.belrebex.qoffice.biz.contacts.model.BranchVo;
import com.belrebex.qoffice.biz.contacts.model.Contacts;
import com.belrebex.qoffice.biz.contacts.model.ServiceVO;
import com.belrebex.qoffice.biz.contacts.model.UserVo;
import com.belrebex.qoffice.biz.friends.model.FriendVo;
import com.belrebex.qoffice.biz.function.model.FunctionDetail;
import com.belrebex.qoffice.biz.im.model.GroupVo;
import com.belrebex.qoffice.biz.rolodex.model.RolodexVo;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import de.greenrobot.event.EventBus;

/**
 * The app's local search index: for each kind of record (org users, departments, groups,
 * friends, public services, phone contacts, business cards, functions, chat messages) the records
 * the data layer put in, with their searchable texts lower-cased, so that a keyword finds them
 * without a database query. The data layer puts and removes records as it syncs; rebuild()
 * re-derives every text and marks the index finished ("indextFinishFlag", EventContactsIndexEnd),
 * which is what the search screen waits for.
 */
public class IndexManager {

    /**
     * The flag the search screen reads before it searches.
     */
    public static final String KEY_INDEX_FINISHED = "indextFinishFlag";

    private static final IndexManager INSTANCE = new IndexManager();

    /**
     * The instance, for callers that reach it as IndexManager.Companion.getInstance().
     */
    public static final Companion Companion = new Companion();

    public static final class Companion {
        private Companion() {
        }

        public IndexManager getInstance() {
            return INSTANCE;
        }
    }

    private final Index<UserVo> userIndex = new Index<>(u -> new String[]{u.name, u.pinyin, u.mobile, u.shortNum, u.email, u.title});
    private final Index<BranchVo> branchIndex = new Index<>(b -> new String[]{b.name});
    private final Index<GroupVo> groupIndex = new Index<>(g -> new String[]{g.name});
    private final Index<FriendVo> friendIndex = new Index<>(f -> new String[]{f.getName(), f.getMobile()});
    private final Index<ServiceVO> serviceIndex = new Index<>(s -> new String[]{s.name, s.phone});
    private final Index<Contacts> phoneContactIndex = new Index<>(c -> new String[]{c.getName(), c.getPhoneNumber()});
    private final Index<RolodexVo> rolodexIndex = new Index<>(r -> new String[]{r.getName(), r.getMobile(), r.getDepartment()});
    private final Index<FunctionDetail> functionIndex = new Index<>(f -> new String[]{f.getAppName()});
    private final Index<ChatMessage> messageIndex = new Index<>(m -> new String[]{m.content});

    private IndexManager() {
    }

    public static IndexManager getInstance() {
        return INSTANCE;
    }

    /**
     * Org users, keyed by userKey(orgId, uid): one person has one record per org.
     */
    public Index<UserVo> getUserIndex() {
        return userIndex;
    }

    /**
     * Departments, keyed by department id.
     */
    public Index<BranchVo> getBranchIndex() {
        return branchIndex;
    }

    /**
     * Group chats, keyed by cid.
     */
    public Index<GroupVo> getGroupIndex() {
        return groupIndex;
    }

    public Index<FriendVo> getFriendIndex() {
        return friendIndex;
    }

    public Index<ServiceVO> getServiceIndex() {
        return serviceIndex;
    }

    public Index<Contacts> getPhoneContactIndex() {
        return phoneContactIndex;
    }

    public Index<RolodexVo> getRolodexIndex() {
        return rolodexIndex;
    }

    /**
     * Functions of the current org, keyed by app id.
     */
    public Index<FunctionDetail> getFunctionIndex() {
        return functionIndex;
    }

    /**
     * Chat messages, keyed by a number the message store chooses (its row id).
     */
    public Index<ChatMessage> getMessageIndex() {
        return messageIndex;
    }

    /**
     * The key of an org user in the user index.
     */
    public static long userKey(long orgId, long uid) {
        return orgId * 31L + uid * 1_000_003L;
    }

    /**
     * Re-derives the searchable text of every record, marks the index finished and tells the
     * screens (EventContactsIndexEnd). onDone, when given, runs afterwards on the calling thread.
     */
    public void rebuild(Runnable onDone) {
        userIndex.reindex();
        branchIndex.reindex();
        groupIndex.reindex();
        friendIndex.reindex();
        serviceIndex.reindex();
        phoneContactIndex.reindex();
        rolodexIndex.reindex();
        functionIndex.reindex();
        messageIndex.reindex();
        CacheManager2.getInstance().putBoolean(KEY_INDEX_FINISHED, true);
        EventBus.getDefault().post(new EventContactsIndexEnd());
        if (onDone != null) {
            onDone.run();
        }
    }

    /**
     * Empties every index and clears the finished flag (on logout).
     */
    public void clear() {
        userIndex.clear();
        branchIndex.clear();
        groupIndex.clear();
        friendIndex.clear();
        serviceIndex.clear();
        phoneContactIndex.clear();
        rolodexIndex.clear();
        functionIndex.clear();
        messageIndex.clear();
        CacheManager2.getInstance().putBoolean(KEY_INDEX_FINISHED, false);
    }

    /**
     * Gives the searchable texts of a record.
     */
    public interface TextSource<T> {
        String[] texts(T record);
    }

    /**
     * One chat message as the index holds it: the conversation (cid, name, member names, chat
     * type 1 single or 2 group, whether it is an app's message), the message id, text and send
     * time.
     */
    public static class ChatMessage {
        public String cid;
        public String name;
        public String members;
        public int chatType;
        public boolean appMessage;
        public String mid;
        public String content;
        public long time;
    }

    /**
     * The records of one kind in insertion order, each with its texts lower-cased. A keyword
     * matches a record when one of its texts contains the keyword, ignoring case. Thread-safe.
     */
    public static class Index<T> {
        private final TextSource<T> source;
        private final Map<Long, T> records = new LinkedHashMap<>();
        private final Map<Long, String[]> texts = new LinkedHashMap<>();

        Index(TextSource<T> source) {
            this.source = source;
        }

        /**
         * Adds or replaces the record under this key.
         */
        public synchronized void put(long key, T record) {
            if (record == null) {
                return;
            }
            records.put(key, record);
            texts.put(key, lower(source.texts(record)));
        }

        public synchronized void remove(long key) {
            records.remove(key);
            texts.remove(key);
        }

        public synchronized T get(long key) {
            return records.get(key);
        }

        public synchronized int size() {
            return records.size();
        }

        public synchronized void clear() {
            records.clear();
            texts.clear();
        }

        /**
         * All records, in insertion order.
         */
        public synchronized List<T> all() {
            return new ArrayList<>(records.values());
        }

        /**
         * The keys of the matching records, in insertion order; none for an empty keyword.
         */
        public LongIterator search(String keyword) {
            return new LongIterator(searchKeys(keyword));
        }

        /**
         * The keys of the matching records as a list, in insertion order.
         */
        public synchronized List<Long> searchKeys(String keyword) {
            List<Long> keys = new ArrayList<>();
            String key = keyword == null ? "" : keyword.trim().toLowerCase(Locale.ROOT);
            if (key.isEmpty()) {
                return keys;
            }
            for (Map.Entry<Long, String[]> entry : texts.entrySet()) {
                for (String text : entry.getValue()) {
                    if (text != null && text.contains(key)) {
                        keys.add(entry.getKey());
                        break;
                    }
                }
            }
            return keys;
        }

        /**
         * The matching records, in insertion order.
         */
        public synchronized List<T> searchRecords(String keyword) {
            List<T> result = new ArrayList<>();
            for (Long key : searchKeys(keyword)) {
                result.add(records.get(key));
            }
            return result;
        }

        synchronized void reindex() {
            texts.clear();
            for (Map.Entry<Long, T> entry : records.entrySet()) {
                texts.put(entry.getKey(), lower(source.texts(entry.getValue())));
            }
        }

        private static String[] lower(String[] values) {
            String[] result = new String[values == null ? 0 : values.length];
            for (int i = 0; i < result.length; i++) {
                result[i] = values[i] == null ? null : values[i].toLowerCase(Locale.ROOT);
            }
            return result;
        }
    }
}
