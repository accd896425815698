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

    private com.belrebex.qoffice.biz.task.data.TaskManager taskManager;

    /** Tasks and their operation logs. */
    public synchronized com.belrebex.qoffice.biz.task.data.TaskManager getTaskManager() {
        if (taskManager == null) {
            taskManager = new com.belrebex.qoffice.biz.task.data.TaskManager();
        }
        return taskManager;
    }

    private com.belrebex.qoffice.biz.contacts.orgstruct.OrgStructManager orgStructManager;

    /** Report leaders and zhuanban groups of org members. */
    public synchronized com.belrebex.qoffice.biz.contacts.orgstruct.OrgStructManager getOrgStructManager() {
        if (orgStructManager == null) {
            orgStructManager = new com.belrebex.qoffice.biz.contacts.orgstruct.OrgStructManager();
        }
        return orgStructManager;
    }

    private com.belrebex.qoffice.biz.zhuanban.data.ZhuanbanManager zhuanbanManager;

    /** Zhuanban (special task team) levels, memberships and reporting chains (org cache service). */
    public synchronized com.belrebex.qoffice.biz.zhuanban.data.ZhuanbanManager getZhuanbanManager() {
        if (zhuanbanManager == null) {
            zhuanbanManager = new com.belrebex.qoffice.biz.zhuanban.data.ZhuanbanManager();
        }
        return zhuanbanManager;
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

    private com.belrebex.qoffice.biz.workbench.TeamScheduleManager teamScheduleManager;

    /** The signed-in user's team for the team schedule views. */
    public synchronized com.belrebex.qoffice.biz.workbench.TeamScheduleManager getTeamScheduleManager() {
        if (teamScheduleManager == null) {
            teamScheduleManager = new com.belrebex.qoffice.biz.workbench.TeamScheduleManager();
        }
        return teamScheduleManager;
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

    private com.belrebex.qoffice.biz.document.model.DocAsstManager docAsstManager;

    /** The document assistant (documents for signing, their attachments and history). */
    public synchronized com.belrebex.qoffice.biz.document.model.DocAsstManager getDocAsstManager() {
        if (docAsstManager == null) {
            docAsstManager = new com.belrebex.qoffice.biz.document.model.DocAsstManager();
        }
        return docAsstManager;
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

    /** The locator itself (QR code handling reaches its services through this name). */
    public static AppContext getContext() {
        return INSTANCE;
    }

    private com.belrebex.qoffice.biz.setting.data.UserSettingManager userSettingManager;

    /** The user's settings kept on the server (privacy). */
    public synchronized com.belrebex.qoffice.biz.setting.data.UserSettingManager getUserSettingManager() {
        if (userSettingManager == null) {
            userSettingManager = new com.belrebex.qoffice.biz.setting.data.UserSettingManager();
        }
        return userSettingManager;
    }

    private com.belrebex.qoffice.biz.upgrade.UpgradeManager upgradeManager;

    /** The app's upgrade check. */
    public synchronized com.belrebex.qoffice.biz.upgrade.UpgradeManager getUpgradeManager() {
        if (upgradeManager == null) {
            upgradeManager = new com.belrebex.qoffice.biz.upgrade.UpgradeManager();
        }
        return upgradeManager;
    }

    private com.belrebex.qoffice.biz.qrcode.data.TransferService transferService;

    /** Logging another client (web, PC) in with the phone: QR code scan and confirm. */
    public synchronized com.belrebex.qoffice.biz.qrcode.data.TransferService getTransferService() {
        if (transferService == null) {
            transferService = new com.belrebex.qoffice.biz.qrcode.data.TransferService();
        }
        return transferService;
    }

    /** The locator itself, under the name some callers use (AppContext.getComponent().getX()). */
    public static AppContext getComponent() {
        return INSTANCE;
    }

    private PushManager pushManager;

    /** The apps whose pushes the home page shows. */
    public synchronized PushManager getPushManager() {
        if (pushManager == null) {
            pushManager = new PushManager();
        }
        return pushManager;
    }

    private com.belrebex.qoffice.biz.im.data.GroupManager groupManager;

    /** The user's group chats (type and organisation of a group). */
    public synchronized com.belrebex.qoffice.biz.im.data.GroupManager getGroupManager() {
        if (groupManager == null) {
            groupManager = new com.belrebex.qoffice.biz.im.data.GroupManager();
        }
        return groupManager;
    }

    /** The group service: the group manager. */
    public com.belrebex.qoffice.biz.im.data.GroupManager getGroupService() {
        return getGroupManager();
    }

    private com.belrebex.qoffice.biz.im.data.ImManager imManager;

    /** The IM service (custom smileys). */
    public synchronized com.belrebex.qoffice.biz.im.data.ImManager getImService() {
        if (imManager == null) {
            imManager = new com.belrebex.qoffice.biz.im.data.ImManager();
        }
        return imManager;
    }

    private com.belrebex.qoffice.biz.im.data.impl.ChatMessageRepository imDataSource;

    /** The chat repository (ImDataSource): the messages of the user's chats. */
    public synchronized com.belrebex.qoffice.biz.im.data.impl.ChatMessageRepository getImDataSource() {
        if (imDataSource == null) {
            imDataSource = new com.belrebex.qoffice.biz.im.data.impl.ChatMessageRepository();
        }
        return imDataSource;
    }

    private com.belrebex.qoffice.biz.im.data.impl.MessageServiceImpl messageService;

    /** The message service's conversation side. */
    public synchronized com.belrebex.qoffice.biz.im.data.impl.MessageServiceImpl getMessageService() {
        if (messageService == null) {
            messageService = new com.belrebex.qoffice.biz.im.data.impl.MessageServiceImpl();
        }
        return messageService;
    }

    /** The user queries: the contacts manager (as ServiceManager's). */
    public com.belrebex.qoffice.biz.contacts.data.ContactManager getUserService() {
        return getContactManager();
    }

    /** The contacts manager under the name the admin service calls it. */
    public com.belrebex.qoffice.biz.contacts.data.ContactManager getContactsManager() {
        return getContactManager();
    }

    private com.belrebex.qoffice.contacts.admin.AdminManager adminManager;

    /** The signed-in user's admin roles per organisation (AdminManager), created on first use. */
    public synchronized com.belrebex.qoffice.contacts.admin.AdminManager getAdminManager() {
        if (adminManager == null) {
            adminManager = new com.belrebex.qoffice.contacts.admin.AdminManager();
        }
        return adminManager;
    }

    // managers and services, each created on first use (getters added below)

    private com.belrebex.qoffice.biz.contacts.cache.ContactsService2 contactsService;

    /**
     * The contacts sync and its queries over the local contacts database (ContactsSyncImpl),
     * created on first use; MainActivity starts its sync when the main screen opens.
     */
    public synchronized com.belrebex.qoffice.biz.contacts.cache.ContactsService2 getContactsService() {
        if (contactsService == null) {
            contactsService = new com.belrebex.qoffice.biz.contacts.data.impl.ContactsSyncImpl();
            // the members of the departments the sync asks for come as pushes
            new com.belrebex.qoffice.biz.contacts.data.impl.PushContacts().register();
        }
        return contactsService;
    }

    private Refresher refresher;

    /** Tells the screens showing organisation data that it changed. */
    public synchronized Refresher getRefresher() {
        if (refresher == null) {
            refresher = new Refresher();
        }
        return refresher;
    }

    /** The message list's conversations (the conversation manager). */
    public com.belrebex.qoffice.biz.im.conversation.ConversationManager getMessageManager() {
        return app.core.common.component.AppComponent.getInstance().getConversationManager();
    }

    /** The friends service: the friend manager. */
    public com.belrebex.qoffice.biz.friends.data.FriendManager getFriendService() {
        return getFriendManager();
    }

    private EncryptService encryptService;

    /** Per-org message encryption. */
    public synchronized EncryptService getEncryptService() {
        if (encryptService == null) {
            encryptService = new EncryptService();
        }
        return encryptService;
    }
}
