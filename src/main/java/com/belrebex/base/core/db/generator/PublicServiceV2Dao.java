/*
 * Maps PublicServiceV2 objects to PUBLIC_SERVICE_V2 rows for greenDAO's AbstractDao. Here the key
 * is a nullable Long, unlike a table keyed by a primitive. An entity with a null id is inserted
 * without one, SQLite assigns _id, and updateKeyAfterInsert writes that value back into the
 * entity. M_ID is a separate NOT NULL number stored next to the key.
 */
package com.belrebex.base.core.db.generator;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

/**
 * greenDAO DAO for table "PUBLIC_SERVICE_V2" (written as greenDAO's generator writes it): the public service lines (hotlines) the user keeps.
 */
public class PublicServiceV2Dao extends AbstractDao<PublicServiceV2, Long> {

    public static final String TABLENAME = "PUBLIC_SERVICE_V2";

    /**
     * Properties of entity PublicServiceV2.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * Id uses Long.class because it is null until the first insert. The first argument is the
         * column position, so SubService is read at offset + 4 and bound at index 5.
         */
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property MId = new Property(1, long.class, "mId", false, "M_ID");
        public final static Property Name = new Property(2, String.class, "name", false, "NAME");
        public final static Property Phone = new Property(3, String.class, "phone", false, "PHONE");
        public final static Property SubService = new Property(4, String.class, "subService", false, "SUB_SERVICE");
    }

    public PublicServiceV2Dao(DaoConfig config) {
        super(config);
    }

    public PublicServiceV2Dao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        String constraint = ifNotExists ? "IF NOT EXISTS " : "";
        // AUTOINCREMENT makes SQLite hand out ids larger than any used before in this table, so an
        // id freed by a delete is not given to a new row.
        db.execSQL("CREATE TABLE " + constraint + "\"PUBLIC_SERVICE_V2\" (" //
                + "\"_id\" INTEGER PRIMARY KEY AUTOINCREMENT ," // 0: id
                + "\"M_ID\" INTEGER NOT NULL ," // 1: mId
                + "\"NAME\" TEXT ," // 2: name
                + "\"PHONE\" TEXT ," // 3: phone
                + "\"SUB_SERVICE\" TEXT);"); // 4: subService
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"PUBLIC_SERVICE_V2\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, PublicServiceV2 entity) {
        // Clearing matters most for the key: without it, an entity with a null id would reuse the
        // id left bound by the previous entity, and the insert would hit that row.
        stmt.clearBindings();
        Long id = entity.getId();
        // A null id leaves parameter 1 as NULL, which for an INTEGER PRIMARY KEY makes SQLite
        // generate the next id; a set id is stored as given.
        if (id != null) {
            stmt.bindLong(1, id);
        }
        stmt.bindLong(2, entity.getMId());
        bindString(stmt, 3, entity.getName());
        bindString(stmt, 4, entity.getPhone());
        bindString(stmt, 5, entity.getSubService());
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, PublicServiceV2 entity) {
        stmt.clearBindings();
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
        stmt.bindLong(2, entity.getMId());
        bindString(stmt, 3, entity.getName());
        bindString(stmt, 4, entity.getPhone());
        bindString(stmt, 5, entity.getSubService());
    }

    private static void bindString(DatabaseStatement stmt, int index, String value) {
        if (value != null) {
            stmt.bindString(index, value);
        }
    }

    /**
     * The platform bindString rejects null, so null fields are left unbound and stored as NULL.
     */
    private static void bindString(SQLiteStatement stmt, int index, String value) {
        if (value != null) {
            stmt.bindString(index, value);
        }
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }

    @Override
    public PublicServiceV2 readEntity(Cursor cursor, int offset) {
        PublicServiceV2 entity = new PublicServiceV2();
        readEntity(cursor, entity, offset);
        return entity;
    }

    @Override
    public void readEntity(Cursor cursor, PublicServiceV2 entity, int offset) {
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        // M_ID is NOT NULL, so it is read as a plain long without an isNull check.
        entity.setMId(cursor.getLong(offset + 1));
        entity.setName(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setPhone(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setSubService(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
    }

    @Override
    protected final Long updateKeyAfterInsert(PublicServiceV2 entity, long rowId) {
        // For example, an entity with a null id inserted when the largest id so far is 7 gets
        // rowid 8. This sets its id to 8, so later updates address that row.
        entity.setId(rowId);
        return rowId;
    }

    @Override
    public Long getKey(PublicServiceV2 entity) {
        return entity != null ? entity.getId() : null;
    }

    @Override
    public boolean hasKey(PublicServiceV2 entity) {
        // An entity counts as keyed only once id is set, by an insert or by readEntity; before
        // that, getKey also returns null.
        return entity.getId() != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        return true;
    }
}
