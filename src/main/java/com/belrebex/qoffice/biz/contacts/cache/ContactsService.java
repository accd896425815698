package com.belrebex.qoffice.biz.contacts.cache;

import com.belrebex.base.core.exception.AceException;
import com.belrebex.protocol.contacts.OrgIdName;

import java.util.ArrayList;
import java.util.TreeMap;

import io.reactivex.Observable;

/**
 * The contacts server's calls. Its client (ContactsClient) is not in the app yet, so every call
 * answers an AceException.
 */
public class ContactsService {

    private static final ContactsService INSTANCE = new ContactsService();

    private ContactsService() {
    }

    public static ContactsService getInstance() {
        return INSTANCE;
    }

    private static AceException notAvailable() {
        return new AceException(AceException.CODE_UNKNOWN, "service contacts not available");
    }

    /** Every org the user is a member of (also orgs the signed-in user is not in). */
    public Observable<ArrayList<OrgIdName>> getUserOrgs(String uid) {
        return Observable.error(notAvailable());
    }

    /** The names of the orgs' custom member fields, by field key. */
    public Observable<TreeMap<String, String>> getTags() {
        return Observable.error(notAvailable());
    }
}
