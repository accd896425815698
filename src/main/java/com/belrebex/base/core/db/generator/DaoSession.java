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

    public static final int SCHEMA_VERSION = 1;

    private final DaoConfig workbenchEntityDaoConfig;

    private final WorkbenchEntityDao workbenchEntityDao;

    public DaoSession(Database db, IdentityScopeType type, Map<Class<? extends AbstractDao<?, ?>>, DaoConfig>
            daoConfigMap) {
        super(db);

        workbenchEntityDaoConfig = daoConfigMap.get(WorkbenchEntityDao.class).clone();
        workbenchEntityDaoConfig.initIdentityScope(type);

        workbenchEntityDao = new WorkbenchEntityDao(workbenchEntityDaoConfig, this);

        registerDao(WorkbenchEntity.class, workbenchEntityDao);
    }

    /**
     * Opens (creating when needed) the database file of the given name and a session over it,
     * with a session-wide identity scope.
     */
    public static DaoSession open(Context context, String name) {
        SQLiteOpenHelper helper = new SQLiteOpenHelper(context, name, null, SCHEMA_VERSION) {
            @Override
            public void onCreate(SQLiteDatabase db) {
                createAllTables(new StandardDatabase(db), false);
            }

            @Override
            public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
                createAllTables(new StandardDatabase(db), true);
            }
        };
        Database db = new StandardDatabase(helper.getWritableDatabase());
        // tables added to the session after the file was made are created here
        createAllTables(db, true);
        Map<Class<? extends AbstractDao<?, ?>>, DaoConfig> configs = new HashMap<>();
        configs.put(WorkbenchEntityDao.class, new DaoConfig(db, WorkbenchEntityDao.class));
        return new DaoSession(db, IdentityScopeType.Session, configs);
    }

    /** Creates every table of the session's DAOs that does not exist yet. */
    public static void createAllTables(Database db, boolean ifNotExists) {
        WorkbenchEntityDao.createTable(db, ifNotExists);
    }

    public void clear() {
        workbenchEntityDaoConfig.clearIdentityScope();
    }

    public WorkbenchEntityDao getWorkbenchEntityDao() {
        return workbenchEntityDao;
    }
}
