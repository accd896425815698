/*
 * Opens one greenDAO session over a single SQLite database file and exposes the ten DAOs
 * registered in it. open creates the file, makes sure every table exists, and builds one DaoConfig
 * per DAO class. The constructor clones each config, sets its identity scope, builds the DAO and
 * registers it by entity class. The same ten DAO classes are listed in open, the constructor,
 * createAllTables and clear. A DAO missing from open's map makes the constructor throw, and one
 * missing from createAllTables or clear is never created or cleared.
 */
package com.belrebex.base.core.db.generator;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.belrebex.base.core.db.entity.WorkbenchEntity;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.AbstractDaoSession;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.StandardDatabase;
import org.greenrobot.greendao.identityscope.IdentityScopeType;
import org.greenrobot.greendao.internal.DaoConfig;

import java.util.HashMap;
import java.util.Map;

/**
 * greenDAO session over the app's local database: holds one DAO per table (written as greenDAO's
 * generator writes it). createAllTables makes the tables a fresh database lacks.
 */
public class DaoSession extends AbstractDaoSession {

    /**
     * Version given to SQLiteOpenHelper. Raising it makes onUpgrade run on existing files, and
     * here onUpgrade only adds missing tables and changes no existing columns.
     */
    public static final int SCHEMA_VERSION = 1;

    /**
     * Each DAO keeps the cloned config it was built with, and clear uses these fields to empty the
     * identity caches.
     */
    private final DaoConfig workbenchEntityDaoConfig;

    private final WorkbenchEntityDao workbenchEntityDao;
    private final DaoConfig userDaoConfig;
    private final UserDao userDao;
    private final DaoConfig branchDaoConfig;
    private final BranchDao branchDao;
    private final DaoConfig shareOrganizationDaoConfig;
    private final ShareOrganizationDao shareOrganizationDao;
    private final DaoConfig remarkEntityDaoConfig;
    private final RemarkEntityDao remarkEntityDao;
    private final DaoConfig publicServiceV2DaoConfig;
    private final DaoConfig groupMessageDaoConfig;
    private final GroupMessageDao groupMessageDao;
    private final DaoConfig singleMessageDaoConfig;
    private final SingleMessageDao singleMessageDao;
    private final PublicServiceV2Dao publicServiceV2Dao;
    private final DaoConfig mailContactEntityDaoConfig;
    private final MailContactEntityDao mailContactEntityDao;
    private final DaoConfig mailTemplateEntityDaoConfig;
    private final MailTemplateEntityDao mailTemplateEntityDao;

