package com.belrebex.qoffice.common;

/**
 * The app's service locator: one instance, reached through getInstance() (or get()), that creates
 * each manager and service on first use and keeps it for the process.
 */
public final class AppContext {

    private static final AppContext INSTANCE = new AppContext();

    private AppContext() {
    }

    public static AppContext getInstance() {
        return INSTANCE;
    }

    public static AppContext get() {
        return INSTANCE;
    }

    private com.belrebex.qoffice.biz.login.session.LoginManager loginManager;

    /** The account's guard devices and password. */
    public synchronized com.belrebex.qoffice.biz.login.session.LoginManager getLoginManager() {
        if (loginManager == null) {
            loginManager = new com.belrebex.qoffice.biz.login.session.LoginManager();
        }
        return loginManager;
    }

    /**
     * Makes sure what every screen relies on is loaded: the stored account session (read when the
     * AccountManager singleton is first made). Screens that can be the first of a restarted
     * process call it in onCreate; the managers below are made on first use anyway.
     */
    public void ensureInit() {
        com.belrebex.qoffice.biz.login.session.AccountManager.getInstance();
    }

    private com.belrebex.qoffice.biz.contacts.data.ContactManager contactManager;

    /** Contacts queries (local store first); also what AppComponent.getContactsManager() hands out. */
    public synchronized com.belrebex.qoffice.biz.contacts.data.ContactManager getContactManager() {
        if (contactManager == null) {
            contactManager = new com.belrebex.qoffice.biz.contacts.data.ContactManager();
        }
        return contactManager;
    }

    private com.belrebex.qoffice.biz.contacts.data.FrequentContactManager frequentContactManager;

    /** The user's frequent contacts. */
    public synchronized com.belrebex.qoffice.biz.contacts.data.FrequentContactManager getFrequentContactManager() {
        if (frequentContactManager == null) {
            frequentContactManager = new com.belrebex.qoffice.biz.contacts.data.FrequentContactManager();
        }
        return frequentContactManager;
    }

    private com.belrebex.qoffice.biz.visitor.data.VisitorManager visitorManager;

    /** Profile visits. */
    public synchronized com.belrebex.qoffice.biz.visitor.data.VisitorManager getVisitorManager() {
        if (visitorManager == null) {
            visitorManager = new com.belrebex.qoffice.biz.visitor.data.VisitorManager();
        }
        return visitorManager;
    }

    private com.belrebex.qoffice.biz.contacts.orgstruct.OrgStructManager orgStructManager;

    /** Report leaders and zhuanban groups of org members. */
    public synchronized com.belrebex.qoffice.biz.contacts.orgstruct.OrgStructManager getOrgStructManager() {
        if (orgStructManager == null) {
            orgStructManager = new com.belrebex.qoffice.biz.contacts.orgstruct.OrgStructManager();
        }
        return orgStructManager;
    }

    private com.belrebex.qoffice.biz.search.SearchManager searchManager;

    public synchronized com.belrebex.qoffice.biz.search.SearchManager getSearchManager() {
        if (searchManager == null) {
            searchManager = new com.belrebex.qoffice.biz.search.SearchManager();
        }
        return searchManager;
    }

    private com.belrebex.qoffice.biz.friends.data.FriendManager friendManager;

    public synchronized com.belrebex.qoffice.biz.friends.data.FriendManager getFriendManager() {
        if (friendManager == null) {
            friendManager = new com.belrebex.qoffice.biz.friends.data.FriendManager();
        }
        return friendManager;
    }

    private com.belrebex.qoffice.userstatus.UserStatusManager userStatusManager;

    public synchronized com.belrebex.qoffice.userstatus.UserStatusManager getUserStatusManager() {
        if (userStatusManager == null) {
            userStatusManager = new com.belrebex.qoffice.userstatus.UserStatusManager();
        }
        return userStatusManager;
    }

    private com.belrebex.qoffice.module.app.manager.AppManager appManager;

    /** The apps the signed-in user has. */
    public synchronized com.belrebex.qoffice.module.app.manager.AppManager getAppManager() {
        if (appManager == null) {
            appManager = new com.belrebex.qoffice.module.app.manager.AppManager();
        }
        return appManager;
    }

    private com.belrebex.qoffice.file.FileManager fileManager;

    /** File uploads and downloads. */
    public synchronized com.belrebex.qoffice.file.FileManager getFileManager() {
        if (fileManager == null) {
            fileManager = new com.belrebex.qoffice.file.FileManager();
        }
        return fileManager;
    }

    /** The account services; the login manager serves them. */
    public com.belrebex.qoffice.biz.login.LoginService getLoginService() {
        return getLoginManager();
    }

    /** Uploads into the app's file store; the file manager serves them. */
    public com.belrebex.qoffice.file.FileManager getUploadService() {
        return getFileManager();
    }

    /** The account's feature switches (isFeatureEnabled); the account manager keeps them. */
    public com.belrebex.qoffice.biz.login.session.AccountManager getFeatureConfig() {
        return com.belrebex.qoffice.biz.login.session.AccountManager.getInstance();
    }

    private com.belrebex.qoffice.biz.homepage.data.HomeManager homeManager;

    /** The home screen's data. */
    public synchronized com.belrebex.qoffice.biz.homepage.data.HomeManager getHomeManager() {
        if (homeManager == null) {
            homeManager = new com.belrebex.qoffice.biz.homepage.data.HomeManager();
        }
        return homeManager;
    }

    // managers and services, each created on first use (getters added below)
}
