package com.belrebex.qoffice.biz.contacts.data;

import com.belrebex.base.core.utils.CacheManager2;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.List;

/**
 * The signed-in user's frequent contacts as last stored locally (their uids, in CacheManager2).
 */
public class FrequentContactManager {

    private static final String KEY_UIDS = "frequent_contact_uids";

    public FrequentContactManager() {
    }

    private List<String> uids() {
        List<String> uids = CacheManager2.getInstance().get(KEY_UIDS, new TypeToken<ArrayList<String>>() {
        }.getType());
        return uids == null ? new ArrayList<>() : uids;
    }

    /** Whether the person is one of the frequent contacts. */
    public boolean isFrequent(String uid) {
        return uid != null && uids().contains(uid);
    }

    /** Stores the frequent contacts' uids as the server last gave them. */
    public void setUids(List<String> uids) {
        CacheManager2.getInstance().put(KEY_UIDS, new ArrayList<>(uids));
    }

    /** How many frequent contacts there are. */
    public int getSize() {
        return uids().size();
    }
}
