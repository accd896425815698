package app.core.common.component;

/**
 * The app's data component: the local database (DAO facade and greenDAO session) and the managers
 * built on it. One instance, created on first use; initialize() opens what the start needs.
 */
public final class AppComponent {

    private static final AppComponent INSTANCE = new AppComponent();

    private AppComponent() {
    }

    public static AppComponent getInstance() {
        return INSTANCE;
    }

    public static AppComponent get() {
        return INSTANCE;
    }

    /** The component as the local database's facade (AppComponent.getDatabase().getFunctionDao()). */
    public static AppComponent getDatabase() {
        return INSTANCE;
    }

    /** Opens the app's database at start, so that the first screen does not wait for it. */
    public void initialize() {
        getDaoSession();
    }

    private AdvertManager advertManager;

    public synchronized AdvertManager getAdvertManager() {
        if (advertManager == null) {
            advertManager = new AdvertManager();
        }
        return advertManager;
    }

    private com.belrebex.qoffice.biz.advert.data.CustomizeManager customizeManager;

    public synchronized com.belrebex.qoffice.biz.advert.data.CustomizeManager getCustomizeManager() {
        if (customizeManager == null) {
            customizeManager = new com.belrebex.qoffice.biz.advert.data.CustomizeManager();
        }
        return customizeManager;
    }

    private com.belrebex.qoffice.biz.function.data.SmallAppManager smallAppManager;

    public synchronized com.belrebex.qoffice.biz.function.data.SmallAppManager getSmallAppManager() {
        if (smallAppManager == null) {
            smallAppManager = new com.belrebex.qoffice.biz.function.data.SmallAppManager();
        }
        return smallAppManager;
    }

    private com.belrebex.base.core.db.generator.DaoSession daoSession;

    /**
     * The greenDAO session over the app's database file, opened (and its tables created) on first
     * use; null while the application context is not set.
     */
    public synchronized com.belrebex.base.core.db.generator.DaoSession getDaoSession() {
        if (daoSession == null) {
            android.content.Context context = com.belrebex.component.AppContext.getContext();
            if (context == null) {
                return null;
            }
            daoSession = com.belrebex.base.core.db.generator.DaoSession.open(context, "belrebex_office.db");
        }
        return daoSession;
    }

    /** The contacts queries: the same instance as AppContext.getContactManager(). */
    public com.belrebex.qoffice.biz.contacts.data.ContactManager getContactsManager() {
        return com.belrebex.qoffice.common.AppContext.getInstance().getContactManager();
    }

    private com.belrebex.qoffice.biz.function.data.FunctionDao functionDao;

    public synchronized com.belrebex.qoffice.biz.function.data.FunctionDao getFunctionDao() {
        if (functionDao == null) {
            functionDao = new com.belrebex.qoffice.biz.function.data.FunctionDao();
        }
        return functionDao;
    }

    /** The stored functions, under the name the function-group editor uses. */
    public com.belrebex.qoffice.biz.function.data.FunctionDao getFunctionManager() {
        return getFunctionDao();
    }

    /** The contacts queries (the name the bridge and the router services use). */
    public com.belrebex.qoffice.biz.contacts.data.ContactManager getContactManager() {
        return getContactsManager();
    }

    private com.belrebex.qoffice.biz.contacts.data.BranchDao branchDao;

    /** Department lookups in the local contacts store. */
    public synchronized com.belrebex.qoffice.biz.contacts.data.BranchDao getBranchDao() {
        if (branchDao == null) {
            branchDao = new com.belrebex.qoffice.biz.contacts.data.BranchDao();
        }
        return branchDao;
    }

    /** User lookups in the local contacts store: the contacts manager. */
    public com.belrebex.qoffice.biz.contacts.data.ContactManager getUserManager() {
        return getContactsManager();
    }

    private com.belrebex.qoffice.biz.im.contract.SmileLimitChecker smileLimitChecker;

    /** How many custom smileys a user may keep. */
    public synchronized com.belrebex.qoffice.biz.im.contract.SmileLimitChecker getSmileLimitChecker() {
        if (smileLimitChecker == null) {
            smileLimitChecker = new com.belrebex.qoffice.biz.im.contract.SmileLimitChecker();
        }
        return smileLimitChecker;
    }

    private ContactsDao contactsDao;

    /** The contacts tables of the local database (organisations, departments, members). */
    public synchronized ContactsDao getDao() {
        if (contactsDao == null) {
            contactsDao = new ContactsDao();
        }
        return contactsDao;
    }

    // database and managers, each created on first use (members added below)

    private com.belrebex.qoffice.biz.im.conversation.ConversationManager conversationManager;

    /** The conversations of the message list. */
    public synchronized com.belrebex.qoffice.biz.im.conversation.ConversationManager getConversationManager() {
        if (conversationManager == null) {
            conversationManager = new com.belrebex.qoffice.biz.im.conversation.ConversationManager();
        }
        return conversationManager;
    }
}
