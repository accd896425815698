/*
 * Reads and changes the current organisation's visit purposes and addresses on VisitSrv, and keeps
 * the last shown lists in CacheManager2 under keys that begin with the org id. Each server call is
 * wrapped in an Observable or Completable whose body runs only on subscription, on the subscribing
 * thread. It asks the server only after the inherited connectivity check passes. A zero code
 * counts as success, and any other code becomes an AceException carrying that code. The org id is
 * read when a call or cache access actually runs, not when the stream is built.
 */
package com.belrebex.qoffice.data.visitor.repository;

import com.belrebex.base.core.BaseManager;
import com.belrebex.base.core.exception.AceException;
import com.belrebex.base.core.rpc.holder.LongHolder;
import com.belrebex.base.core.utils.CacheManager2;
import com.belrebex.protocol.visitsrv.VisitSrvClient;
import com.belrebex.protocol.visitsrvstruct.VisitAddress;
import com.belrebex.protocol.visitsrvstruct.VisitConf;
import com.belrebex.protocol.visitsrvstruct.VisitPurpose;
import com.belrebex.qoffice.biz.login.session.AccountManager;
import com.google.gson.reflect.TypeToken;

import io.reactivex.Completable;
import io.reactivex.Observable;

import java.util.ArrayList;

/**
 * The visitor settings of the current organisation: its visit purposes and addresses, read from
 * and changed on the server (VisitSrv), with the last lists the screens showed kept in the cache
 * (per organisation) so that they show at once on the next visit.
 */
public class VisitorRepository extends BaseManager {

    /**
     * Read anew on every use, so a request or cache key follows whichever organisation is current
     * at that moment.
     */
    private static long orgId() {
        return AccountManager.getInstance().getCurrentOrgId();
    }

    /**
     * There is no separator: org 42 gives the key "42visitor_purposes". A list saved under one org
     * is not found after switching to another.
     */
    private static String purposesKey() {
        return orgId() + "visitor_purposes";
    }

    private static String addressesKey() {
        return orgId() + "visitor_addresses";
    }

    /** The organisation's purposes and addresses from the server. */
    public Observable<VisitConf> getVisitConf() {
        // The create lambda runs at subscribe time, so orgId() is read then rather than when
        // getVisitConf is called.
        return Observable.create(emitter -> {
            // The emitter is handed to the connectivity check. Without a connection, nothing
            // further is emitted from this body.
            if (isThereInternetConnection(emitter)) {
                VisitConf conf = new VisitConf();
                // The call fills conf in place and returns a status code.
                int code = VisitSrvClient.get().getVisitConf(orgId(), conf);
                if (code == 0) {
                    emitter.onNext(conf);
                    emitter.onComplete();
                } else {
                    // Any non-zero status becomes an AceException carrying that code, with no
                    // message.
                    emitter.onError(new AceException(code));
                }
            }
        });
    }

    /** The purposes last saved ({@link #savePurposes}); empty when none. */
    public Observable<ArrayList<VisitPurpose>> getCachedPurposes() {
        return Observable.fromCallable(() -> {
            // The TypeToken supplies the full generic list type, which the erased ArrayList class
            // alone could not give the cache.
            ArrayList<VisitPurpose> list = CacheManager2.getInstance().getObject(purposesKey(),
                    new TypeToken<ArrayList<VisitPurpose>>() {
                    }.getType());
            // Nothing has been saved yet for this org. fromCallable may not return null, so
            // subscribers get an empty list instead of an error.
            return list != null ? list : new ArrayList<VisitPurpose>();
        });
    }

    /** The addresses last saved ({@link #saveAddresses}); empty when none. */
    public Observable<ArrayList<VisitAddress>> getCachedAddresses() {
        return Observable.fromCallable(() -> {
            ArrayList<VisitAddress> list = CacheManager2.getInstance().getObject(addressesKey(),
                    new TypeToken<ArrayList<VisitAddress>>() {
                    }.getType());
            return list != null ? list : new ArrayList<VisitAddress>();
        });
    }

    public void savePurposes(ArrayList<VisitPurpose> purposes) {
        // Overwrites whatever list was kept under the current org's key.
        CacheManager2.getInstance().putObject(purposesKey(), purposes);
    }

    public void saveAddresses(ArrayList<VisitAddress> addresses) {
        CacheManager2.getInstance().putObject(addressesKey(), addresses);
    }

    /** Adds a purpose; emits its new id. */
    public Observable<Long> createPurpose(String purpose) {
        return Observable.create(emitter -> {
            if (isThereInternetConnection(emitter)) {
                // The server writes the new purpose's id into this holder.
                LongHolder id = new LongHolder();
                int code = VisitSrvClient.get().createPurpose(orgId(), purpose, id);
                if (code == 0) {
                    // The id is emitted only when the code is 0, so it is never read from a failed
                    // call.
                    emitter.onNext(id.get());
                    emitter.onComplete();
                } else {
                    emitter.onError(new AceException(code));
                }
            }
        });
    }

    public Completable deletePurpose(long purposeId) {
        // Success carries no value; the Completable simply completes.
        return Completable.create(emitter -> {
            if (isThereInternetConnection(emitter)) {
                int code = VisitSrvClient.get().deletePurpose(orgId(), purposeId);
                if (code == 0) {
                    emitter.onComplete();
                } else {
                    emitter.onError(new AceException(code));
                }
            }
        });
    }

    /** Adds an address; emits its new id. */
    public Observable<Long> createAddress(String address) {
        return Observable.create(emitter -> {
            if (isThereInternetConnection(emitter)) {
                LongHolder id = new LongHolder();
                int code = VisitSrvClient.get().createAddress(orgId(), address, id);
                if (code == 0) {
                    emitter.onNext(id.get());
                    emitter.onComplete();
                } else {
                    emitter.onError(new AceException(code));
                }
            }
        });
    }

    /**
     * Replaces the text of the existing address addressId in the current org.
     */
    public Completable updateAddress(long addressId, String address) {
        return Completable.create(emitter -> {
            if (isThereInternetConnection(emitter)) {
                int code = VisitSrvClient.get().updateAddress(orgId(), addressId, address);
                if (code == 0) {
                    emitter.onComplete();
                } else {
                    emitter.onError(new AceException(code));
                }
            }
        });
    }

    public Completable deleteAddress(long addressId) {
        return Completable.create(emitter -> {
            if (isThereInternetConnection(emitter)) {
                int code = VisitSrvClient.get().deleteAddress(orgId(), addressId);
                if (code == 0) {
                    emitter.onComplete();
                } else {
                    emitter.onError(new AceException(code));
                }
            }
        });
    }
}