    public DaoSession(Database db, IdentityScopeType type, Map<Class<? extends AbstractDao<?, ?>>, DaoConfig>
            daoConfigMap) {
        // The base session keeps the one database that every DAO below shares.
        super(db);

        // The map entry is cloned so that this session's identity scope lives on its own copy. If
        // the map lacks this DAO class, get returns null and this line throws.
        workbenchEntityDaoConfig = daoConfigMap.get(WorkbenchEntityDao.class).clone();
        // With the Session type that open passes, the DAO caches loaded objects by key, so reading
        // the same row twice in this session returns the same instance.
        workbenchEntityDaoConfig.initIdentityScope(type);

        workbenchEntityDao = new WorkbenchEntityDao(workbenchEntityDaoConfig, this);

        // Registering by entity class lets the base session's generic insert, load and delete
        // calls find the right DAO for an object of that class.
        registerDao(WorkbenchEntity.class, workbenchEntityDao);

        userDaoConfig = daoConfigMap.get(UserDao.class).clone();
        userDaoConfig.initIdentityScope(type);
        userDao = new UserDao(userDaoConfig, this);
        registerDao(User.class, userDao);

        branchDaoConfig = daoConfigMap.get(BranchDao.class).clone();
        branchDaoConfig.initIdentityScope(type);
        branchDao = new BranchDao(branchDaoConfig, this);
        registerDao(Branch.class, branchDao);

        shareOrganizationDaoConfig = daoConfigMap.get(ShareOrganizationDao.class).clone();
        shareOrganizationDaoConfig.initIdentityScope(type);
        shareOrganizationDao = new ShareOrganizationDao(shareOrganizationDaoConfig, this);
        registerDao(com.belrebex.base.core.db.entity.ShareOrganization.class, shareOrganizationDao);

        remarkEntityDaoConfig = daoConfigMap.get(RemarkEntityDao.class).clone();
        remarkEntityDaoConfig.initIdentityScope(type);
        remarkEntityDao = new RemarkEntityDao(remarkEntityDaoConfig, this);
        registerDao(com.belrebex.base.core.db.entity.RemarkEntity.class, remarkEntityDao);

        publicServiceV2DaoConfig = daoConfigMap.get(PublicServiceV2Dao.class).clone();
        publicServiceV2DaoConfig.initIdentityScope(type);
        publicServiceV2Dao = new PublicServiceV2Dao(publicServiceV2DaoConfig, this);
        registerDao(PublicServiceV2.class, publicServiceV2Dao);

        mailContactEntityDaoConfig = daoConfigMap.get(MailContactEntityDao.class).clone();
        mailContactEntityDaoConfig.initIdentityScope(type);
        mailContactEntityDao = new MailContactEntityDao(mailContactEntityDaoConfig, this);
        registerDao(com.belrebex.base.core.db.entity.MailContactEntity.class, mailContactEntityDao);

        mailTemplateEntityDaoConfig = daoConfigMap.get(MailTemplateEntityDao.class).clone();
        mailTemplateEntityDaoConfig.initIdentityScope(type);
        mailTemplateEntityDao = new MailTemplateEntityDao(mailTemplateEntityDaoConfig, this);
        registerDao(com.belrebex.base.core.db.entity.MailTemplateEntity.class, mailTemplateEntityDao);

        groupMessageDaoConfig = daoConfigMap.get(GroupMessageDao.class).clone();
        groupMessageDaoConfig.initIdentityScope(type);
        groupMessageDao = new GroupMessageDao(groupMessageDaoConfig, this);
        registerDao(GroupMessage.class, groupMessageDao);

        singleMessageDaoConfig = daoConfigMap.get(SingleMessageDao.class).clone();
        singleMessageDaoConfig.initIdentityScope(type);
        singleMessageDao = new SingleMessageDao(singleMessageDaoConfig, this);
        registerDao(SingleMessage.class, singleMessageDao);
    }

