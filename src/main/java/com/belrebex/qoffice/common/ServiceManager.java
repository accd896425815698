package com.belrebex.qoffice.common;

import com.belrebex.base.core.utils.AppConfigManager;

/**
 * The managers that the push, config and conversation code reaches through one instance; each is
 * created on first use and kept for the process.
 */
public final class ServiceManager {

    private static final ServiceManager INSTANCE = new ServiceManager();

    private ServiceManager() {
    }

    public static ServiceManager getInstance() {
        return INSTANCE;
    }

    private AppConfigManager configManager;

    public synchronized AppConfigManager getConfigManager() {
        if (configManager == null) {
            configManager = new AppConfigManager();
        }
        return configManager;
    }

    /** File uploads and downloads: the same manager as AppContext's. */
    public com.belrebex.qoffice.file.FileManager getFileManager() {
        return AppContext.getInstance().getFileManager();
    }

    /** User lookups in the local contacts store: AppContext's contact manager. */
    public com.belrebex.qoffice.biz.contacts.data.ContactManager getUserService() {
        return AppContext.getInstance().getContactManager();
    }

    // managers, each created on first use (getters added below)

    /** The saved conversations: AppComponent's conversation manager. */
    public com.belrebex.qoffice.biz.im.conversation.ConversationManager getConversationManager() {
        return app.core.common.component.AppComponent.getInstance().getConversationManager();
    }

    /** The user's group chats: AppContext's group manager. */
    public com.belrebex.qoffice.biz.im.data.GroupManager getGroupManager() {
        return AppContext.getInstance().getGroupManager();
    }

    private com.belrebex.qoffice.biz.im.data.SpecialCareManager specialCareManager;

    public synchronized com.belrebex.qoffice.biz.im.data.SpecialCareManager getSpecialCareManager() {
        if (specialCareManager == null) {
            specialCareManager = new com.belrebex.qoffice.biz.im.data.SpecialCareManager();
        }
        return specialCareManager;
    }
}
