package com.belrebex.qoffice.biz.im.data;

import com.belrebex.base.core.utils.CacheManager2;
import com.google.gson.reflect.TypeToken;

import java.util.LinkedHashSet;
import java.util.Set;

/**
 * 特别关注: the users the user marked for special care, kept in the user's cache ({@value #KEY});
 * their names in group chats carry the special-care tag.
 */
public class SpecialCareManager {
    static final String KEY = "special_care_uids";

    private Set<String> uids;

    private synchronized Set<String> all() {
        if (uids == null) {
            Set<String> saved = CacheManager2.getUser().get(KEY, new TypeToken<LinkedHashSet<String>>() { }.getType());
            uids = saved != null ? saved : new LinkedHashSet<>();
        }
        return uids;
    }

    public synchronized boolean isSpecialCare(String uid) {
        return uid != null && all().contains(uid);
    }

    /** Marks the user (care true) or takes the mark back, and stores the list. */
    public synchronized void setSpecialCare(String uid, boolean care) {
        boolean changed = care ? all().add(uid) : all().remove(uid);
        if (changed) {
            CacheManager2.getUser().put(KEY, new LinkedHashSet<>(all()));
        }
    }
}