    /**
     * Opens (creating when needed) the database file of the given name and a session over it,
     * with a session-wide identity scope.
     */
    public static DaoSession open(Context context, String name) {
        // The helper stamps new files with SCHEMA_VERSION. onCreate runs only for a new file, and
        // onUpgrade runs only when the stored version is lower.
        SQLiteOpenHelper helper = new SQLiteOpenHelper(context, name, null, SCHEMA_VERSION) {
            @Override
            public void onCreate(SQLiteDatabase db) {
                // A new file has no tables, so plain CREATE statements are used.
                createAllTables(new StandardDatabase(db), false);
            }

            @Override
            public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
                // Passes true so that existing tables keep their rows and only missing ones are
                // added.
                createAllTables(new StandardDatabase(db), true);
            }
        };
        // getWritableDatabase is the call that triggers onCreate or onUpgrade, so both have
        // finished before the next step runs.
        Database db = new StandardDatabase(helper.getWritableDatabase());
        // tables added to the session after the file was made are created here
        createAllTables(db, true);
        // A fresh DaoConfig per DAO class reads that DAO's table and properties; the constructor
        // clones these configs instead of using them directly.
        Map<Class<? extends AbstractDao<?, ?>>, DaoConfig> configs = new HashMap<>();
        configs.put(WorkbenchEntityDao.class, new DaoConfig(db, WorkbenchEntityDao.class));
        configs.put(UserDao.class, new DaoConfig(db, UserDao.class));
        configs.put(BranchDao.class, new DaoConfig(db, BranchDao.class));
        configs.put(ShareOrganizationDao.class, new DaoConfig(db, ShareOrganizationDao.class));
        configs.put(RemarkEntityDao.class, new DaoConfig(db, RemarkEntityDao.class));
        configs.put(PublicServiceV2Dao.class, new DaoConfig(db, PublicServiceV2Dao.class));
        configs.put(MailContactEntityDao.class, new DaoConfig(db, MailContactEntityDao.class));
        configs.put(MailTemplateEntityDao.class, new DaoConfig(db, MailTemplateEntityDao.class));
        configs.put(GroupMessageDao.class, new DaoConfig(db, GroupMessageDao.class));
        configs.put(SingleMessageDao.class, new DaoConfig(db, SingleMessageDao.class));
        // Session scope: every DAO caches loaded entities by key for the life of this session,
        // until clear is called.
        return new DaoSession(db, IdentityScopeType.Session, configs);
    }

    /** Creates every table of the session's DAOs that does not exist yet. */
    public static void createAllTables(Database db, boolean ifNotExists) {
        // Each DAO's createTable runs in turn. With ifNotExists false, a table that already exists
        // makes its CREATE fail, as BranchDao.createTable shows, and the calls after it are not
        // reached.
        WorkbenchEntityDao.createTable(db, ifNotExists);
        UserDao.createTable(db, ifNotExists);
        BranchDao.createTable(db, ifNotExists);
        ShareOrganizationDao.createTable(db, ifNotExists);
        RemarkEntityDao.createTable(db, ifNotExists);
        PublicServiceV2Dao.createTable(db, ifNotExists);
        MailContactEntityDao.createTable(db, ifNotExists);
        MailTemplateEntityDao.createTable(db, ifNotExists);
        GroupMessageDao.createTable(db, ifNotExists);
        SingleMessageDao.createTable(db, ifNotExists);
    }

    /**
     * Empties every DAO's identity cache so the next load reads rows from the database again; the
     * stored rows themselves are not touched.
     */
    public void clear() {
        workbenchEntityDaoConfig.clearIdentityScope();
        userDaoConfig.clearIdentityScope();
        branchDaoConfig.clearIdentityScope();
        shareOrganizationDaoConfig.clearIdentityScope();
        remarkEntityDaoConfig.clearIdentityScope();
        publicServiceV2DaoConfig.clearIdentityScope();
        mailContactEntityDaoConfig.clearIdentityScope();
        mailTemplateEntityDaoConfig.clearIdentityScope();
        groupMessageDaoConfig.clearIdentityScope();
        singleMessageDaoConfig.clearIdentityScope();
    }

    /**
     * Each getter returns the single DAO built in the constructor, so all callers of one session
     * share its cache.
     */
    public GroupMessageDao getGroupMessageDao() {
        return groupMessageDao;
    }

    public SingleMessageDao getSingleMessageDao() {
        return singleMessageDao;
    }

    public MailContactEntityDao getMailContactEntityDao() {
        return mailContactEntityDao;
    }

    public MailTemplateEntityDao getMailTemplateEntityDao() {
        return mailTemplateEntityDao;
    }

    public WorkbenchEntityDao getWorkbenchEntityDao() {
        return workbenchEntityDao;
    }

    public UserDao getUserDao() {
        return userDao;
    }

    public BranchDao getBranchDao() {
        return branchDao;
    }

    public ShareOrganizationDao getShareOrganizationDao() {
        return shareOrganizationDao;
    }

    public RemarkEntityDao getRemarkEntityDao() {
        return remarkEntityDao;
    }

    public PublicServiceV2Dao getPublicServiceV2Dao() {
        return publicServiceV2Dao;
    }
}
