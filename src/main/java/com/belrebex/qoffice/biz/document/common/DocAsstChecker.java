package com.belrebex.qoffice.biz.document.common;

import com.belrebex.qoffice.biz.login.session.AccountManager;

/**
 * Whether a document can be sent now: a signed-in user working in an organisation (documents
 * belong to one).
 */
public final class DocAsstChecker {

    private DocAsstChecker() {
    }

    public static boolean check() {
        AccountManager account = AccountManager.getInstance();
        return account.isLoggedIn() && account.getCurrentOrgId() > 0;
    }
}
