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
     * Records that the signed-in user viewed the person's contact details. Needs the visitor
     * service, whose client is not in the app yet, so it answers an AceException.
     */
    public Completable addVisitor(String uid, String name) {
        return Completable.error(new AceException(AceException.CODE_UNKNOWN, "service visitor not available"));
    }
}
