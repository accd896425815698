package com.belrebex.qoffice.biz.visitor.data;

import com.belrebex.base.core.exception.AceException;

import io.reactivex.Completable;

/**
 * Profile visits ("who viewed me"), kept by the server.
 */
public class VisitorManager {

    public VisitorManager() {
    }

    /**
     * Records that the signed-in user viewed the person's contact details (VisitorClient.addVisitor).
     * The request starts at once, on a background thread, as callers need not subscribe; the
     * Completable tells its end (a failed call gives AceException(ret)).
     */
    public Completable addVisitor(String uid, String name) {
        Completable call = Completable.fromAction(() -> {
            int ret = com.belrebex.protocol.visitor.VisitorClient.get().addVisitor(uid, name);
            if (ret != 0) {
                throw new AceException(ret, "");
            }
        }).subscribeOn(io.reactivex.schedulers.Schedulers.io()).cache();
        call.subscribe(() -> {
        }, e -> {
        });
        return call;
    }
}
